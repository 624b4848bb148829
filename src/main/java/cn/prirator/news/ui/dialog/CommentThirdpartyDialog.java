/*
 * Shows a login prompt with three platform icons and a done button, sized at runtime from
 * dimension resources scaled through MetricsUtil. onCreate inflates the layout, refreshes
 * MetricsUtil from the context, looks up the views and then resizes them, in that order because
 * each step uses what the one before produced. A touch on an icon sends a fixed result string to
 * CommentThirdpartyDialogListener, and a touch on any of the four registered views closes the
 * dialog.
 */
package cn.prirator.news.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.utils.MetricsUtil;

public class CommentThirdpartyDialog extends Dialog implements View.OnTouchListener
{
	private RelativeLayout rlCommentLogin;
	private TextView tvLoginTitle, tvLoginTips;
	private View vLoginDevideLine;
	private LinearLayout llPlatform;
	private ImageView imgLoginQq, imgLoginSina, imgLoginYoho;
	private Button btnLoginDone;
	private Context context;
	/**
	 * Public so a caller can set it after using the one-argument constructor; onTouch calls it
	 * with no null check.
	 */
	public CommentThirdpartyDialogListener commentThirdpartyDialogListener;

	public CommentThirdpartyDialog(Context context)
	{
		super(context);
		this.context = context;
	}

	public CommentThirdpartyDialog(Context context, int theme, CommentThirdpartyDialogListener listener)
	{
		super(context, theme);
		this.context = context;
		this.commentThirdpartyDialogListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_third_party_dialog);
		// Runs before initParams, whose conversions read MetricsUtil state such as
		// CURRENT_DENSITY.
		MetricsUtil.getCurrentWindowMetrics(context);
		initView();
		initParams();
	}

	/**
	 * Must run after setContentView, since findViewById searches the inflated layout and returns
	 * null before it exists.
	 */
	private void initView()
	{
		rlCommentLogin = (RelativeLayout) findViewById(R.id.comment_login_rl);
		tvLoginTitle = (TextView) findViewById(R.id.login_comment_title);
		vLoginDevideLine = (View) findViewById(R.id.login_comment_devide_line);
		tvLoginTips = (TextView) findViewById(R.id.login_comment_dialog_tips);
		llPlatform = (LinearLayout) findViewById(R.id.platform_ll);
		btnLoginDone = (Button) findViewById(R.id.login_comment_platform_done);
		imgLoginQq = (ImageView) findViewById(R.id.login_comment_platform_qq);
		imgLoginSina = (ImageView) findViewById(R.id.login_comment_platform_sina);
		imgLoginYoho = (ImageView) findViewById(R.id.login_comment_platform_yoho);

		// Touch rather than click listeners: onTouch runs for each MotionEvent of a gesture, down
		// as well as up.
		imgLoginQq.setOnTouchListener(this);
		imgLoginSina.setOnTouchListener(this);
		imgLoginYoho.setOnTouchListener(this);
		btnLoginDone.setOnTouchListener(this);
	}

	private void initParams()
	{
		// getDimension already returns device pixels as a float; the int cast truncates it, and
		// the helper then scales that value again through MetricsUtil and CURRENT_DENSITY / 160.
		setLayoutParamsHeight(llPlatform, (int) (context.getResources().getDimension(R.dimen.activity_comment_third_login_llPlatform_height)));
		setLayoutParams(imgLoginYoho, (int) (context.getResources().getDimension(R.dimen.activity_comment_third_login_imgLoginYoho_width)), (int) (context.getResources().getDimension(R.dimen.activity_comment_third_login_imgLoginYoho_height)));
		setLayoutParamsHeight(btnLoginDone, (int) (context.getResources().getDimension(R.dimen.activity_comment_third_login_btnLoginDone_height)));
		MetricsUtil.setMargins(tvLoginTitle, (int) (context.getResources().getDimension(R.dimen.activity_comment_third_login_tvLoginTitle_marginleft)), (int) (context.getResources().getDimension(R.dimen.activity_comment_third_login_tvLoginTitle_margintop)), 0, 0);
		MetricsUtil.setMargins(vLoginDevideLine, (int) (context.getResources().getDimension(R.dimen.activity_comment_third_login_vLoginDevideLine_marginleft)), (int) (context.getResources().getDimension(R.dimen.activity_comment_third_login_vLoginDevideLine_margintop)), (int) (context.getResources().getDimension(R.dimen.activity_comment_third_login_vLoginDevideLine_marginright)), 0);
		MetricsUtil.setMargins(tvLoginTips, (int) (context.getResources().getDimension(R.dimen.activity_comment_third_login_tvLoginTips_marginleft)), (int) (context.getResources().getDimension(R.dimen.activity_comment_third_login_tvLoginTips_margintop)), 0, 0);
		MetricsUtil.setMargins(llPlatform, 0, (int) (context.getResources().getDimension(R.dimen.activity_comment_third_login_llPlatform_margintop)), 0, 0);
		MetricsUtil.setMargins(imgLoginQq, (int) (context.getResources().getDimension(R.dimen.activity_comment_third_login_imgLoginQq_marginleft)), 0, 0, 0);
		// The QQ icon gets fixed design values of 60 by 60 instead of dimension resources, passed
		// through the same width and height conversion as the Yoho icon.
		setLayoutParams(imgLoginQq, 60, 60);
		MetricsUtil.setMargins(imgLoginSina, (int) (context.getResources().getDimension(R.dimen.activity_comment_third_login_imgLoginSina_marginleft)), 0, 0, 0);
		MetricsUtil.setMargins(imgLoginYoho, (int) (context.getResources().getDimension(R.dimen.activity_comment_third_login_imgLoginYoho_marginleft)), (int) (context.getResources().getDimension(R.dimen.activity_comment_third_login_imgLoginYoho_margintop)), 0, 0);
		// setTextSize with a single float takes scaled pixels, so the MetricsUtil result is
		// applied as an sp value.
		btnLoginDone.setTextSize(MetricsUtil.getCurrentTextSize((int) context.getResources().getDimension(R.dimen.activity_comment_third_login_btnLoginDone_textsize)));
		tvLoginTitle.setTextSize(MetricsUtil.getCurrentTextSize((int) context.getResources().getDimension(R.dimen.activity_comment_third_login_tvLoginTitle_textsize)));
		tvLoginTips.setTextSize(MetricsUtil.getCurrentTextSize((int) context.getResources().getDimension(R.dimen.activity_comment_third_login_tvLoginTips_textsize)));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// The done button has no case here, so touching it sends nothing to the listener but still
		// reaches dismiss below.
		switch (v.getId())
		{
			case R.id.login_comment_platform_qq:
				// Listeners must compare against these exact strings, spelling included.
				commentThirdpartyDialogListener.RefreshCommentThirdparty("comment_qq_platfrom");
				break;
			case R.id.login_comment_platform_sina:
				commentThirdpartyDialogListener.RefreshCommentThirdparty("comment_sina_platfrom");
				break;
			case R.id.login_comment_platform_yoho:
				commentThirdpartyDialogListener.RefreshCommentThirdparty("comment_yoho_platfrom");
				break;
		}
		dismiss();
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

	private void setLayoutParams(View view, int width, int height)
	{
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Width and height are scaled separately, by getCurrentWidthSize and getCurrentHeightSize,
		// then each multiplied by CURRENT_DENSITY / 160; for example scaled values of 60 and 60 at
		// density 480 give 180 by 180 pixels.
		lp.width = (int) (MetricsUtil.getCurrentWidthSize(width) * MetricsUtil.CURRENT_DENSITY / 160.0);
		lp.height = (int) (MetricsUtil.getCurrentHeightSize(height) * MetricsUtil.CURRENT_DENSITY / 160.0);
		view.setLayoutParams(lp);
	}

	private void setLayoutParamsHeight(View view, int height)
	{
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		lp.height = (int) (MetricsUtil.getCurrentHeightSize(height) * MetricsUtil.CURRENT_DENSITY / 160.0);
		view.setLayoutParams(lp);
	}

	public interface CommentThirdpartyDialogListener
	{
		void RefreshCommentThirdparty(String result);
	}
}
