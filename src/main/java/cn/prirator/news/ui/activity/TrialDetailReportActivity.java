/*
 * Loads one trial report by the "id" extra in an AsyncTask and fills the screen with its user,
 * texts, score, scored items and pictures. loadReport is both the first load and the
 * CommonLoadView reload action. It ends up in showReport only when the request succeeds with a
 * report. showReport rebuilds the picture list from scratch, so a second load replaces rather than
 * appends.
 */
package cn.prirator.news.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.base.ToolbarBaseActivity;
import cn.prirator.news.controller.TrialReportInfoManager;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.TrialReportInfo;
import cn.prirator.news.model.TrialReportListEntity;
import cn.prirator.news.model.TrialReportPicsEntity;
import cn.prirator.news.utils.ScreenUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirator.yoholib.ui.CommonLoadView;

/**
 * 一篇试用报告的详情 (beauty/getSampleExpDetail)
 * extra "id": 试用报告的 id
 */
public class TrialDetailReportActivity extends ToolbarBaseActivity {

    private String mReportId;
    private CommonLoadView vLoadView;
    private TextView vNickNameTxt, vUserInfoTxt, vTitleTxt, vSummaryTxt, vContentTxt, vItemsTxt;
    private RatingBar vRatingBar;
    private LinearLayout vPicsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReportId = getIntent().getStringExtra("id");
        TextView titleTxt = (TextView) findViewById(R.id.title_txt);
        titleTxt.setText(R.string.sb_trial_report);
        vLoadView = (CommonLoadView) findViewById(R.id.report_loading);
        vNickNameTxt = (TextView) findViewById(R.id.report_nickname);
        vUserInfoTxt = (TextView) findViewById(R.id.report_userinfo);
        vTitleTxt = (TextView) findViewById(R.id.report_title);
        vSummaryTxt = (TextView) findViewById(R.id.report_summary);
        vContentTxt = (TextView) findViewById(R.id.report_content);
        vItemsTxt = (TextView) findViewById(R.id.report_items);
        vRatingBar = (RatingBar) findViewById(R.id.report_rating);
        vPicsLayout = (LinearLayout) findViewById(R.id.report_pics);
        vLoadView.setReloadListener(new CommonLoadView.IReloadListener() {
            @Override
            public void onReload() {
                loadReport();
            }
        });
        loadReport();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_trial_detail_report;
    }

    private void loadReport() {
        // With no id no request is made, and each reload then fails the same way.
        if (TextUtils.isEmpty(mReportId)) {
            vLoadView.loadFailed();
            return;
        }
        vLoadView.startLoading();
        new AsyncTask<Void, Void, ResultInfo<TrialReportInfo>>() {
            @Override
            protected ResultInfo<TrialReportInfo> doInBackground(Void... params) {
                return TrialReportInfoManager.getInstance().getTrialReportInfo(mReportId);
            }

            @Override
            protected void onPostExecute(ResultInfo<TrialReportInfo> result) {
                if (isFinishing()) {
                    return;
                }
                // A success without a report body counts as a failure, so showReport can rely on
                // info being non-null.
                if (result != null && result.isSuccess() && result.getInfo() != null) {
                    vLoadView.loadSuccess();
                    showReport(result.getInfo());
                } else {
                    vLoadView.loadFailed(result == null ? null : result.getFailInfo());
                }
            }
        }.execute();
    }

    private void showReport(TrialReportInfo info) {
        // Without a user the nickname keeps whatever the view already had.
        if (info.user != null) {
            vNickNameTxt.setText(info.user.nickname);
        }
        StringBuilder userInfo = new StringBuilder();
        // Example: ageDesc "25", an empty skinDesc and buyAgainDesc "yes" give "25  yes".
        appendNotEmpty(userInfo, info.ageDesc);
        appendNotEmpty(userInfo, info.skinDesc);
        appendNotEmpty(userInfo, info.buyAgainDesc);
        vUserInfoTxt.setText(userInfo.toString());
        vTitleTxt.setText(info.expTitle);
        vSummaryTxt.setText(info.summary);
        vContentTxt.setText(info.content);
        // A null or non-numeric score throws and the rating drops to 0; parseFloat of null throws
        // NullPointerException, hence catching Exception rather than only NumberFormatException.
        try {
            vRatingBar.setRating(Float.parseFloat(info.score));
        } catch (Exception e) {
            vRatingBar.setRating(0);
        }
        StringBuilder items = new StringBuilder();
        // Items show only when a list exists: the title line comes first, then one "name: score"
        // line per item, and trim drops the last newline.
        if (info.items != null && info.items.list != null) {
            if (!TextUtils.isEmpty(info.items.title)) {
                items.append(info.items.title).append('\n');
            }
            for (TrialReportListEntity item : info.items.list) {
                items.append(item.detailName).append(": ").append(item.detailScore).append('\n');
            }
        }
        vItemsTxt.setText(items.toString().trim());

        // Cleared first so a reload after a success does not stack a second set of pictures.
        vPicsLayout.removeAllViews();
        if (info.pics != null) {
            int width = ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 15) * 2;
            for (TrialReportPicsEntity pic : info.pics) {
                ImageView imageView = new ImageView(this);
                // Height keeps the picture's aspect ratio at full card width. Example: width 990
                // and a 600x400 picture give 990 * 400 / 600 = 660. A width of 0 or less gives a
                // square.
                int height = pic.width > 0 ? width * pic.height / pic.width : width;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                lp.topMargin = ScreenUtils.dip2px(this, 10);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                vPicsLayout.addView(imageView, lp);
                // A picture without a url still takes its space in the list, left empty.
                if (!TextUtils.isEmpty(pic.url)) {
                    ImageLoader.getInstance().displayImage(pic.url, imageView);
                }
            }
        }
        // Hidden when there are no pictures, so no empty block remains.
        vPicsLayout.setVisibility(vPicsLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The two-space separator goes only between non-empty parts, never before the first.
     */
    private static void appendNotEmpty(StringBuilder sb, String text) {
        if (!TextUtils.isEmpty(text)) {
            if (sb.length() > 0) {
                sb.append("  ");
            }
            sb.append(text);
        }
    }
}
