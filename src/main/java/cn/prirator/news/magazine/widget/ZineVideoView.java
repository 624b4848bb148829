/*
 * Plays the region's video from the full .mp4 path that IDFParse builds from the region content.
 * An auto-play value of "1" starts playback at once; otherwise a MediaController is attached so
 * the user can start it. When playback completes, the view hides itself with GONE.
 */
package cn.prirator.news.magazine.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.prirator.news.model.RegionShowInfo;
import cn.prirator.news.utils.IDFParse;

public class ZineVideoView extends VideoView
{
	private RegionShowInfo mRegionInfo = null;
	private Context mContext = null;
	public ZineVideoView(Context context)
	{
		super(context);
	}

	public ZineVideoView(Context context,RegionShowInfo regionInfo)
	{
		super(context);
		// A null region leaves a plain video view with no path, focus or listeners.
		if(regionInfo==null)
			return;
		requestFocus();
		mContext = context;
		mRegionInfo = regionInfo;
		String path = IDFParse.getFileFullPath(regionInfo.getContent(),".mp4");
		setVideoPath(path);
		if("1".equals(regionInfo.getAutoPlay()))
			start();
		else
		{
			MediaController mdeiaController = new MediaController(context);
			setMediaController(mdeiaController);
		}
		setOnCompletionListener(completionListener);
	}
	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener()
	{
		@Override
		public void onCompletion(MediaPlayer mp)
		{
			setVisibility(View.GONE);
		}
	};
}
