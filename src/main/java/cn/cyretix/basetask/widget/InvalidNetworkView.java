/*
 * Shows a network-failure panel, inflated from its own layout, with a retry button. The button
 * does nothing until setHttpTaskRequest supplies a request. Once one is set, a click empties the
 * parent layout, which takes this panel out, and then asks the request to fetch its data again.
 * Options passed to a constructor or to setOptions are only stored here.
 */
package cn.cyretix.basetask.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mireza.R;
import cn.cyretix.basetask.HttpTaskRequest;

/**
 * 网络异常时提示信息
 * <br/>
 * 提供用户一个查看网络提示的方法
 */
public class InvalidNetworkView extends LinearLayout {
        /**
         * NormalStateView fills this through its own setHttpTaskRequest; while it is null the
         * retry button does nothing.
         */
        private HttpTaskRequest mHttpTaskRequest;
        private ImageView vImgTips;//异常提示图片
        private TextView vTextTips;//提示文本
        private Button vAgainBtn;//重新加载按钮
        private StateViewDisplayOptions mOptions;

        public InvalidNetworkView(Context context) {
                super(context);
                init();
        }

        public InvalidNetworkView(Context context, StateViewDisplayOptions options) {
                super(context);
                this.mOptions = options;
                init();
        }

        public InvalidNetworkView(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
                init();
        }

        public InvalidNetworkView(Context context, AttributeSet attrs) {
                super(context, attrs);
                init();
        }


        /**
         * Every constructor runs this, so the layout and the click listener exist before any
         * setter is used; calling it again would inflate a second copy of the layout into this
         * view.
         */
        public void init() {
                setOrientation(LinearLayout.VERTICAL);
                inflate(getContext(), R.layout.view_status_normal_invalidnetwork, this);
                vAgainBtn = (Button) findViewById(R.id.invalidNetwork_textView_againBtn);
                vAgainBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // The cast needs the parent to be a LinearLayout, as
                                // NormalStateView's container is; clearing it detaches this panel
                                // before the new fetch starts.
                                if (mHttpTaskRequest != null) {
                                        ((LinearLayout) getParent()).removeAllViews();
                                        mHttpTaskRequest.doAgaginObtainData();
                                }
                        }
                });
        }

        /**
         * 设置提示文本
         */
        public void setTxtTips() {
        }

        /**
         * 设置提示图片
         */
        public void setImgTips() {

        }

        public void setOptions(StateViewDisplayOptions options) {
                this.mOptions = options;
        }

        public void setHttpTaskRequest(HttpTaskRequest httpTaskRequest) {
                this.mHttpTaskRequest = httpTaskRequest;
        }

}
