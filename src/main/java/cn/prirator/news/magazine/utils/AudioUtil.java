/*
 * Plays one audio file at a time through a MediaPlayer held in static fields, so every instance
 * shares the same player, playing flag and last path. startPlay either stops the current sound or
 * replaces it: the player is created, prepared synchronously and started from the beginning. The
 * player is released and nulled on stop, on natural completion and on a failed prepare or start.
 */
package cn.prirator.news.magazine.utils;

import android.media.MediaPlayer;

import cn.prirator.news.utils.IDFParse;
import cn.prirator.news.utils.PublicFunction;

import java.io.IOException;

public class AudioUtil {

	private static MediaPlayer mediaPlayer;
	
	private static String mOldResPath;
	
	private static boolean isPlaying;
	
	public AudioUtil(){
		PublicFunction.checkSDCardFolder();
	}
	
	/**
	 * Null or empty input is ignored; otherwise the path comes from IDFParse with an .mp3
	 * extension.
	 */
	public void startPlayByIDF(String p){
		if(p == null || p.length() <= 0){
			return;
		}
		
		String audioPath = IDFParse.getFileFullPath(p, ".mp3");
		startPlay(audioPath);
	}
	
	public void startPlay(String audioPath){
		if(audioPath == null){
			return;
		}
		
		// The same path while it is playing works as a stop toggle.
		if(audioPath.equals(mOldResPath) && isPlaying){
			stopPlay();
			return;
		}
	//the same resource files(mp3),but is not playing,
	//replay from the start postion
		
		if(isPlaying){
			stopPlay();//stop playing other resource
		}
			
		if(null == mediaPlayer){
			mediaPlayer = new MediaPlayer();
			// The completion listener is attached before the source, so when playback ends the
			// player is released and isPlaying is reset.
			completion();
			setDataSource(audioPath);
		}
		
		try {
			// prepare blocks until the source is ready; a setDataSource failure, which is only
			// logged, leaves the player unprepared, so it surfaces here as an exception and
			// releases the player.
			mediaPlayer.prepare();
			mediaPlayer.seekTo(0);
			mediaPlayer.start();
			isPlaying = true;
		} catch (IOException e) {
			e.printStackTrace();
			releaseFailedPlayer();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			releaseFailedPlayer();
		}
		// The path is recorded even after a failure, but it only triggers the toggle when
		// isPlaying is also true.
		mOldResPath = audioPath;
	}
	
	private void releaseFailedPlayer(){
		if(mediaPlayer != null){
			mediaPlayer.release();
			mediaPlayer = null;
		}
		isPlaying = false;
	}
	
	public void stopPlay(){
		if(mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			isPlaying = false;
		}
	}

	public void setDataSource(String audioPath) {
		try {
			mediaPlayer.setDataSource(audioPath);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void completion(){
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {		
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Releasing and nulling here means the next startPlay, even for the same path,
				// builds a fresh player.
				mediaPlayer.release();
				mediaPlayer = null;
				isPlaying = false;
			}
		});
	}
}
