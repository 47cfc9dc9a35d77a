// Stand-in for loadingviewfinal (cn.finalteam.loadingviewfinal), which no registry serves: the load-more
// listener, under the obfuscated name the callers use; a() asks for the next page.
package cn.finalteam.loadingviewfinal;

public interface e {
    void a();
}
