// Stand-in for the com.yongchun.library image selector's LocalMedia (not served by any registry): the app uses only
// its upload-state enum, which the post uploader reports through EventBus.
package com.yongchun.library.model;

public class LocalMedia {

    /** Where the upload of a picture picked for a post stands. */
    public enum ImgUploadState {
        /** one picture has been uploaded */
        DONE,
        /** one picture failed to upload */
        FAIL,
        /** every picture of the post has been uploaded */
        AllComplete
    }
}
