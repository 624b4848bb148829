/*
 * Drives the screen for writing a community post: title and body editors with emoji input, an
 * image picker and a forum chooser. The picker, emoji panel and forum chooser share one container
 * below the editors, and only one of them is shown at a time. Button clicks go through onClick to
 * switchContent, which swaps the fragments and moves between the on-screen keyboard and that
 * container. send checks the user, the network and the fields, caches the draft, starts
 * ReleaseProgressFloatService and closes the screen. If the screen closes without a send,
 * onDestroy caches the draft instead.
 */
package com.prirator.app.community.release;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.base.BaseActivity;
import com.prirator.app.community.platformCenter.PlatformCenterImpl;
import com.prirator.app.community.serviceapi.model.Forum;
import com.prirator.app.community.util.CommunitUtil;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.Logger;
import com.prirator.app.community.util.UIUtil;
import com.prirator.app.community.util.Utils;
import com.prirator.app.community.widget.CommunityActionBar;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Acts as the listener for its own buttons and as the callback target of the emoji fragments, the
 * image picker fragment and the forum fragment.
 */
public class ReleaseActivity extends BaseActivity implements View.OnClickListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconGridFragment.OnEmojiconClickedListener,
		ShowPickerImgFragment.OnPickerImgCallback, ForumFragment.ClickForumListener {
	private CommunityActionBar vActionBar;
	private TextView vSendTv;
	private EmojiconEditText vTitltInputEt;
	/**
	 * The title limit is in weighted units, not characters: each character from space to 'z' costs
	 * 1 and any other character costs 2, so at most 30 double-cost characters fit.
	 */
	private final int TITLE_MAX_LENGTH = 60;
	private final int BODY_MAX_LENGTH = 4000;
	private ImageView vPickerImg;
	private ImageView vPickerEmojiImg;
	private EmojiconEditText vContentInputEt;
	private FrameLayout vImgOrEmojiContainer;
	private ShowPickerImgFragment showPickerImgFragment;
	private EmojiconsFragment emojiconsFragment;
	private ForumFragment forumFragment;
	/**
	 * Set to false when the title watcher has to cut the title.
	 */
	private boolean isAllParasLegal = true;
	/**
	 * The fragment now in the container. It is null until the first switch, which tells
	 * switchContent there is nothing to hide.
	 */
	private Fragment mCurrentShowFragment;
	private TextView vPikcerImgCountTipsTv;
	private TextView vTagTv;// 圈子
	private String authorId;
	private String forumCode;
	/**
	 * Set once send passes its checks, so onDestroy does not cache the draft a second time.
	 */
	private boolean isClickSend = false;
	private boolean isHideKeyborad=false;
	private String forumName;
	/**
	 * Set through the picker callback before leaving for image selection and cleared again in
	 * onResume.
	 */
	private boolean isJumpToImgSelect=false;

	public ReleaseActivity() {
		super(R.layout.activity_release);
	}

	@Override
	protected void findViews() {
		// The author id is the first half of the draft cache key built by getUniqueID.
		authorId = ConfigManager.getUid();
		vActionBar = (CommunityActionBar) findViewById(R.id.release_actionbar);
		vSendTv = (TextView) findViewById(R.id.release_textView_send);
		vTitltInputEt = (EmojiconEditText) findViewById(R.id.release_EditText_title);
		vContentInputEt = (EmojiconEditText) findViewById(R.id.release_EditText_content);

		vPickerImg = (ImageView) findViewById(R.id.release_imageView_pickerImg);
		vPikcerImgCountTipsTv = (TextView) findViewById(R.id.release_imageView_pickerImgCount);
		vPickerEmojiImg = (ImageView) findViewById(R.id.release_imageView_pickerEmoji);
		vTagTv = (TextView) findViewById(R.id.release_textView_tag);
		vImgOrEmojiContainer = (FrameLayout) findViewById(R.id.release_layout_imgOrEmoji_Container);

		vSendTv.setOnClickListener(this);
		vPickerImg.setOnClickListener(this);
		vPickerEmojiImg.setOnClickListener(this);
		vTagTv.setOnClickListener(this);

		showPickerImgFragment = ShowPickerImgFragment.newInstance();
		emojiconsFragment = EmojiconsFragment.newInstance(false);
		forumFragment = ForumFragment.newInstance();

		vPickerEmojiImg.setImageResource(R.drawable.ic_smile);
		// The tag records which drawable is showing, because getDrawableId reads it back. It must
		// always hold an Integer before switchContent runs.
		vPickerEmojiImg.setTag(R.drawable.ic_smile);// 默认选中笑笑
		vSendTv.setTextColor(vActionBar.getPlatform() == 1 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black));
		UIUtil.modifyTextByPlatform(vSendTv, getResources().getColor(R.color.white), getResources().getColor(R.color.black));
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Records whether the panel was open when the screen paused, unless the pause came from
		// going to image selection, so that onResume can hide the keyboard again.
		isHideKeyborad=vImgOrEmojiContainer.getVisibility()==View.VISIBLE&&!isJumpToImgSelect;
	}
	@Override
	protected void onResume() {
		super.onResume();
		isJumpToImgSelect=false;
		if(isHideKeyborad){
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				CommunitUtil.hideKeyboard(getFocusedEditText());
			}
		}, 300);
		isHideKeyborad=false;
		}
	}
	@Override
	protected void setListeners() {
		vActionBar.setBackListener(new CommunityActionBar.BackListener() {
			@Override
			public void back() {
				CommunitUtil.hideKeyboard(getFocusedEditText());
				finish();
			}
		});
	}

	@Override
	protected void init() {
		// If the caller passes a forum name, that forum is fixed and the forum chooser cannot be
		// opened.
		forumName=getIntent().getStringExtra("forum_name");
		forumCode=getIntent().getStringExtra("forum_id");
		
		if(!TextUtils.isEmpty(forumName)){
			vTagTv.setText(forumName);
			vTagTv.setEnabled(false);//跳转到发布页面时不在点击选圈子操作
		}else{
			// Otherwise the last forum stored by cacheSendInfo for this login is restored. Either
			// value may be null, in which case the prompt text is shown.
			forumCode = CommunityApplication.mSharePre.getString(ConfigManager.getSsoid() + "lastForumCode", null);
			forumName= CommunityApplication.mSharePre.getString(ConfigManager.getSsoid() + "lastForumName", null);
			vTagTv.setText(TextUtils.isEmpty(forumName)?getString(R.string.release_tips_select_forum):forumName);
			vTagTv.setSelected(true);
		}
		// Preselects the current forum in the chooser so that it matches the label.
		forumFragment.setForumInfo(forumCode,forumName);//上次选中圈子
		vSendTv.setSelected(false);
		addCheckRule();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.release_textView_send) {
			send();
		} else if (id == R.id.release_imageView_pickerImg) {
			switchContent(mCurrentShowFragment, showPickerImgFragment);
		} else if (id == R.id.release_imageView_pickerEmoji) {
			switchContent(mCurrentShowFragment, emojiconsFragment);
		} else if (id == R.id.release_textView_tag) {
			switchContent(mCurrentShowFragment, forumFragment);
		}
	}

	/**
	 * The emoji button toggles. With the smile icon showing, it switches to the keyboard icon and
	 * opens the panel. With the keyboard icon showing, it switches back to the smile, closes the
	 * panel and shows the keyboard. The image and forum targets open the panel.
	 */
	public void switchContent(Fragment from, Fragment to) {
		boolean goneImgOrEmojiContainer= false;
		if (to instanceof EmojiconsFragment) {
			int resId = getDrawableId(vPickerEmojiImg);
			if (R.drawable.ic_smile == resId) {
				vPickerEmojiImg.setImageResource(R.drawable.ic_keyboard);
				vPickerEmojiImg.setTag(R.drawable.ic_keyboard);
			} else if (R.drawable.ic_keyboard == resId) {
				vPickerEmojiImg.setImageResource(R.drawable.ic_smile);
				vPickerEmojiImg.setTag(R.drawable.ic_smile);
				goneImgOrEmojiContainer = true;
			}
		}
		// A transaction is only made when the target changes. A fragment is added the first time
		// it is shown, and later it is only shown, while the previous one is hidden.
		if (mCurrentShowFragment != to) {
			mCurrentShowFragment = to;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
					.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
			if (!to.isAdded()) { // 先判断是否被add过
				if (from == null) {
					transaction.add(R.id.release_layout_imgOrEmoji_Container, to).show(to).commit(); // 隐藏当前的fragment，add下一个到Activity中
				} else {
					transaction.hide(from).add(R.id.release_layout_imgOrEmoji_Container, to).show(to).commit(); // 隐藏当前的fragment，add下一个到Activity中
				}
			} else {
				if (from == null) {
					transaction.show(to).commit(); // 隐藏当前的fragment，显示下一个
				} else {
					transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
				}
			}
		}
		// The keyboard is hidden first and the panel appears 200 ms later, after the keyboard has
		// been dismissed.
		if (!goneImgOrEmojiContainer) {
			CommunitUtil.hideKeyboard(getFocusedEditText());
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					vImgOrEmojiContainer.setVisibility(View.VISIBLE);
				}
			}, 200);

		} else {
			vImgOrEmojiContainer.setVisibility(View.GONE);
			CommunitUtil.showKeyboard(getFocusedEditText());
		}
	}

	/**
	 * 组织上传服务器所需的参数，启动悬浮窗
	 */
	private void send() {
		// Sending needs a user who is not barred from speaking. A null user also gets the barred
		// toast.
		if(PlatformCenterImpl.getInstance().getConfigExchanger().getUser()!=null&&!PlatformCenterImpl.getInstance().getConfigExchanger().getUser().isForbiddenSpeaking()){
		if (!Utils.isNetworkAvailable(this)) {
			UIUtil.showShortMessage(R.string.release_tips_error_network);
		} else if (isLegalParams()) {
			isClickSend = true;
			// The picker is told to report when all uploads finish, and the draft is cached before
			// the service starts and the screen finishes.
			showPickerImgFragment.setUploadAllImgAfterClick();// 点击发布设置，完成所有图片上传就回调
			EventBus.getDefault().post(new ReleaseProgressFloatService.SendPostsStatus(false));
			cacheSendInfo();
			CommunitUtil.hideKeyboard(getFocusedEditText());
			Intent intent = new Intent(this, ReleaseProgressFloatService.class);
			// Tells the service whether every image had already finished uploading at the moment
			// of sending.
			intent.putExtra("isUploaedAllImg", showPickerImgFragment.isUploadedAllImg());
			startService(intent);
			finish();
		}
		}else{
			Toast.makeText(this, getString(R.string.no_speaking_community), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Checks run in order and only the first failure shows a toast: no content, then no forum,
	 * then a body longer than 1000 characters.
	 */
	private boolean isLegalParams() {
		boolean isSuccess = false;
		if (!isContentHasValue()) {
			Toast.makeText(this, getString(R.string.release_tips_error_inputSomething), Toast.LENGTH_SHORT).show();
		} else if (!isCheckedForum()) {
			Toast.makeText(this, getString(R.string.release_tips_error_inputForum), Toast.LENGTH_SHORT).show();
		} else if ((vContentInputEt.getText().length()) > 1000) {
			Toast.makeText(this, getString(R.string.release_tips_error_bodyOverLength), Toast.LENGTH_SHORT).show();
		} else {
			isSuccess = true;
		}
		return isSuccess;
	}

	// 输入表情
	@Override
	public void onEmojiconBackspaceClicked(View v) {
		// Deletes only in whichever editor has focus. If neither has focus, nothing happens.
		if (vTitltInputEt.isFocused()) {
			EmojiconsFragment.backspace(vTitltInputEt);
		} else if (vContentInputEt.isFocused()) {
			EmojiconsFragment.backspace(vContentInputEt);
		}
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(getFocusedEditText(), emojicon);
	}

	@Override
	public void onClickForum(Forum.ForumData model) {
		// A null forum is ignored. Otherwise the label and the stored code and name are updated,
		// and the panel closes.
		if (model != null) {
			vTagTv.setText(model.getForumName());
			vTagTv.setSelected(true);
			forumCode = model.getForumCode();
			forumName=model.getForumName();
			vImgOrEmojiContainer.setVisibility(View.GONE);
			updateSendTxtStatus();
		}
	}

	/**
	 * Falls back to the body editor whenever the title does not have focus.
	 */
	private EmojiconEditText getFocusedEditText() {
		return vTitltInputEt.isFocused() ? vTitltInputEt : vContentInputEt;
	}

	@Override
	public void select(int count) {
		updateSendTxtStatus();
		vPikcerImgCountTipsTv.setVisibility(count>0?View.VISIBLE:View.GONE);
		vPikcerImgCountTipsTv.setText(count + "");
		vActionBar.setRightActionenabled(isCanSend());
	}

	private boolean isCanSend() {
		String content = getReleaseContent();
		// Unlike isContentHasValue, the title alone does not count here: this needs body text or
		// at least one image.
		if (!TextUtils.isEmpty(content) || showPickerImgFragment.getSelectImgs().size() != 0) {
			return true;
		}
		return false;
	}

	@Override
	public void uploadedComplete() {
		Logger.i("releaseActivity: ", "所有图片上传完成 uploadedComplete");
	}

	@Override
	public void uploadFail(String failImg) {
	}

	@Override
	public void jumpToImgSelect() {
		isJumpToImgSelect=true;
	}
	@Override
	protected void onDestroy() {
		// Closing without a successful send keeps the draft.
		if (!isClickSend) {
			cacheSendInfo();
		}
		super.onDestroy();
	}

	private void cacheSendInfo() {
		// The draft keys are authorId + forumCode + a suffix, for example "u1" + "f9" gives
		// "u1f9releaseCacheTitle". A null forumCode becomes the text "null" in the key.
		CommunityApplication.mSharePre.putString(getUniqueID() + "releaseCacheTitle", getReleaseTitle());
		CommunityApplication.mSharePre.putString(getUniqueID() + "releaseCacheContent", getReleaseContent());
		CommunityApplication.mSharePre.putString(getUniqueID() + "releaseCacheImages", getReleaseImages());
		CommunityApplication.mSharePre.putString(getUniqueID() + "releaseCacheImagesSize", getReleaseImagesSize());
		// 记录上一次选择的圈子
		CommunityApplication.mSharePre.putString(ConfigManager.getSsoid() + "lastForumCode", forumCode);
		CommunityApplication.mSharePre.putString(ConfigManager.getSsoid() + "lastForumName", forumName);
		showPickerImgFragment.cacheFirstPikcerImgInfo();
	}

	private String getUniqueID() {
		return authorId + forumCode;
	}
	private String getReleaseTitle() {
		return vTitltInputEt.getText().toString();
	}
	private String getReleaseContent() {
		return vContentInputEt.getText().toString();
	}

	/**
	 * Joins the uploaded images with commas, for example ["a","b"] gives "a,b". An empty list
	 * gives "".
	 */
	private String getReleaseImages() {
		List<String> uploadedImgs = showPickerImgFragment.getUploadImg();
		String tempImgUrl = "";
		for (int i = 0; i < uploadedImgs.size(); i++) {
			if (i == 0) {
				tempImgUrl = uploadedImgs.get(i);
			} else {
				tempImgUrl += ("," + uploadedImgs.get(i));
			}
		}
		return tempImgUrl;
	}

	/**
	 * Joins the upload sizes with commas in the same way as getReleaseImages.
	 */
	private String getReleaseImagesSize() {
		List<String> uploadedImgsSize = showPickerImgFragment.getUploadImgSize();
		String tempImgUrl = "";
		for (int i = 0; i < uploadedImgsSize.size(); i++) {
			if (i == 0) {
				tempImgUrl = uploadedImgsSize.get(i);
			} else {
				tempImgUrl += ("," + uploadedImgsSize.get(i));
			}
		}
		return tempImgUrl;
	}

	private int getDrawableId(ImageView iv) {
		// Unboxes the tag, so the view's tag must be an Integer.
		return ((Integer) iv.getTag()).intValue();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open panel. Only a second press leaves the screen.
		if (vImgOrEmojiContainer.getVisibility() == View.VISIBLE) {
			vImgOrEmojiContainer.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	public class ShowRelaseView {
		public boolean isAllUploadImg;

		public ShowRelaseView(boolean isAllUploadImg) {
			this.isAllUploadImg = isAllUploadImg;
		}
	}

	private void addCheckRule() {
		// Tapping or focusing either editor closes the panel and resets the emoji icon to the
		// smile, so the keyboard takes its place.
		vTitltInputEt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditTextClickListener();
			}
		});
		vContentInputEt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditTextClickListener();
			}
		});

		vTitltInputEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					EditTextClickListener();
				}
			}
		});
		vContentInputEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					EditTextClickListener();
				}
			}
		});
		vTitltInputEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int count, int after) {
				// Weighs the trimmed title. For example, 31 double-cost characters reach 62 at
				// index 30, which is over 60, so only the first 30 characters are kept. Calling
				// setText fires this watcher again on the shorter text, which then passes.
				int mTextMaxlenght = 0;
				Editable edt = vTitltInputEt.getText();
				String str = edt.toString().trim();
				// The cursor position is taken before the title is cut, and later limited to the
				// new length.
				int selEndIndex = Selection.getSelectionEnd(edt);
				updateSendTxtStatus();
				for (int i = 0; i < str.length(); i++) {
					char charAt = str.charAt(i);
					// characters from ' ' to 'z' count once, all others twice
					if (charAt >= 32 && charAt <= 'z') {
						mTextMaxlenght++;
					} else {
						mTextMaxlenght += 2;
					}
					// Reset on every character, so the flag only stays false when the loop breaks
					// on an overflow.
					isAllParasLegal = true;
					if (mTextMaxlenght > TITLE_MAX_LENGTH) {
						String newStr = str.substring(0, i);
						vTitltInputEt.setText(newStr);
						edt = vTitltInputEt.getText();
						int newLen = edt.length();
						if (selEndIndex > newLen) {
							selEndIndex = edt.length();
						}
						Selection.setSelection(edt, selEndIndex);
						isAllParasLegal = false;
						Toast.makeText(ReleaseActivity.this, getString(R.string.release_tips_error_titleOverLength), Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Shared by the click and focus listeners of both editors.
	 */
	private void EditTextClickListener() {
		vImgOrEmojiContainer.setVisibility(View.GONE);
		vPickerEmojiImg.setImageResource(R.drawable.ic_smile);
		vPickerEmojiImg.setTag(R.drawable.ic_smile);
	}

	/**
	 * The send button is highlighted only when there is content and a forum.
	 */
	private void updateSendTxtStatus() {
		if (isContentHasValue() && isCheckedForum()) {
			vSendTv.setSelected(true);
		} else {
			vSendTv.setSelected(false);
		}
	}

	/**
	 * Counts as content if there is a title, a body or at least one selected image.
	 */
	private boolean isContentHasValue() {
		return (!TextUtils.isEmpty(getReleaseTitle()) || !TextUtils.isEmpty(getReleaseContent()) || showPickerImgFragment.getSelectImgs().size() != 0);
	}

	/**
	 * A forum counts as chosen by its name, not its code.
	 */
	private boolean isCheckedForum() {
		return (!TextUtils.isEmpty(forumName));
	}
}
