/*
 * Fetches a patch from a URL on behalf of the given patch version.
 */
package com.rentarix.appstore.utils.patch.api;

public interface PatchDownloader {

    void download(String downloadUrl, String version);

}
