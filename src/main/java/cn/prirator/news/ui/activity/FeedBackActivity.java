package cn.prirator.news.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.base.ToolbarBaseActivity;
import cn.prirator.news.controller.FeedBackMananger;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.utils.FileUtil;

import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

/**
 * 意见反馈: 写下意见, 提交给服务器 (comment/feedback)
 */
public class FeedBackActivity extends ToolbarBaseActivity implements View.OnClickListener {

    private EditText vContentEdit;
    private EditText vContactEdit;
    private TextView vSubmitTxt;
    private SendTask mSendTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleTxt = (TextView) findViewById(R.id.title_txt);
        titleTxt.setText(R.string.sb_feedback);
        vContentEdit = (EditText) findViewById(R.id.feedback_content);
        vContactEdit = (EditText) findViewById(R.id.feedback_contact);
        vSubmitTxt = (TextView) findViewById(R.id.feedback_submit);
        vSubmitTxt.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onDestroy() {
        if (mSendTask != null) {
            mSendTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.feedback_submit) {
            submit();
        }
    }

    private void submit() {
        String content = vContentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            FileUtil.t(this, R.string.sb_feedback_empty);
            return;
        }
        String userName = vContactEdit.getText().toString().trim();
        String uid = "";
        if (AccountsManager.isLogined(this)) {
            LoginAndRegisterResult.LoginAndRegisterResultInfo user = AccountsManager.getUser(this);
            uid = user.getUid();
            if (TextUtils.isEmpty(userName)) {
                userName = user.getUsername();
            }
        }
        vSubmitTxt.setEnabled(false);
        mSendTask = new SendTask(content, userName == null ? "" : userName, uid);
        mSendTask.execute();
    }

    /**
     * 在子线程中提交反馈
     */
    private class SendTask extends AsyncTask<Void, Void, ResultInfo<String>> {

        private final String content;
        private final String userName;
        private final String uid;

        SendTask(String content, String userName, String uid) {
            this.content = content;
            this.userName = userName;
            this.uid = uid;
        }

        @Override
        protected ResultInfo<String> doInBackground(Void... params) {
            return FeedBackMananger.getInstance().getMessage(content, userName, uid);
        }

        @Override
        protected void onPostExecute(ResultInfo<String> result) {
            if (isFinishing()) {
                return;
            }
            vSubmitTxt.setEnabled(true);
            if (result != null && result.isSuccess()) {
                FileUtil.t(FeedBackActivity.this, R.string.sb_feedback_success);
                finish();
            } else {
                String reason = result == null ? null : result.getFailInfo();
                FileUtil.t(FeedBackActivity.this, TextUtils.isEmpty(reason) ? getString(R.string.sb_feedback_failed) : reason);
            }
        }
    }
}
