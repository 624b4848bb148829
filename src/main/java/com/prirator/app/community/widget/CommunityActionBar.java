/*
 * A configurable title bar with a back button, a title, and a right-hand text action and image
 * action, set up from XML attributes. The XML-aware constructors read styled attributes before
 * init runs, because init uses those fields only once, while it inflates and wires the views. Both
 * right-hand views report clicks to the same more-action listener. The back button calls the back
 * listener, or finishes the hosting Activity if none is set. Setup ends by passing the views to
 * UIUtil for styling and by applying a layout change that depends on the platform.
 */
package com.prirator.app.community.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.R;
import com.prirator.app.community.util.UIUtil;

public class CommunityActionBar extends FrameLayout {

    /**
     * Shared by the right text and the right image; while null, taps on either do nothing.
     */
    private ActionBarMoreActionListener mMoreActionListener;
    /**
     * While null, the back button instead finishes the Activity that the view's context is cast
     * to.
     */
    private BackListener mBackListener;

    private String mTitleMsg, mRightActionTips;
    /**
     * Set only from XML; the one-argument constructor leaves it false, so the back button is made
     * INVISIBLE.
     */
    private boolean isShowBackBtn;

    /**
     * Read once during init; changing it later has no effect on the title's layout.
     */
    private boolean isTitleCenter = false;

    // view
    private View rootView;
    private ImageView vBackBtn;
    private ImageView vRightActionImg;
    private TextView vTitleTv, vRightActionTv;
    private View vBottomLine;

    public interface ActionBarMoreActionListener {
        void doSomething();
    }

    public void setActionBarMoreActionListener(
            ActionBarMoreActionListener moreActionListener) {
        this.mMoreActionListener = moreActionListener;
    }

    public interface BackListener {
        void back();
    }

    public void setBackListener(BackListener listener) {
        this.mBackListener = listener;
    }

    /**
     * Returned by getTitleBarLayout and passed to UIUtil; it stays null if inflation fails inside
     * init.
     */
    private RelativeLayout vLayout;

    /**
     * Reads no attributes, so the title and tips stay unset, the back button is invisible and the
     * title is not centred.
     */
    public CommunityActionBar(Context context) {
        super(context);
        init();
    }

    public CommunityActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initXmlSettingValue(attrs);
        init();
    }

    public CommunityActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initXmlSettingValue(attrs);
        init();
    }

    /**
     * A missing text attribute leaves its field null, which init treats as "keep the layout's
     * text". The back-button flag defaults to true and centring defaults to false. recycle must
     * come after every read.
     */
    private void initXmlSettingValue(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.normalActionBar);

        if (typedArray.getText(R.styleable.normalActionBar_bartitle) != null) {
            mTitleMsg = typedArray.getText(R.styleable.normalActionBar_bartitle)
                    .toString();
        }

        isShowBackBtn = typedArray.getBoolean(
                R.styleable.normalActionBar_isShowBackButton, true);

        isTitleCenter = typedArray.getBoolean(
                R.styleable.normalActionBar_isTitleCenter, false);

        if (typedArray.getText(R.styleable.normalActionBar_rightActionTips) != null) {
            mRightActionTips = typedArray.getText(
                    R.styleable.normalActionBar_rightActionTips).toString();
        }
        typedArray.recycle();
    }

    /**
     * Inflates into this FrameLayout, looks up the child views, wires the listeners and then
     * applies the attribute values, so each field read here must already be set by the
     * constructor.
     */
    private void init() {
        try {
            inflate(getContext(),
                    R.layout.community_widget_market_actionbar, this);
            setWillNotDraw(false);

            vLayout = (RelativeLayout) findViewById(R.id.actionBar_layout);
            vBackBtn = (ImageView) findViewById(R.id.actionBar_imageView_backBtn);
            vTitleTv = (TextView) findViewById(R.id.actionBar_textView_title);
            vBottomLine = findViewById(R.id.community_actionbar_bottomline);

            // Replaces the title's layout params outright, which drops any positioning rules the
            // layout XML gave it.
            if (isTitleCenter) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                vTitleTv.setLayoutParams(layoutParams);
            }

            vRightActionTv = (TextView) findViewById(R.id.actionBar_textView_rightAction);
            vRightActionTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMoreActionListener != null)
                        mMoreActionListener.doSomething();
                }
            });

            vRightActionImg = (ImageView) findViewById(R.id.actionBar_img_rightAction);
            vRightActionImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMoreActionListener != null)
                        mMoreActionListener.doSomething();
                }
            });

            // The fallback cast requires the view's context to be an Activity when no BackListener
            // is set.
            vBackBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBackListener != null) {
                        mBackListener.back();
                    } else {
                        ((Activity)(getContext())).finish();
                    }
                }
            });


            if(!TextUtils.isEmpty(mTitleMsg)){
                setTitle(mTitleMsg);
            }

            // INVISIBLE rather than GONE keeps the button's space in the layout.
            vBackBtn.setVisibility(isShowBackBtn ? View.VISIBLE : View.INVISIBLE);
            if(!TextUtils.isEmpty(mRightActionTips)){
                vRightActionTv.setText(mRightActionTips);
            }

            changeNavBarBackground();
            setYohoNewAttr();
        } catch (Throwable e) {
            // inflation or setup errors are ignored
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void changeNavBarBackground() {
        UIUtil.modifyTitlebar(vLayout, vBackBtn, vTitleTv, vRightActionTv);
    }

    public View getTitleBarLayout(){
        return vLayout;
    }
    /**
     * Runs only when CURRENT_PLATFORM is 2. Passing anchor 0 to RIGHT_OF removes that rule, so
     * CENTER_IN_PARENT can centre the title. The cast assumes the title sits inside a
     * RelativeLayout.
     */
    public void setYohoNewAttr() {
        if(IYohoCommunityConst.IConfig.CURRENT_PLATFORM == 2){
            RelativeLayout.LayoutParams lp =  (RelativeLayout.LayoutParams)vTitleTv.getLayoutParams();
            lp.addRule(RelativeLayout.RIGHT_OF,0);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            vTitleTv.setLayoutParams(lp);

            vBottomLine.setVisibility(View.VISIBLE);
            UIUtil.setBackMarinLeft(vBackBtn);
        }
    }

    public void setTitle(String title) {
        vTitleTv.setText(title);
    }

    public TextView getTitleTextView() {
        return vTitleTv;
    }

    /**
     * Takes a colour resource ID and resolves it, not a raw ARGB value.
     */
    public void setTitleColor(int colorResId) {
        vTitleTv.setTextColor(getResources().getColor(colorResId));
    }

    /**
     * Also makes the image visible. The null check covers the case where init failed before the
     * image was found.
     */
    public void setRightBg(int resId) {
        if (vRightActionImg != null) {
            vRightActionImg.setVisibility(VISIBLE);
            vRightActionImg.setImageResource(resId);
        }
    }

    public ImageView getRightImg() {
        return vRightActionImg;
    }

    public void setvRightActionImgVisible(boolean isVisible){
        vRightActionTv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
    public void setRightActionenabled(boolean enabled) {
        if (vRightActionTv != null) {
            vRightActionTv.setEnabled(enabled);
        }
    }

    /**
     * Collapses every platform value other than 1 into 2; for example, 0 or 3 both return 2.
     */
    public int getPlatform(){
        return (IYohoCommunityConst.IConfig.CURRENT_PLATFORM != 1 ? 2 : 1);
    }
}
