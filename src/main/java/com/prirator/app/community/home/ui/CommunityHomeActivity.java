/*
 * Empty community home screen: it only passes its layout to BaseActivity, and its view lookup,
 * listener and setup hooks do nothing.
 */
package com.prirator.app.community.home.ui;

import com.prirator.app.community.R;
import com.prirator.app.community.base.BaseActivity;

public class CommunityHomeActivity extends BaseActivity {

	public CommunityHomeActivity() {
		super(R.layout.activity_community_home);
	}

	@Override
	protected void findViews() {
	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected void init() {
	}
	
}
