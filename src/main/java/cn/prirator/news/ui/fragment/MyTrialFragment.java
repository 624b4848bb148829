/*
 * Shows three tabs of trial lists in a ViewPager, each page a SubTrialListFragment built with its
 * own code. Tapping a tab label moves the pager. Every page selection, by tap or swipe, updates
 * the labels' selected state and refreshes that page's list through refresh. initData fills the
 * page list, so setCurrentTab and refresh depend on it having run.
 */
package cn.prirator.news.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.adapter.TrialFragmentAdapter;
import cn.prirator.news.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyTrialFragment extends BaseFragment implements View.OnClickListener {

    private TextView vTrialingTxt;
    private TextView vTrialFailTxt;
    private TextView vTrialSuccessTxt;

    private ViewPager vTrialViewPager;

    /**
     * Pages in pager order: indexes 0, 1 and 2 hold the lists for codes 100, 102 and 101, the
     * mapping that refresh relies on.
     */
    private List<Fragment> mListFrag;

    private TrialFragmentAdapter mFragmentAdapter;

    public static MyTrialFragment newInstance() {
        return new MyTrialFragment();
    }

    public MyTrialFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_my_trial;
    }

    @Override
    protected void initView(View v) {

        vTrialingTxt = (TextView) v.findViewById(R.id.trialing_txt);
        vTrialFailTxt = (TextView) v.findViewById(R.id.trial_fail_txt);
        vTrialSuccessTxt = (TextView) v.findViewById(R.id.trial_success_txt);
        vTrialViewPager = (ViewPager) v.findViewById(R.id.my_trial_viewpager);


        vTrialingTxt.setOnClickListener(this);
        vTrialFailTxt.setOnClickListener(this);
        vTrialSuccessTxt.setOnClickListener(this);

        vTrialViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    protected void initData() {
        mListFrag = new ArrayList<>();
        mListFrag.add(SubTrialListFragment.newInstance(100));
        mListFrag.add(SubTrialListFragment.newInstance(102));
        mListFrag.add(SubTrialListFragment.newInstance(101));

        mFragmentAdapter = new TrialFragmentAdapter(getChildFragmentManager(), mListFrag);
        vTrialViewPager.setAdapter(mFragmentAdapter);
        // A limit of 2 keeps all three pages alive, so switching tabs never tears down a page.
        vTrialViewPager.setOffscreenPageLimit(2);
        // Selects the first tab directly, because setting the adapter does not report page 0 as
        // selected; this also refreshes its list.
        setCurrentTab(0);

    }

    @Override
    public void onClick(View v) {

        // Labels map to pages by order, not by code: the success label opens page 1 and the fail
        // label opens page 2.
        switch (v.getId()) {
            case R.id.trialing_txt:
                vTrialViewPager.setCurrentItem(0);
                break;
            case R.id.trial_success_txt:
                vTrialViewPager.setCurrentItem(1);
                break;
            case R.id.trial_fail_txt:
                vTrialViewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Any index outside 0 to 2 changes nothing.
     */
    private void setCurrentTab(int index) {
        switch (index) {
            case 0:
                vTrialingTxt.setSelected(true);
                vTrialFailTxt.setSelected(false);
                vTrialSuccessTxt.setSelected(false);
                refresh(100);
                break;
            case 1:
                vTrialingTxt.setSelected(false);
                vTrialFailTxt.setSelected(false);
                vTrialSuccessTxt.setSelected(true);
                refresh(102);
                break;
            case 2:
                vTrialingTxt.setSelected(false);
                vTrialFailTxt.setSelected(true);
                vTrialSuccessTxt.setSelected(false);
                refresh(101);
                break;
        }
    }

    /**
     * Each known code refreshes the page at its index in mListFrag, so 102 refreshes index 1;
     * unknown codes are ignored.
     */
    public void refresh(int type) {
        if(type == 100) {
            ((SubTrialListFragment) mListFrag.get(0)).refresh();
        } else if(type == 102) {
            ((SubTrialListFragment) mListFrag.get(1)).refresh();
        } else if(type == 101) {
            ((SubTrialListFragment) mListFrag.get(2)).refresh();
        }

    }

}
