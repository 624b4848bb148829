/*
 * Shows one channel's sneaker Q&A list and loads it page by page. getInstance stores the channel
 * and its tab position as arguments. initView builds the list and adapter, initData reads the
 * arguments and the user id and loads the first page, and later pages come from the list's
 * load-more callback. Every load goes through requestSneakerQAInfo, which passes mStartTime as the
 * paging cursor and, for refreshes, reports completion to the host activity. The loading view is
 * driven only while the adapter is empty; once rows exist, failures appear as short messages
 * instead.
 */
package cn.prirator.news.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.adapter.SneakQaDoctorListAdapter;
import cn.prirator.news.base.BaseCacheFragment;
import cn.prirator.news.controller.SneakerManager;
import cn.prirator.news.model.ResultInfo;
import cn.prirator.news.model.SneakerChannel;
import cn.prirator.news.model.SneakerQAInfo;
import cn.prirator.news.model.SneakerQAItemInfo;
import cn.prirator.news.ui.activity.SneakerDoctorQAActivity;
import cn.prirator.news.ui.activity.SneakerSingleDetialActivity;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.FileUtil;
import cn.prirator.news.utils.SharePrefrenceUtil;
import cn.prirator.yohobase.net.AbstractResponseListener;
import cn.yohoutils.Logger;

import com.prirator.app.community.util.CommunitUtil;
import com.prirator.app.community.widget.AutoListView;
import com.prirator.yoholib.ui.CommonLoadView;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;

import java.util.List;

/**
 * 潮鞋医生Fragment 列表
 */
public class SneakerDoctorQAListFragment extends BaseCacheFragment{
    private final static String SNEAKERCHANNEL="sneakerchannel";
    private final static String SNEAKERCHANNELPOSITION="sneakerchannelposition";
	public static SneakerDoctorQAListFragment getInstance(SneakerChannel sneakerChannel,int channelposition) {
		SneakerDoctorQAListFragment mSneakerDoctorQAListFragment = new SneakerDoctorQAListFragment();
		Bundle b = new Bundle();
		b.putSerializable(SNEAKERCHANNEL, sneakerChannel);
		b.putSerializable(SNEAKERCHANNELPOSITION, channelposition);
		mSneakerDoctorQAListFragment.setArguments(b);
		return mSneakerDoctorQAListFragment;
	}
	private AutoListView vAutoListView;
	//提示为空的信息
	private TextView vNothingTipsTv;
	/**
	 * Page size, sent with each request and given to the list view.
	 */
	private final int COUNT_MESSAGES = 12;
    private final String DEFAULT_START_TIME = "0";
	/**
	 * Paging cursor. "0" asks for the first page; after each non-empty page it becomes the
	 * adapter's last reply time, and refresh resets it.
	 */
	private String mStartTime = DEFAULT_START_TIME;
	/**加载失败的控件*/
	private CommonLoadView vLoadingView;
	/**刷新Listener*/
	private OnRrefreshCompleteListener onRrefreshCompleteListener;
	/**适配器*/
	private SneakQaDoctorListAdapter mSneakerQAAdapter;
	/**自己的UID*/
	private String uid = "";
	/**
	 * Both are read from the arguments in initData. The channel id goes into every request, and
	 * channelPosition only selects which click event is sent.
	 */
	private SneakerChannel mSneakerChannel;
	private int channelPosition;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// If the host is not a SneakerDoctorQAActivity, the cast fails and the error is
			// logged; refresh completion is then never reported.
			onRrefreshCompleteListener = (SneakerDoctorQAActivity)context;
		} catch (Exception e) {
			Logger.e("SneakerDectorQAListFragment:","PersonalCenterActivityNew 没有实现 OnRrefreshCompleteListener接口 ");
		}
	}
	
	
	@Override
	protected int getContentView() {
		return R.layout.fragment_sneaker_doctor_aq_list;
	}

	@Override
	protected void initView(View v) {
		vNothingTipsTv = (TextView) v.findViewById(R.id.sneaker_list_textview_nothingTips);
		vLoadingView = (CommonLoadView)v.findViewById(R.id.sneaker_list_loadingView);
		vAutoListView = (AutoListView) v.findViewById(R.id.id_stickynavlayout_innerscrollview);
		mSneakerQAAdapter = new SneakQaDoctorListAdapter(mContext);
		vAutoListView.setAdapter(mSneakerQAAdapter);
		vAutoListView.setPageSize(COUNT_MESSAGES);
		/**设置监听*/
		setListener();
	}

	@Override
	protected void initData() {
	    // Reads back what getInstance stored; this must run before the first request, which reads
	    // mSneakerChannel.id.
	    mSneakerChannel=(SneakerChannel) getArguments().getSerializable(SNEAKERCHANNEL);
	    channelPosition=getArguments().getInt(SNEAKERCHANNELPOSITION, 0);
	    mSneakerQAAdapter.setSneakerChannel(mSneakerChannel);
		// Without a login, uid stays empty and is still sent with the request.
		if(AccountsManager.isLogined(mContext)){
			uid = AccountsManager.getUser(mContext).getUid();
		}
		requestSneakerQAInfo(false);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		vAutoListView.setOnLoadListener(new AutoListView.OnLoadListener(){
			@Override
			public void onLoadMore() {
				// Load-more uses isUpdate false, so the new page is appended after the current
				// rows.
				requestSneakerQAInfo(false);
			}
			@Override
			public void onLoad() {}
		});
		
		vAutoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks at positions past the end of the adapter's list are ignored.
				if(position<mSneakerQAAdapter.getList().size()){
					SneakerQAItemInfo itemInfo = (SneakerQAItemInfo) mSneakerQAAdapter.getList().get(position);
		            CommunitUtil.MobclickAgentEvent(mContext, "YN_DISCOVERY_GYM_SHOES_FLR_C", "2", "TAB_ID",mSneakerChannel.id,"ASK_INDEX",itemInfo.num,"ASK_ID",itemInfo.id,"POS_ID",1,"TAB_NAME",mSneakerChannel.name);
					Intent intent = new Intent(mContext, SneakerSingleDetialActivity.class);
					 intent.putExtra("id", getSneakerQAItemInfoID(position));
	                 mContext.startActivity(intent);
	                 // Tab positions 0 to 5 each map to their own click event; any other position
	                 // sends none.
	                 switch (channelPosition) {
						case 0:
							CommonUtils.BaiduClickAgentEvent(mContext, "Disc_SNKDr_ALL_Content_Click");
							break;
						case 1:
							CommonUtils.BaiduClickAgentEvent(mContext, "Disc_SNKDr_Price_Content_Click");
							break;
						case 2:
							CommonUtils.BaiduClickAgentEvent(mContext, "Disc_SNKDr_Gossip_Content_Click");
							break;
						case 3:
							CommonUtils.BaiduClickAgentEvent(mContext, "Disc_SNKDr_Buy_Content_Click");
							break;
						case 4:
							CommonUtils.BaiduClickAgentEvent(mContext, "Disc_SNKDr_Collocation_Content_Click");
							break;
						case 5:
							CommonUtils.BaiduClickAgentEvent(mContext, "Disc_SNKDr_Clean_Content_Click");
							break;
						default:
							break;
						}
				}
			}
		});
	}

	/**
	 * 获取潮鞋医生列表的ID
	 * @param position
	 * @return
	 */
	private String getSneakerQAItemInfoID(int position) {
		String id = "";
		List<SneakerQAItemInfo> tempList = mSneakerQAAdapter.getList();
		if(tempList.size()>position){
			SneakerQAItemInfo info = tempList.get(position);
			id = info.id;
		}
		return id;
	}
	
	/**
	 * Restarts paging from the first page. The adapter is cleared only when the new page arrives
	 * non-empty, so until then, or after a failure or an empty result, the old rows stay.
	 */
	public void refresh(){
		mStartTime = DEFAULT_START_TIME;
		vNothingTipsTv.setVisibility(View.GONE);
		requestSneakerQAInfo(true);
	}
	
	/**
	 * 获取潮鞋医生列表数据
	 * @param isUpdate 
	 */
	private void requestSneakerQAInfo(final boolean isUpdate) {
		SneakerManager.getInstance().getSneakerQAInfo(uid, mStartTime, COUNT_MESSAGES,mSneakerChannel.id,
				new AbstractResponseListener<ResultInfo<SneakerQAInfo>>() {

					@Override
					public void onResponseStart() {
						// The loading spinner is shown only when there are no rows yet.
						if (isNullView()) {
							vLoadingView.startLoading();
						}
					}

					@Override
					public void onResponseFailed(String reason) {
						// Refresh completion is reported on failure as well as success, and the
						// list's load state is ended either way.
						if(isUpdate){
							onRefreshComplete();
						}
						vAutoListView.onLoadComplete();
						if (isNullView()) {
							vLoadingView.loadFailed(reason);
						}
					}

					@Override
					public void onResponseSuccess(ResultInfo<SneakerQAInfo> model) {
						if(isUpdate){
							onRefreshComplete();
						}
						if(isNullView()){
							vLoadingView.loadSuccess();
						}
						// A response with no info is handled as a failure and shows its fail
						// message.
						SneakerQAInfo qaInfo = model.getInfo();
						if(qaInfo!=null){
							loadSuccessView(qaInfo,isUpdate);
						}else{
							loadFailView(model.getFailInfo());
						}
					}
				});

	}
	
	
	private void loadSuccessView(SneakerQAInfo qaInfo,boolean isUpdate) {
		// Example: a refresh returning 12 items clears the adapter, appends all 12, moves
		// mStartTime to getLastItemReplyTime() and passes 12 to setResultSize. An empty page
		// instead shows the nothing-to-show text and passes 1.
		int itemInfoSize = qaInfo.itemInfos.size();
		if(itemInfoSize!=0){
			if(isUpdate){
				mSneakerQAAdapter.clear();
			}
			mSneakerQAAdapter.appendToList(qaInfo.itemInfos);
			// 加载下一页时 加载的启始值
			mStartTime = mSneakerQAAdapter.getLastItemReplyTime();
			//记录列表的第一个item的时间
			SharePrefrenceUtil.saveSneakerQALastTime(mContext, mSneakerQAAdapter.getNewReplyTime());
			vAutoListView.onLoadComplete();
			vAutoListView.setResultSize(itemInfoSize);
		}else{
			loadFailView(mContext.getString(R.string.sneaker_list_nothing));
			vAutoListView.onLoadComplete();
			vAutoListView.setResultSize(1);
		}
	}
	
	/**
	 * 加载失败
	 * @param failMsg
	 */
	private void loadFailView(String failMsg) {
		// With an empty list, the message goes to the loading view and the nothing-tips text is
		// shown. With rows present, only a short message is shown through FileUtil.t.
		if (isNullView()) {
			vLoadingView.loadFailed(failMsg);
			vNothingTipsTv.setVisibility(View.VISIBLE);
		}else{
			FileUtil.t(mContext, failMsg);
		}
	} 
	
	/**
	 * 判断是否为空的
	 * @return
	 */
	private boolean isNullView(){
		// True when there is no adapter or it has no rows; this decides where the loading state
		// and errors are shown.
		return (mSneakerQAAdapter != null && mSneakerQAAdapter.getCount()==0) || mSneakerQAAdapter==null;
	}
	
	
	private void onRefreshComplete() {
		if (onRrefreshCompleteListener != null) {
			onRrefreshCompleteListener.onRefreshComplete();
		}
	}
	
	public interface OnRrefreshCompleteListener {
		public void onRefreshComplete();
	}
}
