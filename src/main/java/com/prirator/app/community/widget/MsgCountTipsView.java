package com.prirator.app.community.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyretix.entry.RrtMsg;

import com.prirator.app.community.R;
import com.prirator.app.community.message.model.UpdateMessageCount;
import com.prirator.app.community.message.ui.MessageCenterActivity;
import com.prirator.app.community.model.MsgCount;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.RequestUtil;
import com.prirator.app.community.util.StringUtil;
import com.prirator.app.community.util.Utils;

import de.greenrobot.event.EventBus;

/**
 * 未读消息提示: 登录后显示消息图标和未读数, 点击进入消息中心。
 * 显示时、登录状态改变时(login、logout、community_set_user 事件)及未读数改变(UpdateMessageCount)时更新。
 */
public class MsgCountTipsView extends FrameLayout {

    private TextView vMsgCountTv;

    public MsgCountTipsView(Context context) {
        super(context);
        init();
    }

    public MsgCountTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The icon is a 28dp square centred in the frame. The badge added below sits over its
        // top-right corner.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(R.drawable.community_msg_icon);
        addView(icon, new LayoutParams(size, size, Gravity.CENTER));
        vMsgCountTv = new TextView(getContext());
        vMsgCountTv.setId(R.id.community_msg_count_tips);
        vMsgCountTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        vMsgCountTv.setBackgroundResource(R.drawable.ic_num_tip_bg_round);
        // The badge stays hidden until setMsgCount receives a count above zero.
        vMsgCountTv.setVisibility(GONE);
        addView(vMsgCountTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), MessageCenterActivity.class));
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while attached. It must stay paired with the unregister in
        // onDetachedFromWindow.
        EventBus.getDefault().register(this);
        // Re-query on every attach, because the login state may have changed while the view was
        // detached.
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * 重新获取未读数; 未登录时不显示
     */
    public void refresh() {
        // Logged out hides the whole view and resets the badge to "0". That way an old count can't
        // show after the next login before its request returns.
        setVisibility(ConfigManager.isLogined() ? VISIBLE : GONE);
        if (!ConfigManager.isLogined()) {
            setMsgCount("0");
            return;
        }
        RequestUtil<MsgCount> request = new RequestUtil<>();
        request.executeMsgCount(getContext(), request.new RequestUtilListener() {
            @Override
            public void onSuccess(MsgCount result) {
                // A null data field, like onError, keeps whatever count is already shown.
                if (result.getData() != null) {
                    setMsgCount(result.getData().getTotal());
                }
            }

            @Override
            public void onError(RrtMsg result) {
            }
        });
    }

    private void setMsgCount(String count) {
        // Non-numeric, zero and negative counts hide the badge. isNumeric is checked first so that
        // parseInt only sees digits. The text is still set when hidden.
        boolean hasUnread = Utils.isNumeric(count) && Integer.parseInt(count) > 0;
        vMsgCountTv.setText(StringUtil.formatMsgCount(count));
        vMsgCountTv.setVisibility(hasUnread ? VISIBLE : GONE);
    }

    /**
     * Receives every posted event on the main thread. Only the three strings trigger a request.
     * UpdateMessageCount sets the count directly, without a request or a login check.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof String) {
            String str = (String) event;
            if (TextUtils.equals(str, "login") || TextUtils.equals(str, "logout") || TextUtils.equals(str, "community_set_user")) {
                refresh();
            }
        } else if (event instanceof UpdateMessageCount) {
            setMsgCount(((UpdateMessageCount) event).getUnReadCount());
        }
    }
}
