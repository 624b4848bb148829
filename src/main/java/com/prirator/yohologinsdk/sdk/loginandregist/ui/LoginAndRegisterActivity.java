/*
 * Hosts the login and registration screens as two pages of a ViewPager. The title is blank on the
 * login page and shows the register string on the second page. init fills a private
 * FragmentPagerAdapter with fragment class names and argument bundles, and the adapter builds each
 * fragment from them on demand and remembers it by position. Child pages ask for a page switch
 * through LoginInterFace.setCurrentItem. While alive, the activity is registered with the default
 * EventBus and published through the static loginInstance; onDestroy clears both.
 */
package com.prirator.yohologinsdk.sdk.loginandregist.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirator.yohologinsdk.R;
import com.prirator.yohologinsdk.sdk.base.BaseActivity;
import com.prirator.yohologinsdk.sdk.utils.PublicUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginAndRegisterActivity extends BaseActivity implements
		LoginInterFace {

	private PagerAdapter mPagerAdapter;

	private boolean mNeedBack = false;

	private ViewPager vViewPager;

	private Bundle bundle_log;

	private Bundle bundle_reg;

	private TextView loginOrRegistTitle;

	private ImageButton backBtn;

	/**
	 * Set in onCreate and reset to null in onDestroy, so it is null whenever no live instance
	 * exists.
	 */
	public static LoginAndRegisterActivity loginInstance = null;

	/**
	 * Intent extra key read in init; when the extra is absent, mNeedBack defaults to true.
	 */
	public static String NEED_BACK = "need_back";

	private ProgressDialog progressDialog;

	/**
	 * finish reports RESULT_OK only when this equals 0; it starts at -1.
	 */
	private int mFromFlag = -1;

	public static int ActivityIDFrome = -1;

	public LoginAndRegisterActivity() {
		super(R.layout.activity_login_register);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so onEventMainThread receives events only
		// during that span.
		EventBus.getDefault().register(this);
		// findViews must run before init and setListeners, because both dereference the view
		// fields it assigns.
		findViews();
		init();
		setListeners();
		loginInstance = this;
	}

	@Override
	protected void findViews() {
		vViewPager = (ViewPager) findViewById(R.id.login_register_pager);
		backBtn = (ImageButton) findViewById(R.id.backbtn);
		loginOrRegistTitle=(TextView) findViewById(R.id.loginorregist_title);

	}

	@Override
	protected void init() {
		loginOrRegistTitle.setText("");
		mPagerAdapter = new PagerAdapter(this);
		bundle_log=new Bundle();
		// Each page fragment gets its own argument bundle whose "bulder" key names its role.
		bundle_log.putString("bulder", "login");
		bundle_reg=new Bundle();
		bundle_reg.putString("bulder", "register");
		// Tab order fixes the page positions: login is 0 and register is 1, which onPageSelected
		// relies on for the title.
		mPagerAdapter.addTabs(LoginFragment.class,bundle_log);
		mPagerAdapter.addTabs(RegisterFragment.class,bundle_reg);
		vViewPager.setAdapter(mPagerAdapter);

		Intent intent = getIntent();
		mNeedBack = intent.getBooleanExtra(NEED_BACK, true);

	}

	@Override
	protected void setListeners() {
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		vViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				vViewPager.setCurrentItem(position, true);
				if(loginOrRegistTitle!=null){
					// Position 1 is the register page added second in init, and each time it is
					// selected an analytics event is also sent.
					if(position==1){
						loginOrRegistTitle.setText(getString(R.string.register));
						PublicUtils.MobclickAgentEvent(LoginAndRegisterActivity.this, "YN_REGISTER_RESUME_L");
					}else{
						loginOrRegistTitle.setText("");
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// On each touch down, hides the keyboard of whichever page fragment the manager finds
			// under the pager's id; other fragment types are ignored.
			Fragment fragment = getSupportFragmentManager().findFragmentById(
					R.id.login_register_pager);
			if (fragment instanceof LoginFragment) {
				((LoginFragment) fragment).collapseSoftInputMethod();
			} else if (fragment instanceof RegisterFragment) {
				((RegisterFragment) fragment).collapseSoftInputMethod();
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void finish() {
		// Only when mFromFlag is 0 does the caller receive RESULT_OK; otherwise the result is left
		// as it was.
		if (mFromFlag == 0) {
			setResult(RESULT_OK);
		}

		super.finish();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Each activity started directly from this one uses the push-up enter and exit animations.
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismisses any existing progress dialog so it is not left showing when the screen leaves
		// the foreground.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key routes through finish so its result handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Clears every sticky event on the default bus, not only those meant for this activity,
		// before unregistering.
		EventBus.getDefault().removeAllStickyEvents();
		EventBus.getDefault().unregister(this);
		// Resetting the static reference keeps it from pointing at a destroyed activity.
		loginInstance = null;
		super.onDestroy();
	}

	public void onEventMainThread(String action) {
		if ("isFavorite".equals(action)) {
		}
	}

	/**
	 * Stores fragment class names with their arguments rather than instances, and getItem builds a
	 * fragment from them when the pager first needs one.
	 */
	private class PagerAdapter extends FragmentPagerAdapter {
		private class FragmentInfo {
			private String mFragmentName;
			private Bundle bundle;

			public FragmentInfo(String mFragmentName, Bundle bundle) {
				this.mFragmentName = mFragmentName;
				this.bundle = bundle;
			}

			public String getmFragmentName() {
				return mFragmentName;
			}

			public Bundle getBundle() {
				return bundle;
			}

			@Override
			public String toString() {
				return mFragmentName;
			}
		}

		private List<FragmentInfo> mFragInfoes;
		private final Context mContext;
		/**
		 * Filled by instantiateItem, so a position appears here only after the pager has created
		 * or re-attached its fragment.
		 */
		private Map<Integer, Fragment> mFragmentMap;

		public PagerAdapter(FragmentActivity activity) {
			super(activity.getSupportFragmentManager());
			mContext = activity;
		}

		public void addTabs(Class<?> cla, Bundle bundle) {
			FragmentInfo info = new FragmentInfo(cla.getName(), bundle);
			if (mFragInfoes == null) {
				mFragInfoes = new ArrayList<FragmentInfo>();
			}
			mFragInfoes.add(info);
			// Tells the pager the page count changed; in init this runs before setAdapter.
			notifyDataSetChanged();
		}

		/**
		 * Returns null for a position the pager has not yet instantiated.
		 */
		public Fragment getFragment(int position) {
			Fragment re = null;
			if (mFragmentMap != null) {
				if (mFragmentMap.containsKey(position)) {
					re = mFragmentMap.get(position);
				}
			}
			return re;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass reuses a fragment already held by the manager or else calls getItem,
			// and either result is cached for getFragment.
			Fragment f = (Fragment) super.instantiateItem(container, position);
			if (mFragmentMap == null) {
				mFragmentMap = new HashMap<Integer, Fragment>();
			}
			mFragmentMap.put(position, f);
			return f;
		}

		@Override
		public Fragment getItem(int position) {
			FragmentInfo info = mFragInfoes.get(position);
			return Fragment.instantiate(mContext, info.getmFragmentName(),
					info.getBundle());
		}

		@Override
		public int getCount() {
			// Reports zero pages until the first addTabs call creates the list.
			return mFragInfoes != null ? mFragInfoes.size() : 0;
		}
	}

	/**
	 * LoginInterFace entry point for the page fragments; it does nothing if called before
	 * findViews has found the pager.
	 */
	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		if (vViewPager != null) {
			vViewPager.setCurrentItem(item, smoothScroll);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
