package com.welratro.chhatpooja13;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app under Robolectric, its host here: `mvn test -Dtest=AppStart -Dentry=N` lists the
 * entries, opens entry N as a tap on the list does, lets it run a second and a half and prints its
 * screen. The tests open entries through it too. It does only the host's part, which Robolectric
 * leaves undone: a decoder's media info, and the real PlayAudio bound and started.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** The length the stand-in decoder reports for every track: 2:5. */
	static final int TRACK_MS = 125000;

	final Application app = RuntimeEnvironment.getApplication();
	ServiceController<PlayAudio> service;
	ActivityController<MainActivity> entry;
	/** The start request that opening the entry sent to PlayAudio, or null. */
	Intent started;

	/** Starts the manifest's launcher activity. */
	@SuppressWarnings("unchecked")
	ListActivity launch() throws ClassNotFoundException {
		Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<?> launcher = Class.forName(main.getComponent().getClassName());
		return (ListActivity) Robolectric.buildActivity((Class<Activity>) launcher, main).setup().get();
	}

	/** Taps entry n of the list and brings up the screen it starts. */
	MainActivity open(ListActivity list, int n) {
		ListView rows = list.getListView();
		rows.performItemClick(rows.getAdapter().getView(n, null, rows), n, n);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
		service = Robolectric.buildService(PlayAudio.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayAudio.class),
				service.get().onBind(null));
		shadowOf(app).clearStartedServices();
		started = null;
		entry = Robolectric.buildActivity(MainActivity.class, shadowOf(list).getNextStartedActivity()).create();
		// bindService is recorded as a start too: the start request is the one with "mediaint".
		for (Intent sent : shadowOf(app).getAllStartedServices()) {
			if (sent.hasExtra("mediaint")) {
				started = sent;
				service.withIntent(started).startCommand(0, 1);
			}
		}
		entry.start().postCreate(null).resume().visible();
		return entry.get();
	}

	MainActivity open(int n) throws ClassNotFoundException {
		return open(launch(), n);
	}

	static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void start() throws ClassNotFoundException {
		ListActivity list = launch();
		ListAdapter items = list.getListAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			System.out.println(i + "  " + items.getItem(i));
		}
		int n = Integer.getInteger("entry", 0);
		MainActivity screen = open(list, n);
		idle(1500);
		String text = ((TextView) screen.findViewById(R.id.textView1)).getText().toString().trim();
		System.out.println("\nEntry " + n + ":\n" + text.substring(0, Math.min(200, text.length())) + " ...");
		System.out.println("time: " + ((TextView) screen.findViewById(R.id.textView2)).getText() + " / "
				+ ((TextView) screen.findViewById(R.id.textView3)).getText());
		for (int id : new int[] { R.id.pausePlay, R.id.fontBtn, R.id.seekBar, R.id.textView2, R.id.textView3 }) {
			System.out.println(screen.getResources().getResourceEntryName(id) + ": "
					+ (screen.findViewById(id).getVisibility() == View.VISIBLE ? "visible" : "hidden"));
		}
	}
}
