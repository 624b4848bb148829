/*
 * Shows a RecyclerView list of bound accounts and runs background login requests for the
 * account-binding screen. Each row shows an entry's name and nickName, with the list swapped
 * wholesale through setContent. yohoJointLogin and yohoWXLogin pack their arguments, plus the
 * Context, into an Object array. The array runs on an HttpTaskRequest, and its listener unpacks it
 * by index in onInBackground. The listener keeps those values in its own fields so the result
 * callbacks can hand them to PublicUtils.doLogin or show the server message. Each adapter owns one
 * listener of each kind, so those fields belong to the adapter instance, not to a single request.
 */
package cn.prirator.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prirator.magazine.R;
import cn.prirator.news.interfaces.IAccountBindListner;
import cn.prirator.news.model.AccountBindInfo;
import cn.prirator.news.utils.FileUtil;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.cyretix.basetask.HttpTaskRequest;
import com.cyretix.entry.RrtMsg;
import com.cyretix.listener.AHttpTaskListener;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.TAuthView;
import com.prirator.yohologinsdk.sdk.customview.CustomToast;
import com.prirator.yohologinsdk.sdk.loginandregist.model.LoginAndRegisterResult;
import com.prirator.yohologinsdk.sdk.loginandregist.model.WXUserInfo;
import com.prirator.yohologinsdk.sdk.loginandregist.ui.LoginFragment;
import com.prirator.yohologinsdk.sdk.loginandregist.ui.LoginWebviewActivity;
import com.prirator.yohologinsdk.sdk.manager.AccountsManager;
import com.prirator.yohologinsdk.sdk.network.ServerApiProvider;
import com.prirator.yohologinsdk.sdk.utils.PublicUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 账号绑定适配器
 *
 */

public class AccountBindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IAccountBindListner {
	/**
	 * Row data; null is treated as an empty list by getItemCount and onBindViewHolder.
	 */
	private ArrayList<AccountBindInfo.AccountHasBindInfo> mDataList;
	private Context mContext;


	/**
	 * Looks up the row's views once in the constructor so binding only sets text.
	 */
	public class AccountBindViewHolder extends RecyclerView.ViewHolder {

		private TextView tv_accountbindname;
		private TextView tv_bindstatus;
		private RelativeLayout layout_bind;

		public AccountBindViewHolder(View itemView) {
			super(itemView);
			layout_bind = (RelativeLayout) itemView.findViewById(R.id.layout_bind);
			tv_bindstatus = (TextView) itemView.findViewById(R.id.tv_bindstatus);
			tv_accountbindname = (TextView) itemView.findViewById(R.id.accountbindname);


		}

		/**
		 * Puts nickName in the status view and name in the name view; a null entry leaves the
		 * views untouched.
		 */
		public void bindViewHolder(Context context, AccountBindInfo.AccountHasBindInfo info, int position) {
			if (info != null) {
				tv_bindstatus.setText(info.nickName);
				tv_accountbindname.setText(info.name);
			}
		}
	}

	public AccountBindAdapter(Context context, ArrayList<AccountBindInfo.AccountHasBindInfo> lstData) {
		this.mDataList = lstData;
		this.mContext = context;
	}


	/**
	 * Keeps the caller's list reference and redraws every row, since no per-item change is
	 * tracked.
	 */
	public void setContent(ArrayList<AccountBindInfo.AccountHasBindInfo> lstData) {
		this.mDataList = lstData;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the returned view to the parent itself.
		View v = LayoutInflater.from(mContext).inflate(R.layout.item_accountbind_layout, parent, false);
		AccountBindViewHolder holder = new AccountBindViewHolder(v);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// Skips binding when the list is null or the position falls outside it.
		if ((mDataList != null) && (position >= 0) && (position < mDataList.size())) {
			AccountBindInfo.AccountHasBindInfo info = mDataList.get(position);
			((AccountBindViewHolder) holder).bindViewHolder(mContext, info, position);
		}
	}

	@Override
	public int getItemCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	/**
	 * With a network, opens the QQ authorization activity with the app key and a comma-separated
	 * permission scope. Without one, it shows only the network error string.
	 */
	private void bindqq() {
		if (PublicUtils.isNetworkAvailable(mContext)) {
			String scope = "get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album";
			Intent intent = new Intent(mContext, TAuthView.class);
			intent.putExtra("client_id", AccountsManager.mAppKeys.getQQAppKey());
			intent.putExtra("scope", scope);
			intent.putExtra("target", "_slef");

			mContext.startActivity(intent);
		}else{
			FileUtil.t(mContext,R.string.net_work_error);
		}
	}

	/**
	 * Checks the network first, then whether WeChat is installed, with a separate message for each
	 * failure. On success it only sends the auth request, and the authorization result is not
	 * handled in this method.
	 */
	private void bindweixin() {
		if (PublicUtils.isNetworkAvailable(mContext)) {
			if (AccountsManager.mWXApi.isWXAppInstalled()) {
				// send oauth request
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "YOHO有货";
				AccountsManager.mWXApi.sendReq(req);
			} else {
				FileUtil.t(mContext, R.string.wechat_client_inavailable);
			}
		} else {
			FileUtil.t(mContext, R.string.net_work_error);
		}
	}

	private void bindsinaweibo() {
		if (PublicUtils.isNetworkAvailable(mContext)) {
			// Builds the Weibo authorize URL from the app key and redirect URL, asking for a token
			// in the response; the values are concatenated as they are.
			String url = "https://open.weibo.cn/oauth2/authorize?display=mobile&client_id=" + AccountsManager.mAppKeys.getSiNaWeiBoAppkey() + "&redirect_uri=" + AccountsManager.mAppKeys.getSiNaWeiBoRedirectUrl() + "&response_type=token";
			Bundle b = new Bundle();
			b.putString("type", "sina");
			b.putString("url", url);
			Intent i = new Intent(mContext, LoginWebviewActivity.class);
			i.putExtras(b);
			mContext.startActivity(i);
		}else{
			FileUtil.t(mContext,R.string.net_work_error);
		}
	}

	/**
	 * Requires params to hold at least five entries: other ID, other name, source type, token and
	 * shopping key, where the last may be null. The Context is appended as a sixth element, and
	 * YohoJointLoginListener reads all six by these exact indices.
	 */
	@Override
	public void yohoJointLogin(String[] params, Context context) {
		HttpTaskRequest.Builder builder = new HttpTaskRequest.Builder(context);
		HttpTaskRequest request = builder.setTaskListener(YohoJointLoginListener).build();
		Object[] parm = new Object[]{params[0], params[1], params[2], params[3], params[4],
				context};
		// An AsyncTask request is started through AsyncTaskInstrumentation.execute so the
		// instrumentation wraps it; any other request runs through its own execute.
		if (!(request instanceof android.os.AsyncTask)) {
			request.execute(parm);
		} else {
			AsyncTaskInstrumentation.execute((AsyncTask) request, parm);
		}
	}

	@Override
	public void yohoWXLogin(String code, Context context) {
		// With a null context no request is made and no callback fires.
		if (context != null) {
			HttpTaskRequest.Builder builder = new HttpTaskRequest.Builder(context);
			HttpTaskRequest request = builder.setTaskListener(yohoWXLoginListener).build();
			Object[] parm = new Object[]{code, context};
			if (!(request instanceof android.os.AsyncTask)) {
				request.execute(parm);
			} else {
				AsyncTaskInstrumentation.execute((AsyncTask) request, parm);
			}
		}
	}

	/**
	 * Its fields are filled in onInBackground and read again in the result callbacks, so they
	 * carry one request's values from the background step to the result.
	 */
	private AHttpTaskListener<RrtMsg> YohoJointLoginListener = new AHttpTaskListener<RrtMsg>() {
		String mOtherID;
		String mOtherName;
		String mSourceType;
		String shoppingKey;
		String token;
		private Context tContext;

		@Override
		public RrtMsg onInBackground(Object... parms) {

			mOtherID = (String) parms[0];
			mOtherName = (String) parms[1];
			mSourceType = (String) parms[2];
			token = (String) parms[3];
			// A null shopping key leaves the field as it was, so an earlier call's value can carry
			// over.
			if (null != parms[4]) {
				shoppingKey = (String) parms[4];
			}
			tContext = (Context) parms[5];
			return ServerApiProvider.getLoginAndRegisterService().YohoLogin(mOtherID, mOtherName, mSourceType, token, shoppingKey);
		}

		@Override
		public void onResultSuccess(RrtMsg data) {
			// All four outcomes of this listener post this event first, so the login dialog closes
			// however the request ends.
			EventBus.getDefault().post("dismiss_login_dialog");
			// Assumes a successful result is a LoginAndRegisterResult.
			LoginAndRegisterResult loginUser = (LoginAndRegisterResult) data;
			// Passes null in the open-ID position, where the WeChat listener passes WXOpenID.
			PublicUtils.doLogin(loginUser, tContext, mSourceType, null, mOtherID, mOtherName, null, false);

		}

		@Override
		public void onResultFail(RrtMsg vo) {
			EventBus.getDefault().post("dismiss_login_dialog");
			CustomToast.makeText(tContext, vo.getMessage(), Toast.LENGTH_LONG).show();

		}

		@Override
		public void onResultExcepiton() {
			EventBus.getDefault().post("dismiss_login_dialog");
			CustomToast.makeText(tContext, "返回结果异常!", Toast.LENGTH_LONG).show();

		}


		// Calls the base handling first, then dismisses the dialog and shows the server message.
		public void onResultNoData(RrtMsg vo) {
			super.onResultNoData(vo);
			EventBus.getDefault().post("dismiss_login_dialog");
			CustomToast.makeText(tContext, vo.getMessage(), Toast.LENGTH_LONG).show();
		}
	};
	/**
	 * Runs three calls in sequence on the background thread: code to openid and access_token, then
	 * union ID, then the login itself.
	 */
	private AHttpTaskListener<RrtMsg> yohoWXLoginListener = new AHttpTaskListener<RrtMsg>() {
		String WXOpenID;
		String mOtherID;
		String mOtherName;
		String mSourceType;
		String token;
		Context tContext;

		@Override
		public RrtMsg onInBackground(Object... parms) {
			RrtMsg msg;

			// parms follows yohoWXLogin's order: index 0 is the authorization code, index 1 the
			// Context.
			tContext = (Context) parms[1];
			HashMap<String, String> hashMap = ServerApiProvider.getLoginAndRegisterService()
					.getWxOpenId((String) parms[0]);

			// Both openid and access_token must be non-empty before the union-ID lookup runs.
			if ((hashMap != null) && !TextUtils.isEmpty(hashMap.get("openid")) && !TextUtils.isEmpty(hashMap.get("access_token"))) {
				token = hashMap.get("access_token");
				WXUserInfo wxUserInfo = ServerApiProvider.getLoginAndRegisterService().getWxUnionId(hashMap);

				// A non-empty union ID becomes the other ID, while the openid is kept separately
				// for doLogin.
				if ((wxUserInfo != null) && !TextUtils.isEmpty(wxUserInfo.getUnionid())) {
					mOtherID = wxUserInfo.getUnionid();
					WXOpenID = wxUserInfo.getOpenid();
					mOtherName = wxUserInfo.getNickname();
					mSourceType = "wechat";
					// Reads the shopping key from the static LoginFragment.shoppingKey rather than
					// from the call's arguments.
					msg = ServerApiProvider.getLoginAndRegisterService().YohoLogin(WXOpenID, mOtherID, mOtherName, mSourceType, token, LoginFragment.shoppingKey);
				} else {
					// A missing union ID ends with a locally built failure message with code 5,
					// like the missing-token case below.
					msg = new RrtMsg();
					msg.setMessage("授权失败");
					msg.setCode(5);
				}
			} else {
				msg = new RrtMsg();
				msg.setMessage("授权失败");
				msg.setCode(5);
				return msg;
			}

			return msg;
		}

		@Override
		public void onResultSuccess(RrtMsg data) {
			EventBus.getDefault().post("dismiss_login_dialog");
			LoginAndRegisterResult loginUser = (LoginAndRegisterResult) data;
			PublicUtils.doLogin(loginUser, tContext, mSourceType, null, mOtherID, mOtherName, WXOpenID, false);
		}

		// Unlike the joint login listener, these failure callbacks only show the message and post
		// no dismiss event.
		@Override
		public void onResultFail(RrtMsg vo) {
			CustomToast.makeText(tContext, vo.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onResultExcepiton() {
			// Exceptions get only the base class handling here.
			super.onResultExcepiton();
		}

		@Override
		public void onResultNoData(RrtMsg vo) {
			CustomToast.makeText(tContext, vo.getMessage(), Toast.LENGTH_LONG).show();
		}
	};
}
