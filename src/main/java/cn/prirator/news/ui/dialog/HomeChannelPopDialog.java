/*
 * Shows a channel's promotional image popup and, when the image is tapped, opens the screen that
 * the popup's link type points to. The constructor starts an asynchronous ImageLoader fetch of the
 * popup image. When that load completes and SharePrefrenceUtil.hasChannelPopShown reports false,
 * the shown state is recorded, and if a bitmap came back the dialog shows itself, which runs
 * onCreate. onCreate puts the stored bitmap into the image view and, once layout is done, sets its
 * height to keep the popup's width-to-height ratio. The bitmap is recycled when the dialog window
 * detaches.
 */
package cn.prirator.news.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.prirator.magazine.R;
import cn.prirator.news.model.ChannelPopInfo;
import cn.prirator.news.model.ContentInfoV2;
import cn.prirator.news.ui.activity.AggregationActivity;
import cn.prirator.news.ui.activity.ContentDetailActivity;
import cn.prirator.news.ui.activity.HomeActivity;
import cn.prirator.news.ui.activity.YohoNowWebViewActivity;
import cn.prirator.news.utils.SharePrefrenceUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.prirator.app.community.posts.ui.PostsDetailActivity;

public class HomeChannelPopDialog extends AlertDialog implements View.OnClickListener{
	/** 网络请求返回的图片 */
	private Bitmap  mHomeImageBitmap;
	private SimpleDraweeView vHomeImage;
	private ImageView vCloseDialog;
	private ChannelPopInfo mChannelPopInfo;
	private Context mContext;

	public HomeChannelPopDialog(Context context, ChannelPopInfo homeChannelInfo) {
		super(context, R.style.inviteCommentDialog);
		mContext = context;
		mChannelPopInfo = homeChannelInfo;
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		// The load is asynchronous, so the constructor returns before any image arrives and the
		// dialog calls show() from the completion callback.
		ImageLoader.getInstance().loadImage(mChannelPopInfo.image, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) { }
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) { }
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The shown state is written before the null check, so a completed load that
				// returns no bitmap still goes through setChannelPopState without showing
				// anything.
				if(!SharePrefrenceUtil.hasChannelPopShown(mContext, mChannelPopInfo)){
					SharePrefrenceUtil.setChannelPopState(mContext, mChannelPopInfo);
					mHomeImageBitmap = loadedImage;
					if(mHomeImageBitmap != null){
						show();
					}
				}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) { }
		});
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView(R.layout.dialog_homeimage_layout);
		vHomeImage = (SimpleDraweeView) findViewById(R.id.image_home);
		vCloseDialog = (ImageView) findViewById(R.id.image_closedialog);
		// mHomeImageBitmap was set by the load callback before show() led to this creation.
		vHomeImage.setImageBitmap(mHomeImageBitmap);
		vHomeImage.setOnClickListener(this);
		vCloseDialog.setOnClickListener(this);
		// Posted so it runs after measurement; before that, getMeasuredWidth is 0. Multiplying
		// before dividing keeps integer precision. E.g. a measured width of 900 with popup width
		// 600 and height 800 gives 900*800/600 = 1200.
		vHomeImage.post(new Runnable() {
			@Override
			public void run() {
				RelativeLayout.LayoutParams params=(android.widget.RelativeLayout.LayoutParams) (vHomeImage.getLayoutParams());
				params.height=vHomeImage.getMeasuredWidth()*mChannelPopInfo.getHeight() /mChannelPopInfo.getWidth();
				vHomeImage.setLayoutParams(params);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Both buttons dismiss first; only the image tap then navigates.
		switch (v.getId()) {
            case R.id.image_home:
                dismiss();
                onClickDialog();
                break;
            case R.id.image_closedialog:
                dismiss();
                break;
		}
	}

	/** 点击首页弹窗，按链接类型跳转 */
	private void onClickDialog(){
		// Only link types 1, 3, 5, 7 and 8 act, and any other value does nothing. Type 1 converts
		// the popup to ContentInfoV2 and passes contentType == 1 as the flag. Type 5 requires
		// mContext to be a HomeActivity, because it is cast there to switch to tab 5.
		if (mChannelPopInfo.linkType == 1) {
			ContentInfoV2 v2 = ChannelPopInfo.convertNewsType(mChannelPopInfo);
			Intent it = ContentDetailActivity.getStartIntent(v2, mContext, ContentDetailActivity.class, mChannelPopInfo.contentType == 1);
			mContext.startActivity(it);
		} else if (mChannelPopInfo.linkType == 3) {
			// A web link with an empty URL is ignored. Otherwise the image URL travels as the
			// imageurl extra next to url.
			if(TextUtils.isEmpty(mChannelPopInfo.link)) return;
			Intent intent = new Intent(mContext, YohoNowWebViewActivity.class);
			intent.putExtra("imageurl", mChannelPopInfo.image);
			intent.putExtra("url", mChannelPopInfo.link);
			mContext.startActivity(intent);
		} else if(mChannelPopInfo.linkType == 5){
			((HomeActivity)mContext).switchTab(5);
        } else if (mChannelPopInfo.linkType == 7) {
            mContext.startActivity(AggregationActivity.getStartUpIntent(mContext, mChannelPopInfo.feature));
        } else if (mChannelPopInfo.linkType == 8) {
			// Opens a post detail, passing forum_id under the postId key.
			Intent i = new Intent(mContext, PostsDetailActivity.class);
			i.putExtra("postId", mChannelPopInfo.forum_id);
			mContext.startActivity(i);
		}

	}
	
	@Override
	public void onDetachedFromWindow() {
		// Frees the loaded bitmap's pixel memory when the window detaches; a load that never
		// produced a bitmap is skipped.
		if(mHomeImageBitmap != null){
			mHomeImageBitmap.recycle();
		}
		super.onDetachedFromWindow();
	}
}
