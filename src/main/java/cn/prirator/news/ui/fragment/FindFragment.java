/*
 * Shows the discovery screen. It makes two independent requests through ContentListMananger: the
 * find list (sneaker, channel and followed items) and a paged list of last themes, 20 per page.
 * Both results are written into one shared FindInfo that backs FindAdapter. Pull-to-refresh
 * reloads both lists, and load-more fetches only the next theme page. Each success appends
 * exposure entries of LIST_ID and FLR_TYPE to mMaidianArray, and after 500 ms the whole array is
 * sent as an analytics event, but only by whichever response finds the other request not in
 * flight.
 */
package cn.prirator.news.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import cn.prirator.magazine.R;
import cn.prirator.news.adapter.FindAdapter;
import cn.prirator.news.base.BaseFragment;
import cn.prirator.news.controller.ContentListMananger;
import cn.prirator.news.model.FindInfo;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.ui.activity.SearchActivity;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.NetworkUtils;
import cn.prirator.news.widget.CustomFrameLayout.CustomPtrFooter;
import cn.prirator.news.widget.CustomFrameLayout.LoadMoreRecyclerViewContainer;
import cn.prirator.news.widget.CustomRecyclerView;
import cn.prirator.news.widget.LoadMore.LoadMoreContainer;
import cn.prirator.news.widget.LoadMore.LoadMoreHandler;
import cn.prirator.yohobase.net.AbstractResponseListener;

import com.umeng.analytics.MobclickAgent;
import com.prirator.yoholib.ui.CommonLoadView;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindFragment extends BaseFragment {

	
	private View vSearch_input_layout;
	private CustomRecyclerView vFindListView;
	private CommonLoadView vLoadingView;

	private PtrFrameLayout mPtrFrameLayout;
	private LoadMoreRecyclerViewContainer mLoadMoreListViewContainer;
	
	/**
	 * Each flag is set in onResponseStart and cleared on success or failure. It blocks overlapping
	 * calls of the same kind and decides which of the two responses sends the exposure event.
	 */
	private boolean isFindListLoading;
	private boolean isLastThemeLoading;
	/**
	 * Sent as the page size and also parsed as 20 to spot the last page.
	 */
	private static final String COUNT_MESSAGE="20";
	
	
	
	private FindAdapter mFindAdapter;
	private FindInfo mFindInfo;
	private String mUpdateTime;
	
	/**
	 * Entries are only ever appended; each send passes the whole array as one string.
	 */
	private JSONArray mMaidianArray;

	private static final int REQUEST_ATTENTIONAGGR = 1;
	
	
	public static FindFragment newInstance() {
		return new FindFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int getContentView() {
		return R.layout.fragment_find;
	}

	@Override
	protected void initView(View v) {

		vSearch_input_layout = mContentView.findViewById(R.id.search_input_layout);
		mPtrFrameLayout = (PtrFrameLayout) mContentView.findViewById(R.id.load_more_list_view_ptr_frame);
		mLoadMoreListViewContainer = (LoadMoreRecyclerViewContainer) mContentView.findViewById(R.id.load_more_list_view_container);
		vLoadingView=(CommonLoadView) mContentView.findViewById(R.id.loadingView);
		vFindListView=(CustomRecyclerView)mContentView.findViewById(R.id.find_content);
		// This one FindInfo instance is handed to the adapter. Responses copy fields into it
		// instead of replacing it, so the adapter keeps seeing the current data.
		mFindInfo= new FindInfo();
		mFindAdapter = new FindAdapter(mContext,mFindInfo);
		vFindListView.setAdapter(mFindAdapter);
		mMaidianArray=new JSONArray();

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		vFindListView.setLayoutManager(linearLayoutManager);
		
		// Keeps the refresh header visible for at least 1000 ms, even when a response arrives
		// sooner.
		mPtrFrameLayout.setLoadingMinTime(1000);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// Checks vFindListView instead of the content view passed in, so pulling only
				// starts once the list is scrolled to the top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, vFindListView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A refresh restarts both lists; getLastThemeListData(true) resets its paging
				// cursor to "0".
				getFindListData(true);
				getLastThemeListData(true);
			}
		});

		CustomPtrFooter customMoreView = new CustomPtrFooter(getActivity());
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		customMoreView.setLayoutParams(lp);
		mLoadMoreListViewContainer.setLoadMoreView(customMoreView);
		mLoadMoreListViewContainer.setLoadMoreUIHandler(customMoreView);
		mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// Load-more only pages the theme list; the find list is not fetched again.
				getLastThemeListData(false);
			}
		});
		
		vLoadingView.startLoading();
		
		
		vLoadingView.setReloadListener(new CommonLoadView.IReloadListener() {
			
			@Override
			public void onReload() {
				vLoadingView.startLoading();
				getFindListData(true);
				getLastThemeListData(true);
			}
		});
		
		vSearch_input_layout.setOnClickListener(new View.OnClickListener() {
							
				@Override
				public void onClick(View v) {
					CommonUtils.BaiduClickAgentEvent(mContext, "DiscSearch_Click");
					CommonUtils.MobclickAgentEvent(mContext, "YN_DISCOVERY_SEARCH_C", "2");
					Intent intent = new Intent(mContext, SearchActivity.class);
					// Passes search_from = 1 to SearchActivity.
					intent.putExtra("search_from", 1);
					mContext.startActivity(intent);
				}
			});
		
		
		// Initial load; each call returns early if its own request is already running.
		getFindListData(true);
		getLastThemeListData(true);
		
		// Stops horizontal swipes from being taken as a pull-to-refresh.
		mPtrFrameLayout.disableWhenHorizontalMove(true);
		
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("YN_DISCOVERY_HOME_L");
		// Redraws from the shared mFindInfo, which may have changed while the fragment was away.
		mFindAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("YN_DISCOVERY_HOME_L");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Pairs page start and end with visibility, so switching tabs is tracked like pause and
		// resume.
		if (hidden) {
			MobclickAgent.onPageEnd("YN_DISCOVERY_HOME_L");
		} else {
			MobclickAgent.onPageStart("YN_DISCOVERY_HOME_L");
		}
	}
	
    private void getFindListData(final boolean update){
    	
    	// A call made while a find-list request is running is dropped, not queued.
    	if (isFindListLoading) {
			return;
		}
		if (!NetworkUtils.isNetworkAvalible(getActivity())) {
			// With no network, the full-screen failure state is shown, even if content is already
			// on screen.
			vLoadingView.loadFailed();
			return;
		}
		// Anonymous users send an empty uid.
		String uid = "";
		if (AccountsManager.isLogined(mContext) && (AccountsManager.getUser(mContext) != null)) {
			uid = AccountsManager.getUser(mContext).getUid();
		}
    	ContentListMananger.getFindList(uid, update, new AbstractResponseListener<ResultInfo<FindInfo>>() {

			@Override
			public void onResponseStart() {
				isFindListLoading = true;

			}

			@Override
			public void onResponseSuccess(ResultInfo<FindInfo> model, boolean update) {
				
				
				FindInfo info = model.getInfo();
				vLoadingView.loadSuccess();
				// Stops both the refresh and load-more indicators before the payload is checked,
				// so they end even when info is null.
				mPtrFrameLayout.refreshComplete();
				mLoadMoreListViewContainer.loadMoreFinish(false, true);
				isFindListLoading = false;

				if(info!=null){
					
					// This update is the flag passed back with the response. When it is false, the
					// data is not applied and nothing is logged.
					if(update){
					
						mFindInfo.mSneakerInfo=info.mSneakerInfo;
						mFindInfo.mChannelInfos=info.mChannelInfos;
						mFindInfo.mMyAttentionInfos=info.mMyAttentionInfos;
					
						JSONObject jsonObject=new JSONObject();
						try {
							jsonObject.put("LIST_ID", mFindInfo.mSneakerInfo.link);
							// Each entry pairs LIST_ID with FLR_TYPE: 1 for the sneaker link, 3
							// for channels and 2 for followed items.
							jsonObject.put("FLR_TYPE", "1");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mMaidianArray.put(jsonObject);
						
						if(mFindInfo.mChannelInfos!=null){
							String id="";
							// Joins ids with commas and no trailing comma; ids 7, 9, 12 give
							// "7,9,12", and an empty list gives "".
							for(int i=0;i<mFindInfo.mChannelInfos.size();i++){
								 if(i<mFindInfo.mChannelInfos.size()-1){
									 id+=mFindInfo.mChannelInfos.get(i).id+",";
								 }else{
									 id+=mFindInfo.mChannelInfos.get(i).id; 
								 }
								 
							}
							JSONObject jsonObject1=new JSONObject();
							try {
								jsonObject1.put("LIST_ID", id);
								jsonObject1.put("FLR_TYPE", "3");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							mMaidianArray.put(jsonObject1);
						}
						
						
						if(mFindInfo.mMyAttentionInfos!=null){
							String id="";
							for(int i=0;i<mFindInfo.mMyAttentionInfos.size();i++){
								 if(i<mFindInfo.mMyAttentionInfos.size()-1){
									 id+=mFindInfo.mMyAttentionInfos.get(i).id+",";
								 }else{
									 id+=mFindInfo.mMyAttentionInfos.get(i).id; 
								 }
								 
							}
							JSONObject jsonObject1=new JSONObject();
							try {
								jsonObject1.put("LIST_ID", id);
								jsonObject1.put("FLR_TYPE", "2");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							mMaidianArray.put(jsonObject1);
						}
						
						
						// Only sends if the theme request is idle. Otherwise the theme response
						// sends once it finishes and sees this flag cleared. The Handler posts to
						// the calling thread's looper.
						if(!isLastThemeLoading){
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									sendMaidian();
								}
							}, 500);
						}
						
					    mFindAdapter.notifyDataSetChanged();
					}
				}else{
					// A response with no info shows the failure state.
					vLoadingView.loadFailed();
				}

			}

			@Override
			public void onResponseFailed(String reason) {
				mPtrFrameLayout.refreshComplete();
				isFindListLoading = false;
				// Keeps already loaded content on screen and shows the failure view only when no
				// channels are loaded.
				if (mFindInfo.mChannelInfos== null || mFindInfo.mChannelInfos.size() == 0) {
					vLoadingView.loadFailed();
				}
				
			}
			
		});					
		
		
		
	}
    	
    
    /**
     * Pages by time. A refresh, or a list that has never loaded, sends "0"; otherwise it sends the
     * update_time of the last loaded theme.
     */
    private void getLastThemeListData(final boolean isUpdate){
    	
    	if (isLastThemeLoading) {
			return;
		}
		if (!NetworkUtils.isNetworkAvalible(getActivity())) {
			vLoadingView.loadFailed();
			return;
		}
		if(isUpdate||mFindInfo.mLastThemeInfos==null||mFindInfo.mLastThemeInfos.size()==0){
			mUpdateTime = "0";
		}else{
			mUpdateTime=mFindInfo.mLastThemeInfos.get(mFindInfo.mLastThemeInfos.size()-1).update_time;
		}
		
		
		ContentListMananger.getFindLastThemeList(mUpdateTime,COUNT_MESSAGE, isUpdate,new AbstractResponseListener<ResultInfo<FindInfo>>() {
			@Override
			public void onResponseStart() {
				isLastThemeLoading = true;
			}

			@Override
			public void onResponseFailed(String reason) {
				isLastThemeLoading = false;
				// A failure only marks load-more as failed; the refresh header is still cleared,
				// by refreshComplete in the other request's callbacks.
				mLoadMoreListViewContainer.loadMoreError(0, reason);
			}


			@Override
			public void onResponseSuccess(ResultInfo<FindInfo> model, boolean isUpdate) {
				
				
		       FindInfo info = model.getInfo();
			   mPtrFrameLayout.refreshComplete();
			   mLoadMoreListViewContainer.loadMoreFinish(false, true);
			   isLastThemeLoading = false;
			   if(info!=null&&info.mLastThemeInfos!=null){
				   // A page shorter than 20 (say 12 items) is treated as the last one, replacing
				   // the finish call made just above.
				   if(info.mLastThemeInfos.size()<Integer.parseInt(COUNT_MESSAGE)) {
	                   mLoadMoreListViewContainer.loadMoreFinish(true, false);
	               }
				 
				  // A refresh replaces the theme list and load-more appends to it. An empty
				  // load-more page returns early, with no exposure entry and no adapter notify.
				  if (isUpdate) {
					  mFindInfo.mLastThemeInfos = info.mLastThemeInfos;
				  }else{
					  if(info.mLastThemeInfos.size()==0){
		                    mLoadMoreListViewContainer.loadMoreFinish(true, false);
		                  return;
		                  }
					  
					  mFindInfo.mLastThemeInfos.addAll(info.mLastThemeInfos);
					  
				    }
				 
				  if(info.mLastThemeInfos!=null){
					     String id="";
					     // the index is shared: after the first three items are reported, the rest start at index 3
					     int i=0;
					       
					     // On refresh with 5 items a to e, type 4 gets "a,b,c" and type 5 gets
					     // "d,e". With under 3 items, i stays 0 and all of them go to type 5.
					     // Load-more pages always go entirely to type 5.
					     if(isUpdate){
							
							if(info.mLastThemeInfos.size()>=3){
								for(;i<3;i++){
									 if(i<2){
										 id+=info.mLastThemeInfos.get(i).id+",";
									 }else{
										 id+=info.mLastThemeInfos.get(i).id; 
									 }
								}
								JSONObject jsonObject=new JSONObject();
								try {
									jsonObject.put("LIST_ID", id);
									jsonObject.put("FLR_TYPE", "4");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								mMaidianArray.put(jsonObject);
							}
						}
						
						// If a refresh returned exactly 3 items, the loop below does not run, so
						// the type 5 entry is logged with an empty LIST_ID.
						id="";
						for(;i<info.mLastThemeInfos.size();i++){
							 if(i<info.mLastThemeInfos.size()-1){
								 id+=info.mLastThemeInfos.get(i).id+",";
							 }else{
								 id+=info.mLastThemeInfos.get(i).id; 
							 }
						}
						JSONObject jsonObject=new JSONObject();
						try {
							jsonObject.put("LIST_ID", id);
							jsonObject.put("FLR_TYPE", "5");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mMaidianArray.put(jsonObject);
						

						// Mirror of the check in the find-list response: only the response that
						// finishes second sees the other flag cleared and sends.
						if(!isFindListLoading){
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										sendMaidian();
									}
								}, 500);

							
						}
				  }
				  
				  mFindAdapter.notifyDataSetChanged();
			   }
			}
		});
		
     }
    
    
		/**
		 * Sends everything gathered so far as the LIST parameter of the exposure event.
		 */
		private void sendMaidian() {
			CommonUtils.MobclickAgentEvent(mContext, "YN_DISCOVERY_EXPOSURE_L", "2", "LIST", mMaidianArray.toString());
		}
		
		
}
