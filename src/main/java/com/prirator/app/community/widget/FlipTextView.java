/*
 * Rotates notice titles through this TextSwitcher on a timer, and makes a separate container view
 * open the link of whichever notice is on screen. setData turns the container on only when the
 * open flag is exactly "Y", converts the interval from seconds to milliseconds, copies the list,
 * shows the first title and, if there is more than one notice, schedules a self-reposting handler
 * message. Each tick shows contents[mIndex] and then advances mIndex with wraparound, so mIndex
 * always names the next notice to show, and the click listener depends on that. Attaching to a
 * window restarts the ticks and detaching cancels them.
 */
package com.prirator.app.community.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.yohoutils.Logger;

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.model.CommunityResource;
import com.prirator.app.community.util.CommunitUtil;
import com.prirator.app.community.util.jumpRule.ActionIntentUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 通告控件
 */
public class FlipTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private static final String TAG = "FlipTextView";

    /**
     * Index of the next notice the handler will display, not the one currently visible.
     */
    private int mIndex;
    private static final int AUTO_RUN_FLIP_TEXT = 11;
    /**
     * Delay between flips in milliseconds; 3000 until data or setInterval_time replaces it.
     */
    private long mInterval_time = 3000L;
    /**
     * Set only from the data's open flag; both starting the rotation and restarting it on attach
     * require it.
     */
    private boolean mOpen;
    private List<CommunityResource.Notice> contents = new ArrayList<>();
    private ItemDataListener itemDataListener;
    /**
     * Container whose visibility and click handling follow the data; it must be non-null whenever
     * setData gets non-null data.
     */
    private View view;

    public interface ItemDataListener{
        public void onItemClick(int position);
    }

    public FlipTextView(Context context) {
        this(context,null);
    }

    /**
     * Created during field initialisation, so it binds to the looper of the thread that constructs
     * the view.
     */
    Handler mHandler = new FlipTextViewHandler(this);

    public FlipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The factory must be set first; setFactory builds the switcher's two child views through
        // makeView.
        setFactory(this);

        setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.trans_bottom_to_top_in_fast));

        setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.trans_bottom_to_top_out_fast));
    }


    @Override
    public View makeView() {

        // Called once per child view by setFactory; the explicit 12sp size overrides whatever the
        // inflated layout sets.
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.flip_item_text_view, null);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setLayoutParams(lp);

        return textView;
    }

    private void jumpPage(int index) {
        try {
            ActionIntentUtil.getInstance().jumpToTarget(getContext(), contents.get(index).getUrl(), true);
        } catch (Throwable e) {
            Logger.d(TAG, "jumpPage error");
        }
    }

    /**
     * Takes seconds as text: "5" gives 5000 ms, while null, empty, non-numeric or non-positive
     * input leaves the interval unchanged.
     */
    public void setInterval_time(String value) {
        int pos = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                pos = Integer.parseInt(value);
            } catch (Throwable e) {
            }
            if (pos>0){
                mInterval_time = pos * 1000;
            }
        }
    }

    public void setData(CommunityResource.NoticeList datas, View v){
        setData(datas,null,v);
    }

    /**
     * Wraps a single string as one open notice with an empty url, so the view is shown but never
     * flips; time "3" becomes 3000 ms.
     */
    public void setData(String comment, View v){
        CommunityResource.NoticeList datas = new CommunityResource.NoticeList();
        CommunityResource.Notice data = new CommunityResource.Notice();
        List<CommunityResource.Notice> dataList = new ArrayList<>();
        datas.setTime("3");
        data.setTitle(comment);
        data.setUrl("");
        dataList.add(data);
        datas.setList(dataList);
        datas.setOpen("Y");
        setData(datas,null,v);
    }

    /**
     * A null listener is allowed, and null data still replaces the stored view and listener but
     * changes nothing else.
     */
    public void setData(CommunityResource.NoticeList datas, ItemDataListener listener, View v){
        view = v;
        itemDataListener = listener;
        if (datas != null){
            mOpen = TextUtils.equals(datas.getOpen() ,"Y") ;
            setAnnouncementVisibility(view,mOpen);
            setIntervalTime(datas.getTime());
            controlAnnouncement(datas.getList());
        }
    }

    private void setAnnouncementVisibility(View v,boolean isShow) {
        v.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    /**
     * Unlike setInterval_time, zero and negative values are accepted here; only unparsable or null
     * text keeps the previous interval.
     */
    private void setIntervalTime(String time){
        try {
            mInterval_time = Long.parseLong(time) * 1000;
        }catch (Throwable e){
            
        }
    }

    private void controlAnnouncement(List<CommunityResource.Notice> data){
        // An empty list or a closed notice keeps the old contents and the old click listener.
        if (data == null || data.size() < 1 || !mOpen)
            return;
        if (contents.size() > 0)
            contents.clear();
        contents.addAll(data);
        mIndex = 0;
        // setCurrentText shows the first title without animation; with more than one notice mIndex
        // moves to 1, so the first tick shows the second.
        setCurrentText(contents.get(mIndex).getTitle());
        if (contents.size() > 1){
            mIndex++;
            // Clearing pending ticks first stops repeated setData calls from running several
            // rotation loops in parallel.
            mHandler.removeMessages(AUTO_RUN_FLIP_TEXT);
            mHandler.sendEmptyMessageDelayed(AUTO_RUN_FLIP_TEXT,mInterval_time);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    CommunitUtil.MobclickAgentEvent(CommunityApplication.getContext(), "YN_COMMUNITY_NOTICE_C", "3");
                    // mIndex already points at the next notice, so the visible one is the previous index
                    if (mIndex ==0) {
                        // Example: with 3 notices, after index 2 is shown the handler wraps mIndex
                        // to 0, so the click opens index 2; with one notice mIndex stays 0 and
                        // size-1 is also 0.
                        if (itemDataListener != null)
                            itemDataListener.onItemClick(contents.size()-1);
                        jumpPage(contents.size() -1);
                    }else {
                        if (itemDataListener != null)
                            itemDataListener.onItemClick(mIndex - 1);
                        jumpPage(mIndex - 1);
                    }

                } catch (Throwable e) {
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Uses the same condition as controlAnnouncement, because detaching removed the pending
        // tick.
        if (mOpen && contents.size() > 1) {
            mHandler.removeMessages(AUTO_RUN_FLIP_TEXT);
            mHandler.sendEmptyMessageDelayed(AUTO_RUN_FLIP_TEXT, mInterval_time);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the message keeps reposting itself while the view is off screen.
        mHandler.removeMessages(AUTO_RUN_FLIP_TEXT);
        super.onDetachedFromWindow();
    }

    /**
     * Static and weakly referenced, so a queued message does not keep a detached view alive.
     */
    private static class FlipTextViewHandler extends Handler {

        private final WeakReference<FlipTextView> mWeakReference;

        public FlipTextViewHandler(FlipTextView flipTextView){
            mWeakReference = new WeakReference<>(flipTextView);
        }

        @Override
        public void handleMessage(Message msg) {
            FlipTextView flipTextView = mWeakReference.get();
            if (flipTextView == null)
                return;
            switch (msg.what) {
                case AUTO_RUN_FLIP_TEXT:
                    if (flipTextView.contents.size() > 0) {
                        // The next tick is scheduled before the text changes; with empty contents
                        // nothing is posted and the loop ends.
                        flipTextView.mHandler.sendEmptyMessageDelayed(AUTO_RUN_FLIP_TEXT,flipTextView.mInterval_time);
                        flipTextView.setText(flipTextView.contents.get(flipTextView.mIndex).getTitle());
                    }
                    flipTextView.mIndex++;
                    // Example with 3 notices: it shows 1, then mIndex is 2; it shows 2, then
                    // mIndex goes to 3 and wraps to 0.
                    if (flipTextView.mIndex > flipTextView.contents.size() -1)
                        flipTextView.mIndex = 0;
                    break;
                default:
                    break;
            }
        }
    }

}
