/*
 * Checks the launcher list end to end. It starts the manifest's launcher through AppStart.launch,
 * taps the last row and reads the intent that tap sent, so it covers the size of the entries array
 * as well as the click handler's extra and its finish call.
 */
package com.welratro.chhatpooja13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LisetViewActivityTest {

	@Test
	public void listsTheEntriesAndOpensTheChosenOne() throws Exception {
		ListActivity list = new AppStart().launch();
		ListView rows = list.getListView();
		assertEquals(17, rows.getAdapter().getCount());

		// Index 16 is the last of the 17 rows, so the position goes through unchanged up to the
		// end.
		rows.performItemClick(rows.getAdapter().getView(16, null, rows), 16, 16);

		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(16, opened.getIntExtra("storynumber", -1));
		assertTrue(list.isFinishing());
	}
}
