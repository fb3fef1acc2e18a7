/*
 * Shows a list of generated names with their scores, taken from the static arrays in AppHelper,
 * and lets the user save checked names to the fortune table or tap one to open NameActivity. Every
 * load, the first in onCreate and any later one from the rename button, follows the same path:
 * startLoading hides the list and shows a progress dialog, a background thread waits three seconds
 * and posts a message, and the handler then dismisses the dialog and calls showNameList to rebuild
 * the adapter. The checkbox state for each row is kept in checkedItems, keyed by row position, and
 * is reset on every rebuild.
 */
package tw.alvenor.free.auto.fortunename;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AutoNameList extends Activity {
	Intent nameIntent;
	private AdView adView;
	AdRequest adRequest;
	
	/**
	 * A row is inserted only when no row has the same surname and lastname, so saving a name twice
	 * keeps the first score. The cursor is closed before the insert runs.
	 */
	private void saveName(String sName,String gName,int score){
		
		String sql="SELECT * FROM fortune where surname = ? and lastname = ?"; 
		Cursor cursor = AppHelper.fortuneDb.rawQuery(sql,new String[]{sName,gName});
		int count = cursor.getCount();
		cursor.close();
		if (count==0) {
			sql="INSERT INTO fortune(surname,lastname,score) values(?,?,?)";
			AppHelper.fortuneDb.execSQL(sql,new Object[]{sName,gName,score});
		}
		
	}
	
	// 起名中下的進度條顯示方式
	public ProgressDialog progressDialog = null;

	/**
	 * The handler is created during activity construction, so it runs on the UI thread and can
	 * touch views that the loading thread must not touch. It ignores the contents of the message.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage (Message msg)
		{
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			showNameList();
		}
	};
	
	/**
	 * The finally block sends the message even if the sleep is interrupted, so the dialog is
	 * always dismissed and the list is always shown.
	 */
	private void startLoading()
	{
		listView.setVisibility(ListView.INVISIBLE);
		progressDialog = ProgressDialog.show(AutoNameList.this, "" ,
						 AppHelper.localize("起名中，請稍候。。。"));


		new Thread(){
			public void run()
			{
				Message msg = new Message();
				try
				{
				    Thread.sleep(3000); 
				}
				catch (Exception e)
				{
				    e.printStackTrace();
				}
				finally
				{
					// The handler never reads what, so the value 0 has no effect.
					msg.what = 0;
					handler.sendMessage(msg);    
				}
			}
		}.start();
	}
	
	
	// 起名中下的進度條顯示方式 end

	SparseBooleanArray checkedItems;
	NameListAdapter adapter = null;

	ListView listView;
	TextView headerText;
	Button button;

	/**
	 * Holds the child views of a recycled row, stored on the row with setTag, so getView can skip
	 * findViewById when it reuses a view.
	 */
	static class ViewHolder
	{
		ImageView logo;
		TextView name;
		TextView score;
		
		CheckBox checkBox;
	}
	
	// check box changed listener
	private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
		
		// The key is the position that getView stored in the checkbox tag, so each toggle updates
		// the entry for the row it is now showing.
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			AppHelper.playSound(AutoNameList.this, R.raw.click);
			
			checkedItems.put((Integer)buttonView.getTag(), isChecked);
		}
	};
	
	// self define adapter
	public class NameListAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public NameListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The row count comes from AppHelper.nameCount, not from the length of the array, so
			// names and scores must hold at least that many entries.
			return AppHelper.nameCount;
		}

		@Override
		public Object getItem(int position) {
			return AppHelper.names[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.auto_name_list,null);

				holder = new ViewHolder();
				
				holder.logo = (ImageView) convertView.findViewById(R.id.imgLogoa);
				holder.name = (TextView) convertView.findViewById(R.id.txtNamea);
				holder.score = (TextView) convertView.findViewById(R.id.txtengNamea);
				holder.checkBox = (CheckBox)convertView.findViewById(R.id.chkAAutoName);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			
			
			// set hold data
			holder.checkBox.setTag(position);
			// The tag is set before setChecked. On a recycled row the listener is still attached,
			// so the callback fired by setChecked writes to the new position, and it writes back
			// the same value it just read.
			holder.checkBox.setChecked(checkedItems.get(position));
			holder.checkBox.setOnCheckedChangeListener(checkListener);
			
			holder.logo.setImageResource(R.drawable.dirx);

			// Outside traditional mode, the joined title and body go through localize. In
			// traditional mode they are shown unchanged.
			if (AppHelper.traditionalMode == false)
				holder.name.setText(AppHelper.localize(AppHelper.names[position].title + AppHelper.names[position].body));
			else
				holder.name.setText(AppHelper.names[position].title + AppHelper.names[position].body);
				
			// a full score of 100 has three digits, so it gets no leading space
			if (AppHelper.scores[position] == 100)
			{
				holder.score.setText(Integer.toString(AppHelper.scores[position]) + "分");
			}
			else
			{
			 // For example, a score of 85 shows as " 85分", which lines up with "100分".
			 holder.score.setText(" " + Integer.toString(AppHelper.scores[position]) + "分");
			}	
			
			return convertView;
		}
	}
	
	
	// list view event: open the selected name in NameActivity
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			AppHelper.playSound(AutoNameList.this, R.raw.click);
			
			// NameActivity reads these shared fields, so they must be set before startActivity.
			AppHelper.viewMode = 1;
			AppHelper.selectedIndex = position;

			startActivity(nameIntent);
		}

	};
	
	
	
	
	// reset check item values to false
	private void resetCheckedItems() {
		// Refilling keys 0 to nameCount-1 makes size() equal nameCount, which is what the save
		// loop relies on when it uses its index as the key.
		checkedItems.clear();
		for(int i=0; i<AppHelper.nameCount; i++)
			checkedItems.put(i, false);
	}
	
	/**
	 * Called only after the loading delay. A new adapter replaces the old one, and all checks are
	 * cleared.
	 */
	void showNameList() {
		AppHelper.initialize(AppHelper.appContext);
		adapter = new NameListAdapter(this);
		
		resetCheckedItems();
		
		listView.setVisibility(ListView.VISIBLE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	public void btnHistoryDel_Click(View v)
	{
		boolean checked = false;

		String message1, message2;
		
		if (AppHelper.traditionalMode == false) {
			message1 = AppHelper.localize("勾選姓名已經加入我的收藏 !");
			message2 = AppHelper.localize("您未勾選任何姓名 !");
		}
		else {
			message1 = "勾選姓名已經加入我的收藏 !";
			message2 = "您未勾選任何姓名 !";
		}

		// The loop index is used both as the key and as the index into names and scores, which is
		// valid because the keys run from 0 to size()-1.
		for(int i=0; i<checkedItems.size(); i++) {
			if(checkedItems.get(i) == true) {
				checked = true;
				
				saveName(AppHelper.names[i].title,AppHelper.names[i].body,AppHelper.scores[i]);
			}
		}

		// The success message appears whenever any box is checked, even if saveName skipped every
		// one of them as a duplicate.
		if ( checked==true )
		{
			AppHelper.playSound(this, R.raw.match_win);
			
			// The toast sits 150 px below the top edge.
			Toast toast = Toast.makeText(AutoNameList.this.getApplicationContext(), message1, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0,150);
			toast.show();

		}
		else
		{
			AppHelper.playSound(this, R.raw.lost);
			
			Toast toast = Toast.makeText(AutoNameList.this.getApplicationContext(), message2, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0,150);
			
			toast.show();
		}
	}

	public void btnNamelistExit_Click(View v)
	{
		AppHelper.playSound(this, R.raw.click);
		finish();
	}
	
	/**
	 * Repeats the full loading cycle. After the delay, every checked box is cleared.
	 */
	public void btnRename_Click(View v)
	{
		startLoading();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The status bar colour is set only on Lollipop and later, because setStatusBarColor needs
		// API level 21.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();

			// clear FLAG_TRANSLUCENT_STATUS flag:
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			// finally change the color
			window.setStatusBarColor(Color.parseColor("#55007A"));
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_name_show);
		
		listView = (ListView) findViewById(R.id.listViewHistory);
		
      	
        // An ad is requested only when a network is available. Otherwise, or if loading fails, the
        // view is hidden.
        adView = (AdView) this.findViewById(R.id.adView);
    	
    	// 檢查網路狀態，是否顯示廣告
  		if (isNetworkAvailable()) {
  	
  	     	adRequest = new AdRequest.Builder().build();
  	
  	     		   
  	     	// Start loading the ad in the background.
  	     	adView.loadAd(adRequest);
  	     	
  	     	adView.setAdListener(new AdListener() {
  	    		@Override
  	    		public void onAdFailedToLoad(int errorCode) {
  	    			
  	    			adView.setVisibility(View.GONE); // 廣告不顯示，則直接隱藏
  	    		}
  	    	});
  		} else { // 廣告不顯示，則直接隱藏
  			
  			adView.setVisibility(View.GONE);
  		}
  		
		AppHelper.initialize(AppHelper.appContext);

		// The map must exist before startLoading, because showNameList fills it when the delayed
		// message arrives.
		checkedItems = new SparseBooleanArray();
		startLoading();
		
		nameIntent = new Intent(this, NameActivity.class);
		
		headerText = (TextView) findViewById(R.id.txtClloection);
		AppHelper.applyStyle(headerText);

		button = (Button) findViewById(R.id.btnHistoryDel);
		AppHelper.applyStyle(button);	
			
		
		// The fields are reused, so after onCreate they hold only the last TextView and Button
		// that were styled.
		headerText = (TextView) findViewById(R.id.textView1);
		AppHelper.applyStyle(headerText);

		button = (Button) findViewById(R.id.btnNamelistExit);
		AppHelper.applyStyle(button);	
		
	}
	
	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		// The ad view follows the activity lifecycle: it pauses and resumes with the activity and
		// is destroyed with it.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
	  if (adView != null) {
	    adView.pause();
	  }
	  super.onPause();
	}
	
	@Override
	public void onResume() {
	  super.onResume();
	  if (adView != null) {
	    adView.resume();
	  }
	}
	
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // Returns true only when an active network exists and it is both connected and available.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
	}
	
	
}
