/*
 * Draws a pie chart of up to five percentage slices, with a ring view and a full-circle cover view
 * stacked over them. setDetailDataInfos gives each slice its color, start angle and sweep, then
 * starts a one-time background thread that shrinks the cover to nothing, drops it from fanViews
 * and asks the handler to detach it from the layout. The isAnimatFinish flag gates touches: it
 * stays false until the cover is gone, and again while a slice is sliding. A press pops the hit
 * slice out 15 pixels along its center angle, labels the ring view with its name and percent, and
 * pushes back any slice popped before.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.news.model.IndicateDetailDataInfo;

import java.util.ArrayList;
import java.util.List;

public class CustomPieChart extends RelativeLayout implements OnTouchListener,Animation.AnimationListener{

    /**
     * Slice colors by position; their count also caps how many data entries setDetailDataInfos
     * draws.
     */
    private int[] Colors = {
            Color.parseColor("#d90073"),
            Color.parseColor("#e5346e"),
            Color.parseColor("#f06369"),
            Color.parseColor("#f67a66"),
            Color.parseColor("#ffa660")
    };
    private List<IndicateDetailDataInfo> detailDataInfos;
    /**
     * Indices 0-4 are the slices, then the ring view, then the cover view until the intro
     * animation removes it; onTouch labels the last entry and leaves it out of hit testing.
     */
    private List<DrawFanView> fanViews;
    private TextView vPopView;
    /**
     * The slice currently popped out, or null when none is.
     */
    private DrawFanView nowFanView;
    /**
     * Set only when the intro animation or a slide animation ends, or when a press changes
     * nothing; while false, onTouch ignores presses.
     */
    private boolean isAnimatFinish;
    private boolean isAnimatStarted;
    /**
     * Running start angle, in whole degrees, while slices are laid out.
     */
    private int nowAngle;
    private AnimationSet animationSet;
    private Context context;

    private Runnable PieChartAnimation = new Runnable(){

        @Override
        public void run() {

            // Pause before the cover starts to shrink.
            SystemClock.sleep(600);
            int nowTotalAngle = 0;
            DrawFanView fanView = fanViews.get(fanViews.size() -1);
            int delayTime = 40;
            // 72 steps of 5 degrees take the cover from 360 down to 0.
            while (nowTotalAngle<360){
                nowTotalAngle += 5;
                fanView.setTotalAngle(360 - nowTotalAngle);

                // The per-step delay eases in and out: 35 ms at 5 degrees falling to 10 ms at 30,
                // 10 ms through the middle, then rising from 10 ms at 330 to 40 ms at 360.
                if (nowTotalAngle <=30){
                    delayTime = 40 - nowTotalAngle;
                }else if(nowTotalAngle >= 330){
                    delayTime = nowTotalAngle - 330 + 10;
                }
                SystemClock.sleep(delayTime);
            }

            // Removing the cover from the list makes the ring view the last entry before presses
            // are accepted; the view itself is detached through the handler, which runs on the
            // thread that created this chart.
            fanViews.remove(fanView);
            isAnimatFinish = true;

            handler.obtainMessage(1,fanView).sendToTarget();
        }
    };

    /**
     * Removes from the layout the view passed as the message object.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            DrawFanView fanView = (DrawFanView) msg.obj;
            removeView(fanView);
        }
    };

    public CustomPieChart(Context context) {
        super(context);

        this.context = context;

        initView();
    }

    public CustomPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initView();
    }

    public CustomPieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        initView();
    }

    /**
     * A percent string such as "25%" becomes 0.25 and a 90-degree sweep starting where the
     * previous slice ended, so "25%" then "50%" give slice 0 the range 0-90 and slice 1 the range
     * 90-270. A string without "%" gives a zero sweep, and the part before "%" must parse as an
     * integer.
     */
    public void setDetailDataInfos(List<IndicateDetailDataInfo> detailDataInfos) {
        this.detailDataInfos = detailDataInfos;
        nowAngle = 0;
        // Null or empty data returns before the intro thread starts, so the cover stays and
        // presses remain ignored.
        if (null == detailDataInfos || detailDataInfos.size() ==0){
            return;
        }
        for (int i=0;i<detailDataInfos.size() && i<Colors.length;i++){
            IndicateDetailDataInfo info = detailDataInfos.get(i);
            float percent = 0;
            if (info.percent.contains("%")){
                String s = info.percent.substring(0,info.percent.indexOf("%"));

                percent = (float) ( Integer.parseInt(s)  * 1.0 / 100.0);
            }
            DrawFanView fanView = fanViews.get(i);
            fanView.setTotalAngle(360);
            fanView.setData(Colors[i],nowAngle,(int)(percent*360));
            // Each sweep is truncated to whole degrees before being added, so 33% gives 118 rather
            // than 118.8 and any leftover stays at the end of the circle.
            nowAngle += (int)(percent*360);
        }

        // The intro thread runs once per chart; later data only re-lays out the slices.
        if (!isAnimatStarted){
            isAnimatStarted = true;
            new Thread(PieChartAnimation).start();
        }

    }

    /**
     * setWillNotDraw(false) lets this layout's own drawing run. Children draw in the order added,
     * so the cover, added last, is drawn above the ring and the slices.
     */
    private void initView(){
        setWillNotDraw(false);
        isAnimatFinish = false;
        fanViews = new ArrayList<DrawFanView>();
        // Slice views are tagged with their index 0-4.
        for (int i=0;i<5;i++){
            DrawFanView fanView = new DrawFanView(context);
            fanViews.add(fanView);
            fanView.setTag(i);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            addView(fanView,params);
        }

        DrawFanView ringFanView = new DrawFanView(context);
        fanViews.add(ringFanView);
        LayoutParams ringParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        addView(ringFanView,ringParams);
        ringFanView.setTotalAngle(360);
        ringFanView.setDiameter(175);
        ringFanView.setData(-1,0,360);

        DrawFanView lastFanView = new DrawFanView(context);
        fanViews.add(lastFanView);
        LayoutParams lastParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        addView(lastFanView,lastParams);
        lastFanView.setTotalAngle(360);
        lastFanView.setData(-1,0,360);

        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        boolean locked = false;
        // Presses are handled only once the intro and any slide have finished; every event is
        // consumed either way.
        if (action == MotionEvent.ACTION_DOWN && isAnimatFinish){
            isAnimatFinish = false;
            DrawFanView fanView = null;
            animationSet = new AnimationSet(true);
            animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
            // Shift the touch point by the padding before hit testing.
            float x = event.getX() - getPaddingLeft();
            float y = event.getY() - getPaddingTop();
            int tag = 0;
            int i;
            // Scans every entry but the last, which after the intro leaves exactly the five
            // slices.
            for (i=0;i<fanViews.size() -1;i++){
                fanView = fanViews.get(i);
                if (fanView.isPointIn(x,y)){
                    tag = i;
                    break;
                }
            }

            // no slice was hit
            if (i >= fanViews.size() - 1){
                isAnimatFinish = true;
                return true;
            }
            // Move the popped slice back by the offset it was moved out: 15 pixels along its
            // center angle in degrees, so 0 degrees shifts x by 15 and 90 degrees shifts y by 15.
            if (nowFanView!=null && nowFanView.isPopUp){
                nowFanView.clearAnimation();
                nowFanView.isPopUp = false;
                nowFanView.setX((int)(nowFanView.getX() - (int)(15 * Math.cos(nowFanView.getCenterAngle() * Math.PI / 180))));
                nowFanView.setY((int)(nowFanView.getY() - (int)(15 * Math.sin(nowFanView.getCenterAngle() * Math.PI / 180))));
                // Touching the popped slice again only closes it.
                if (nowFanView == fanView){
                    locked = true;
                }
            }

            // A slice pops out only if it differs from the one just closed.
            if (nowFanView != fanView && !fanView.isPopUp && !locked) {
                nowFanView = fanView;
                // The last list entry, now the ring view, shows the slice's name and percent.
                fanViews.get(fanViews.size()-1).setText(detailDataInfos.get(tag).name+" "+detailDataInfos.get(tag).percent);
                nowFanView.setX((int)(nowFanView.getX() + (int)(15 * Math.cos(nowFanView.getCenterAngle() * Math.PI / 180))));
                nowFanView.setY((int)(nowFanView.getY() + (int)(15 * Math.sin(nowFanView.getCenterAngle() * Math.PI / 180))));
                // The translation starts at minus the offset and ends at zero, so after setX and
                // setY have moved the view out, it is drawn sliding from its old place to the new
                // one over 500 ms.
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.ABSOLUTE, -(int)(15 * Math.cos(nowFanView.getCenterAngle() * Math.PI / 180)),
                        Animation.RELATIVE_TO_SELF,0f,
                        Animation.ABSOLUTE, -(int)(15 * Math.sin(nowFanView.getCenterAngle() * Math.PI / 180)),
                        Animation.RELATIVE_TO_SELF, 0f);
                animationSet.addAnimation(animation);
                animation.setDuration(500);
                animationSet.setAnimationListener(this);
                nowFanView.startAnimation(animationSet);
                nowFanView.isPopUp = true;
            }

            // A closing tap plays no animation, so the flag is restored here instead of in
            // onAnimationEnd.
            if (locked){
                nowFanView = null;
                isAnimatFinish = true;
            }
            return true;
        }
        return true;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Re-enables presses once the pop-out slide finishes.
        isAnimatFinish = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
