package cn.prirator.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyretix.entry.RrtMsg;
import cn.prirator.magazine.R;

import com.prirator.app.community.model.MsgCount;
import com.prirator.app.community.util.DensityUtil;
import com.prirator.app.community.util.RequestUtil;
import com.prirator.app.community.util.StringUtil;
import com.prirator.app.community.util.Utils;

/**
 * 首页
 * 通知tips的控件
 *
 */
public class CommunityTopMsgTipsView extends FrameLayout {
    private TextView vMsgCountTv;
    private ImageView vMsgImg;

    public CommunityTopMsgTipsView(Context context) {
        super(context);
        init();
    }

    public CommunityTopMsgTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommunityTopMsgTipsView(Context context,
                                   AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.view_communitytop_msg_tips_view, this);
        vMsgCountTv = (TextView) findViewById(R.id.home_msg_count);
        vMsgImg = (ImageView) findViewById(R.id.imgCommunityMsg);
    }

    public void refresh() {
        executeMsgCount();
    }

    public void setMsgCount(int msgCount) {
        toggleMsgCountTv(msgCount);
    }

    public void toggleView(boolean isShow) {
        setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    // ----------------------------------------------------指定的消息提醒（text） ↓
    private void executeMsgCount() {
        RequestUtil<MsgCount> matchInfo = new RequestUtil<>();
        matchInfo.executeMsgCount(getContext(), matchInfo.new RequestUtilListener() {

            @Override
            public void onSuccess(MsgCount mChannel) {
                super.onSuccess(mChannel);
                if (mChannel != null) {
                    MsgCount.MsgCountData data = mChannel.getData();
                    if (data != null) {
                        String mMsgTotal = data.getTotal();
                        vMsgCountTv.setText(StringUtil.formatMsgCount(mMsgTotal));
                        toggleMsgCountTv(mMsgTotal);
                    }
                }
            }

            @Override
            public void onError(RrtMsg t) {
                super.onError(t);
            }

        });
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        executeMsgCount();
    }

    private void toggleMsgCountTv(String msgcount) {
        if (Utils.isNumeric(msgcount)) {
            int num = Integer.valueOf(msgcount).intValue();
            vMsgCountTv.setVisibility(num <= 0 ? GONE : VISIBLE);
            setImgMarginTop(num);
        } else {
            vMsgCountTv.setVisibility(GONE);
            setImgMarginTop(0);
        }
    }
    // ----------------------------------------------------指定的消息提醒（text） ↑

    /**
     * 有未读消息数 同时改变与上面的距离
     *
     * @param msgcount
     */
    private void toggleMsgCountTv(int msgcount) {
        if (msgcount > 0) {
            vMsgCountTv.setVisibility(VISIBLE);
            setImgMarginTop(msgcount);
        } else {
            vMsgCountTv.setVisibility(GONE);
            setImgMarginTop(0);
        }
    }

    /**
     * @param msgCount >0 从新设置距离顶层的间距
     *                 =0 距离顶层的间距为0 alignParentTop
     */
    private void setImgMarginTop(int msgCount) {
        FrameLayout.LayoutParams lp = (LayoutParams) vMsgImg.getLayoutParams();
        if (msgCount > 0) {
            lp.topMargin = DensityUtil.dip2px(getContext(), 6f);
        } else {
            lp.topMargin = 0;
        }
        vMsgImg.setLayoutParams(lp);
    }

}
