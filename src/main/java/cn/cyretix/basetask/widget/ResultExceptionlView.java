/*
 * Shows a panel for a request that came back with a logical error: a tip text, a tip image and a
 * retry button from its own layout. Its retry click works like InvalidNetworkView's. With a
 * request set, it clears the parent LinearLayout, which takes this panel out, and then asks the
 * request to fetch again. Text and image setters let callers change the tips, and options are kept
 * in mOptions.
 */
package cn.cyretix.basetask.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mireza.R;
import cn.cyretix.basetask.HttpTaskRequest;

/**
 * 展示接口请求中逻辑异常的状态view
 * <br/>
 * 提供一个查看逻辑异常的方式
 */
public class ResultExceptionlView extends LinearLayout {
        private ImageView vImgTips;//异常提示图片
        private TextView vTextTips;//提示文本
        private Button vAgainBtn;//重新加载按钮
        private HttpTaskRequest mHttpTaskRequest;
        private StateViewDisplayOptions mOptions;

        public ResultExceptionlView(Context context) {
                super(context);
                init();
        }

        public ResultExceptionlView(Context context, StateViewDisplayOptions options) {
                super(context);
                this.mOptions = options;
                init();
        }

        public ResultExceptionlView(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
                init();
        }

        public ResultExceptionlView(Context context, AttributeSet attrs) {
                super(context, attrs);
                init();
        }


        /**
         * Centers the inflated children both ways. Every constructor runs this before any setter,
         * so the view fields are assigned by the time the setters use them.
         */
        public void init() {
                setOrientation(LinearLayout.VERTICAL);
                setGravity(Gravity.CENTER);
                inflate(getContext(), R.layout.view_status_normal_exception, this);
                vAgainBtn = (Button) findViewById(R.id.exception_button_againBtn);
                vTextTips = (TextView) findViewById(R.id.exceptionStateView_textView_failTips);
                vImgTips = (ImageView) findViewById(R.id.exceptionStateView_imageView_failImgTips);
                vAgainBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Without a request the click does nothing; the cast needs the
                                // parent to be a LinearLayout, as NormalStateView's container is.
                                if (mHttpTaskRequest != null) {
                                        ((LinearLayout) getParent()).removeAllViews();
                                        mHttpTaskRequest.doAgaginObtainData();
                                }
                        }
                });
        }

        /**
         * 判断是否由自定义点击事件
         *
         * @return
         */
        private boolean isCustomBtnFunction() {
                return mOptions != null && (mOptions.isCustomDoSomethingByExceptionBtn() ||
                        mOptions.getTipsResOnDoSomethingBtn() != 0 ||
                        !TextUtils.isEmpty(mOptions.getTipsOnDoSomethingBtn())
                );
        }


        public void setOptions(StateViewDisplayOptions options) {
                this.mOptions = options;
        }

        public void setHttpTaskRequest(HttpTaskRequest httpTaskRequest) {
                this.mHttpTaskRequest = httpTaskRequest;
        }

        /**
         * 设置提示文本
         */
        public void setTxtTips(String resTxt) {
                // A null string keeps the current text; an empty string replaces it with nothing.
                if (resTxt != null) {
                        vTextTips.setText(resTxt);
                }
        }

        /**
         * 设置提示的文本
         */
        public void setTxtRes(int resTxt) {
                // The int is a string resource id; an id that does not resolve makes setText throw
                // Resources.NotFoundException.
                vTextTips.setText(resTxt);
        }


        /**
         * 设置提示图片
         */
        public void setImgTips(int res) {
                vImgTips.setImageResource(res);
        }

        /**
         * 设置图片
         *
         * @param res
         */
        public void setImgTips(Drawable res) {
                // A null drawable keeps the current image.
                if (res != null) {
                        vImgTips.setImageDrawable(res);
                }
        }

        public Button getvAgainBtn() {
                return vAgainBtn;
        }

        /**
         * Swaps only the field: the new button is not put into the layout, and the retry listener
         * set in init stays on the old button.
         */
        public void setvAgainBtn(Button vAgainBtn) {
                this.vAgainBtn = vAgainBtn;
        }
}
