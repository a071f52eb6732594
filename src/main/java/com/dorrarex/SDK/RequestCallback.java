/*
 * Declares one callback reporting, for an ad id and file type, whether that file is on disk.
 */
package com.dorrarex.SDK;

interface RequestCallback  {
    void onResult(String adId, AdFileType fileType, boolean isFileOnDisk);
}
