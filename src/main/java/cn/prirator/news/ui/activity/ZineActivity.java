/*
 * Reads a downloaded magazine file. ParseTask parses the file off the UI thread, fills mSections
 * and mPageCounts, and keeps the parser in mParse. The outer pager holds one vertical pager per
 * section, tagged with its section index; each PageAdapter builds its pages by placing region
 * views scaled to the screen width. Both pagers' listeners update mCurPage and call showPage.
 * Shared static state in ZineStaticVariable carries the section index, file path and section info,
 * and onDestroy clears it and pauses the magazine's download.
 */
package cn.prirator.news.ui.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.ZineStaticVariable;
import cn.prirator.news.controller.MagazineManager;
import cn.prirator.news.magazine.widget.ZineGSFView;
import cn.prirator.news.magazine.widget.ZineImageView;
import cn.prirator.news.magazine.widget.ZineTextView;
import cn.prirator.news.magazine.widget.ZineUpDownViewPager;
import cn.prirator.news.magazine.widget.ZineViewPager;
import cn.prirator.news.model.ConstEnum;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.model.PageInfo;
import cn.prirator.news.model.RegionShowInfo;
import cn.prirator.news.model.SectionBaseInfo;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.IDFParse;
import cn.prirator.news.utils.PublicFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读 idf 格式的杂志: 解析杂志文件, 左右翻篇 (ZineViewPager), 上下翻页 (ZineUpDownViewPager);
 * 每页按页面文件里的区域摆放文字 (ZineTextView)、图片 (ZineImageView)、组图 (ZineGSFView)
 * extras: "magazineObject" 杂志 (Magazine), "filePath" idf 文件
 */
public class ZineActivity extends Activity implements View.OnClickListener {

    /**
     * Required extra; when it is missing the activity finishes in onCreate.
     */
    private Magazine mMagazine;
    private String mFilePath;
    private final List<SectionBaseInfo> mSections = new ArrayList<SectionBaseInfo>();
    /** 每篇的页数 */
    private final List<Integer> mPageCounts = new ArrayList<Integer>();
    /**
     * Set only when parsing succeeded with section info; PageAdapter reads pages through it.
     */
    private IDFParse mParse;
    /**
     * Zero-based page inside the current section, shared by the outer and inner page listeners.
     */
    private int mCurPage;
    private ZineViewPager vPager;
    private TextView vPageTxt;
    private View vLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes come before setContentView, which requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_zine);

        mMagazine = (Magazine) getIntent().getSerializableExtra("magazineObject");
        mFilePath = getIntent().getStringExtra("filePath");
        // Finishing here leaves vPager null; onDestroy falls back to section 0 for that case.
        if (mMagazine == null || TextUtils.isEmpty(mFilePath)) {
            finish();
            return;
        }
        vPager = (ZineViewPager) findViewById(R.id.zine_pager);
        vPageTxt = (TextView) findViewById(R.id.zine_page);
        vLoadingView = findViewById(R.id.zine_loading);
        findViewById(R.id.zine_back).setOnClickListener(this);
        // The adapter starts with no sections and only fills once ParseTask has finished.
        vPager.setAdapter(new SectionPagerAdapter());
        vPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ZineStaticVariable.mCurSectionIndex = position;
                // Finds that section's vertical pager by the tag set in instantiateItem; if it has
                // not been built yet, the page is taken as 0.
                ZineUpDownViewPager pages = (ZineUpDownViewPager) vPager.findViewWithTag(position);
                mCurPage = pages == null ? 0 : pages.getCurrentItem();
                showPage(position);
            }
        });

        // Opening sends userState 1 for this magazine; onDestroy sends userState 2.
        CommonUtils.MobclickAgentEvent(this, "YOHO!_MAIN_MAGAZINE_STATE",
                new Object[]{"userState", 1, "MAGID", mMagazine.getMagId()});
        new ParseTask().execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.zine_back) {
            finish();
        }
    }

    /** 页码: 第几篇/共几篇 第几页/本篇几页 */
    private void showPage(int section) {
        // For example section 1 of 5 and page 0 of 12 shows "2/5  1/12"; with no sections the text
        // is blank.
        vPageTxt.setText(mSections.isEmpty() ? "" : (section + 1) + "/" + mSections.size() + "  "
                + (mCurPage + 1) + "/" + mPageCounts.get(section));
    }

    @Override
    protected void onDestroy() {
        if (mMagazine != null) {
            CommonUtils.MobclickAgentEvent(this, "YOHO!_MAIN_MAGAZINE_STATE",
                    new Object[]{"userState", 2, "MAGID", mMagazine.getMagId()});
            // Leaving the reader pauses this magazine's download.
            MagazineManager.getInstance().pausedDownLoad(mMagazine, true);
            ZineStaticVariable.clearCurInfo(this, true, vPager == null ? 0 : vPager.getCurrentItem());
        }
        super.onDestroy();
    }

    /**
     * 在子线程中解析杂志文件, 取出各篇的基本信息
     */
    private class ParseTask extends AsyncTask<Void, Void, List<SectionBaseInfo>> {
        @Override
        protected List<SectionBaseInfo> doInBackground(Void... params) {
            // The same file path reuses the static parse data. A new path clears it first but
            // carries over the magazine id and share text.
            if (!mFilePath.equals(ZineStaticVariable.mIDFFilePath)) {
                // 上一本杂志的解析结果不能再用; 当前杂志的标识和分享文字保留
                String magazineId = ZineStaticVariable.mMagazineID;
                String shareString = ZineStaticVariable.mShareString;
                ZineStaticVariable.clearCurInfo(ZineActivity.this, false, 0);
                ZineStaticVariable.mMagazineID = magazineId;
                ZineStaticVariable.mShareString = shareString;
            }
            List<SectionBaseInfo> sections = new ArrayList<SectionBaseInfo>();
            try {
                IDFParse parse = new IDFParse(mFilePath);
                // The section count is stored in the shared static state.
                ZineStaticVariable.mSectionCount = parse.getSectionCount();
                // When the static section list is null, nothing is collected and sections stays
                // empty, which onPostExecute treats as a failure.
                if (ZineStaticVariable.mSectionsBaseInfo != null) {
                    List<Integer> pageCounts = new ArrayList<Integer>();
                    // Counts are gathered into a local list first, so mPageCounts is replaced only
                    // after every section has been read.
                    for (int i = 0; i < ZineStaticVariable.mSectionsBaseInfo.size(); i++) {
                        pageCounts.add(parse.getPageCountInSection(i));
                    }
                    sections.addAll(ZineStaticVariable.mSectionsBaseInfo);
                    mPageCounts.clear();
                    mPageCounts.addAll(pageCounts);
                    mParse = parse;
                }
            } catch (Exception e) {
                // 文件不完整或已损坏
                sections.clear();
            }
            return sections;
        }

        @Override
        protected void onPostExecute(List<SectionBaseInfo> sections) {
            if (isFinishing()) {
                return;
            }
            vLoadingView.setVisibility(View.GONE);
            // No sections, or any section with zero pages, counts as a broken file: a toast is
            // shown and the reader closes.
            if (sections.isEmpty() || mPageCounts.contains(0)) {
                FileUtil.t(ZineActivity.this, R.string.zine_install_fail);
                finish();
                return;
            }
            mSections.clear();
            mSections.addAll(sections);
            // Notifying makes the outer pager build the section views before the first page number
            // is shown.
            vPager.getAdapter().notifyDataSetChanged();
            showPage(vPager.getCurrentItem());
        }
    }

    /** 一篇: 上下翻的页 */
    private class SectionPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mSections.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int section) {
            ZineUpDownViewPager pages = new ZineUpDownViewPager(container.getContext());
            // The tag is what the outer listener uses to find this section's pager.
            pages.setTag(section);
            pages.setAdapter(new PageAdapter(section));
            pages.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Only the section on screen updates the page number, so neighbouring sections
                    // built off screen do not overwrite it.
                    if (vPager.getCurrentItem() == section) {
                        mCurPage = position;
                        showPage(section);
                    }
                }
            });
            container.addView(pages);
            return pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** 一篇里的页: 按页面文件的区域摆放各个资源 */
    private class PageAdapter extends PagerAdapter {

        private final int mSection;

        PageAdapter(int section) {
            mSection = section;
        }

        @Override
        public int getCount() {
            // Reads the count parsed for this section; it is never zero once the data has passed
            // onPostExecute.
            return mPageCounts.get(mSection);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout page = new FrameLayout(container.getContext());
            // A null page gives an empty frame with no background.
            PageInfo pageInfo = mParse.getPage(mSection, position);
            if (pageInfo != null) {
                // ORing with 0xFF000000 forces full opacity, for example 0x336699 becomes
                // 0xFF336699.
                page.setBackgroundColor(0xFF000000 | pageInfo.getBgColor());
                // 页面的设计宽度按屏幕宽度缩放
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                // Example: a 1080-pixel screen and a page width of 768 give scale 1.40625, so a
                // region at x 100 gets leftMargin round(140.625) = 141. A non-positive page width
                // keeps scale 1.
                float scale = pageInfo.getPageWidth() > 0 ? (float) screenWidth / pageInfo.getPageWidth() : 1f;
                // The static value is overwritten each time a page is built.
                PublicFunction.mScaling = scale;
                if (pageInfo.getRegionsToShow() != null) {
                    for (RegionShowInfo region : pageInfo.getRegionsToShow()) {
                        View view = regionView(region);
                        // Regions of any other resource type are skipped.
                        if (view == null) {
                            continue;
                        }
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                Math.round(region.getWidth() * scale), Math.round(region.getHeight() * scale));
                        lp.leftMargin = Math.round(region.getX() * scale);
                        lp.topMargin = Math.round(region.getY() * scale);
                        // A display flag of 0 makes the view INVISIBLE, so it still keeps its
                        // place in the layout.
                        view.setVisibility(region.getIsDiaplay() != 0 ? View.VISIBLE : View.INVISIBLE);
                        page.addView(view, lp);
                    }
                }
            }
            container.addView(page);
            return page;
        }

        private View regionView(RegionShowInfo region) {
            ConstEnum.ResourceType type = region.getResType();
            if (type == ConstEnum.ResourceType.RESOURCETYPE_TEXT) {
                // An alpha of zero or below is replaced by 1.
                return new ZineTextView(ZineActivity.this, region.getContent(), 16, 0x000000,
                        region.getAlpha() > 0 ? region.getAlpha() : 1f, null, null);
            } else if (type == ConstEnum.ResourceType.RESOURCETYPE_IAMGE) {
                // 图片先从杂志文件里取到本地
                String path = IDFParse.exportBitmap2Sdcard(region.getContent());
                // Given the unscaled region size; the scaled size comes from the layout params set
                // by the caller.
                return new ZineImageView(ZineActivity.this, region, path, region.getWidth(), region.getHeight(),
                        null, null, null);
            } else if (type == ConstEnum.ResourceType.RESOURCETYPE_GSF) {
                return new ZineGSFView(ZineActivity.this, region, region.getWidth(), region.getHeight());
            }
            // Null tells instantiateItem to skip this region.
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
