/*
 * Hub screen that shows who is logged in and opens the user's sub-pages. showUser runs on every
 * onResume and again after personal info returns, so the name shown follows login changes made
 * elsewhere. Personal info and my questions go through startAfterLogin, which starts login first
 * when needed and opens the target once login or registration succeeds. Every other row opens
 * directly, and the about row first fetches update info and passes it along as an extra.
 */
package cn.prirator.news.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.base.ToolbarBaseActivity;
import cn.prirator.news.controller.BaseInfoManager;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.UpdateVersionInfo;

import com.prirator.yohologinsdk.sdk.loginandregist.listener.ILoginOrRegisterListener;
import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

/**
 * 个人中心: 登录的用户, 以及个人信息、我的杂志、我的问题、试用中心、推送设置、意见反馈、关于我们的入口
 * 推送(类型 2)打开时带 extra "flag" = 1 和 "messageId"
 */
public class UserCenterActivity extends ToolbarBaseActivity implements View.OnClickListener {

    /**
     * Only this request code makes onActivityResult refresh the name.
     */
    private static final int REQUEST_PERSONAL_INFO = 1;

    private TextView vUserNameTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleTxt = (TextView) findViewById(R.id.title_txt);
        titleTxt.setText(R.string.sb_user_center);
        vUserNameTxt = (TextView) findViewById(R.id.usercenter_name);
        vUserNameTxt.setOnClickListener(this);
        findViewById(R.id.usercenter_personal_info).setOnClickListener(this);
        findViewById(R.id.usercenter_my_magazine).setOnClickListener(this);
        findViewById(R.id.usercenter_my_question).setOnClickListener(this);
        findViewById(R.id.usercenter_trial_center).setOnClickListener(this);
        findViewById(R.id.usercenter_push_setting).setOnClickListener(this);
        findViewById(R.id.usercenter_feedback).setOnClickListener(this);
        findViewById(R.id.usercenter_about).setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done in onResume rather than onCreate, so returning from login or another screen updates
        // the name.
        showUser();
    }

    private void showUser() {
        if (AccountsManager.isLogined(this)) {
            LoginAndRegisterResult.LoginAndRegisterResultInfo user = AccountsManager.getUser(this);
            // Fallback order: username, then name, then uid; for example, with both names empty
            // the uid is shown.
            String name = user.getUsername();
            if (TextUtils.isEmpty(name)) {
                name = user.getName();
            }
            vUserNameTxt.setText(TextUtils.isEmpty(name) ? user.getUid() : name);
        } else {
            // The login prompt sits on the same view whose tap goes through startAfterLogin, so a
            // logged-out tap leads to login.
            vUserNameTxt.setText(R.string.sb_click_login);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.usercenter_name || id == R.id.usercenter_personal_info) {
            // Tapping the name and tapping the personal info row both open personal info with
            // REQUEST_PERSONAL_INFO.
            startAfterLogin(new Intent(this, PersonalInfoActivity.class), REQUEST_PERSONAL_INFO);
        } else if (id == R.id.usercenter_my_magazine) {
            startActivity(new Intent(this, MyMagazineActivity.class));
        } else if (id == R.id.usercenter_my_question) {
            // A negative request code makes startActivityForResult act like startActivity, so no
            // result comes back from this screen.
            startAfterLogin(new Intent(this, SneakerMyQAActivity.class), -1);
        } else if (id == R.id.usercenter_trial_center) {
            startActivity(new Intent(this, TrialCenterActivity.class));
        } else if (id == R.id.usercenter_push_setting) {
            startActivity(new Intent(this, PushStateActivity.class));
        } else if (id == R.id.usercenter_feedback) {
            startActivity(new Intent(this, FeedBackActivity.class));
        } else if (id == R.id.usercenter_about) {
            openAbout();
        }
    }

    /**
     * 先问服务器最新的版本, 再打开关于页面: 它读 extra "updateInfo" (没有取到时为空)
     */
    private void openAbout() {
        // About opens only once the version request finishes, whether it succeeded or not.
        new AsyncTask<Void, Void, ResultInfo<UpdateVersionInfo>>() {
            @Override
            protected ResultInfo<UpdateVersionInfo> doInBackground(Void... params) {
                return BaseInfoManager.getInstance().getUpdateInfo(YohoBoyApplcation.APPVERSION, "android");
            }

            @Override
            protected void onPostExecute(ResultInfo<UpdateVersionInfo> result) {
                if (isFinishing()) {
                    return;
                }
                Intent intent = new Intent(UserCenterActivity.this, AboutActivity.class);
                // Null is passed when the request returns nothing or reports failure.
                intent.putExtra("updateInfo", result != null && result.isSuccess() ? result.getInfo() : null);
                startActivity(intent);
            }
        }.execute();
    }

    /**
     * 已登录时直接打开, 否则先登录, 登录成功后再打开
     */
    private void startAfterLogin(final Intent intent, final int requestCode) {
        if (AccountsManager.isLogined(this)) {
            // Uses startActivityForResult even when requestCode is -1, so both callers share one
            // path.
            startActivityForResult(intent, requestCode);
            return;
        }
        // Successful login and successful registration are handled the same way: refresh the name,
        // then open the target. No callback here handles a cancelled login, so nothing opens in
        // that case.
        AccountsManager.startLoginModel(this, null, new ILoginOrRegisterListener() {
            @Override
            public void loginSucess(LoginAndRegisterResult.LoginAndRegisterResultInfo info) {
                showUser();
                startActivityForResult(intent, requestCode);
            }

            @Override
            public void registSucess(LoginAndRegisterResult.LoginAndRegisterResultInfo info) {
                showUser();
                startActivityForResult(intent, requestCode);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERSONAL_INFO) {
            // 个人信息页可能修改了昵称或退出了登录
            showUser();
        }
    }
}
