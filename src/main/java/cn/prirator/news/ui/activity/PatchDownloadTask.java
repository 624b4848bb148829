/*
 * A Runnable that downloads a patch from url to patchFilePath and hands itself to a
 * PatchDownloadCallback, which reads these final fields to verify and install the file.
 */
package cn.prirator.news.ui.activity;

import cn.prirator.news.utils.FileUtil;

class PatchDownloadTask implements Runnable {
    final String url;
    final String patchFilePath;
    final String serverFileCode;
    final String serverPatchv;
    final StartActivity activity;

    PatchDownloadTask(StartActivity activity, String url,
                      String patchFilePath, String serverFileCode, String serverPatchv) {
        this.activity = activity;
        this.url = url;
        this.patchFilePath = patchFilePath;
        this.serverFileCode = serverFileCode;
        this.serverPatchv = serverPatchv;
    }

    @Override
    public void run() {
        FileUtil.donwLoadFile(url, patchFilePath, new PatchDownloadCallback(this));
    }
}
