/*
 * Draws one line of text itself and scrolls it from right to left using a Handler loop.
 * startMarquee measures the text and posts a message. Each message moves the draw x coordinate
 * left and invalidates, and onDraw paints mText at that x on a vertically centred baseline. The
 * loop reposts itself every DRAW_INTEVAL ms until stopMarquee raises mStopMarquee and removes
 * pending messages. setText(String) must run before startMarquee, because both measure mText with
 * the view's paint.
 */
package cn.prirator.news.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

    private static final int UPDATE_MSG_CODE = 1000;
    /**
     * At 2 px per 8 ms tick the text moves at most about 250 px per second; the rate is lower
     * whenever the main thread delays the messages.
     */
    private static final int MOVE_SPEED = 2;
    private static final int DRAW_INTEVAL = 8;
    private String mText;
    /**
     * This is the left edge of the drawn text in view pixels. It starts at 0 and goes negative as
     * the text leaves the left side.
     */
    private float mCoordinateX;
    private float mTextWidth;
    private boolean mStopMarquee = true;
    private float mBaseLine = 0;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            switch (what) {
                case UPDATE_MSG_CODE:

                    //文字移出屏幕,把它放在屏幕第一个位置
                    if (mCoordinateX < 0 - mTextWidth) {
                        mCoordinateX = getWidth();
                        invalidate();//触发view的重绘
                        if(mStopMarquee){
                            return;
                        }
                        sendEmptyMessageDelayed(UPDATE_MSG_CODE, DRAW_INTEVAL);
                        return;
                    } else {
                        mCoordinateX -= MOVE_SPEED;
                        invalidate();//触发view的重绘
                        if(mStopMarquee){
                            return;
                        }
                        sendEmptyMessageDelayed(UPDATE_MSG_CODE, DRAW_INTEVAL);
                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        mText = text;
        mTextWidth = getPaint().measureText(mText);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //设置绘制的baseline
        if (mBaseLine == 0) {
            Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
            mBaseLine = (getMeasuredHeight() / 2) + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;//使单行文字垂直居中
        }

        // Blank or unset text draws nothing beyond what super.onDraw painted.
        if (mText == null || mText.trim().length() <= 0) {
            return;
        }

        canvas.drawText(mText, mCoordinateX, mBaseLine, getPaint());
    }

    public void startMarquee(){
        mStopMarquee = false;
        mTextWidth = getPaint().measureText(mText);
        // Clearing queued ticks first keeps repeated starts from running two loops at double
        // speed.
        mHandler.removeMessages(UPDATE_MSG_CODE);
        mHandler.sendEmptyMessage(UPDATE_MSG_CODE);
    }

    /**
     * 该文本是否填充整个屏幕
     * 有些文本因为重复字符的原因也会填充整个屏幕
     * @return
     */
    private boolean isFillWidth(){
        boolean result = false;
        Context ctx = getContext();
        try {
            //由于该view是居中显示,所以要获取一个字符的宽度,当然也可以直接从文本框宽度里获取
            Rect rect = new Rect();
            getPaint().getTextBounds("A", 0, 1, rect);
            Point point = new Point();
            ((Activity)ctx).getWindowManager().getDefaultDisplay().getSize(point);

            int width = point.x;
            result = mText.length() > width / rect.width();
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public void stopMarquee(){
        mHandler.removeMessages(UPDATE_MSG_CODE);
        mStopMarquee = true;
    }
}
