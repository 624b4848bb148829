/*
 * Comment input bar inflated from detial_comment_layout: an EditText, a send TextView and a top
 * line, exposed as public fields. A text watcher greys the send text while the input is blank,
 * colors it by bgStyle otherwise, passes non-blank text to the SaveWattingSendMsg callback and
 * warns at 200 characters. setBgStyle restyles the bar for style 1 and stores the style that the
 * watcher and closeSoft read, so it also shapes later text changes and keyboard toggles.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prirator.magazine.R;

public class DetialCommentLayout extends RelativeLayout {


    public View vTopLine;
    private RelativeLayout vDetialCommentLayout;
    public TextView vSendComment;
    private Context mContext;
    public EditText vDetialCommentContent;
    /**
     * Optional; receives the full, untrimmed input on each change while it is not blank.
     */
    private SaveWattingSendMsg mSaveWattingSendMsg;

    private int orginalY = 0;
    /**
     * Read on each text change and in closeSoft; only style 1 recolors the bar in setBgStyle, and
     * only style 2 toggles the top line.
     */
    private int bgStyle = 0;

    public interface SaveWattingSendMsg{
        void onSaveWattingSendMsg(String msg);
    }
    public DetialCommentLayout(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public DetialCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public DetialCommentLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     *
     * @param bgStyle 0:详情页默认情况下评论输入框的样式，1：锁屏页样式 2：锁屏播放页点击输入评论框时的样式
     */
    public void setBgStyle(int bgStyle) {
        this.bgStyle = bgStyle;
        // Styles 0 and 2 keep the inflated look; only style 1 switches to a black bar with white
        // input text.
        if (bgStyle == 1) {
            vDetialCommentLayout.setBackgroundColor(Color.BLACK);
            vSendComment.setTextColor(mContext.getResources().getColor(R.color.cgray));
            vDetialCommentContent.setBackgroundResource(R.drawable.comment_layout_bg);
            vDetialCommentContent.setHintTextColor(mContext.getResources().getColor(R.color.detial_page_tip_color));
            vDetialCommentContent.setTextColor(mContext.getResources().getColor(cn.prirator.library.R.color.white));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setSaveWattingSendMsg(SaveWattingSendMsg mSaveWattingSendMsg) {
        this.mSaveWattingSendMsg = mSaveWattingSendMsg;
    }

    /**
     * Passing true hides the keyboard and false shows it; in style 2 the top line is hidden and
     * shown along with it.
     */
    public void closeSoft(boolean fg) {
        // Focusing the input first gives showSoftInput a focused view to attach the keyboard to.
        vDetialCommentContent.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if(fg) {
            if (bgStyle == 2) {
                vTopLine.setVisibility(View.GONE);
            }
            imm.hideSoftInputFromWindow(vDetialCommentContent.getWindowToken(), 0); //隐藏键盘

        }else {
            if (bgStyle == 2) {
                vTopLine.setVisibility(View.VISIBLE);
            }
            imm.showSoftInput(vDetialCommentContent, 0);
        }
    }

    private void initView() {
        // Inflating with this as root adds the layout's views as children of this bar before they
        // are looked up.
        LayoutInflater.from(mContext).inflate(R.layout.detial_comment_layout, this);
        vTopLine = findViewById(R.id.top_line);
        vDetialCommentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
        vSendComment = (TextView) findViewById(R.id.send_comment);
        vDetialCommentContent = (EditText) findViewById(R.id.detial_comment_content);
        vDetialCommentContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank input after trimming greys the send text and does not reach the callback,
                // which therefore keeps the last non-blank draft.
                if(!TextUtils.isEmpty(s.toString().trim())) {
                    if (mSaveWattingSendMsg != null) {
                        mSaveWattingSendMsg.onSaveWattingSendMsg(s.toString());
                    }
                    // Style 1 uses white over its black background; styles 0, 2 and any other
                    // value use black.
                    if(bgStyle == 0) {
                        vSendComment.setTextColor(mContext.getResources().getColor(cn.prirator.library.R.color.black));
                    }else if(bgStyle == 1){
                        vSendComment.setTextColor(mContext.getResources().getColor(cn.prirator.library.R.color.white));
                    } else{
                        vSendComment.setTextColor(mContext.getResources().getColor(cn.prirator.library.R.color.black));
                    }
                }else {
                    vSendComment.setTextColor(mContext.getResources().getColor(R.color.cgray));
                }
                // The toast repeats on every change while the trimmed text is 200 characters or
                // longer; the text itself is not cut.
                if (s.toString().trim().length() >= 200) {
                    Toast.makeText(mContext, mContext.getString(R.string.comment_max_edit_code), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Trimmed, so a blank input gives an empty string.
     */
    public String getCommentContent() {
        return vDetialCommentContent.getText().toString().trim();
    }

    public void clearContent() {
        // Setting empty text fires the watcher, which greys the send text.
        vDetialCommentContent.setText("");
    }

    /**
     * The listener fires on clicks of the send text only, not on the whole bar.
     */
    public void setOnSendCommentListener(OnClickListener listener) {
        vSendComment.setOnClickListener(listener) ;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
