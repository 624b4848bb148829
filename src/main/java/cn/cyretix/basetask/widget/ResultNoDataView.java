/*
 * Shows the panel used when a request succeeds but its data is empty: a tip text, a tip image and
 * a button from its own layout. Its button does not retry. With a request set, it calls
 * doSomething and leaves the panel in place. setOptions applies the texts, images, and the
 * button's visibility and label from a StateViewDisplayOptions at once, rather than storing it.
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
 * 针对返回的message状态是success，但是data域无结果时显示的状态view
 * <br/>
 * 需要给用户一个页面解释无数据的情况,这部分抽取为如下接口
 */
public class ResultNoDataView extends LinearLayout {
    private ImageView vImgTips;//异常提示图片
    private TextView vTextTips;//提示文本
    private Button vAgainBtn;//重新加载按钮
    private HttpTaskRequest mHttpTaskRequest;

    public ResultNoDataView(Context context) {
        super(context);
        init();
    }

    public ResultNoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ResultNoDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(getContext(), R.layout.view_status_normal_result_no_data, this);
        vTextTips = (TextView) findViewById(R.id.stateViewNoData_textView_txtTips);
        vImgTips = (ImageView) findViewById(R.id.stateViewNoData_imageView_imgTips);
        vAgainBtn = (Button) findViewById(R.id.stateViewNoData_button_againBtn);
        vAgainBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other panels, this click leaves the parent's children untouched.
                if (mHttpTaskRequest != null) {
                    mHttpTaskRequest.doSomething();
                }
            }
        });
    }

    /**
     * 设置请求信息
     *
     * @param httpTaskRequest
     */
    public void setHttpTaskRequest(HttpTaskRequest httpTaskRequest) {
        this.mHttpTaskRequest = httpTaskRequest;
    }

    /**
     * 设置显示的相关配置
     *
     * @param mOptions
     */
    public void setOptions(StateViewDisplayOptions mOptions) {
        // The argument must not be null, since its getters are called without a check;
        // NormalStateView passes only non-null options. The fail-case tips are applied first and
        // the no-data tips after them, so a no-data value, when present, replaces the fail value.
        // In each group a nonzero resource id wins over the string or drawable form. Example: a
        // nonzero fail text id, a no-data text id of 0 and a no-data string "Empty" leave the text
        // reading "Empty".
        int resId = mOptions.getTipsResOnFail();
        String resStr = mOptions.getTipsOnFail();
        int imgResId = mOptions.getImageResOnFail();
        Drawable imgRes = mOptions.getImageOnFail();
        if (resId != 0) {
            setTxt(resId);
        } else if (!TextUtils.isEmpty(resStr)) {
            setTxt(resStr);
        }
        if (imgResId != 0) {
            setImgTips(imgResId);
        } else if (imgRes != null) {
            setImgTips(imgRes);
        }

        int resIdNoData = mOptions.getTipsResOnNoData();
        String resStrNoData = mOptions.getTipsOnNoData();
        int imgResIdNodata = mOptions.getImageResOnNoData();
        Drawable imgResNodata = mOptions.getImageOnNoData();
        int againBtnResIdNoData = mOptions.getTipsResOnDoSomethingBtn();
        String againBtnResNoData = mOptions.getTipsOnDoSomethingBtn();
        boolean isShowBtn = mOptions.isCustomDoSomethingByExceptionBtn();
        if (resIdNoData != 0) {
            setTxt(resIdNoData);
        } else if (!TextUtils.isEmpty(resStrNoData)) {
            setTxt(resStrNoData);
        }

        if (imgResIdNodata != 0) {
            setImgTips(imgResIdNodata);
        } else if (imgResNodata != null) {
            setImgTips(imgResNodata);
        }
        // The button is shown only when isCustomDoSomethingByExceptionBtn is true and is GONE
        // otherwise, whatever label is set below.
        vAgainBtn.setVisibility(isShowBtn ? VISIBLE : GONE);
        if (againBtnResIdNoData != 0) {
            setBtnTxt(againBtnResIdNoData);
        } else if (againBtnResNoData != null) {
            setBtnTxt(againBtnResNoData);
        }

    }

    /**
     * 设置提示文本
     */
    public void setTxt(String resTxt) {
        // A null string keeps the current tip.
        if (resTxt != null) {
            vTextTips.setText(resTxt);
        }
    }

    /**
     * 设置提示文本
     */
    public void setTxt(int resTxt) {
        // The int is a string resource id that setText resolves.
        vTextTips.setText(resTxt);
    }

    /**
     * 设置按钮文案
     */
    public void setBtnTxt(String againBtnResNoData) {
        if (againBtnResNoData != null) {
            vAgainBtn.setText(againBtnResNoData);
        }
    }

    /**
     * 设置按钮文案资源
     */
    public void setBtnTxt(int resTxt) {
        vAgainBtn.setText(resTxt);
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
        if (res != null) {
            vImgTips.setImageDrawable(res);
        }
    }


}
