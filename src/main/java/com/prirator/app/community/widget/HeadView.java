/*
 * Shows the signed-in user's circular avatar, or a placeholder plus a "please login" label when
 * signed out. Tapping the avatar opens the personal center or the login flow. Login state is read
 * from ConfigManager when the view is built and again in invalide(), which callers use to refresh
 * the view after the state changes.
 */
package com.prirator.app.community.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.personal.ui.PersonalCenterActivity;
import com.prirator.app.community.platformCenter.PlatformCenterImpl;
import com.prirator.app.community.util.CommunitUtil;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.ImageUrlUtil;

/**
 * 社区头像封装view
 */
public class HeadView extends LinearLayout {

	private AutoLoadImager vHeadView;
	private TextView vPlzLogin;
	private Context mContext;
	private FragmentActivity mActivity;

	public HeadView(Context context) {
		super(context);
		// The context must be a FragmentActivity; this cast sits outside the try block, so any
		// other context makes the constructor throw.
		mActivity = (FragmentActivity) context;
		init();
	}

	public HeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mActivity = (FragmentActivity) context;
		init();
	}

	public HeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mActivity = (FragmentActivity) context;
		init();
	}

	private void init() {
		// Any failure while inflating or looking up children is swallowed, which leaves the view
		// without content and its fields possibly null.
		try {
			inflate(getContext(), R.layout.view_head, this);
			vHeadView = (AutoLoadImager) findViewById(R.id.head_view);
			vPlzLogin = (TextView) findViewById(R.id.plz_login);

			if (ConfigManager.isLogined()) {
				vPlzLogin.setVisibility(View.GONE);
				setHeadUrl(ConfigManager.getUser().getHeadUrl());
			} else {
				vHeadView.setImageResUrl(R.drawable.community_home_plz_login_bg);
				vPlzLogin.setVisibility(View.VISIBLE);
			}
			vHeadView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					jump();
				}
			});
		} catch (Throwable e) {
		}
	}

	/**
	 * When signed in, two analytics events are sent before PersonalCenterActivity is started from
	 * the hosting activity; otherwise login is handled by the platform exchanger.
	 */
	private void jump() {
		if (ConfigManager.isLogined()) {
			CommunitUtil.BaiduClickAgentEvent(CommunityApplication.getContext(), "Cmny_My_Click");

			CommunitUtil.MobclickAgentEvent(mContext, "YN_COMMUNITY_PERSONAL_CENTER_C", "3");

			Intent i = new Intent(CommunityApplication.getContext(), PersonalCenterActivity.class);
			mActivity.startActivity(i);
		} else {
			PlatformCenterImpl.getInstance().getConfigExchanger().jumpToLogin(mActivity);
		}
	}

	/**
	 * refresh login state and avatar
	 */
	public void invalide() {
		if (ConfigManager.isLogined()) {
			vPlzLogin.setVisibility(View.GONE);
			setHeadUrl(ConfigManager.getUser().getHeadUrl());
		} else {
			vPlzLogin.setVisibility(View.VISIBLE);
			vHeadView.setImageResUrlAsCircle(R.drawable.community_home_plz_login_bg, 0, 0f);
		}
	}

	/**
	 * A null or empty url falls back to the default head drawable; otherwise the image is
	 * requested at screen width in both dimensions and drawn as a FIT_XY circle.
	 */
	public void setHeadUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			vHeadView.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(url, CommunityApplication.SCREEN_W, CommunityApplication.SCREEN_W),
					ScalingUtils.ScaleType.FIT_XY);
		} else {
			vHeadView.setImageResUrl((R.drawable.community_personal_entrance_head_def));
		}
	}
}
