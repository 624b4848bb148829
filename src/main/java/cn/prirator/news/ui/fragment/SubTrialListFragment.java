/*
 * Shows one status-filtered page of the user's trial applications in a pull-to-refresh list, with
 * an empty-state prompt and a load view for first-load failures. The type given to newInstance
 * picks both the empty prompt text and the state sent to TrialManager. Pull-down and refresh()
 * reload from the current time, while pull-up pages on from the applyTime of the last loaded item.
 * mListUserApplyInfo is the list the adapter was built on, so the response callback edits it in
 * place and then notifies the adapter.
 */
package cn.prirator.news.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.adapter.SubTrialListAdapter;
import cn.prirator.news.base.BaseFragment;
import cn.prirator.news.controller.TrialManager;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.UserApplyInfo;
import cn.prirator.news.ui.activity.TrialCenterActivity;
import cn.prirator.news.utils.DateUtil;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.ScreenUtils;
import cn.prirator.yohobase.net.AbstractResponseListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prirator.yoholib.ui.CommonLoadView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title SubTrialListFragment
 */
public class SubTrialListFragment extends BaseFragment {
	private CommonLoadView vLoadView;
	
	private PullToRefreshListView vTrailListView;
	
	private View vEmptyView;
	private TextView vApplyPromptTxt;
	private TextView vApplyTxt;
	
	/**
	 * Page size sent to TrialManager for every request, whether refresh or load-more.
	 */
	private static final int LIMIT = 12;
	public static final int TRIALING = 100; //试用中
	public static final int TRIALING_FAIL = 101; //审核失败
	public static final int TRIALING_SUCCESS = 102; //试用结束
	
	/**
	 * Backing list shared with mSubTrialAdapter; it is cleared or appended to but never replaced,
	 * so the adapter keeps seeing the same instance.
	 */
	private List<UserApplyInfo> mListUserApplyInfo;
	private SubTrialListAdapter mSubTrialAdapter;
	
	/**
	 * Should be set before initView and loadData run, since both read it.
	 */
	private int mType;

	public static SubTrialListFragment newInstance(int type) {
		SubTrialListFragment fragment = new SubTrialListFragment();
		fragment.setType(type);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_trial_list;
	}

	@Override
	protected void initView(View v) {
		vLoadView = (CommonLoadView) v.findViewById(R.id.common_load);
		vTrailListView = (PullToRefreshListView) v.findViewById(R.id.trial_list);
		vEmptyView = v.findViewById(R.id.empty_apply_layout);
		vApplyPromptTxt = (TextView) v.findViewById(R.id.apply_prompt_txt);
		vApplyTxt = (TextView) v.findViewById(R.id.free_apply_txt);
		
		// A type other than the three constants leaves the prompt text as the layout defines it.
		if(mType == TRIALING){
			vApplyPromptTxt.setText(getResources().getString(R.string.noapply));
		}else if(mType == TRIALING_FAIL){
			vApplyPromptTxt.setText(getResources().getString(R.string.noapplyfail));
		}else if(mType == TRIALING_SUCCESS){
			vApplyPromptTxt.setText(getResources().getString(R.string.noapplysuccess));
		}
		
		vApplyTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The apply action works only under TrialCenterActivity; under any other activity
				// the click does nothing.
				if(getActivity() instanceof TrialCenterActivity){
					((TrialCenterActivity)getActivity()).freeApply();
				}
			}
		});
		
		vTrailListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(false);
			}
		});
				
		vLoadView.startLoading();
	}

	@Override
	protected void initData() {
		mListUserApplyInfo = new ArrayList<UserApplyInfo>();
		
		mSubTrialAdapter = new SubTrialListAdapter(getActivity(), mListUserApplyInfo);		
		// Item width is the screen width minus 15dp on each side, and height is 5/8 of that width;
		// e.g. a 1080px screen where 15dp is 45px gives 1080 - 90 = 990 wide and 990*5/8 = 618
		// high, since integer division drops the .75.
		int scrwidth = ScreenUtils.getScreenWidth(getActivity()) - ScreenUtils.dip2px(getActivity(), 15) * 2;
		int scrheight = scrwidth * 5 / 8;
		mSubTrialAdapter.setSize(scrwidth, scrheight);
		// Uses vTrailListView as bound in initView, so initView must have run first.
		vTrailListView.getRefreshableView().setAdapter(mSubTrialAdapter);
		loadData(true);
		setLastUpdateTime();
	}
	
	private void loadData(boolean update) {
		getUserApply(mType, update);
	}

	private void setLastUpdateTime() {
		String label = DateUtil.formatDateTime(System.currentTimeMillis());
		vTrailListView.setLastUpdatedLabel(label);
	}
	
	public void setType(int type){
		this.mType = type;
	}
	
	public void refresh(){
		loadData(true);
	}
	
	private void getUserApply(int type, boolean update){
		// TRIALING maps to "1", TRIALING_SUCCESS to "2", and every other value, TRIALING_FAIL
		// included, to "3".
		String state = "";
		if(type == SubTrialListFragment.TRIALING){
			state = "1";
		}else if(type == SubTrialListFragment.TRIALING_SUCCESS){
			state = "2";
		}else{
			state = "3";
		}
		
		// A refresh uses the current time as the cursor; load-more uses the applyTime of the last
		// item in the list and falls back to now when the list is empty.
		long lasttime = 0;
		if(update){
			lasttime = System.currentTimeMillis();
		}else{
			if(mListUserApplyInfo.size() > 0){
				lasttime = mListUserApplyInfo.get(mListUserApplyInfo.size() - 1).applyTime;
			}else{
				lasttime = System.currentTimeMillis();
			}
		}
		// Sends the state, a fixed 0, the time cursor, LIMIT and the refresh flag.
		TrialManager.getInstance().getUserApplyList(state, 0, lasttime, LIMIT, update, new AbstractResponseListener<ResultInfo<UserApplyInfo>>() {

			@Override
			public void onResponseStart() {				
			}

			@Override
			public void onResponseFailed(String errormsg) {
				// Once rows are listed, the error goes to FileUtil.t and the list stays; only an
				// empty list makes the load view show the failure.
				if (mListUserApplyInfo.size() > 0) {
					FileUtil.t(getActivity(), errormsg);
				} else {
					vLoadView.loadFailed(errormsg);
				}
			}

			@Override
			public void onResponseSuccess(ResultInfo<UserApplyInfo> model, boolean update) {
				if(model.isSuccess()){
					vLoadView.loadSuccess();
					
					// This update is the callback's own parameter, which shadows the outer one;
					// when it is true the new rows replace the list, otherwise they are appended.
					if(update){
						mListUserApplyInfo.clear();
					}
						                    
					// The empty view shows only when the response has no rows and the list is
					// empty, so an empty load-more page keeps the existing rows visible.
					if(model.getListInfo()!=null&&model.getListInfo().size()>0){
						mListUserApplyInfo.addAll(model.getListInfo());	
						hideEmpty();
					}else if(mListUserApplyInfo.size()==0){
						showEmpty();
					}else{
						hideEmpty();
					}
					
					mSubTrialAdapter.notifyDataSetChanged();
				}else{
					if (mListUserApplyInfo.size() > 0) {
						FileUtil.t(getActivity(), model.getFailInfo());
					} else {
						vLoadView.loadFailed(model.getFailInfo());
					}
				}
				// The pull-to-refresh label is refreshed after every success callback, even when
				// the model reports failure.
				setLastUpdateTime();
			}

		});
	}

	private void showEmpty() {
		vEmptyView.setVisibility(View.VISIBLE);
	}

	private void hideEmpty() {
		vEmptyView.setVisibility(View.GONE);
	}

}
