/*
 * Callback for a wallpaper click, with no arguments.
 */
package cn.prirator.news.ui.hd;

public interface WallPaperCallBack{
    public void wallpaperClickAction();
}
