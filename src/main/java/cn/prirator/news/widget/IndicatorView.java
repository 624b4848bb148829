/*
 * Builds a vertical list of indicator groups from data: each group may add a title line, then one
 * IndicatorChildView per detail entry. The first group is shown as square icon rows, and the rest
 * as progress bars. After building, a background thread sends 100 step messages to a handler on
 * the view's thread. Each step is pushed into every progress row, animating the bars from empty to
 * their values.
 */
package cn.prirator.news.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prirator.library.R;
import cn.prirator.news.model.IndicateDataTypeInfo;
import cn.prirator.news.model.IndicateDetailDataInfo;
import cn.prirator.news.video.view.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class IndicatorView extends LinearLayout {
    private Context context;
    /**
     * Only these progress rows are animated; the square rows are kept in their own list.
     */
    private List<IndicatorChildView> progressChildViews;
    private List<IndicatorChildView> squareChildViews;
    public IndicatorView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        progressChildViews = new ArrayList<>();
        squareChildViews = new ArrayList<>();

    }

    public void setData(List<IndicateDataTypeInfo> dataTypeInfoList) {
        // Views and both lists are reset, so a repeated call replaces the previous content.
        this.removeAllViews();
        // 清空变量
        progressChildViews.clear();
        squareChildViews.clear();

        for(int i = 0;i < dataTypeInfoList.size(); i++) {
            IndicateDataTypeInfo dataTypeInfo = dataTypeInfoList.get(i);
            if(dataTypeInfo == null)
                continue;
            // Null or empty titles add no text line.
            if(dataTypeInfo.title != null && !dataTypeInfo.title.equals("")) {
                TextView textView = new TextView(context);
                LayoutParams layoutParams = new LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, DensityUtil.dip2px(context, 30), 0, 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.sp2px(context, 8));
                textView.setTextColor(context.getResources().getColor(R.color.black));
                textView.setText(dataTypeInfo.title);
                addView(textView, layoutParams);
            }

            for(int j = 0; j < dataTypeInfo.detailDataInfos.size(); j++) {
                IndicateDetailDataInfo dataInfo = dataTypeInfo.detailDataInfos.get(j);
                IndicatorChildView childView = new IndicatorChildView(context);
                LayoutParams layoutParams = new LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Group index 0 uses square mode; all later groups use progress mode.
                if(i == 0) {
                    childView.setData(dataInfo, true);
                    squareChildViews.add(childView);
                }else {
                    childView.setData(dataInfo, false);
                    progressChildViews.add(childView);
                }
                addView(childView, layoutParams);
            }
        }
        // 启动线程打开动画
        Thread thread = new Thread(IndicatorAnimation);
        thread.start();
    }

    /**
     * After a 600 ms pause, sends steps 1..100. The delay after each step falls from 16 to 7 ms
     * over the first ten steps, stays at 7 ms, then rises from 7 to 17 ms from step 90. That
     * totals about 0.8 s, so the bars ease in and out.
     */
    private Runnable IndicatorAnimation = new Runnable() {
        @Override
        public void run() {
            SystemClock.sleep(600);
            int animationTime = 7;
            for(int i = 1; i <= 100; i++) {
                Message message = animationHandler.obtainMessage(1, i, 0);
                message.sendToTarget();
                if(i <= 10) {
                    animationTime = 17 - i;
                }else if(i >= 90) {
                    animationTime = 7 + (i - 90);
                }
                SystemClock.sleep(animationTime);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 carries the step, 1..100, used as the proportion.
            int i = msg.arg1;
            for(int j = 0; j < progressChildViews.size(); j++) {
                IndicatorChildView childView = progressChildViews.get(j);
                childView.setProportion(i);
            }
        }
    };

}
