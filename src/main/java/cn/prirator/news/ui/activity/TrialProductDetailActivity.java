/*
 * Shows one trial product's details and its trial reports, and lets the user like the product and
 * apply for it with an SMS code. onCreate reads the product id, initView puts the detail fields
 * and the apply form into a non-selectable header of the report ListView, and loadDetail then
 * fetches the detail and the first page of reports. The loaded TrialExtralInfo is kept in
 * mExtralInfo: like() reads and updates its like fields, and apply() marks it as applied. Each
 * request runs in its own AsyncTask, and each onPostExecute returns early once the activity is
 * finishing.
 */
package cn.prirator.news.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.adapter.TrialReportAdapter;
import cn.prirator.news.base.ToolbarBaseActivity;
import cn.prirator.news.controller.ContentDetailManager;
import cn.prirator.news.controller.TrialReportInfoManager;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.StatusBackResultInfo;
import cn.prirator.news.model.TrialExtralInfo;
import cn.prirator.news.model.TrialReportInfo;
import cn.prirator.news.model.TrialUserInfo;
import cn.prirator.news.utils.DateUtil;
import cn.prirator.news.utils.FileUtil;

import com.prirator.yoholib.ui.CommonLoadView;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 试用品详情: 价格、规格、数量、试用时间、喜欢数, 试用报告列表, 以及申请试用 (手机验证码)
 * extra "mTrialProductId": 试用品的 id
 */
public class TrialProductDetailActivity extends ToolbarBaseActivity implements View.OnClickListener {

    /** 试用报告每次取的条数 */
    private static final int REPORT_LIMIT = 20;

    /**
     * Read from the intent extra and may be null or empty; loadDetail then shows the failed state
     * without sending any request.
     */
    private String mTrialProductId;
    /**
     * Null until the first successful load; like() ignores taps while it is null, and apply()
     * checks it before updating it.
     */
    private TrialExtralInfo mExtralInfo;

    private CommonLoadView vLoadView;
    private TextView vPriceTxt, vSpecTxt, vQuantityTxt, vTimeTxt, vLikeTxt, vApplyTxt;
    private View vApplyLayout;
    private EditText vNameEdit, vMobileEdit, vCodeEdit, vAddressEdit, vReasonEdit;
    private TrialReportAdapter mReportAdapter;
    /**
     * The one list handed to the adapter; each load clears and refills it in place rather than
     * building a new list.
     */
    private final List<TrialReportInfo> mReports = new ArrayList<TrialReportInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTrialProductId = getIntent().getStringExtra("mTrialProductId");
        initView();
        // initView has to run first, because loadDetail uses vLoadView and mReportAdapter straight
        // away.
        loadDetail();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_trial_product_detail;
    }

    private void initView() {
        TextView titleTxt = (TextView) findViewById(R.id.title_txt);
        titleTxt.setText(R.string.sb_trial_detail);
        vLoadView = (CommonLoadView) findViewById(R.id.trial_detail_loading);
        ListView reportList = (ListView) findViewById(R.id.trial_report_list);
        // The ListView is passed as the parent only so that the header gets list-style layout
        // params; attaching is left to addHeaderView below.
        View header = getLayoutInflater().inflate(R.layout.trial_product_detail_header, reportList, false);
        vPriceTxt = (TextView) header.findViewById(R.id.trial_detail_price);
        vSpecTxt = (TextView) header.findViewById(R.id.trial_detail_spec);
        vQuantityTxt = (TextView) header.findViewById(R.id.trial_detail_quantity);
        vTimeTxt = (TextView) header.findViewById(R.id.trial_detail_time);
        vLikeTxt = (TextView) header.findViewById(R.id.trial_detail_like);
        vApplyTxt = (TextView) header.findViewById(R.id.trial_detail_apply);
        vApplyLayout = header.findViewById(R.id.trial_apply_layout);
        vNameEdit = (EditText) header.findViewById(R.id.trial_apply_name);
        vMobileEdit = (EditText) header.findViewById(R.id.trial_apply_mobile);
        vCodeEdit = (EditText) header.findViewById(R.id.trial_apply_code);
        vAddressEdit = (EditText) header.findViewById(R.id.trial_apply_address);
        vReasonEdit = (EditText) header.findViewById(R.id.trial_apply_reason);
        header.findViewById(R.id.trial_apply_send_code).setOnClickListener(this);
        header.findViewById(R.id.trial_apply_submit).setOnClickListener(this);
        vApplyTxt.setOnClickListener(this);
        vLikeTxt.setOnClickListener(this);
        // isSelectable false keeps the header from acting as a clickable list row. It is added
        // before setAdapter, which older Android versions require for header views.
        reportList.addHeaderView(header, null, false);

        mReportAdapter = new TrialReportAdapter(this);
        mReportAdapter.setList(mReports);
        reportList.setAdapter(mReportAdapter);
        // The reload button on the failed state repeats the whole load, both detail and reports.
        vLoadView.setReloadListener(new CommonLoadView.IReloadListener() {
            @Override
            public void onReload() {
                loadDetail();
            }
        });
    }

    private String getUid() {
        // Logged-out users get an empty uid, and requests are still sent with it.
        return AccountsManager.isLogined(this) ? AccountsManager.getUser(this).getUid() : "";
    }

    /**
     * 取试用品信息和它的试用报告
     */
    private void loadDetail() {
        if (TextUtils.isEmpty(mTrialProductId)) {
            vLoadView.loadFailed();
            return;
        }
        vLoadView.startLoading();
        // The uid is read on the UI thread and captured, so the background work does not touch the
        // account manager.
        final String uid = getUid();
        new AsyncTask<Void, Void, Object[]>() {
            @Override
            protected Object[] doInBackground(Void... params) {
                // Both requests run one after the other on the same background thread, so the
                // screen waits for the slower of the two.
                ResultInfo<TrialExtralInfo> info = ContentDetailManager.getInstance().getTrialExtarlInfo(uid, mTrialProductId);
                ResultInfo<TrialReportInfo> reports = TrialReportInfoManager.getInstance()
                        .getTrialReportInfo(mTrialProductId, "0", "0", REPORT_LIMIT);
                // Index 0 holds the detail and index 1 the reports; onPostExecute casts them back
                // by these same indexes, so the order must match.
                return new Object[]{info, reports};
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void onPostExecute(Object[] results) {
                if (isFinishing()) {
                    return;
                }
                ResultInfo<TrialExtralInfo> info = (ResultInfo<TrialExtralInfo>) results[0];
                ResultInfo<TrialReportInfo> reports = (ResultInfo<TrialReportInfo>) results[1];
                // Only a failed detail fails the whole screen; a failed report request still shows
                // the detail, with an empty report list.
                if (info == null || !info.isSuccess() || info.getInfo() == null) {
                    vLoadView.loadFailed(info == null ? null : info.getFailInfo());
                    return;
                }
                vLoadView.loadSuccess();
                showExtralInfo(info.getInfo());
                // The list is cleared before the report result is checked, so a failed report
                // fetch leaves the list empty rather than stale from an earlier load.
                mReports.clear();
                if (reports != null && reports.isSuccess() && reports.getListInfo() != null) {
                    mReports.addAll(reports.getListInfo());
                }
                mReportAdapter.setList(mReports);
            }
        }.execute();
    }

    private void showExtralInfo(TrialExtralInfo info) {
        mExtralInfo = info;
        vPriceTxt.setText(getString(R.string.price) + info.price + getString(R.string.unit_yuan));
        vSpecTxt.setText(getString(R.string.spec) + info.capacity);
        vQuantityTxt.setText(getString(R.string.quantity) + info.number + getString(R.string.unit_fen));
        // begin and end are epoch seconds held as strings, multiplied by 1000 to get milliseconds;
        // for example "1500000000" becomes 1500000000000.
        vTimeTxt.setText(getString(R.string.apply_time) + DateUtil.getFormatDate(Long.parseLong(info.begin) * 1000L)
                + " - " + DateUtil.getFormatDate(Long.parseLong(info.end) * 1000L));
        vLikeTxt.setText(String.valueOf(info.likeNum));
        // The selected state draws the liked look only when islike is exactly 1.
        vLikeTxt.setSelected(info.islike == 1);
        // Any non-zero applyStatus counts as already applied, and the button is disabled.
        if (info.applyStatus != 0) {
            // 已经申请过
            vApplyTxt.setEnabled(false);
            vApplyTxt.setText(R.string.applied);
        } else {
            vApplyTxt.setEnabled(true);
            vApplyTxt.setText(R.string.free_apply);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.trial_detail_apply) {
            if (!AccountsManager.isLogined(this)) {
                // Starts login and returns without opening the form; no listener is passed, so the
                // user has to tap apply again after logging in.
                AccountsManager.startLoginModel(this, null, null);
                return;
            }
            vApplyLayout.setVisibility(View.VISIBLE);
            // The form is shown first and prefilled later, when the user-info request comes back.
            fillApplyForm();
        } else if (id == R.id.trial_detail_like) {
            like();
        } else if (id == R.id.trial_apply_send_code) {
            sendCode();
        } else if (id == R.id.trial_apply_submit) {
            apply();
        }
    }

    /**
     * 用上一次申请时填的信息填表
     */
    private void fillApplyForm() {
        final String uid = getUid();
        new AsyncTask<Void, Void, ResultInfo<TrialUserInfo>>() {
            @Override
            protected ResultInfo<TrialUserInfo> doInBackground(Void... params) {
                return ContentDetailManager.getInstance().getTrialUserInfo(uid);
            }

            @Override
            protected void onPostExecute(ResultInfo<TrialUserInfo> result) {
                // Any failure is ignored, and the form simply stays as the user left it.
                if (isFinishing() || result == null || !result.isSuccess() || result.getInfo() == null) {
                    return;
                }
                TrialUserInfo user = result.getInfo();
                // Only name, mobile and address are prefilled; the code and reason fields are
                // never filled from the stored info.
                setIfEmpty(vNameEdit, user.name);
                setIfEmpty(vMobileEdit, user.mobile);
                setIfEmpty(vAddressEdit, user.address);
            }
        }.execute();
    }

    private static void setIfEmpty(EditText edit, String value) {
        // Text the user has already typed is never overwritten, and an empty stored value never
        // clears a field.
        if (edit.getText().length() == 0 && !TextUtils.isEmpty(value)) {
            edit.setText(value);
        }
    }

    private void like() {
        if (mExtralInfo == null) {
            return;
        }
        if (!AccountsManager.isLogined(this)) {
            AccountsManager.startLoginModel(this, null, null);
            return;
        }
        // cancel is 1 when the product is already liked. The request sends the opposite flag: for
        // islike 1 it sends 0 (cancel like), and on success islike becomes 0 and likeNum drops by
        // one.
        final int cancel = mExtralInfo.islike == 1 ? 1 : 0;
        final String uid = getUid();
        new AsyncTask<Void, Void, ResultInfo<StatusBackResultInfo>>() {
            @Override
            protected ResultInfo<StatusBackResultInfo> doInBackground(Void... params) {
                // 请求的第三个参数是"喜欢": 1 喜欢, 0 取消 (UpdateTrialZanStatusRequest)
                return ContentDetailManager.getInstance().updateTrialLikeStatus(mTrialProductId, uid, cancel == 1 ? 0 : 1);
            }

            @Override
            protected void onPostExecute(ResultInfo<StatusBackResultInfo> result) {
                if (isFinishing() || result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    // Local state changes only after the server confirms, so a failed request
                    // leaves the count and the selected state as they were.
                    mExtralInfo.islike = cancel == 1 ? 0 : 1;
                    // The count never goes below zero: cancelling at likeNum 0 gives max(0, -1) =
                    // 0.
                    mExtralInfo.likeNum = Math.max(0, mExtralInfo.likeNum + (cancel == 1 ? -1 : 1));
                    vLikeTxt.setText(String.valueOf(mExtralInfo.likeNum));
                    vLikeTxt.setSelected(mExtralInfo.islike == 1);
                } else if (result.getFailInfo() != null) {
                    // A failure without fail info shows no message.
                    FileUtil.t(TrialProductDetailActivity.this, result.getFailInfo());
                }
            }
        }.execute();
    }

    private void sendCode() {
        // Only emptiness is checked here; the number format is left for the server to judge.
        final String mobile = vMobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            FileUtil.t(this, R.string.sb_trial_mobile_empty);
            return;
        }
        new AsyncTask<Void, Void, ResultInfo<StatusBackResultInfo>>() {
            @Override
            protected ResultInfo<StatusBackResultInfo> doInBackground(Void... params) {
                return ContentDetailManager.getInstance().sendMessageCode(mobile, mTrialProductId);
            }

            @Override
            protected void onPostExecute(ResultInfo<StatusBackResultInfo> result) {
                if (isFinishing() || result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    FileUtil.t(TrialProductDetailActivity.this, R.string.sb_trial_code_sent);
                } else if (result.getFailInfo() != null) {
                    FileUtil.t(TrialProductDetailActivity.this, result.getFailInfo());
                }
            }
        }.execute();
    }

    private void apply() {
        final String name = vNameEdit.getText().toString().trim();
        final String mobile = vMobileEdit.getText().toString().trim();
        final String code = vCodeEdit.getText().toString().trim();
        final String address = vAddressEdit.getText().toString().trim();
        final String reason = vReasonEdit.getText().toString().trim();
        // Name, mobile, code and address are required; the reason may be empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)
                || TextUtils.isEmpty(address)) {
            FileUtil.t(this, R.string.sb_trial_form_incomplete);
            return;
        }
        final String uid = getUid();
        new AsyncTask<Void, Void, ResultInfo<StatusBackResultInfo>>() {
            @Override
            protected ResultInfo<StatusBackResultInfo> doInBackground(Void... params) {
                // Arguments are positional, and the unused ones go as empty strings, so their
                // order has to follow getApply's parameter list.
                return ContentDetailManager.getInstance().getApply(uid, code, mTrialProductId, name, mobile,
                        "", "", address, "", "", "", "", reason);
            }

            @Override
            protected void onPostExecute(ResultInfo<StatusBackResultInfo> result) {
                if (isFinishing() || result == null) {
                    return;
                }
                // On success the form closes, the button is locked, and applyStatus is set to 1,
                // so the screen matches a later reload.
                if (result.isSuccess()) {
                    FileUtil.t(TrialProductDetailActivity.this, R.string.apply_success);
                    vApplyLayout.setVisibility(View.GONE);
                    vApplyTxt.setEnabled(false);
                    vApplyTxt.setText(R.string.applied);
                    if (mExtralInfo != null) {
                        mExtralInfo.applyStatus = 1;
                    }
                } else {
                    // Falls back to the generic failure text when the server gives no reason.
                    FileUtil.t(TrialProductDetailActivity.this,
                            result.getFailInfo() != null ? result.getFailInfo() : getString(R.string.apply_fail));
                }
            }
        }.execute();
    }
}
