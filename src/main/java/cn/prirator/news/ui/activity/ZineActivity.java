package cn.prirator.news.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.ZineStaticVariable;
import cn.prirator.news.controller.MagazineManager;
import cn.prirator.news.model.Magazine;
import cn.prirator.news.model.SectionBaseInfo;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.IDFParse;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读 idf 格式的杂志: 解析杂志文件, 一篇一篇地左右翻看每篇的封面图和简介
 * extras: "magazineObject" 杂志 (Magazine), "filePath" idf 文件
 */
public class ZineActivity extends Activity implements View.OnClickListener {

    private Magazine mMagazine;
    private String mFilePath;
    private final List<SectionBaseInfo> mSections = new ArrayList<SectionBaseInfo>();
    private ViewPager vPager;
    private TextView vPageTxt;
    private View vLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_zine);

        mMagazine = (Magazine) getIntent().getSerializableExtra("magazineObject");
        mFilePath = getIntent().getStringExtra("filePath");
        if (mMagazine == null || TextUtils.isEmpty(mFilePath)) {
            finish();
            return;
        }
        vPager = (ViewPager) findViewById(R.id.zine_pager);
        vPageTxt = (TextView) findViewById(R.id.zine_page);
        vLoadingView = findViewById(R.id.zine_loading);
        findViewById(R.id.zine_back).setOnClickListener(this);
        vPager.setAdapter(new SectionPagerAdapter());
        vPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ZineStaticVariable.mCurSectionIndex = position;
                showPage(position);
            }
        });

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

    private void showPage(int position) {
        vPageTxt.setText(mSections.isEmpty() ? "" : (position + 1) + "/" + mSections.size());
    }

    @Override
    protected void onDestroy() {
        if (mMagazine != null) {
            CommonUtils.MobclickAgentEvent(this, "YOHO!_MAIN_MAGAZINE_STATE",
                    new Object[]{"userState", 2, "MAGID", mMagazine.getMagId()});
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
                ZineStaticVariable.mSectionCount = parse.getSectionCount();
                if (ZineStaticVariable.mSectionsBaseInfo != null) {
                    sections.addAll(ZineStaticVariable.mSectionsBaseInfo);
                }
            } catch (Exception e) {
                // 文件不完整或已损坏
            }
            return sections;
        }

        @Override
        protected void onPostExecute(List<SectionBaseInfo> sections) {
            if (isFinishing()) {
                return;
            }
            vLoadingView.setVisibility(View.GONE);
            if (sections.isEmpty()) {
                FileUtil.t(ZineActivity.this, R.string.zine_install_fail);
                finish();
                return;
            }
            mSections.clear();
            mSections.addAll(sections);
            vPager.getAdapter().notifyDataSetChanged();
            showPage(vPager.getCurrentItem());
        }
    }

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
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_zine_section, container, false);
            ImageView cover = (ImageView) page.findViewById(R.id.zine_section_cover);
            TextView desc = (TextView) page.findViewById(R.id.zine_section_desc);
            SectionBaseInfo section = mSections.get(position);
            desc.setText(section.getSectionDesc());
            byte[] data = IDFParse.getImageByteArray(section.getThumbnailFile());
            if (data != null) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    cover.setImageBitmap(bitmap);
                } catch (OutOfMemoryError e) {
                    cover.setImageDrawable(null);
                }
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
