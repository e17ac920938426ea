/*
 * Drives an entry screen through AppStart.open, which taps a list row, hands PlayAudio's binder to
 * the bind and replays the start request, so each test gets a live MainActivity together with the
 * service's current player. The tests then act as a user would: they tap buttons, drag the seek
 * bar, change the call state or press back. They read back views, the player's shadow state,
 * toasts, started and stopped services, and the Ads log tag. The main looper only moves forward
 * through AppStart.idle, so timed updates such as the clock text appear only after an idle.
 */
package com.welratro.chhatpooja13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Holds the service and entry controllers from the latest open, so each later open replaces
	 * them.
	 */
	final AppStart app = new AppStart();

	/**
	 * Reads the service built by the latest open; it is null when no track was started or after
	 * the service released its player.
	 */
	MediaPlayer player() {
		return app.service.get().getCurrentPlayer();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Touches the seek bar at the given fraction of its track and lifts the finger there. */
	static void drag(SeekBar bar, float fraction) {
		// Maps the fraction onto the track inside the padding: for a bar 200 wide with 10 padding
		// on each side, 0.5 lands at x = 10 + 0.5 * 180 = 100.
		float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		float y = bar.getHeight() / 2f;
		// A down and then an up at the same point places the thumb there and ends the touch, as a
		// tap would.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void showsTheEntrysTextInItsFontAndSize() throws Exception {
		MainActivity screen = app.open(3);
		TextView text = screen.findViewById(R.id.textView1);

		assertTrue(text.getText().toString().startsWith("Before the sun comes up"));
		assertFalse(text.getText().toString().contains("verse"));
		// The typeface's family name is the asset path it was loaded from, so this checks the font
		// file. Size 20 is also the font picker's lowest value.
		assertEquals("fonts/mangal.ttf", shadowOf(text.getTypeface()).getFontDescription().getFamilyName());
		assertEquals(20, text.getTextSize(), 0);
	}

	@Test
	public void playsTheEntrysTrackInALoopAndShowsItsTime() throws Exception {
		MainActivity screen = app.open(3);
		AppStart.idle(1500);

		// Entry 3 sends mediaint 3 and plays raw s4, so the track names count from one.
		assertEquals(3, app.started.getIntExtra("mediaint", -1));
		assertEquals(R.raw.s4, shadowOf(player()).getSourceResId());
		assertTrue(player().isLooping() && player().isPlaying());
		// After 1.5 s of idling the clock reads 0:1, and the 125000 ms length reads 2:5. Times
		// show minutes, then seconds, with no zero padding.
		assertEquals("0:1", text(screen, R.id.textView2));
		assertEquals("2:5", text(screen, R.id.textView3));
		SeekBar bar = screen.findViewById(R.id.seekBar);
		// The bar's range is the track length in milliseconds, so 1.5 s of play puts the progress
		// past 1000.
		assertEquals(AppStart.TRACK_MS, bar.getMax());
		assertTrue(bar.getProgress() > 1000);
	}

	@Test
	public void entriesOnBothSidesOfTenPlayTheirOwnTracks() throws Exception {
		// Each row holds the entry, its mediaint and its track. The mediaint skips entry ten,
		// which has no audio, so entry 11 sends 10. The track is always mediaint plus one: 10
		// gives s11.
		int[][] entryMediaTrack = { { 0, 0, R.raw.s1 }, { 9, 9, R.raw.s10 }, { 11, 10, R.raw.s11 },
				{ 16, 15, R.raw.s16 } };
		for (int[] row : entryMediaTrack) {
			// Each open builds a fresh list, service and screen on the same AppStart, so
			// app.started and player() refer to this row's entry.
			app.open(row[0]);
			assertEquals(row[1], app.started.getIntExtra("mediaint", -1));
			assertEquals(row[2], shadowOf(player()).getSourceResId());
		}
	}

	@Test
	public void entryTenHasNoAudioAndHidesItsControls() throws Exception {
		MainActivity screen = app.open(10);
		AppStart.idle(500);

		// Entry ten sent no start request carrying mediaint, so no player was ever made.
		assertNull(app.started);
		assertNull(player());
		assertTrue(text(screen, R.id.textView1).startsWith("This entry is a story"));
		// INVISIBLE, unlike GONE, keeps each control's layout space.
		for (int id : new int[] { R.id.pausePlay, R.id.fontBtn, R.id.seekBar, R.id.textView2, R.id.textView3 }) {
			assertEquals(View.INVISIBLE, screen.findViewById(id).getVisibility());
		}
	}

	@Test
	public void pauseAndResumeFromTheSamePoint() throws Exception {
		MainActivity screen = app.open(3);
		Button pausePlay = screen.findViewById(R.id.pausePlay);
		AppStart.idle(1000);

		pausePlay.performClick();
		// The position is read right after the pause and must hold through another second of idle;
		// play then resumes from that same millisecond.
		int at = player().getCurrentPosition();
		assertFalse(player().isPlaying());
		// A paused button shows the play drawable, and a playing one shows pause.
		assertEquals(R.drawable.play, shadowOf(pausePlay.getBackground()).getCreatedFromResId());
		AppStart.idle(1000);
		assertEquals(at, player().getCurrentPosition());

		pausePlay.performClick();
		assertTrue(player().isPlaying());
		assertEquals(at, player().getCurrentPosition());
		assertEquals(R.drawable.pause, shadowOf(pausePlay.getBackground()).getCreatedFromResId());
	}

	@Test
	public void draggingTheSeekBarSeeksTheTrack() throws Exception {
		MainActivity screen = app.open(3);
		AppStart.idle(500);

		drag(screen.findViewById(R.id.seekBar), 0.5f);
		AppStart.idle(100);

		// The 1000 ms tolerance absorbs the rounding from pixels to progress and any play time
		// during the idle.
		assertEquals(AppStart.TRACK_MS / 2, player().getCurrentPosition(), 1000);

		// A seek made while paused is where play goes on from.
		screen.findViewById(R.id.pausePlay).performClick();
		drag(screen.findViewById(R.id.seekBar), 0.25f);
		AppStart.idle(100);
		screen.findViewById(R.id.pausePlay).performClick();
		AppStart.idle(100);
		// Play resumes at the quarter mark, 31250 ms, and not where the pause happened.
		assertEquals(AppStart.TRACK_MS / 4, player().getCurrentPosition(), 1000);
	}

	@Test
	public void withNoServiceBoundSeekingSnapsBackAndPausePlayWaits() throws Exception {
		// Marking PlayAudio unbindable makes the screen's bind fail, so the screen never gets the
		// binder, even though open still starts the service.
		shadowOf(app.app).declareComponentUnbindable(new ComponentName(app.app, PlayAudio.class));
		MainActivity screen = app.open(3);
		AppStart.idle(500);
		SeekBar bar = screen.findViewById(R.id.seekBar);

		drag(bar, 0.5f);

		// With no service the seek is refused with this toast, and the bar returns to 0 instead of
		// staying at the dragged spot.
		assertEquals("Media is not running", ShadowToast.getTextOfLatestToast());
		assertEquals(0, bar.getProgress());

		Button pausePlay = screen.findViewById(R.id.pausePlay);
		pausePlay.performClick();
		// The tap leaves the pause drawable in place, so the button does not flip while no service
		// is bound.
		assertEquals(R.drawable.pause, shadowOf(pausePlay.getBackground()).getCreatedFromResId());
	}

	@Test
	public void theFontPickerSetsTheTextSize() throws Exception {
		MainActivity screen = app.open(3);

		screen.findViewById(R.id.fontBtn).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		NumberPicker sizes = picker.findViewById(R.id.numberPicker1);
		assertEquals("Font Picker", shadowOf(picker).getTitle());
		// The picker offers 20 to 40. The value 33 is set straight on the picker, and button1
		// applies it to the text and dismisses the dialog.
		assertEquals(20, sizes.getMinValue());
		assertEquals(40, sizes.getMaxValue());
		sizes.setValue(33);
		picker.findViewById(R.id.button1).performClick();

		assertEquals(33, ((TextView) screen.findViewById(R.id.textView1)).getTextSize(), 0);
		assertFalse(picker.isShowing());
	}

	@Test
	public void aCallPausesTheTrackAndIdleResumesIt() throws Exception {
		MainActivity screen = app.open(3);
		AppStart.idle(500);
		TelephonyManager phone = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);

		// Ringing and off-hook each pause the player and idle resumes it, so the screen follows
		// every call-state change while it lives.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(player().isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(player().isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(player().isPlaying());

		// Once the entry is closed, calls no longer reach its player.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// After destroy the screen no longer follows the call state, so ringing leaves the player
		// reached through the service controller playing.
		app.entry.pause().stop().destroy();
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(player().isPlaying());
	}

	@Test
	public void backOrDestroyStopsTheServiceAndBackOpensTheList() throws Exception {
		MainActivity screen = app.open(3);
		AppStart.idle(500);

		screen.onBackPressed();

		// Back stops PlayAudio, drops the one binding, starts the list and finishes the screen.
		assertEquals(PlayAudio.class.getName(), shadowOf(app.app).getNextStoppedService().getComponent().getClassName());
		assertEquals(1, shadowOf(app.app).getUnboundServiceConnections().size());
		Intent list = shadowOf(screen).getNextStartedActivity();
		assertEquals(LisetViewActivity.class.getName(), list.getComponent().getClassName());
		assertTrue(screen.isFinishing());

		app.open(5);
		app.entry.pause().stop().destroy();
		// Destroying a second entry also stops the service. The unbound count reaching two shows
		// that each screen unbinds once.
		assertNotNull(shadowOf(app.app).getNextStoppedService());
		assertEquals(2, shadowOf(app.app).getUnboundServiceConnections().size());
	}

	@Test
	public void adsAreRequestedAndTheInterstitialShownAfterEachAction() throws Exception {
		MainActivity screen = app.open(3);
		AppStart.idle(500);
		Button pausePlay = screen.findViewById(R.id.pausePlay);

		pausePlay.performClick();
		pausePlay.performClick();
		screen.findViewById(R.id.fontBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		screen.onBackPressed();

		// The Ads tag collects what the ad classes log: one line for each banner or interstitial
		// request and one for each interstitial shown. The counts below therefore total the loadAd
		// and show calls across opening plus the five actions above.
		List<String> ads = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
			ads.add(item.msg);
		}
		assertEquals("banner requested", ads.get(0));
		assertEquals(4, ads.stream().filter("interstitial shown"::equals).count());
		// There are five requests against four shows. A show marks the ad unloaded and calls
		// onAdClosed.
		assertEquals(5, ads.stream().filter("interstitial requested"::equals).count());
	}

	@Test
	public void theOptionsMenuIsInflatedFromItsResource() throws Exception {
		MainActivity screen = app.open(3);
		Menu menu = new RoboMenu(screen);

		// The menu resource inflates no items, so the menu stays empty while creation still
		// returns true.
		assertTrue(screen.onCreateOptionsMenu(menu));
		assertEquals(0, menu.size());
	}

	@Test
	public void reopeningAnEntryBringsBackItsReadingPosition() throws Exception {
		MainActivity screen = app.open(3);
		AppStart.idle(500);
		ScrollView scroll = screen.findViewById(R.id.scrollView1);
		scroll.scrollTo(0, 120);
		assertEquals(120, scroll.getScrollY());

		screen.onBackPressed();
		app.entry.pause().stop().destroy();
		screen = app.open(3);
		// The idle after reopening lets any posted restore run before the scroll is read. Getting
		// 120 back shows the position outlives the destroyed screen.
		AppStart.idle(500);

		assertEquals(120, ((ScrollView) screen.findViewById(R.id.scrollView1)).getScrollY());
	}
}
