package tw.alvenor.free.auto.fortunename;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourites: the names of the fortune table with their scores. A row opens the name in
 * NameActivity's viewMode 2, where it can be deleted; the list is read again on every return.
 */
public class HistoryActivity extends Activity {
	Intent nameIntent;
	ListView listView;

	// list view event: open the selected name in NameActivity
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			AppHelper.playSound(HistoryActivity.this, R.raw.click);

			AppHelper.viewMode = 2;
			AppHelper.selectedIndex = position;

			startActivity(nameIntent);
		}

	};

	// Fills AppHelper.names and scores with the favourites, as many as there are slots.
	void showNameList() {
		List<String> rows = new ArrayList<>();
		Cursor cursor = AppHelper.fortuneDb.rawQuery("SELECT surname, lastname, score FROM fortune ORDER BY _id", null);
		AppHelper.nameCount = 0;
		while (AppHelper.nameCount < AppHelper.names.length && cursor.moveToNext()) {
			TextPair name = AppHelper.names[AppHelper.nameCount];
			name.title = cursor.getString(0);
			name.body = cursor.getString(1);
			AppHelper.scores[AppHelper.nameCount++] = cursor.getInt(2);
			rows.add(AppHelper.localize(name.title + name.body) + "  " + cursor.getInt(2) + "分");
		}
		cursor.close();
		listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
	}

	public void btnReturn_Click(View v)
	{
		AppHelper.playSound(this, R.raw.click);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);

		listView = (ListView) findViewById(R.id.listViewHistory);
		listView.setOnItemClickListener(itemClickListener);
		nameIntent = new Intent(this, NameActivity.class);

		AppHelper.applyStyle((TextView) findViewById(R.id.textView1));
		AppHelper.applyStyle((TextView) findViewById(R.id.btnReturn));
	}

	@Override
	public void onResume() {
		super.onResume();
		showNameList();
	}
}
