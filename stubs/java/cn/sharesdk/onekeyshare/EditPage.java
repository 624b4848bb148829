/*
 * Stand-in for ShareSDK onekeyshare's cn.sharesdk.onekeyshare.EditPage (Mob's ShareSDK, not served by any
 * registry): the page where the user edits a share before it is sent. This stand-in shows no page: it closes at
 * once unconfirmed, so the listener hears onCancel and the result receiver gets no "editRes".
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

import com.mob.tools.FakeActivity;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class EditPage extends FakeActivity {

    private PlatformActionListener listener;
    private HashMap<String, Object> shareData;
    private boolean dialogMode;

    public void setListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** @param data the share content; its "platform" entry names the target platform */
    public void setShareData(HashMap<String, Object> data) {
        this.shareData = data;
    }

    public void setDialogMode() {
        dialogMode = true;
    }

    @Override
    public void showForResult(Context context, Intent i, FakeActivity resultReceiver) {
        if (listener != null && shareData != null && shareData.get("platform") != null) {
            Platform plat = ShareSDK.getPlatform(String.valueOf(shareData.get("platform")));
            if (plat != null) {
                listener.onCancel(plat, Platform.ACTION_SHARE);
            }
        }
        super.showForResult(context, i, resultReceiver);
    }
}
