/*
 * Builds the header of the sneaker Q&A list: a banner image, a description, an update-count line
 * and an ask button. onAttach takes the host activity as the click listener. initView binds the
 * views and wires the button. setSneakerQAInfo fills the views from loaded data, so it must be
 * called only after initView. A tap on the button is forwarded to the listener, if one was set.
 */
package cn.prirator.news.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.prirator.magazine.R;
import cn.prirator.news.base.BaseFragment;
import cn.prirator.news.model.SneakerQAInfo;
import cn.prirator.news.ui.activity.SneakerDoctorQAActivity;
import cn.prirator.news.utils.PublicFunction;
import cn.yohoutils.Logger;

import com.facebook.drawee.view.SimpleDraweeView;

public class SneakerDoctorQAHeadFragment extends BaseFragment implements View.OnClickListener{
	
	/**提问按钮*/
	private TextView vAskQTv;
	/**
	 * Set in onAttach. It stays null when the host is not a SneakerDoctorQAActivity, and then
	 * button taps do nothing.
	 */
	private HeadAskQBtnClickListener headAskQBtnClickListener;
	/**头部图片*/
	private SimpleDraweeView vSneakerHeadImg;
	/**头部title文案*/
	private TextView vHeaderTitleText;
	/**更新某个数目的问题*/
	private TextView vUpdateNumText;
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// The cast throws if the host is some other activity; the exception is logged and
		// swallowed so attaching still succeeds.
		try {
			headAskQBtnClickListener = (SneakerDoctorQAActivity)activity;
		} catch (Exception e) {
			Logger.e("SneakerDectorQAHeadFragment:","PersonalCenterActivityNew 没有implements HeadAskQBtnClickListener");
		}
	}
	
	public void setSneakerQAInfo(SneakerQAInfo info){
		// A null info leaves every view as it is, including the ask button's visibility.
		if(info!=null){
		    vAskQTv.setVisibility(View.VISIBLE);
			vSneakerHeadImg.setImageURI(info.banner);
			vHeaderTitleText.setText(PublicFunction.isTextEmpty(info.description)?"":info.description);
		    // An empty answers value clears the text; otherwise the value is inserted into the
		    // sneaker_updateto format string.
		    vUpdateNumText.setText(PublicFunction.isTextEmpty(info.answers)?"":String.format(mContext.getString(R.string.sneaker_updateto), info.answers));
		}
	}
	
	public interface HeadAskQBtnClickListener{
		public void onAQBtnClick(View view); 
	}
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int getContentView() {
		return R.layout.sneakerqa_listheader_layout;
	}
	
	@Override
	protected void initView(View v) {
		vAskQTv = (TextView) v.findViewById(R.id.questnow);
		vSneakerHeadImg = (SimpleDraweeView) v.findViewById(R.id.sneaker_headimg);
		vHeaderTitleText = (TextView) v.findViewById(R.id.title_txt);
		vUpdateNumText = (TextView) v.findViewById(R.id.updatenum_txt);
		vAskQTv.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.questnow:
			if(headAskQBtnClickListener!=null){
				headAskQBtnClickListener.onAQBtnClick(v);
			}
			
			break;

		default:
			break;
		}
	}
	
	
}
