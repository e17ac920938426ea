package com.welratro.chhatpooja13;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The app's start: lists the entries 0 to 16 and opens the chosen one in MainActivity, which
 * comes back here on back.
 */
public class LisetViewActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.entries)));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent in = new Intent(this, MainActivity.class);
		in.putExtra("storynumber", position);
		startActivity(in);
		this.finish();
	}
}
