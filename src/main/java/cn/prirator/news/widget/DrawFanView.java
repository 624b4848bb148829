/*
 * Draws one filled pie wedge in a fixed 300×300 px view, with optional label text, and tests
 * whether a touch point falls inside that wedge. Callers set the color and angles with setData,
 * the wedge's size with setDiameter, and a scaling angle with setTotalAngle. Every setter
 * schedules a redraw, and onDraw reads all of these values from fields. totalAngle starts at 0, so
 * the wedge is drawn with zero sweep until setTotalAngle is called.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class DrawFanView extends View {

    private Paint mPaint;

    /**
     * Side of the square view in pixels. onMeasure ignores the parent's specs and reports R by R,
     * and isPointIn takes R/2 as the offset of the center.
     */
    public static final int R = 300;
    private int color = Color.WHITE;

    // 起始角度
    private int startAngle = 0;
    // 扫过角度
    private int sweepAngle = 180;
    public boolean isPopUp;
    private int totalAngle;
    private int diameter;
    private String textContent;
    private Paint mTextPaint;
    private String textColor = "#d60074";

    public DrawFanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DrawFanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DrawFanView(Context context) {
        super(context);
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(R, R);
    }

    private void initView() {
        invalidate();
        setPadding(20, 20, 20, 20);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        int margin = 0;
        // A diameter of 0 keeps margin 0, which gives the oval 15..270, 255 px across. A diameter
        // of 195 gives margin 30 and the oval 45..240.
        if (diameter != 0)
            margin = (255 - diameter) / 2;
        RectF oval2 = new RectF(margin + 15, margin + 15, 270 - margin, 270 - margin);
        // Both angles are scaled by totalAngle/360. For example, startAngle 90, sweepAngle 60 and
        // totalAngle 180 give start 45 and sweep 30. With totalAngle 360 they are drawn unchanged.
        float start = startAngle * (totalAngle * 1.0f / 360);
        float sweep = sweepAngle * (totalAngle * 1.0f / 360);

        canvas.drawArc(oval2, start, sweep, true, mPaint);
        if (mTextPaint != null) {
            Log.d("", "---->>画text");
            float x = 150 - 8;
            float y = 150 + 2;
            // Centers the text horizontally on x 142, with y 152 as its baseline.
            x = x - (mTextPaint.measureText(textContent) / 2);
            mTextPaint.getFontMetrics();
            canvas.drawText(textContent, x, y, mTextPaint);
        }
    }

    public void setData(int color, int startAngle, int sweepAngle) {
        this.color = color;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public void setTotalAngle(int totalAngle) {
        this.totalAngle = totalAngle;
        // Uses postInvalidate rather than invalidate, so this setter may be called from a non-UI
        // thread.
        postInvalidate();
    }

    public void setDiameter(int diameter) {
        this.diameter = diameter;
        invalidate();
    }

    public void setText(String text) {
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.parseColor(textColor));
        mTextPaint.setTextSize(35);
        textContent = text;
        invalidate();
    }

    /**
     * 获取中间角度
     */
    public int getCenterAngle() {
        // Uses integer division, so start 30 and sweep 45 give 52. The result does not apply the
        // totalAngle scaling that onDraw uses.
        return (startAngle + (sweepAngle / 2));
    }

    /**
     * posX and posY are in the parent's coordinates, since the center is getX()+R/2, getY()+R/2.
     * dy is flipped so that up is positive. The quadrant branches turn the offset into a
     * counterclockwise angle from +x in 0..360, and a point exactly on an axis keeps angle 0.
     */
    public boolean isPointIn(float posX, float posY) {
        int r = R / 2;
        float centerX = getX() + r;
        float centerY = getY() + r;
        float dx = posX - centerX;
        float dy = centerY - posY;
        if (dx * dx + dy * dy > R * R)
            return false;
        double angle = 0;
        if (dx > 0 && dy > 0) {
            angle = Math.asin(dy * 1. / Math.sqrt(dx * dx + dy * dy)) * 180 / Math.PI;
        } else if (dx < 0 && dy > 0) {
            angle = 180.0 - Math.asin(dy * 1. / Math.sqrt(dx * dx + dy * dy)) * 180 / Math.PI;
        } else if (dx < 0 && dy < 0) {
            angle = 180.0 + Math.asin(dy * -1. / Math.sqrt(dx * dx + dy * dy)) * 180 / Math.PI;
        } else if (dx > 0 && dy < 0) {
            angle = 360.0 - Math.asin(dy * -1. / Math.sqrt(dx * dx + dy * dy)) * 180 / Math.PI;
        }
        // Canvas arcs run clockwise with y pointing down, so the range start..start+sweep becomes
        // 360-start-sweep..360-start counterclockwise. For example, start 0 and sweep 180 (the
        // lower half) accept 180 < angle < 360, and both ends are exclusive.
        if (angle < 360 - startAngle && angle > 360 - startAngle - sweepAngle) {
            return true;
        }
        return false;
    }
}
