/*
 * Node of a singly linked frame list: a bitmap, its delay, and the frame that follows.
 */
package cn.prirator.library.widget.gif;

import android.graphics.Bitmap;

public class GifFrame {
	public Bitmap image;
	public int delay;
	public GifFrame nextFrame = null;

	public GifFrame(Bitmap im, int dl) {
		image = im;
		delay = dl;
	}
}
