/*
 * Reads a downloaded magazine one chapter at a time in a full-screen WebView. onCreate checks the
 * extras, makes sure the folder path ends with a separator, and shows chapter 0; the previous and
 * next buttons call showPage with the current index minus or plus one. showPage moves mCurPagePos
 * only after it finds the chapter's html on disk, so a missing file leaves the reader where it
 * was. onDestroy logs the close and asks MagazineManager to pause this magazine's download.
 */
package cn.prirator.news.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.controller.MagazineManager;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.model.MagazineChapter;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 以 html 的方式阅读杂志 (系统 WebView; Crosswalk 内核下载好后改用 ZineHActivity)
 * extras: "magazineObject" 杂志 (Magazine), "filePath" 杂志解压的目录
 * 每一篇章在 filePath + 篇章 id + "/app.html"
 */
public class ZineNormalWebActivity extends Activity implements View.OnClickListener {

    private static final String START_HTML = "app.html";

    private WebView vWebView;
    private TextView vPageTxt;
    private Magazine mMagazine;
    private String mFilePath;
    private List<MagazineChapter> mChapters;
    private int mCurPagePos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_zine_normal_web);

        mMagazine = (Magazine) getIntent().getSerializableExtra("magazineObject");
        mFilePath = getIntent().getStringExtra("filePath");
        // Without both extras nothing can be shown, so the activity closes at once. onDestroy
        // still runs, and its null checks cover the views that were never set up.
        if (mMagazine == null || mFilePath == null) {
            finish();
            return;
        }
        // Adds a trailing separator so the chapter id becomes a subfolder: "/sd/zine" plus chapter
        // "12" gives "/sd/zine/12/app.html".
        if (!mFilePath.endsWith(File.separator)) {
            mFilePath = mFilePath + File.separator;
        }
        // A magazine without chapters gets an empty list, so showPage(0) returns at once and the
        // page counter stays unset.
        mChapters = mMagazine.getChapters() != null ? mMagazine.getChapters() : new ArrayList<MagazineChapter>();

        vWebView = (WebView) findViewById(R.id.zine_normal_webview);
        vWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        vWebView.setWebViewClient(new WebViewClient());
        vPageTxt = (TextView) findViewById(R.id.zine_normal_page);
        findViewById(R.id.zine_normal_back).setOnClickListener(this);
        findViewById(R.id.zine_normal_last).setOnClickListener(this);
        findViewById(R.id.zine_normal_next).setOnClickListener(this);

        // Analytics event with userState 1 on opening; onDestroy sends the same event with
        // userState 2.
        CommonUtils.MobclickAgentEvent(this, "YOHO!_MAIN_MAGAZINE_STATE",
                new Object[]{"userState", 1, "MAGID", mMagazine.getMagId()});
        showPage(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.zine_normal_back) {
            finish();
        } else if (id == R.id.zine_normal_last) {
            showPage(mCurPagePos - 1);
        } else if (id == R.id.zine_normal_next) {
            showPage(mCurPagePos + 1);
        }
    }

    /**
     * 打开第 pos 篇; 篇章还没下载完时提示
     */
    private void showPage(int pos) {
        // Positions out of range are ignored, so "previous" on the first chapter and "next" on the
        // last do nothing.
        if (pos < 0 || pos >= mChapters.size()) {
            return;
        }
        String file = mFilePath + mChapters.get(pos).getSectionId() + File.separator + START_HTML;
        // A chapter whose folder is not on disk yet only shows the downloading toast; the current
        // page stays.
        if (!FileUtil.fileIsExist(file)) {
            FileUtil.t(this, R.string.magazine_downloading);
            return;
        }
        mCurPagePos = pos;
        vWebView.loadUrl("file://" + file);
        // The counter is 1-based: position 0 of 8 chapters shows "1/8".
        vPageTxt.setText((pos + 1) + "/" + mChapters.size());
    }

    @Override
    protected void onDestroy() {
        if (mMagazine != null) {
            CommonUtils.MobclickAgentEvent(this, "YOHO!_MAIN_MAGAZINE_STATE",
                    new Object[]{"userState", 2, "MAGID", mMagazine.getMagId()});
            // Pauses this magazine's download through the shared manager whenever the reader
            // closes with a magazine set.
            MagazineManager.getInstance().pausedDownLoad(mMagazine, true);
        }
        if (vWebView != null) {
            // The WebView is null when onCreate returned early.
            vWebView.destroy();
        }
        super.onDestroy();
    }
}
