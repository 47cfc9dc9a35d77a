/*
 * Downloads a patch into a temporary temp.jar inside the patch directory. On completion it renames
 * that file to the path from PatchPaths.getPatchFile and stores the version under "patchVersion",
 * the key HotFixChecker compares against. Because the download goes to a temp file first, a failed
 * or interrupted download never replaces the current patch file.
 */
package com.rentarix.appstore.utils.patch.impl;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import com.cylalor.tv.common.utils.LogUtil;
import com.rentarix.appstore.global.AppContext;
import com.rentarix.appstore.utils.SpConfigUtils;
import com.rentarix.appstore.utils.patch.PatchManager;
import com.rentarix.appstore.utils.patch.api.PatchDownloader;

import java.io.File;

public class DefaultPatchDownloader implements PatchDownloader{

    @Override
    public void download(final String downloadUrl, final String version) {
        // Calling getPatchDir creates the versioned directory if it is missing and clears other
        // versions' directories as a side effect.
        File pachDir = PatchManager.getInstance().paths.getPatchDir();
        LogUtil.e("downloadPatch  pachDir==" + pachDir.getAbsolutePath());
        // If the directory does not exist, the method returns without downloading or reporting
        // anything.
        if (pachDir != null && pachDir.exists()) {
            final File tempFile = new File(pachDir, "temp.jar");
            // A leftover temp file from an earlier failed or interrupted download is removed
            // before the new one starts.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            HttpRequest.download(downloadUrl, tempFile, new FileDownloadCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                    LogUtil.e("down load patch onStart ");
                }

                @Override
                public void onProgress(int progress, long networkSpeed) {
                    super.onProgress(progress, networkSpeed);
                }

                @Override
                public void onFailure() {
                    // On failure the partial temp.jar stays on disk until the next download
                    // deletes it.
                    super.onFailure();
                    LogUtil.e("down load patch  error" );
                }

                @Override
                public void onDone() {
                    super.onDone();

                    File patchFile = PatchManager.getInstance().paths.getPatchFile();
                    // The version is saved only when the rename succeeds. A failed move leaves the
                    // stored version unchanged, so HotFixChecker will offer the patch again.
                    if (tempFile.renameTo(patchFile)) {
                        SpConfigUtils.put(AppContext.getInstance(), "patchVersion", version);
                    }

                    LogUtil.e("down load patch success ");
                }

            });
        }
    }

}
