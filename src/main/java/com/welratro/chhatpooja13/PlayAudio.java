/*
 * Plays one looping raw audio track at a time for MainActivity, which both binds to it for control
 * and starts it with an intent carrying the "mediaint" track index. onStartCommand releases any
 * previous player, creates the new one, sets volume, starts it and broadcasts its duration and
 * position. The bound activity then calls pauseMusic, resumeMusic and seekTo, which share length
 * as the position to resume from. Position and duration are read only after the activity checks
 * getCurrentPlayer for null. Errors and onDestroy release the player and leave mPlayer null.
 */
package com.welratro.chhatpooja13;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

public class PlayAudio extends Service implements MediaPlayer.OnErrorListener {

	/**
	 * mPlayer is the player every method uses; it is null before the first start, after an error
	 * and after destroy.
	 */
	MediaPlayer mPlayer, objPlayer;
	/**
	 * Resume position in milliseconds, written by pauseMusic and seekTo and read by resumeMusic.
	 */
	private int length = 0;
	int data;
	private static final String LOGCAT = null;
	private NotificationManager mNM;
	private int NOTIFICATION = R.string.app_name;

	public PlayAudio() {
		Log.d("PlayAudio*********", "  : ");
	}

	/**
	 * Hands the bound client this service object directly, so it can call the public methods.
	 */
	public class ServiceBinder extends Binder {
		PlayAudio getService() {
			return PlayAudio.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private final IBinder mBinder = new ServiceBinder();

	public void onCreate() {
		super.onCreate();
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Log.d(LOGCAT, "Service Started!");

	}

	public void pauseMusic() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
			length = mPlayer.getCurrentPosition();
		}
	}

	public void resumeMusic() {
		// Does nothing if there is no player or it is already playing. Before any pause or seek,
		// length is 0.
		if (mPlayer != null && mPlayer.isPlaying() == false) {
			mPlayer.seekTo(length);
			mPlayer.start();
		}
	}

	/**
	 * Requires a non-null mPlayer; onStartCommand calls it only after that check.
	 */
	public void stopMusic() {
		mPlayer.stop();
		mPlayer.release();
		mPlayer = null;
	}

	/**
	 * getMusicDuration, getCurrentPosition and seekTo also require a player; the activity checks
	 * getCurrentPlayer or mServ first.
	 */
	public double getMusicDuration() {
		return mPlayer.getDuration();
	}

	public double getCurrentPosition() {
		return mPlayer.getCurrentPosition();
	}

	public void seekTo(int i) {
		mPlayer.seekTo(i);
		// A seek made while paused is where resumeMusic continues from.
		length = i;
	}

	public MediaPlayer getCurrentPlayer() {
		return mPlayer;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restart after the system killed the service brings no intent, so no track to play.
		if (intent == null) {
			stopSelf();
			return Service.START_NOT_STICKY;
		}
		// Each start command builds a new player for the requested track, in place of the last one.
		if (mPlayer != null) {
			stopMusic();
		}
		// The extra must be present and an Integer; values 0 to 15 map to raw tracks s1 to s16.
		data = (Integer) intent.getExtras().get("mediaint");
		Log.d("PlayAudio****PlayAudio", "  : " + data);
		
		if (data == 0) {
			mPlayer = MediaPlayer.create(PlayAudio.this, R.raw.s1);
		} else if (data == 1) {
			mPlayer = MediaPlayer.create(PlayAudio.this, R.raw.s2);
		} else if (data == 2) {
			mPlayer = MediaPlayer.create(PlayAudio.this, R.raw.s3);
		} else if (data == 3) {
			mPlayer = MediaPlayer.create(PlayAudio.this, R.raw.s4);
		} else if (data == 4) {
			mPlayer = MediaPlayer.create(PlayAudio.this, R.raw.s5);
			
		}else if(data==5){
			mPlayer=MediaPlayer.create(PlayAudio.this, R.raw.s6);
			
			
		}else if(data==6){
			mPlayer=MediaPlayer.create(PlayAudio.this, R.raw.s7);
			
			
		}else if(data==7){
			mPlayer=MediaPlayer.create(PlayAudio.this, R.raw.s8);
			
			
		}else if(data==8){
			mPlayer=MediaPlayer.create(PlayAudio.this, R.raw.s9);
			
			
		}else if(data==9){
			mPlayer=MediaPlayer.create(PlayAudio.this, R.raw.s10);
			
			
		}else if(data==10){
			mPlayer=MediaPlayer.create(PlayAudio.this, R.raw.s11);
	

		}else if(data==11){
			mPlayer=MediaPlayer.create(PlayAudio.this, R.raw.s12);
	

		}else if(data==12){
			mPlayer=MediaPlayer.create(PlayAudio.this, R.raw.s13);
	

		}else if(data==13){
			mPlayer=MediaPlayer.create(PlayAudio.this, R.raw.s14);
	

		}else if(data==14){
			mPlayer=MediaPlayer.create(PlayAudio.this, R.raw.s15);
	

		}else if(data==15){
			mPlayer=MediaPlayer.create(PlayAudio.this, R.raw.s16);
	

		}
		
		// No track for this extra, or the player could not be created.
		if (mPlayer == null) {
			return Service.START_STICKY;
		}
		mPlayer.setOnErrorListener(this);

		if (mPlayer != null) {
			mPlayer.setLooping(true);
			AudioManager audioManager = (AudioManager) PlayAudio.this.getSystemService(Context.AUDIO_SERVICE);

			// Sets the device's music stream to index 20 with no flags, which changes the system
			// volume, not only this player's.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
			mPlayer.setVolume(100, 100);

		}
		// Replaces the listener set above; the wrapper forwards to onError and returns true,
		// marking the error as handled.
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				PlayAudio.this.onError(mPlayer, what, extra);
				return true;
			}
		});

		mPlayer.start();
		int fulltime = mPlayer.getDuration();
		int currTime = mPlayer.getCurrentPosition();
		getCurrentPlayer();
		// Broadcasts action MY_ACTION with the duration under NUMBER and the current position plus
		// 300 ms under currPosition.
		Intent intent1 = new Intent("MY_ACTION");
		Bundle extras = new Bundle();
		extras.putInt("NUMBER", fulltime);
		extras.putInt("currPosition", currTime + 300);
		intent1.putExtras(extras);
		sendBroadcast(intent1);
		// START_STICKY asks the system to restart the service, with no intent, if it is killed.
		return Service.START_STICKY;

	}

	public void onStop() {

	}

	public void onPause() {

	}

	/**
	 * Shows a toast and releases the player; the finally block clears mPlayer even if stop or
	 * release throws, so later null checks see no player.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Toast.makeText(this, "music player failed", Toast.LENGTH_SHORT)
				.show();
		if (mPlayer != null) {
			try {
				mPlayer.stop();
				mPlayer.release();
			} finally {
				mPlayer = null;
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPlayer != null) {
			try {
				mPlayer.stop();
				mPlayer.release();
			} finally {
				mPlayer = null;
			}
		}
	}
}
