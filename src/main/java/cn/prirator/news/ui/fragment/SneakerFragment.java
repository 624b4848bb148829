/*
 * Hosts the sneaker section as a tab strip over a pager of eight child pages, each built for a
 * fixed channel id. The channel info and language arguments are read in onCreateView. initView
 * then builds the pages, hands them to the adapter and links the strip to the pager. canMove
 * answers the ResideMenu ICanMoveDelegate check for a swipe, deferring to the first page while it
 * is showing.
 */
package cn.prirator.news.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.prirator.magazine.R;
import cn.prirator.news.adapter.ViralFragmentAdapter;
import cn.prirator.news.base.BaseFragment;
import cn.prirator.news.model.ChannelInfo;
import cn.prirator.news.widget.SubViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.special.ResideMenu.ICanMoveDelegate;

import java.util.ArrayList;
import java.util.List;

public class SneakerFragment extends BaseFragment implements ICanMoveDelegate {

	private PagerSlidingTabStrip vPagerSlidingTab;	
	private SubViewPager vSneakerViewPager;
	
	private List<Fragment> mSubFragList;
	//子列表的所有adapter
	private ViralFragmentAdapter mSneakerAdapter;
	private ChannelInfo saveChannelInfo;
	//语言
	private int mLanguage;
	
    /**
     * Sent as SUB_FRAGMENTTYPE to each SubFragment built here.
     */
    public static final int FRAG_TYPE_FROM_SNEAKER = 0x1000;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read before the base onCreateView runs. initView later passes both values to the
		// adapter, and the channel info to each SubFragment.
		saveChannelInfo = (ChannelInfo) getArguments().getSerializable("channelInfo");
		mLanguage = getArguments().getInt("yohoboyLanguage");
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	protected int getContentView() {
		return R.layout.fragment_sneaker;
	}

	@Override
	protected void initData() {

	}
	@Override
	protected void initView(View v) {
		vPagerSlidingTab = (PagerSlidingTabStrip) v.findViewById(R.id.sneaker_strip);
		vSneakerViewPager = (SubViewPager) v.findViewById(R.id.sneaker_viewpager);
		
		mSubFragList = new ArrayList<Fragment>();
		// The order fixes tab positions. Index 0 is the page canMove casts to SubFragment, and
		// index 3 is a calendar page instead of a SubFragment.
		mSubFragList.add(getSubFragment("110"));
		mSubFragList.add(getSubFragment("110001"));
		mSubFragList.add(getSubFragment("110002"));
		mSubFragList.add(SneakerCalendarFragment.newInstance("110003"));
		mSubFragList.add(getSubFragment("110004"));
		mSubFragList.add(getSubFragment("108001003"));
		mSubFragList.add(getSubFragment("110005"));
		mSubFragList.add(getSubFragment("110006"));
		
		mSneakerAdapter = new ViralFragmentAdapter(getChildFragmentManager(), mSubFragList, saveChannelInfo,mLanguage);
		vSneakerViewPager.setAdapter(mSneakerAdapter);
		// A limit equal to the page count, here 8, keeps every page alive while switching tabs.
		vSneakerViewPager.setOffscreenPageLimit(mSubFragList.size());
		vPagerSlidingTab.setViewPager(vSneakerViewPager);
	}
	
	@Override
	public void onDestroyView() {
		 super.onDestroyView();
	}
	
	/**
	 * Each SubFragment gets its own ChannelInfo holding just the given id, plus the parent's
	 * channel info, the sneaker type flag and isNeedInitData set to true.
	 */
	private SubFragment getSubFragment(String id) {
		SubFragment fragment = new SubFragment();
		Bundle bundle = new Bundle();
		ChannelInfo subChannel = new ChannelInfo();
		subChannel.setChannelID(id);
		bundle.putSerializable("subFragment", subChannel);
		bundle.putInt("SUB_FRAGMENTTYPE", FRAG_TYPE_FROM_SNEAKER);
		bundle.putSerializable("subFragmentSaveChannelInfo", saveChannelInfo);
		bundle.putBoolean("isNeedInitData", true);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	public void initFont() {

	}

	/**
	 * 左右滑动的处理
	 */
	@Override
	public boolean canMove(MotionEvent ev) {
		boolean canMove = true;
		//如果当前的滑动条目,在第0项,则子fragment可以左右滑动
		if(vSneakerViewPager!=null &&vSneakerViewPager.getCurrentItem() == 0){
			SubFragment subFrag = (SubFragment)mSubFragList.get(0);
		    canMove = subFrag.canMove(ev);
		}
		return canMove;
	}
	
}
