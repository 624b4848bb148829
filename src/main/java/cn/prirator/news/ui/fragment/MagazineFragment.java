/*
 * Hosts a two-page ViewPager, with the magazine at page 0 and the wallpaper at page 1; the inner
 * adapter builds both pages through the child fragment manager. The host passes in title TextViews
 * and their parent layouts through setMagazineTitle and setWallpaperTitle. These must run before
 * initView for their clicks to switch pages, and setTabState restyles them and logs analytics on
 * each page change. jumpToWallpaperFragment only sets a flag, which is used the next time the view
 * is built or the fragment is shown. Umeng page start and end events follow the current page
 * across resume, pause and hide.
 */
package cn.prirator.news.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.library.adapter.CacheFragmentStatePagerAdapter;
import cn.prirator.magazine.R;
import cn.prirator.news.base.BaseFragment;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.hd.WallPaperFragment;
import cn.prirator.news.utils.CommonUtils;

import com.umeng.analytics.MobclickAgent;

public class MagazineFragment extends BaseFragment {
    private MagazinePageAdapter mMagazinePageAdapter;
    private ViewPager vMagazinePager;
    private TextView vMagazineTitle;
    private TextView vWallpaperTitle;
    private RelativeLayout vMagazineTxtParent;
    private RelativeLayout vWallpaperTxtParent;
    /**
     * Stays -1 until the first setTabState, so the initial selection is not logged as a tab
     * switch.
     */
    private int curTab = -1;
    /**
     * A pending request to open on the wallpaper page; it is cleared once applied.
     */
    private boolean mJumpToWallpaper;

    /**
     * Android needs a public no-argument constructor to recreate the fragment.
     */
    public MagazineFragment() {

    }

    /**
     * @param vMagazineTitle
     */
    public void setMagazineTitle(TextView vMagazineTitle,RelativeLayout vMagazineTxtParent) {
        this.vMagazineTitle = vMagazineTitle;
        this.vMagazineTxtParent = vMagazineTxtParent;
    }

    /**
     * @param vWallpaperTitle
     */
    public void setWallpaperTitle(TextView vWallpaperTitle,RelativeLayout vWallpaperTxtParent) {
        this.vWallpaperTitle = vWallpaperTitle;
        this.vWallpaperTxtParent = vWallpaperTxtParent;
    }

    public static MagazineFragment newInstance() {
        MagazineFragment fragment = new MagazineFragment();
        return fragment;
    }

    /**
     *
     * @param position  0代表杂志页，1代表壁纸页
     */
    public void setViewPagerPosition(int position){
        // Needs initView to have run first, because vMagazinePager is null before that.
        vMagazinePager.setCurrentItem(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView  (inflater, container, savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_new_magazine;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View v) {
        vMagazinePager = (ViewPager) v.findViewById(R.id.magazine_pager);
        mMagazinePageAdapter = new MagazinePageAdapter(getChildFragmentManager());
        vMagazinePager.setAdapter(mMagazinePageAdapter);
        vMagazinePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The host must be HomeActivity. Selecting the wallpaper page hides its
                // new-wallpaper image.
                if (position == 1){
                    ((HomeActivity) getActivity()).setvNewWallImgVisiable(View.GONE);
                }
                setTabState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Clicks are wired only when both titles were supplied. The parent layouts arrive in the
        // same setter calls as their titles.
        if (vMagazineTitle != null && vWallpaperTitle != null) {
            vMagazineTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vMagazinePager.setCurrentItem(0);
                }
            });
            vMagazineTxtParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vMagazinePager.setCurrentItem(0);
                }
            });
            vWallpaperTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vMagazinePager.setCurrentItem(1);
                }
            });
            vWallpaperTxtParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vMagazinePager.setCurrentItem(1);
                }
            });
        }
        /**
         * 如果要求直接跳到壁纸页
         */
        if (mJumpToWallpaper) {
            // setTabState is also called directly, so the titles are styled even when no page
            // change is reported.
            vMagazinePager.setCurrentItem(1);
            setTabState(1);
            mJumpToWallpaper = false;
        } else {
            vMagazinePager.setCurrentItem(0);
            setTabState(0);
        }
    }

    /**
     * 根据页数的变化设置杂志或者是壁纸文字的选择状态
     *
     * @param pos
     */
    private void setTabState(int pos) {
        if (vMagazineTitle != null && vWallpaperTitle != null) {
            if (curTab!= -1){
                // Tab ids sent to analytics start at 1: magazine is 1 and wallpaper is 2.
                CommonUtils.MobclickAgentEvent(mContext,"YN_MAGAZINE_TAB_C","5","TAB_ID",pos + 1);
            }
            curTab = pos;
            // The selected title turns black and fake-bold; the other takes the hint colour at
            // normal weight.
            if (pos == 0) {
                CommonUtils.BaiduClickAgentEvent(mContext, "Mag_MagChannel_Click");
                CommonUtils.MobclickAgentEvent(mContext, "YN_MAGAZINE_L","5");
                vMagazineTitle.setTextColor(getResources().getColor(cn.prirator.library.R.color.black));
                vWallpaperTitle.setTextColor(getResources().getColor(R.color.hint_color));
                TextPaint tp = vMagazineTitle.getPaint();
                tp.setFakeBoldText(true);
                vWallpaperTitle.getPaint().setFakeBoldText(false);
            } else {
                CommonUtils.BaiduClickAgentEvent(mContext, "Mag_WallpaperChannel_Click");
                CommonUtils.MobclickAgentEvent(mContext, "YN_WALLPAPER_L","5");
                vMagazineTitle.setTextColor(getResources().getColor(R.color.hint_color));
                vWallpaperTitle.setTextColor(getResources().getColor(cn.prirator.library.R.color.black));
                TextPaint tp = vWallpaperTitle.getPaint();
                tp.setFakeBoldText(true);
                vMagazineTitle.getPaint().setFakeBoldText(false);
            }
        }
    }

    class MagazinePageAdapter extends CacheFragmentStatePagerAdapter {

        public MagazinePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected Fragment createItem(int position) {
            // Position 0 is the magazine page; any other position, here only 1, is the wallpaper
            // page.
            return position == 0 ? MagazineMainFragment.newInstance() : WallPaperFragment.newInstance();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * 跳到壁纸pager
     */
    public void jumpToWallpaperFragment() {
        // Only records the request. initView or onHiddenChanged(false) applies it and then clears
        // the flag.
        mJumpToWallpaper = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the page event for whichever page is showing; onPause ends the event for the page
        // showing at that time.
        if (vMagazinePager.getCurrentItem() == 0) {
            MobclickAgent.onPageStart("YN_MAGAZINE_L");
        }
        else {
            MobclickAgent.onPageStart("YN_WALLPAPER_L");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vMagazinePager.getCurrentItem() == 0) {
            MobclickAgent.onPageEnd("YN_MAGAZINE_L");
        }
        else {
            MobclickAgent.onPageEnd("YN_WALLPAPER_L");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            //隐藏时结束当前页的统计
            if (vMagazinePager.getCurrentItem() == 0) {
                MobclickAgent.onPageEnd("YN_MAGAZINE_L");
            }
            else {
                MobclickAgent.onPageEnd("YN_WALLPAPER_L");
            }
        }
        else {
            // The pending jump is applied before the page start event, so the wallpaper page is
            // the one that gets counted.
            if (mJumpToWallpaper){
                vMagazinePager.setCurrentItem(1);
                setTabState(1);
                mJumpToWallpaper = false;
            }
            if (vMagazinePager.getCurrentItem() == 0) {
                MobclickAgent.onPageStart("YN_MAGAZINE_L");
            }
            else {
                MobclickAgent.onPageStart("YN_WALLPAPER_L");
            }
        }
    }
}
