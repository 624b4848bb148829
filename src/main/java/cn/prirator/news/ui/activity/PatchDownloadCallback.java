/*
 * Checks a downloaded hot-fix patch and installs it. PatchDownloadTask passes itself in, and this
 * listener reads the task's path, expected code and version. When the hash matches, every existing
 * patch is removed from the application's patch manager, the new file is added and the version is
 * saved to shared preferences. The file at patchFilePath is deleted in every branch.
 */
package cn.prirator.news.ui.activity;

import cn.prirator.analytics.utils.Logger;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.SharePrefrenceUtil;
import cn.yohoutils.SafetyUtil;

import java.io.File;
import java.io.IOException;

class PatchDownloadCallback implements FileUtil.DownloadListener {

    final PatchDownloadTask task;

    PatchDownloadCallback(PatchDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess() {
        // A null hash or a null server code fails the comparison below, so nothing is installed.
        String localPatchCode = null;
        try {
            // salted md5 of the downloaded file, compared with the code sent by the server
            localPatchCode = SafetyUtil
                    .encryptStringToMd5(
                            SafetyUtil.encryptBytesToMd5(
                                    FileUtil.File2byte(task.patchFilePath), null)
                                    + "PATCH_SALT_PLACEHOLDER", null);
            if (task.serverFileCode != null && localPatchCode != null
                    && task.serverFileCode.equals(localPatchCode)) {
                // Order matters: old patches are removed and the manager is re-initialised with
                // the current version name before the new file is added.
                YohoBoyApplcation.mPatchManager.removeAllPatch();
                YohoBoyApplcation.mPatchManager
                        .init(YohoBoyApplcation.VERNAME_INFO.mVerName);
                YohoBoyApplcation.mPatchManager.addPatch(task.patchFilePath);
                // The stored version changes only after a match, so a mismatch or failure keeps
                // the previously recorded version.
                SharePrefrenceUtil.putString("patchv", task.serverPatchv);
                Logger.v(task.activity.TAG,
                        "getHotFixPatch success");
            } else {
                Logger.v(task.activity.TAG,
                        "getHotFixPatch filecode error");
            }
        } catch (IOException e) {
            Logger.v(task.activity.TAG,
                    "getHotFixPatch IOException");
        } finally {
            // Runs after a match, a mismatch or an IOException alike. On a match this is after
            // addPatch has been given the path.
            FileUtil.deleteFile(new File(task.patchFilePath));
        }
    }

    @Override
    public void onError() {
        FileUtil.deleteFile(new File(task.patchFilePath));
        Logger.v(task.activity.TAG,
                "getHotFixPatch donwLoadFile error");
    }
}
