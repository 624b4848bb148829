package cn.prirator.news.mining.app.zxing.camera;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * 扫码界面的取景框：屏幕正中的正方形, 边长为屏幕短边的 5/8 (不小于 240、不大于 720 像素)
 */
public final class CameraManager {

	private static final int MIN_FRAME_SIZE = 240;
	private static final int MAX_FRAME_SIZE = 720;

	private static CameraManager sCameraManager;

	private Rect mFramingRect;

	private CameraManager() {
	}

	public static synchronized CameraManager get() {
		if (sCameraManager == null) {
			sCameraManager = new CameraManager();
		}
		return sCameraManager;
	}

	/** 取景框在屏幕上的位置 */
	public Rect getFramingRect() {
		if (mFramingRect == null) {
			DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
			int size = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 8;
			size = Math.max(MIN_FRAME_SIZE, Math.min(MAX_FRAME_SIZE, size));
			int left = (dm.widthPixels - size) / 2;
			int top = (dm.heightPixels - size) / 2;
			mFramingRect = new Rect(left, top, left + size, top + size);
		}
		return mFramingRect;
	}
}
