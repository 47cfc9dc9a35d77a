/*
 * Supplies the directory that holds patches and the patch file inside it.
 */
package com.rentarix.appstore.utils.patch.api;

import java.io.File;

public interface PatchPaths {

    File getPatchDir();

    File getPatchFile();

}
