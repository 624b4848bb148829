/*
 * Shows the logged-in user's bound mobile number and a list of bound third-party accounts, fetched
 * on a worker thread. onCreate wires the views and the reload button, then calls loadBindInfo,
 * which checks the login, picks an identifier and starts a LoadTask. The task's result either
 * marks the load view successful and fills the mobile text and adapter through showBindInfo, or
 * shows a failure message. The running task is cancelled in onDestroy.
 */
package cn.prirator.news.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.IYohoBoyConst;
import cn.prirator.news.adapter.AccountBindAdapter;
import cn.prirator.news.base.ToolbarBaseActivity;
import cn.prirator.news.model.AccountBindInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.request.GetAccountBindRequest;
import cn.prirator.news.utils.NetWorkUtil;

import com.prirator.yoholib.ui.CommonLoadView;
import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import java.util.ArrayList;

/**
 * 账号绑定: 显示绑定的手机号和已绑定的第三方账号 (comment/getAllAccount)
 */
public class AccountBindActivity extends ToolbarBaseActivity {

    private TextView vMobileTxt;
    private RecyclerView vBindList;
    private CommonLoadView vLoadView;
    private AccountBindAdapter mAdapter;
    private LoadTask mLoadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleTxt = (TextView) findViewById(R.id.title_txt);
        titleTxt.setText(R.string.sb_account_bind);
        vMobileTxt = (TextView) findViewById(R.id.accountbind_mobile);
        vBindList = (RecyclerView) findViewById(R.id.accountbind_list);
        vLoadView = (CommonLoadView) findViewById(R.id.accountbind_loading);

        vBindList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list so the RecyclerView can be attached before any
        // data arrives; showBindInfo replaces its content later.
        mAdapter = new AccountBindAdapter(this, new ArrayList<AccountBindInfo.AccountHasBindInfo>());
        vBindList.setAdapter(mAdapter);
        vLoadView.setReloadListener(new CommonLoadView.IReloadListener() {
            @Override
            public void onReload() {
                // A reload takes the same path as the first load, including the login check.
                loadBindInfo();
            }
        });
        loadBindInfo();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_account_bind;
    }

    @Override
    protected void onDestroy() {
        // Cancelling means onPostExecute is not delivered for that task, so no views are touched
        // after destruction.
        if (mLoadTask != null) {
            mLoadTask.cancel(true);
        }
        super.onDestroy();
    }

    private void loadBindInfo() {
        // Without a login there is no uid to send, so the not-logged-in message is shown and no
        // task starts.
        if (!AccountsManager.isLogined(this)) {
            vLoadView.loadFailed(getString(R.string.sb_not_login));
            return;
        }
        LoginAndRegisterResult.LoginAndRegisterResultInfo user = AccountsManager.getUser(this);
        // The mobile number is preferred as the identifier; a null or empty mobile falls back to
        // the profile value.
        String profile = !TextUtils.isEmpty(user.getMobile()) ? user.getMobile() : user.getProfile();
        vLoadView.startLoading();
        // mLoadTask is overwritten on each reload, so onDestroy cancels only the latest task.
        mLoadTask = new LoadTask(user.getUid(), profile);
        mLoadTask.execute();
    }

    private void showBindInfo(AccountBindInfo info) {
        // The number is shown only when the mobile entry exists, its type flag is true and its
        // name is non-empty; any other case shows the not-bound text.
        if (info.mobileInfo != null && info.mobileInfo.type && !TextUtils.isEmpty(info.mobileInfo.name)) {
            vMobileTxt.setText(info.mobileInfo.name);
        } else {
            vMobileTxt.setText(R.string.sb_not_bind);
        }
        // A null list from the server becomes an empty list, so the adapter never receives null.
        mAdapter.setContent(info.hasBindInfos != null ? info.hasBindInfos
                : new ArrayList<AccountBindInfo.AccountHasBindInfo>());
    }

    /**
     * 在子线程中取绑定信息
     */
    private class LoadTask extends AsyncTask<Void, Void, ResultInfo<AccountBindInfo>> {

        private final String uid;
        private final String profile;

        LoadTask(String uid, String profile) {
            this.uid = uid;
            this.profile = profile;
        }

        @Override
        protected ResultInfo<AccountBindInfo> doInBackground(Void... params) {
            // Runs on the worker thread; after post returns, the result is read back from the same
            // request object.
            GetAccountBindRequest request = new GetAccountBindRequest(uid, profile);
            new NetWorkUtil().post(IYohoBoyConst.IRequestConst.BASE_URL, request);
            return request.getAccountBindInfo();
        }

        @Override
        protected void onPostExecute(ResultInfo<AccountBindInfo> result) {
            // The network call can outlive the screen; when it is finishing the result is dropped.
            if (isFinishing()) {
                return;
            }
            if (result != null && result.isSuccess() && result.getInfo() != null) {
                vLoadView.loadSuccess();
                showBindInfo(result.getInfo());
            } else {
                // A null result passes null to loadFailed; otherwise the server's failure info is
                // shown.
                vLoadView.loadFailed(result == null ? null : result.getFailInfo());
            }
        }
    }
}
