/*
 * Shows one text entry from an XML resource chosen by the "storynumber" intent extra and drives
 * the matching audio track played by the PlayAudio service. onCreate binds to the service and
 * loads the text through getAllXML, which also starts the track with a start intent and schedules
 * UpdateSongTime. UpdateSongTime then mirrors the player's position in the seek bar and time
 * labels every 100 ms. Play, pause, seeking and phone calls act on the bound service through
 * mServ, which stays null until the connection arrives. The reading position is saved to shared
 * preferences in onPause and restored shortly after creation; back press and onDestroy stop the
 * track and unbind.
 */
package com.welratro.chhatpooja13;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MainActivity extends Activity implements NumberPicker.OnValueChangeListener,
		SeekBar.OnSeekBarChangeListener {
	ScrollView scrollview;
	MediaPlayer chalisa;
	MediaPlayer sundarkand;
	MediaPlayer hanumanjiaarti;
	MediaPlayer bajarang_ban;
	/**
	 * Set as soon as a bind is requested and cleared on unbind; it guards unbindService so the
	 * stop from onBackPressed followed by the one in onDestroy unbinds only once.
	 */
	private boolean mIsBound = false;
	public InterstitialAd mInterstitialAd;
	/**
	 * Bound service instance, null until onServiceConnected and again after onServiceDisconnected;
	 * the click, seek, call and update callbacks check it before use.
	 */
	private PlayAudio mServ;
	Button play, stop,fontButton;
	private Button removebook, addbook, pausePlay;
	private SeekBar seekbar;
	/**
	 * Runs UpdateSongTime; removeCallbacksAndMessages(null) in stopAudio1 clears everything queued
	 * on it.
	 */
	private Handler myHandler = new Handler();
	/**
	 * Runs only the one-shot UpdateScrollView.
	 */
	Handler h = new Handler();
	private int forwardTime = 5000;
	private int backwardTime = 5000;
	private double startTime = 0;
	private double finalTime = 0;
	/**
	 * True after the user pauses; the call listener reads it so that a call ending does not resume
	 * a track the user paused.
	 */
	private boolean pause = false;
	Boolean player = false;
	Boolean boolBookmark = false;
	/**
	 * Entry index from the launching intent, 0 when the extra is missing: 0 to 9 play tracks 0 to
	 * 9, 10 has no audio, and 11 to 16 play tracks 10 to 15.
	 */
	int StoryNo;
	SharedPreferences sharedpreferences;
	TextView storyText,startTimeText,finalTimeText;
	
	Typeface storyTypeface;
	int scrollY=0;
	int x1=0;
	int startx2=0;
	int x=0;
	int y=0;

	SharedPreferences.Editor editor;
	PhoneStateListener callStateListener;
	public static final String MyPREFERENCES = "MyPrefs" ;
	/**
	 * Preference key for the saved scroll offset; the same key is written and read whatever entry
	 * is open.
	 */
	public static final String ScrollVALUE = "";
	public static final String STARTTIME = "";
	public static int oneTimeOnly = 0;

	MainActivity instance;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance = this;
		// Preferences and editor are set up first because onPause and UpdateScrollView both depend
		// on them.
		sharedpreferences = getSharedPreferences(MyPREFERENCES,
				Context.MODE_PRIVATE);
		editor = sharedpreferences.edit();

		// BIND_AUTO_CREATE creates the service if needed, but mServ is only set later in
		// onServiceConnected, so nothing in onCreate can use it yet.
		doBindService();

		 seekbar = findViewById(R.id.seekBar);
		 seekbar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
		seekbar.setOnSeekBarChangeListener(this);

		scrollview = findViewById(R.id.scrollView1);
		startTimeText = findViewById(R.id.textView2);
		finalTimeText = findViewById(R.id.textView3);

		//adview google-------------------------------------------------------------------------------

		AdView mAdView1 = findViewById(R.id.adView1);
		mAdView1.loadAd(new AdRequest.Builder().build());
		
		// One interstitial is kept loading; each close requests the next, so the isLoaded checks
		// in the font, pause, play and back handlers can find one ready.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		requestNewInterstitial();
		mInterstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed()
			{

				requestNewInterstitial();
			}
		
		});



		fontButton=findViewById(R.id.fontBtn);
		 fontButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					show();
				}
			});

			pausePlay = findViewById(R.id.pausePlay);
			pausePlay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Does nothing until the service binding has connected.
					if (mServ == null) return;
					if (pause) {
						play();
					} else {
						pause();
					}
				}
			});


		StoryNo = getIntent().getIntExtra("storynumber", 0);
		storyText = findViewById(R.id.textView1);
		storyTypeface = Typeface.createFromAsset(getAssets(), "fonts/mangal.ttf");
		storyText.setTextSize(getResources().getDimension(R.dimen.textsize));
		storyText.setTypeface(storyTypeface);
		// This also starts the audio for the entry, so it must run after pausePlay, seekbar,
		// fontButton, startTimeText and finalTimeText are assigned. Entry 10 hides those views.
		storyText.setText(getAllXML());
		storyText.setTextSize(getResources().getDimension(R.dimen.textsize));
		if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.HONEYCOMB){
		storyText.setTypeface(storyTypeface);}
		// Brings back the saved reading position once the text has been laid out.
		h.postDelayed(UpdateScrollView, 100);
		

		// phone call handling...........................................

		TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

		// Pauses on ringing or an active call and resumes once the line is idle, unless the user
		// paused. Every branch skips silently while the service is unbound.
		callStateListener = new PhoneStateListener() {
			public void onCallStateChanged(int state, String incomingNumber) {

				if (state == TelephonyManager.CALL_STATE_RINGING) {
					if (mServ != null) {
						mServ.pauseMusic();
					}
				}
				if (state == TelephonyManager.CALL_STATE_OFFHOOK) {

					if (mServ != null) {
						mServ.pauseMusic();
					}
				}
				if (state == TelephonyManager.CALL_STATE_IDLE) {

					if (mServ != null && !pause) {
						mServ.resumeMusic();
					}
				}

			}
		};
		// Undone with LISTEN_NONE in onDestroy.
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

	}

	/**
	 * Opens a picker limited to 20 to 40. Turning the wheel only logs through onValueChange; the
	 * button applies the value as a size in scaled pixels through setTextSize(float), closes the
	 * dialog and shows an interstitial if one is loaded.
	 */
	public void show()
	{
		final Dialog d = new Dialog(MainActivity.this);
		d.setTitle("Font Picker");
		d.setContentView(R.layout.dialog);

		Button b1 = d.findViewById(R.id.button1);
		final NumberPicker np = d.findViewById(R.id.numberPicker1);
		np.setMaxValue(40);// max value 40
		np.setMinValue(20);// min value 20
		np.setWrapSelectorWheel(false);
		np.setOnValueChangedListener(this);
		b1.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Log.d("font",String.valueOf(np.getValue()));
				storyText.setTextSize(np.getValue());
				d.dismiss();

				if (mInterstitialAd.isLoaded()) 
				{
					Log.i("textservices", "@@@@@@@@@@@@@");
					mInterstitialAd.show();
				}



			}    
		});

		d.show();
	}	
	

	/**
	 * Reads the offset onPause last committed, defaulting to 0 when none was saved.
	 */
	private Runnable UpdateScrollView = new Runnable() {
		public void run() {
			x1 = sharedpreferences.getInt(ScrollVALUE, 0);
			scrollview.scrollTo(0, x1);
		}
	};
	/**
	 * The cast relies on PlayAudio.onBind returning its ServiceBinder.
	 */
	private ServiceConnection Scon = new ServiceConnection() {

		public void onServiceConnected(ComponentName name, IBinder binder) {
			mServ = ((PlayAudio.ServiceBinder) binder)
					.getService();

			Log.d("ServiceCon*******", "  : ");
		}

		public void onServiceDisconnected(ComponentName name) {
			mServ = null;
		}
	};

	/**
	 * Binds, then sends a start intent whose "mediaint" extra picks the track;
	 * PlayAudio.onStartCommand builds the player. UpdateSongTime first runs after 100 ms and keeps
	 * reposting until stopAudio1 clears the handler.
	 */
	public void playAudio1(int data) {
		final Intent intent = new Intent(MainActivity.this, PlayAudio.class);
		intent.putExtra("mediaint", data);
		doBindService();
		startService(intent);
		myHandler.postDelayed(UpdateSongTime, 100);
	}

	// stop audio........................................................
	public void stopAudio1(int data) {
		myHandler.removeCallbacksAndMessages(null);
		final Intent intent = new Intent(MainActivity.this, PlayAudio.class);
		intent.putExtra("mediaint", data);
		doUnbindService();
		stopService(intent);
	}

	// xml reader..................................................

	public String getAllXML() {
		String result = "";
		XmlResourceParser xmlParser = null;
		Resources res = this.getResources();
		// Every audio entry reads the same traw1 resource; only entry 10 reads traw11.
		if (StoryNo == 0) {
			xmlParser = res.getXml(R.xml.traw1);
			playAudio1(0);
		} else if (StoryNo == 1) {
			xmlParser = res.getXml(R.xml.traw1);
			playAudio1(1);
		} else if (StoryNo == 2) {
			xmlParser = res.getXml(R.xml.traw1);
			playAudio1(2);
		} else if (StoryNo == 3) {
			xmlParser = res.getXml(R.xml.traw1);
			playAudio1(3);
		} else if (StoryNo == 4) {
			xmlParser = res.getXml(R.xml.traw1);
			playAudio1(4);
		}else if(StoryNo==5){
			xmlParser=res.getXml(R.xml.traw1);
			playAudio1(5);
		}
		else if(StoryNo==6){
			xmlParser=res.getXml(R.xml.traw1);
			playAudio1(6);
		}else if(StoryNo==7){
			xmlParser=res.getXml(R.xml.traw1);
			playAudio1(7);
		}else if(StoryNo==8){
			xmlParser=res.getXml(R.xml.traw1);
			playAudio1(8);
		}else if(StoryNo==9){
			xmlParser=res.getXml(R.xml.traw1);
			playAudio1(9);
		}
		// no audio for this entry, so the player controls are hidden
		else if(StoryNo==10){
			xmlParser=res.getXml(R.xml.traw11);
			pausePlay.setVisibility(View.INVISIBLE);
			seekbar.setVisibility(View.INVISIBLE);
			fontButton.setVisibility(View.INVISIBLE);
			
			startTimeText.setVisibility(View.INVISIBLE);
			finalTimeText.setVisibility(View.INVISIBLE);
		}
		else if(StoryNo==11){
			xmlParser=res.getXml(R.xml.traw1);
			playAudio1(10);
		}
		else if(StoryNo==12){
			xmlParser=res.getXml(R.xml.traw1);
			playAudio1(11);
		}
		else if(StoryNo==13){
			xmlParser=res.getXml(R.xml.traw1);
			playAudio1(12);
		}
		else if(StoryNo==14){
			xmlParser=res.getXml(R.xml.traw1);
			playAudio1(13);
		}
		else if(StoryNo==15){
			xmlParser=res.getXml(R.xml.traw1);
			playAudio1(14);
		}else if(StoryNo==16){
			xmlParser=res.getXml(R.xml.traw1);
			playAudio1(15);
		}
		
		try {
			// Steps off START_DOCUMENT before the loop reads the current event type.
			xmlParser.next();
			int eventType = xmlParser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.END_DOCUMENT) {
					// Do Nothing
				} else if (eventType == XmlPullParser.START_DOCUMENT) {
				} else if (eventType == XmlPullParser.END_TAG) {
				} else if (eventType == XmlPullParser.START_TAG) {
				} else if (eventType == XmlPullParser.TEXT) {
					result += xmlParser.getText();
				}

				eventType = xmlParser.next();
			}

		} catch (XmlPullParserException | IOException e) {
			e.printStackTrace();
		}
		// Runs after the catch, so the parser is also closed after a caught parse or IO error.
		xmlParser.close();
		return result;
	}

	/**
	 * Refreshes the time labels and seek bar every 100 ms. It reposts itself even while mServ or
	 * its player is null, and only removeCallbacksAndMessages stops it.
	 */
	private Runnable UpdateSongTime = new Runnable() {
		public void run() {
			
			if (mServ != null && mServ.getCurrentPlayer() != null) {
				startTime = mServ
						.getCurrentPosition();
				finalTime = mServ
						.getMusicDuration();

				// Formats milliseconds as minutes:seconds without zero padding: 125000 ms gives 2
				// minutes and 125 - 120 = 5 seconds, shown as 2:5.
				startTimeText.setText(String.format("%d:%d",TimeUnit.MILLISECONDS.toMinutes((long) startTime),TimeUnit.MILLISECONDS.toSeconds((long) startTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));
				finalTimeText.setText(String.format("%d:%d",TimeUnit.MILLISECONDS.toMinutes((long) finalTime),TimeUnit.MILLISECONDS.toSeconds((long) finalTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));

				// Max is the duration in milliseconds, so progress and seekTo share units; these
				// programmatic updates reach onProgressChanged with fromUser false and therefore
				// do not seek back.
				seekbar.setMax((int) finalTime);
				seekbar.setProgress((int) startTime);

				scrollY = scrollview.getScrollY();
			}

			myHandler.postDelayed(this, 100);
		}
	};
	
	/**
	 * Builds a request with a test device entry and starts loading; the outcome is only checked
	 * later through isLoaded.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice("YOUR_DEVICE_HASH")
		.build();

		mInterstitialAd.loadAd(adRequest);
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	/**
	 * Stops the current entry's track with the same StoryNo-to-track mapping as getAllXML, opens
	 * LisetViewActivity, shows a loaded interstitial if there is one and finishes. onDestroy then
	 * repeats the stop, and the mIsBound check skips the second unbind.
	 */
	@Override
	public void onBackPressed() {
			
		if (StoryNo == 0) {
			
			stopAudio1(0);
		} else if (StoryNo == 1) {
			
			stopAudio1(1);
		} else if (StoryNo == 2) {
			
			stopAudio1(2);
		} else if (StoryNo == 3) {
			
			stopAudio1(3);
		} else if (StoryNo == 4) {
			
			stopAudio1(4);
		}else if(StoryNo == 5){
			
			stopAudio1(5);
		}else if(StoryNo == 6){
			
			stopAudio1(6);
		}else if(StoryNo == 7){
			
			stopAudio1(7);
		}else if(StoryNo == 8){
			
			stopAudio1(8);
		} else if(StoryNo == 9){
			
			stopAudio1(9);
		}else if(StoryNo==11){
			
			stopAudio1(10);
		}else if(StoryNo==12){
			
			stopAudio1(11);
		}else if(StoryNo==13){
			
			stopAudio1(12);
		}else if(StoryNo==14){
			
			stopAudio1(13);
		}else if(StoryNo==15){
			
			stopAudio1(14);
		}else if(StoryNo==16){
			
			stopAudio1(15);
		}



		
		
		startActivity(new Intent(this, LisetViewActivity.class));
		if (mInterstitialAd.isLoaded()) 
		{
			Log.i("textservices", "@@@@@@@@@@@@@");
			mInterstitialAd.show();
		}

		this.finish();
	}
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) 
	{
		Log.i("value is",""+newVal);

	}
	/**
	 * Called only once the service is bound: the click handler checks mServ first.
	 */
	private void pause() {
		pause = true;
		pausePlay.setBackgroundResource(R.drawable.play);
		mServ.pauseMusic();
		if (mInterstitialAd.isLoaded()) 
		{
			Log.i("textservices", "@@@@@@@@@@@@@");
			mInterstitialAd.show();
		}

	}

	/**
	 * Clearing pause lets the call listener resume after later calls; resumeMusic continues from
	 * the last paused or seeked position.
	 */
	private void play() {
		pause = false;
		pausePlay.setBackgroundResource(R.drawable.pause);
		mServ.resumeMusic();
		if (mInterstitialAd.isLoaded()) 
		{
			Log.i("textservices", "@@@@@@@@@@@@@");
			mInterstitialAd.show();
		
		
		}
	}
	
	/**
	 * mIsBound becomes true when bindService is requested, before any connection arrives, and
	 * repeated calls leave it true.
	 */
	void doBindService() {

		bindService(new Intent(MainActivity.this, PlayAudio.class), Scon,
				Context.BIND_AUTO_CREATE);
		mIsBound = true;
	}

	void doUnbindService() {

		if (mIsBound) {
			unbindService(Scon);
			mIsBound = false;
		}
	}
	/**
	 * Only user drags seek the service. When mServ is null the bar is reset to 0 with a toast, and
	 * any exception thrown while seeking disables the bar for the rest of this activity's life.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Log.d("DEBUG", "Progress is: " + progress);
		try
		{
			if (mServ != null)
			{
				if (fromUser) 
				{
					mServ.seekTo(progress);
				}
			}
			else if (mServ == null)
			{
				Toast.makeText(getApplicationContext(), "Media is not running",Toast.LENGTH_SHORT).show();
				seekBar.setProgress(0);
			}
		} 
		catch (Exception e) 
		{
			Log.e("seek bar", "" + e);
			seekBar.setEnabled(false);
		}

	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	protected void onStart() {
		super.onStart();
	}
	protected void onResume() {
		super.onResume();
	}
	/**
	 * commit writes synchronously, so the offset is stored before the activity can be killed in
	 * the background.
	 */
	protected void onPause() {
		super.onPause();
		editor.putInt(ScrollVALUE, scrollview.getScrollY());
		editor.commit();
	}
	/**
	 * Stops listening for calls first so the listener no longer reaches the service, then stops
	 * the track with the same mapping as onBackPressed.
	 */
	protected void onDestroy() {
		super.onDestroy();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callStateListener,
				PhoneStateListener.LISTEN_NONE);
		if (StoryNo == 0) {
			
			stopAudio1(0);
		} else if (StoryNo == 1) {
			
			stopAudio1(1);
		} else if (StoryNo == 2) {
			
			stopAudio1(2);
		} else if (StoryNo == 3) {
			
			stopAudio1(3);
		} else if (StoryNo == 4) {
			
			stopAudio1(4);
		}else if(StoryNo == 5){
			
			stopAudio1(5);
		}else if(StoryNo == 6){
			
			stopAudio1(6);
		}else if(StoryNo == 7){
			
			stopAudio1(7);
		}else if(StoryNo == 8){
			
			stopAudio1(8);
		} else if(StoryNo == 9){
			
			stopAudio1(9);
		}else if(StoryNo==11){
			
			stopAudio1(10);
		}else if(StoryNo==12){
			
			stopAudio1(11);
		}else if(StoryNo==13){
			
			stopAudio1(12);
		}else if(StoryNo==14){
			
			stopAudio1(13);
		}else if(StoryNo==15){
			
			stopAudio1(14);
		}else if(StoryNo==16){
			
			stopAudio1(15);
		}
		// Entry 10 plays nothing but is bound from onCreate too.
		doUnbindService();
	}
	protected void onStop() {
		super.onStop();
	}
}
