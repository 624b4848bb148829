package cn.prirator.news.controller;

import android.graphics.Bitmap;

/**
 * 直播点赞时飘起的一个表情: 位置、速度和所用的图片
 */
public class FacesManager {

    /** 自己点的(放大飘起)还是服务器推送的(小图) */
    private boolean selfClick;
    private float x;
    private float y;
    private float speedX;
    private float speedY;
    private int radius;
    /** 所用的表情图序号, 0 为未选 */
    private int currentPic;
    private Bitmap currentSmallpic;

    public boolean isSelfClick() {
        return selfClick;
    }

    public void setSelfClick(boolean selfClick) {
        this.selfClick = selfClick;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getSpeedX() {
        return speedX;
    }

    public void setSpeedX(float speedX) {
        this.speedX = speedX;
    }

    public float getSpeedY() {
        return speedY;
    }

    public void setSpeedY(float speedY) {
        this.speedY = speedY;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getCurrentPic() {
        return currentPic;
    }

    public void setCurrentPic(int currentPic) {
        this.currentPic = currentPic;
    }

    public Bitmap getCurrentSmallpic() {
        return currentSmallpic;
    }

    public void setCurrentSmallpic(Bitmap currentSmallpic) {
        this.currentSmallpic = currentSmallpic;
    }
}
