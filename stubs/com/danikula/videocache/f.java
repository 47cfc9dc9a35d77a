// Stand-in for AndroidVideoCache (com.danikula.videocache), which no registry serves: the proxy under the
// obfuscated name some callers use; a(url) is getProxyUrl(url) (see HttpProxyCacheServer).
package com.danikula.videocache;

public abstract class f {
    public abstract String getProxyUrl(String url);

    public String a(String url) {
        return getProxyUrl(url);
    }
}
