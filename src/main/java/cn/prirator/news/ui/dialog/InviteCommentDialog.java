/*
 * Asks the user to rate the app, keeping its counters in the InvitComment shared preferences.
 * checkToPopInviteCommentDialog shows the dialog when its conditions hold. Callers feed it through
 * addReadCommentCount and changeHasComment, and each of these commits an update and then reruns
 * the check. Every key except isInstalled carries the YohoBoyApplcation.APPVERSION suffix, so
 * another version value reads a separate set of counts. Each of the three buttons records the
 * choice and analytics events, then dismisses. Back and outside touches cannot cancel the dialog.
 */
package cn.prirator.news.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.YohoBoyApplcation;
import cn.prirator.news.ui.activity.FeedBackActivity;
import cn.prirator.news.utils.CommonUtils;
import cn.prirator.news.utils.PublicFunction;

import com.umeng.analytics.MobclickAgent;

public class InviteCommentDialog extends AlertDialog implements View.OnClickListener{
	private static InviteCommentDialog instance;
	private TextView vDialog_ok;
	private TextView vDialog_useAgain;
	private TextView vDialog_teasing;
	private Context context;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	public InviteCommentDialog(Context context) {
		super(context, R.style.inviteCommentDialog);
		this.context = context;
		preferences = context.getSharedPreferences("InvitComment", Context.MODE_MULTI_PROCESS);
		editor = preferences.edit();
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	    // The window is made 90% opaque and dims what lies behind it.
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
	    lp.alpha = 0.9f;
	    getWindow().setAttributes(lp);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView(R.layout.dialog_invitecomment_select);
		initView();
	}
	
	private void initView(){
		vDialog_ok = (TextView) findViewById(R.id.inviteComment_ok);
		vDialog_teasing = (TextView) findViewById(R.id.inviteComment_teasing);
		vDialog_useAgain = (TextView) findViewById(R.id.inviteComment_useagain);
		vDialog_ok.setOnClickListener(this);
		vDialog_teasing.setOnClickListener(this);
		vDialog_useAgain.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Read before the switch, so the analytics branches below see the count as it was before
		// this click.
		int useAgain = preferences.getInt("useAgain" + YohoBoyApplcation.APPVERSION, 0);
		switch(v.getId()){
		case R.id.inviteComment_ok:
			Uri uri = Uri.parse("market://details?id=cn.prirator.magazine");
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			// The store page opens only if some activity can handle the market URI. If none can,
			// nothing is recorded, but the dialog still closes below.
			if(PublicFunction.isIntentAvailable(context, intent)){
				context.startActivity(intent);
				editor.putBoolean("hasInvited" + YohoBoyApplcation.APPVERSION, true);
				editor.commit();
				MobclickAgent.onEvent(context, "inviteComment_OkTotal");
				if(useAgain == 1)
					MobclickAgent.onEvent(context, "inviteComment_secOk");
                CommonUtils.MobclickAgentEvent(context, "YOHO!_COMMENT_US");
            }
			break;
		case R.id.inviteComment_useagain:
			// Each press adds one; once the count reaches 2, hasInvited is set and later checks
			// stop prompting. E.g. the first press goes 0 → 1 with hasInvited unchanged, and the
			// second goes 1 → 2 and sets hasInvited.
			editor.putInt("useAgain" + YohoBoyApplcation.APPVERSION, useAgain+1);
			if(useAgain + 1 >= 2){
				editor.putBoolean("hasInvited" + YohoBoyApplcation.APPVERSION, true);
			}
			MobclickAgent.onEvent(context, "inviteComment_useAgainTotal");
			if(useAgain == 1)
				MobclickAgent.onEvent(context, "inviteComment_secUseAgain");
			editor.commit();
			break;
		case R.id.inviteComment_teasing:
			Intent inviteCommentIntent = new Intent(context, FeedBackActivity.class);
			context.startActivity(inviteCommentIntent);
			editor.putBoolean("hasInvited" + YohoBoyApplcation.APPVERSION, true);
			editor.commit();
			MobclickAgent.onEvent(context, "inviteComment_teasingTotal");
			if(useAgain == 1)
				MobclickAgent.onEvent(context, "inviteComment_secTeasing");
			break;
		}
		// Runs for every button, including a rate click when no store can be opened.
		dismiss();
	}
	
	/**
	 * check当前的参数，判断是否需要弹出邀请评分弹窗
	 */
	public void checkToPopInviteCommentDialog(){
		// Nothing shows once hasInvited is true. While isInstalled is already true, a useAgain of
		// 0 is enough by itself. Before that, only a read count of exactly 5 or 10 or a recorded
		// comment triggers the dialog, and showing it sets isInstalled. Counts are matched
		// exactly, so 6–9 and 11–12 never trigger on count alone.
		boolean hasInvited = preferences.getBoolean("hasInvited" + YohoBoyApplcation.APPVERSION, false);
		int useAgain = preferences.getInt("useAgain" + YohoBoyApplcation.APPVERSION, 0);
		int readContentCount = preferences.getInt("readContentCount" + YohoBoyApplcation.APPVERSION, 0);
		boolean hasComment = preferences.getBoolean("hasComment" + YohoBoyApplcation.APPVERSION, false);
		boolean isInstalled = preferences.getBoolean("isInstalled", false);
		//如果第二次启动
		if(isInstalled){
			//如果没有邀请过，首次，或者浏览内容为5或10，或者已经评论过
			if(!hasInvited && (useAgain == 0 || readContentCount == 5 || readContentCount == 10 || hasComment)){
				editor.putBoolean("isInstalled", true);
				editor.commit();
				MobclickAgent.onEvent(context, "inviteComment_dialogTotalCount");
				if(useAgain == 1)
					MobclickAgent.onEvent(context, "inviteComment_dialogSecond");
				show();
			}
		}else{
			//如果是首次安装并且浏览内容为5或10，或者已经评论过
			if(!hasInvited && (readContentCount == 5 || readContentCount == 10 || hasComment)){
				editor.putBoolean("isInstalled", true);
				editor.commit();
				MobclickAgent.onEvent(context, "inviteComment_dialogTotalCount");
				if(useAgain == 1)
					MobclickAgent.onEvent(context, "inviteComment_dialogSecond");
				show();
			}
		}
	}
	
	/**
	 * 用户是否评论过
	 */
	public void changeHasComment(){
		// Committed before the check so the check reads the new value.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("hasComment" + YohoBoyApplcation.APPVERSION, true);
		editor.commit();
		checkToPopInviteCommentDialog();
	}
	
	/**
	 * 用户浏览内容页次数加1
	 */
	public void addReadCommentCount(){
		int readContentCount = preferences.getInt("readContentCount" + YohoBoyApplcation.APPVERSION, 0);
		// A stored 12 returns early, so the count grows from 11 to 12 and then stops there.
		if(readContentCount > 11)
			return;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("readContentCount" + YohoBoyApplcation.APPVERSION, readContentCount + 1);
		editor.commit();
		checkToPopInviteCommentDialog();
	}
}
