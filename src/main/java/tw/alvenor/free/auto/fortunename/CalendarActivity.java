/*
 * Shows a one-month calendar grid that starts at today's date. The day numbers and their Chinese
 * day labels come from BirthData. The year and month buttons move the shown month within 1901 to
 * 2100, and each move calls refreshCalendar, which rebuilds the title and the day grid. The
 * weekday header grid is built once in onCreate, and the banner ad is shown only when a network is
 * available.
 */
package tw.alvenor.free.auto.fortunename;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class CalendarActivity extends Activity {
	
	private AdView adView;
	AdRequest adRequest;
	/**
	 * The month is 1-based and the year stays between 1901 and 2100. The day is set once from
	 * today's date and is passed to BirthData unchanged.
	 */
	private int year,month,day;
	private String[] dayNumbers;
    private TextView headerText;
	private GridView gridView ;
	/**
	 * Both lists are reused by their adapters and are cleared before they are refilled.
	 */
	ArrayList<HashMap<String, String>> dayItems = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> weekItems = new ArrayList<HashMap<String, String>>();
	/**
	 * The week starts on Sunday (日), which matches column 0 of the header grid.
	 */
	private String[] weekNames = {"日","一","二","三","四","五","六"};
	private SimpleAdapter dayAdapter,weekAdapter;
	private String[] chineseDays;

 	private void setupWeekHeader(){
    	weekItems.clear();
		for(int i=0; i<weekNames.length; i++) {
			HashMap<String, String> dayMap = new HashMap<String, String>();
			dayMap.put("week", weekNames[i]);
			weekItems.add(dayMap);
		}
		gridView = (GridView)findViewById(R.id.gridViewW);
		weekAdapter = new SimpleAdapter(this, weekItems,
	    		   R.layout.mylistview,
	    		   new String[] { "week" },
	    		   new int[] { R.id.textViewW });
    		gridView.setAdapter(weekAdapter);
 	}
    private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
	}

	/**
	 * The day list stops at the first "#" entry, so the grid shows only the cells before that
	 * marker. The chineseDays array must have at least as many entries as are copied before the
	 * marker.
	 */
	private void refreshCalendar(){
		
		headerText = (TextView) findViewById(R.id.textView1);
		headerText.setText(BirthData.getTitle(year, month, day));
    	
        dayNumbers = BirthData.getDayNumbers(year, month, day);
        chineseDays = BirthData.getChineseDays(year, month, day);
    	dayItems.clear();
		for(int i=0; i<dayNumbers.length; i++) {
			if (dayNumbers[i].equals("#")) break;
			
			HashMap<String, String> dayMap = new HashMap<String, String>();
			dayMap.put("day", dayNumbers[i]);
			dayMap.put("TWday", chineseDays[i]);
			
			dayItems.add(dayMap);
		}
        gridView = (GridView)findViewById(R.id.gridView1);
        dayAdapter = new SimpleAdapter(this, dayItems,
	    		   R.layout.mylistview1,
	    		   new String[] { "day","TWday" },
	    		   new int[] { R.id.textView1 , R.id.txtC });

    		gridView.setAdapter(dayAdapter);
	}
	public void btnReturn_Click(View v)
	{
		AppHelper.playSound(this, R.raw.click);
		
		finish();
	}
	public void btnSubYear_Click(View v)
	{
		AppHelper.playSound(this, R.raw.click);
		
		year-=1;
		// For example, pressing this button at 1901 leaves the year at 1901, but the grid is still
		// rebuilt.
		if (year<1901) year = 1901;
		refreshCalendar();
	}
	public void btnAddYear_Click(View v)
	{
		AppHelper.playSound(this, R.raw.click);
		
		year+=1;
		if (year>2100) year = 2100;
		refreshCalendar();
	}
	public void btnSubMon_Click(View v)
	{
		AppHelper.playSound(this, R.raw.click);
		
		month-=1;
		// For example, stepping back from January 2000 gives December 1999. From January 1901 the
		// year clamps, so the result is December 1901.
		if (month<1)
		{
			month = 12;
			year-=1;
			if (year<1901) year = 1901;
		}
		refreshCalendar();
	}
	public void btnAddMon_Click(View v)
	{
		AppHelper.playSound(this, R.raw.click);
		
		month+=1;
		// Stepping past December 2100 clamps the year, so the result is January 2100.
		if (month>12)
		{
			month = 1;
			year+=1;
			if (year>2100) year = 2100;
		}
		refreshCalendar();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
	    final java.util.Calendar c = java.util.Calendar.getInstance();
	    year = c.get(java.util.Calendar.YEAR);
	    // Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 range used here.
	    month = c.get(java.util.Calendar.MONTH) +1;
	    day = c.get(java.util.Calendar.DAY_OF_MONTH);
	    
		super.onCreate(savedInstanceState);
		
		// The interstitial is shown before the window is styled and the layout is set.
		MenuActivity.showInterstitial();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();

			// clear FLAG_TRANSLUCENT_STATUS flag:
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			// finally change the color
			window.setStatusBarColor(Color.parseColor("#55007A"));
		}
		
		setContentView(R.layout.calendar);
		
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
  		
		// Both grids need the layout set above, because each one looks up its GridView with
		// findViewById.
		setupWeekHeader();
		refreshCalendar();
	}
	
	
	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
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
	
}
