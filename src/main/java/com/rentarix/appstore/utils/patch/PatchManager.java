/*
 * Holds the process-wide PatchPaths and PatchDownloader used by the hot-fix code, created lazily
 * on the first getInstance call. The Builder fills any unset collaborator with the default
 * implementation before copying it into a new PatchManager.
 */
package com.rentarix.appstore.utils.patch;

import com.rentarix.appstore.utils.patch.api.PatchDownloader;
import com.rentarix.appstore.utils.patch.api.PatchPaths;
import com.rentarix.appstore.utils.patch.impl.DefaultPatchDownloader;
import com.rentarix.appstore.utils.patch.impl.DefaultPatchPaths;

public class PatchManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built instance.
     */
    public volatile static PatchManager instance;

    public PatchPaths paths;
    public PatchDownloader downloader;

    private PatchManager(){}

    public static PatchManager getInstance() {
        if(null == instance) {
            synchronized (PatchManager.class) {
                if(null == instance) {
                    instance = new Builder().build();
                }
            }
        }
        return instance;
    }



    public static class Builder {

        PatchPaths paths;
        PatchDownloader downloader;

        public PatchManager build() {
            PatchManager result = new PatchManager();
            // ensureDefaults must run before the copy, otherwise null collaborators would be
            // handed to the new manager.
            ensureDefaults();
            result.paths = paths;
            result.downloader = downloader;
            return result;
        }

        private void ensureDefaults(){
            if(null == paths) {
                paths = new DefaultPatchPaths();
            }
            if(null == downloader) {
                downloader = new DefaultPatchDownloader();
            }
        }

    }

}
