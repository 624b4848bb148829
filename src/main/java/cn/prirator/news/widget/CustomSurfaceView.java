/*
 * Renders floating face bubbles on a transparent SurfaceView placed above the window.
 * surfaceCreated starts a thread that calls drawFaces in a loop until surfaceDestroyed clears
 * isThreadstarting; addLike appends bubbles to mBubbles, which each frame moves, fades, draws and
 * prunes. Bubbles start at the bottom center, rise by their y speed and drift sideways within the
 * view's width. Full-size images sit at mBitmaps indices 0-4 and 0.6-scaled copies at 5-9: a
 * bubble from the user's own tap draws the image at index imgId, shrinking as it rises, while a
 * pushed bubble draws a random small copy.
 */
package cn.prirator.news.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import cn.prirator.magazine.R;
import cn.prirator.news.controller.FacesManager;
import cn.prirator.news.utils.CommonUtils;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CustomSurfaceView extends SurfaceView implements SurfaceHolder.Callback,Runnable{
    private boolean isFirstCome = true;
    private Thread mThread;
    private int width, height;
    /**
     * Shared by addLike and the render thread; drawFaces iterates a copy and removes from or
     * updates this list.
     */
    private List<FacesManager> mBubbles = new ArrayList<FacesManager>();
    private Paint paint=new Paint();
    private boolean isPause = false; //游戏是否是暂停状态
    private int Y_COEFFICIENT = 0;//y方向的速度系数
    SurfaceHolder holder = null;
    private Random random = new Random();
    private Bitmap bitmap;
    /**
     * Index into mBitmaps that each bubble takes at its first drawn frame, so a bubble uses the
     * value set by the latest addLike before that frame.
     */
    private int imgId;
    private boolean isThreadstarting = true;
    private Bitmap bitmap0 = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.bq0);
    private Bitmap bitmap1 = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.bq1);
    private Bitmap bitmap2 = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.bq2);
    private Bitmap bitmap3 = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.bq3);
    private Bitmap bitmap4 = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.bq4);
    private List<Bitmap> mBitmaps = new ArrayList<Bitmap>();
    private List<Bitmap> mBitmapSmalls = new ArrayList<Bitmap>();

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if(visibility == View.VISIBLE) {
            // The first visibility callback is skipped; later ones that make the view visible call
            // restartThread.
            if(!isFirstCome) {
                restartThread();
            }
        }
        isFirstCome = false;
    }

    private void init() {
        mBitmaps.add(bitmap0);
        mBitmaps.add(bitmap1);
        mBitmaps.add(bitmap2);
        mBitmaps.add(bitmap3);
        mBitmaps.add(bitmap4);
        Matrix matrix=new Matrix();
        // Copies at 0.6 times the size are appended after the five originals, at indices 5-9.
        matrix.postScale(0.60f, 0.60f);
        mBitmaps.add(Bitmap.createBitmap(bitmap0, 0, 0, bitmap0.getWidth(), bitmap0.getHeight(), matrix, true));
        mBitmaps.add(Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true));
        mBitmaps.add(Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, true));
        mBitmaps.add(Bitmap.createBitmap(bitmap3, 0, 0, bitmap3.getWidth(), bitmap3.getHeight(), matrix, true));
        mBitmaps.add(Bitmap.createBitmap(bitmap4, 0, 0, bitmap4.getWidth(), bitmap4.getHeight(), matrix, true));
        holder = getHolder();
        holder.addCallback(this);
        // Placing the surface above the window with a translucent format lets cleared pixels show
        // what lies beneath.
        this.setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSLUCENT);
    }
    /*
     * formWeb为false为自己点击，为true为服务器推送
     */
    public void addLike(int id,boolean formWeb){
        // The user's own taps are always accepted; pushed likes are dropped once 15 bubbles are on
        // screen.
        if((mBubbles!=null&&mBubbles.size()<15) || !formWeb){
            FacesManager bubble = new FacesManager();
            if(!formWeb) {
                bubble.setSelfClick(true);
                imgId = id;
                bubble.setSpeedY(3);
            }else {
                imgId = CommonUtils.createFiveRandowNum();
                // nextInt(14) gives 0-13, so pushed bubbles rise 4 to 17 pixels per frame.
                Y_COEFFICIENT = new Random().nextInt(14)+4;
                bubble.setSpeedY(Y_COEFFICIENT);
            }
            // The radius is the width of the last small image, and bubbles are kept that far from
            // each side edge.
            int radius = mBitmaps.get(mBitmaps.size()-1).getWidth();
            bubble.setRadius(radius);
            // width and height come from the last drawn frame, so they stay 0 before the first
            // frame.
            bubble.setX(width/2);
            bubble.setY(height);
            // Sideways speed is in (-0.5, 0.5) excluding 0, then scaled by 3 to (-1.5, 1.5) pixels
            // per frame.
            float speedX = random.nextFloat() - 0.5f;
            while (speedX == 0) {
                speedX = random.nextFloat() - 0.5f;
            }
            bubble.setSpeedX(speedX * 3);
            mBubbles.add(bubble);
        }
    }

    @Override
    public void run() {
        // Draws continuously, with no frame delay, until surfaceDestroyed sets the flag to false.
        while (isThreadstarting) {
                drawFaces();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Each new surface gets its own render thread.
        isThreadstarting = true;
        mThread = new Thread(this);
        mThread.start();
    }


    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int surfaceWidth, int surfaceHeight) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        isThreadstarting = false;
    }

    private Bitmap getBitmap(int randomNum){
        Bitmap picture = null;

        // Valid indices are 0-9, as filled by init.
        picture = mBitmaps.get(randomNum);

        return picture;
    }

    public void restartThread() {
    }

    private void drawFaces() {
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            if (null != canvas) {
                // CLEAR wipes the previous frame to transparent before anything is drawn.
                paint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
                canvas.drawPaint(paint);
                paint.setXfermode(new PorterDuffXfermode(Mode.DST_OVER));
                canvas.drawColor (0x000000,Mode.CLEAR);
                isPause = false;
                width = canvas.getWidth();
                height = canvas.getHeight();
                paint.setColor(Color.TRANSPARENT);
                //要先绘制矩形，让背景透明
                canvas.drawRect(0, 0, width, height, paint);
                paint.reset();// 重置
                // Iterating a copy lets bubbles be removed from mBubbles inside the loop.
                List<FacesManager> list=new ArrayList<FacesManager>(mBubbles);
                for (FacesManager bubble : list) {

                    // A bubble whose next step would come within 10 pixels of the top is dropped.
                    if (bubble.getY() - bubble.getSpeedY() <= 10) {
                        mBubbles.remove(bubble);
                        continue;
                    }
                    int index = mBubbles.indexOf(bubble);
                    // Horizontal moves are clamped so x stays between radius and width minus
                    // radius.
                    if (bubble.getX() + bubble.getSpeedX() <= bubble.getRadius()) {
                        bubble.setX(bubble.getRadius());
                    } else if (bubble.getX() + bubble.getSpeedX() >= width - bubble.getRadius()) {
                        bubble.setX(width - bubble.getRadius());
                    } else {
                        bubble.setX(bubble.getX() + bubble.getSpeedX());
                    }
                    bubble.setY(bubble.getY() - bubble.getSpeedY());
                    // Zero marks a bubble with no image yet; it then takes the current imgId.
                    if(bubble.getCurrentPic()==0){
                        bubble.setCurrentPic(imgId);
                    }
                    int currentP=bubble.getCurrentPic();
                    bitmap=getBitmap(currentP);
                    float w = bitmap.getWidth();
                    float h =bitmap.getHeight();
                    Bitmap temp=null;
                    float topDis = bubble.getY();
                    // In the upper half opacity follows height: with height 1000, y 400 gives
                    // 255*0.8 = 204 and y 100 gives 51, while below about y 80 the value minus 40
                    // is not above zero and alpha is 0; within bq0's height of the top it is also
                    // 0.
                    if(topDis < height/2){
                        int alpha = (int)(255*(topDis/(height/2)))-40<=0?0:(int)(255*(topDis/(height/2))) ;
                        if(topDis<=mBitmaps.get(0).getHeight()){
                            alpha =0;
                        }
                        paint.setAlpha(alpha);
                    }else {
                        paint.setAlpha(255);
                    }

                    if(bubble.isSelfClick()){
                        if(topDis>20){
                            bubble.setSpeedY(bubble.getSpeedX()+5);
                        }
                        // Scale is y divided by height, floored at 0.5: with height 1000, y 800
                        // gives 0.8 and y 300 gives 0.5.
                        float scale=1-((float)(height-bubble.getY())/(float)height);
                        if(scale<=0.5f){
                            scale=0.5f;
                        }
                        Matrix matrix=new Matrix();
                        matrix.postScale(scale, scale);
                        temp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }else {
                        Bitmap smallBitmap = bubble.getCurrentSmallpic();
                        if(smallBitmap==null){
                            // nextInt(5)+5 picks one of the small copies at 5-9; it is stored so
                            // the bubble keeps the same image every frame.
                            temp = mBitmaps.get(new Random().nextInt(5)+5);
                            bubble.setCurrentSmallpic(temp);
                        }else {
                            temp=bubble.getCurrentSmallpic();
                        }
                    }
                    // Offsets use the size of the image from getBitmap, placing its bottom center
                    // at the bubble's (x, y).
                    canvas.drawBitmap(temp, (bubble.getX() - w / 2), (bubble.getY() - h), paint);
                    mBubbles.set(index, bubble);
                }
            }
        } catch (Exception e) {
        } finally {
            // Only a canvas that was locked is posted back.
            if (null != canvas)
                holder.unlockCanvasAndPost(canvas);
        }
    }
}
