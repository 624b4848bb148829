/*
 * A two-button dialog with an optional title, HTML content, a time line, a custom content view and
 * a password-style input field. The constructors only store strings, the view and flags. onCreate,
 * which runs on the first show, inflates the layout and decides each view's visibility and text
 * from those values. Listeners and button texts are bound in onCreate, so anything meant to shape
 * the initial state must be set before show. The view setters act on views that exist only after
 * onCreate.
 */
package com.prirator.app.community.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.yohoutils.SystemUtil;

import com.prirator.app.community.R;
import com.prirator.app.community.util.StringUtil;

// 双按钮Dialog,可复用于多个地方
public class CommunityNormalDialog extends Dialog {

    private Context mContext;
    private View.OnClickListener mOkBtnClicklistener; // OK按钮。
    private View.OnClickListener mCancelBtnClicklistener; // Cancel按钮。

    private Button vOKButton = null;
    private Button vCancelButton = null;
    private TextView vTextTitle = null;
    private TextView vTextContent = null;
    private EditText vMatchPwdView = null;
    /**
     * When true, the content text is hidden and the input field read by getMatchPwdViewData is
     * shown.
     */
    private boolean isShowMatchPwdDialog = false;
    private String mTitle = null;
    private RelativeLayout vView = null;
    private View splitLine;
    /**
     * When non-null, placed into the container view and switches the title to left-aligned with
     * padding.
     */
    private View vCustomView = null;
    private String mContent = null;
    private String mOKButtonText = null;
    private String mCancelButtonText = null;
    private TextView vTimeText = null;
    /**
     * A non-empty value shows the time line and centres the content text.
     */
    private String timeStr = null;
    private LinearLayout vLinlayout;
    private TextView vBottomTipsView;

    /**
     * Every constructor ends here. Null title, content, OK or cancel text hides the matching view
     * in onCreate.
     */
    public CommunityNormalDialog(Context context, String title, String content,
                      View customContentView, String okStr, String cancelStr,
                      String timestr) {
        super(context, R.style.community_publicdialog);
        this.mContext = context;
        mTitle = title;
        mContent = content;
        vCustomView = customContentView;

        this.mOKButtonText = okStr;

        this.mCancelButtonText = cancelStr;

        this.timeStr = timestr;
    }

    /**
     * Maps empty button strings to null, so that button is hidden rather than shown blank.
     */
    public CommunityNormalDialog(Context context, String title, String content,
                      String okStr, String cancelStr, String timestr) {
        this(context, title, content, null,
                StringUtil.isEmpty(okStr) ? null : okStr,
                StringUtil.isEmpty(cancelStr) ? null : cancelStr, timestr);
    }

    public CommunityNormalDialog(Context context, String title, String content,
                      String okStr, String cancelStr) {
        this(context, title, content, null, okStr, cancelStr, null);
    }

    /**
     * Resolves to the six-argument constructor with null content.
     */
    public CommunityNormalDialog(Context context, String title, View customContentView,
                      String okStr, String cancelStr) {
        this(context, title, null, customContentView, okStr, cancelStr);
    }

    public CommunityNormalDialog(Context context, String title, String content,
                      View customContentView, String okStr, String cancelStr) {
        this(context, title, content, customContentView, okStr, cancelStr, null);
    }

    /**
     * Passes a null title, so the title view is hidden.
     */
    public CommunityNormalDialog(Context context, String content, String okStr,
                      String cancelStr) {
        this(context, null, content, okStr, cancelStr);
    }
    /**
     * The flag is set after chaining but before onCreate, which is the only place it decides
     * visibility.
     */
    public CommunityNormalDialog(Context context, String content, String okStr,
                                 String cancelStr,boolean needMatchPwdDialog) {
        this(context, null, content, okStr, cancelStr);
        isShowMatchPwdDialog = needMatchPwdDialog;
    }

    /**
     * Fallback for either button when no listener was supplied: it just dismisses.
     */
    private View.OnClickListener buttonDefaultClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CommunityNormalDialog.this.dismiss();
        }
    };

    /**
     * requestWindowFeature must precede setContentView, and every findViewById must follow it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.community_view_doubledialog);

        vTextTitle = (TextView) findViewById(R.id.title);
        vView = (RelativeLayout) findViewById(R.id.view);
        vLinlayout = (LinearLayout) findViewById(R.id.layout_root);
        vTextContent = (TextView) findViewById(R.id.content);
        vTimeText = (TextView) findViewById(R.id.time);
        vMatchPwdView = (EditText) findViewById(R.id.match_password_view);
        vOKButton = (Button) findViewById(R.id.btnOK);
        vCancelButton = (Button) findViewById(R.id.btncancel);
        splitLine = findViewById(R.id.line);
        vBottomTipsView = (TextView)findViewById(R.id.associate_dialog_bottom_tips);

        if (mTitle != null) {
            vTextTitle.setVisibility(View.VISIBLE);
            vTextTitle.setText(mTitle);
        } else {
            vTextTitle.setVisibility(View.GONE);
        }

        if (mContent != null) {
            // Content is parsed as HTML, so markup such as <b> is rendered rather than shown
            // literally.
            vTextContent.setText(Html.fromHtml(mContent));
        } else {
            vTextContent.setVisibility(View.GONE);
        }

        if (StringUtil.isEmpty(timeStr)) {
            vTimeText.setVisibility(View.GONE);
        } else {
            vTextContent.setGravity(Gravity.CENTER);
            vTimeText.setVisibility(View.VISIBLE);
            vTimeText.setText(timeStr);
        }

        // Runs after the content check above, so it decides the final visibility of the content
        // text and the input field.
        if(isShowMatchPwdDialog) {
            vTextContent.setVisibility(View.GONE);
            vMatchPwdView.setVisibility(View.VISIBLE);
        } else {
            vTextContent.setVisibility(View.VISIBLE);
            vMatchPwdView.setVisibility(View.GONE);
        }

        if (vCustomView != null) {
            vView.setVisibility(View.VISIBLE);
            // Removes any earlier children so the container holds only the custom view.
            vView.removeAllViews();
            vView.addView(vCustomView);
            vTextTitle.setGravity(Gravity.LEFT);
            // Converts 32 dp and 16 dp to pixels for the title's left and vertical padding.
            int left = SystemUtil.dip2px(mContext, 32);
            int top = SystemUtil.dip2px(mContext, 16);
            vTextTitle.setPadding(left, top, 0, top);
            vOKButton.setTextColor(mContext.getResources().getColor(
                    R.color.community_btn_down));
        } else {
            vView.setVisibility(View.GONE);
        }

        if (mOKButtonText != null) {
            vOKButton.setText(mOKButtonText);
            vOKButton.setGravity(android.view.Gravity.CENTER);
        } else {
            // Without an OK button, the root is fixed at 270 dp wide. The content padding here is
            // in raw pixels, not dp.
            int  width = SystemUtil.dip2px(mContext, 270);
            vLinlayout.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
            vTextContent.setPadding(12, 20, 12, 20);
            vOKButton.setVisibility(View.GONE);
        }
        if (mCancelButtonText != null) {
            vCancelButton.setText(mCancelButtonText);
            vCancelButton.setGravity(android.view.Gravity.CENTER);
        } else {
            vCancelButton.setVisibility(View.GONE);
        }

        // Listeners are read only here, so a setter called after the first show does not rebind
        // the buttons.
        if (mOkBtnClicklistener != null) {
            vOKButton.setOnClickListener(mOkBtnClicklistener);
        } else {
            vOKButton.setOnClickListener(buttonDefaultClick);
        }
        if (mCancelBtnClicklistener != null) {
            vCancelButton.setOnClickListener(mCancelBtnClicklistener);
        } else {
            vCancelButton.setOnClickListener(buttonDefaultClick);
        }
    }

    /**
     * super.show() runs onCreate on the first call, so the buttons exist before isShown is
     * checked.
     */
    @Override
    public void show() {
        super.show();
        // The divider is hidden whenever at least one button is not displayed.
        if (!vOKButton.isShown() || !vCancelButton.isShown()) {
            splitLine.setVisibility(View.GONE);
        }
    }

    /**
     * Needs onCreate to have run; a null argument leaves the title unchanged.
     */
    public void setDailogTitle(String text) {
        if (text != null) {
            vTextTitle.setText(text);
        }
    }

    /**
     * Sets plain text, unlike setDailogContext and onCreate, which parse HTML.
     */
    public void setContent(String content) {
        vTextContent.setText(content);
    }

    public void setvOKBtnColor(int color) {
        vCancelButton.setTextColor(color);
    }

    public void setDailogContext(String text) {
        if (text != null) {
            vTextContent.setText(Html.fromHtml(text));
        }
    }

    public void setDailogOKStr(String text) {
        if (text != null) {
            vOKButton.setText(text);
        }
    }

    public void setDailogCancelStr(String text) {
        if (text != null) {
            vCancelButton.setText(text);
        }
    }

    /**
     * A value of 0 leaves that button's colour as it is.
     */
    public void setBtnColor(int colorLeft, int colorRight) {
        if (colorLeft != 0) {
            vOKButton.setTextColor(colorLeft);
        }
        if (colorRight != 0) {
            vCancelButton.setTextColor(colorRight);
        }
    }

    /**
     * The input field follows the gravity only in password mode.
     */
    public void setContentGravity(int gravity) {
        vTextContent.setGravity(gravity);
        if(isShowMatchPwdDialog) {
            vMatchPwdView.setGravity(gravity);
        }
    }

    /**
     * 设置"确认"按钮的事件处理器。
     *
     * @param okBtnClicklistener "确认"按钮的事件处理器。
     */
    public void setOkBtnClicklistener(
            View.OnClickListener okBtnClicklistener) {
        // Takes effect only if called before the first show, when onCreate binds it.
        mOkBtnClicklistener = okBtnClicklistener;
    }


    /**
     * 设置"取消"按钮的事件处理器。
     *
     * @param cancelBtnClicklistener "取消"按钮的事件处理器。
     */
    public void setCancelBtnClicklistener(
            View.OnClickListener cancelBtnClicklistener) {
        mCancelBtnClicklistener = cancelBtnClicklistener;
    }

    @Override
    protected void onStop() {
    }

    /**
     *  获取主页面弹窗输入框当前输入的内容
     * @return String
     */
    public String getMatchPwdViewData () {
        // Needs onCreate to have run, since the input field is looked up there.
        return vMatchPwdView.getText().toString();
    }
    
    public void setvTextContentGravity (int gravity) {
        vTextContent.setGravity(gravity);
    }
    
    /**
     * Values are pixels, passed straight to setPadding.
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
    	vTextContent.setPadding(left, top, right, bottom);
    }

    /**
     * Size is interpreted in sp.
     */
    public void setContentTextsize(int size) {
    	vTextContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
    
    public void setTipsViewShow(){
    	vBottomTipsView.setVisibility(View.VISIBLE);
    }
    
    public void setTipsViewContent(String content){
    	vBottomTipsView.setText(content);
    }
    
    /**
     * The value goes straight to setTextColor, so it is treated as a colour value for both
     * buttons.
     */
    public void setBtnColor(int resId) {
    	if(vOKButton != null) {
    		vOKButton.setTextColor(resId);
    	}
    	if(vCancelButton != null) {
    		vCancelButton.setTextColor(resId);
    	}
    }
    
    /**
     * A value of 0 skips that button, so it keeps its layout background.
     */
    public void setBtnBackground(int bgResIdLeft, int bgResIdRight) {
    	if(vOKButton != null && bgResIdLeft != 0) {
    		vOKButton.setBackgroundResource(bgResIdLeft);
    	}
    	if(vCancelButton != null && bgResIdRight != 0) {
    		vCancelButton.setBackgroundResource(bgResIdRight);
    	}
    }
}
