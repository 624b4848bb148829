/*
 * Lets the user edit a nickname and signature. init pre-fills both fields from the launching
 * intent, and the action bar's extra action triggers save. save validates the input, then runs the
 * update request through an HttpTaskRequest. On success it updates the cached user, posts an
 * UpdateUserInfo event, returns the new values as the activity result and finishes; on failure it
 * shows the server message and keeps the screen open.
 */
package com.prirator.app.community.personal.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.prirator.app.community.R;
import com.prirator.app.community.base.BaseActivity;
import com.prirator.app.community.home.model.UpdateUserInfo;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.widget.CommunityActionBar;

import de.greenrobot.event.EventBus;

/**
 * 编辑社区昵称和签名, 保存后把新的昵称和签名返回给个人中心(extra nickname、signature)
 */
public class UserInfoEditActivity extends BaseActivity {

    private CommunityActionBar vActionBar;
    private EmojiconEditText vNickNameEt;
    private EmojiconEditText vSignatureEt;

    public UserInfoEditActivity() {
        super(R.layout.activity_user_info_edit);
    }

    @Override
    protected void findViews() {
        vActionBar = (CommunityActionBar) findView(R.id.userInfoEdit_actionbar);
        vNickNameEt = (EmojiconEditText) findView(R.id.userInfoEdit_editText_nickname);
        vSignatureEt = (EmojiconEditText) findView(R.id.userInfoEdit_editText_signature);
    }

    @Override
    protected void setListeners() {
        // The action bar's extra action is this screen's save button.
        vActionBar.setActionBarMoreActionListener(new CommunityActionBar.ActionBarMoreActionListener() {
            @Override
            public void doSomething() {
                save();
            }
        });
    }

    @Override
    protected void init() {
        // A missing extra gives null text and so an empty field; the nickname check in save then
        // blocks saving until a nickname is typed.
        vNickNameEt.setText(getIntent().getStringExtra("nickname"));
        vSignatureEt.setText(getIntent().getStringExtra("signature"));
    }

    private void save() {
        // Both values are trimmed, so a nickname of only spaces becomes empty and is rejected. The
        // same trimmed values are sent, cached and returned.
        final String nickName = vNickNameEt.getText().toString().trim();
        final String signature = vSignatureEt.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            Toast.makeText(this, getString(R.string.userInfoEdit_tips_nickname_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        // Both result callbacks dismiss the dialog, so every finished request closes it.
        showLoadDialog();
        new HttpTaskRequest.Builder(this).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... params) {
                return ServerApiProvider.getCommunityMineService().setUserInfo(nickName, signature);
            }

            @Override
            public void onResultSuccess(RrtMsg result) {
                dismissLoadDialog();
                // The cached user can be null; then only the event and the activity result carry
                // the change.
                if (ConfigManager.getUser() != null) {
                    ConfigManager.getUser().setCurrentNickName(nickName);
                    ConfigManager.getUser().setCurrentSignature(signature);
                }
                UpdateUserInfo updateUserInfo = new UpdateUserInfo();
                updateUserInfo.setNickName(nickName);
                updateUserInfo.setSignature(signature);
                // The head URL comes from the cache, so listeners get a full record even though
                // this screen does not edit the icon. It is null when no user is cached.
                updateUserInfo.setHeadUrl(ConfigManager.getUser() != null ? ConfigManager.getUser().getHeadUrl() : null);
                EventBus.getDefault().post(updateUserInfo);
                Intent data = new Intent();
                data.putExtra("nickname", nickName);
                data.putExtra("signature", signature);
                // The result is set before finish so the caller receives the nickname and
                // signature extras.
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onResultFail(RrtMsg result) {
                dismissLoadDialog();
                // Failure keeps the screen open with the inputs intact, so the user can retry.
                Toast.makeText(UserInfoEditActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }).build().execute();
    }
}
