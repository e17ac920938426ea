/*
 * Drives PlayAudio directly through the service controller that AppStart.open leaves behind, after
 * opening entry 3 so that a player exists. One test fires the player's error listener; the other
 * sends further start commands. Both check the player's shadow state and the service's current
 * player.
 */
package com.welratro.chhatpooja13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayAudioTest {

	@Test
	public void aPlayerErrorIsToldAndReleasesThePlayer() throws Exception {
		AppStart app = new AppStart();
		app.open(3);
		MediaPlayer player = app.service.get().getCurrentPlayer();

		// The error shows a toast, releases the player to END and clears the service's current
		// player.
		shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);

		assertEquals("music player failed", ShadowToast.getTextOfLatestToast());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertNull(app.service.get().getCurrentPlayer());
	}

	@Test
	public void aNewStartReplacesThePlayerAndARestartWithNoIntentStops() throws Exception {
		AppStart app = new AppStart();
		app.open(3);
		MediaPlayer first = app.service.get().getCurrentPlayer();

		// A start with mediaint 5 releases the first player and loads s6, one past the mediaint.
		// Start id 2 follows the 1 that AppStart used.
		app.service.withIntent(new Intent(app.app, PlayAudio.class).putExtra("mediaint", 5)).startCommand(0, 2);

		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals(R.raw.s6, shadowOf(app.service.get().getCurrentPlayer()).getSourceResId());

		// A start with a null intent makes the service stop itself.
		app.service.get().onStartCommand(null, 0, 3);
		assertTrue(shadowOf(app.service.get()).isStoppedBySelf());
	}
}
