/*
 * Collects a surname, given-name characters and three radio options, stores them in AppHelper's
 * static fields, checks them, and then opens the AutoNameList screen. The Calculate button reads
 * the two text fields, converts them to traditional characters when AppHelper is not in
 * traditional mode, counts strokes and checks for repeats, and shows an error dialog with a sound
 * when any check fails. The radio groups write gender, word position and word count straight into
 * AppHelper as soon as they change, and onCreate resets those three to defaults. A banner ad is
 * requested only when a connected network is found, and it is paused, resumed and destroyed with
 * the activity.
 */
package tw.alvenor.free.auto.fortunename;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class AutoNameActivity extends Activity {
	Button button;
	RadioButton  radioButton;
	AdRequest adRequest;
	EditText editText;
	RadioGroup radioGroup;
	LinearLayout layout;
	Intent resultIntent;
	Context context;
	TextView textView;
	private AdView adView;
	
	private View.OnClickListener clickListener = new View.OnClickListener()
	{		
		public void onClick(View v)   
		{
			switch (v.getId())
			{
				case R.id.btnAutoCal: 
					editText = (EditText)findViewById(R.id.edtSurname);
					// The trimmed values are written to AppHelper before validation, so they stay
					// there even when the input is rejected.
					AppHelper.surname = editText.getText().toString().trim();
					editText = (EditText)findViewById(R.id.edtName);
					AppHelper.givenName = editText.getText().toString().trim();
					if(!AppHelper.traditionalMode)
					{
						// Conversion runs before strokeCount and the repeat check, so both see the
						// converted text.
						AppHelper.surname = AppHelper.toTraditional(AppHelper.surname);
						AppHelper.givenName = AppHelper.toTraditional(AppHelper.givenName);				
					}
					
					// A stroke count of -1 is treated as a failure; the dialog text reports it as
					// a character that is not in the system table or is not Chinese.
					final int surnameStrokes = AppHelper.strokeCount(AppHelper.surname);
					final int nameStrokes = AppHelper.strokeCount(AppHelper.givenName);
					boolean hasRepeat = hasRepeatedChar(AppHelper.givenName);
					
					// Input is rejected for an empty surname, a surname longer than two
					// characters, a repeated given-name character, or either stroke count being
					// -1. The dialog message is chosen in a fixed priority: repeat first, then
					// surname strokes, then name strokes, and only otherwise the surname-length
					// message.
					if ((AppHelper.surname.length() == 0) || (AppHelper.surname.length() > 2) || (hasRepeat) || (surnameStrokes == -1) || (nameStrokes == -1))
					{
						AlertDialog.Builder dialog = new AlertDialog.Builder(context);					
						
						if(AppHelper.traditionalMode)
						{
							dialog.setTitle("輸入錯誤");
							dialog.setMessage((hasRepeat) ? ("選定的字，不能重複!") :((surnameStrokes == -1) ? ("姓氏字有不在系統字庫或非中文字，請試其他字!") : ((nameStrokes == -1) ? ("自選字有不在系統字庫或非中文字，請試其他字!") : ("姓氏不能為空白或超過兩個字!"))));
							dialog.setPositiveButton("確定", null);	
							dialog.show();		
						}
						else
						{
							// Same texts as the other branch, passed through toSimplified. Keep
							// both branches in step.
							dialog.setTitle(AppHelper.toSimplified("輸入錯誤"));
							dialog.setMessage(AppHelper.toSimplified((hasRepeat) ? ("選定的字，不能重複!") :((surnameStrokes == -1) ? ("姓氏字有不在系統字庫或非中文字，請試其他字!") : ((nameStrokes == -1) ? ("自選字有不在系統字庫或非中文字，請試其他字!") : ("姓氏不能為空白或超過兩個字!")))));
							dialog.setPositiveButton(AppHelper.toSimplified("確定"), null);	
							dialog.show();		
						}
						
						AppHelper.playSound(AutoNameActivity.this, R.raw.lost);
					}
					else
					{
						AppHelper.playSound(AutoNameActivity.this, R.raw.click);

						// The soft keyboard is hidden before the next screen starts so it does not
						// stay open over it.
						View view = AutoNameActivity.this.getCurrentFocus();			    		
				        if(view != null)
				        {				        	
				        	InputMethodManager imm = (InputMethodManager) AutoNameActivity.this.getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				        }
						
						// resultIntent is created once in onCreate and reused for every successful
						// press.
						startActivity(resultIntent);
					}
					break;
				case R.id.btnAutoClear: 
					AppHelper.playSound(AutoNameActivity.this, R.raw.click);
					clearInputs();
					break;
				case R.id.btnIntroduce: 
					AppHelper.playSound(AutoNameActivity.this, R.raw.click);
					finish();
					break;					
			}
		}
	};
	
	/**
	 * One listener serves all three radio groups; the group id picks which AppHelper field to set,
	 * and any group other than radSex and radWord is treated as the word-count group. Within a
	 * group, every checked id other than the first button maps to 1.
	 */
	private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener()
	{ 
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			AppHelper.playSound(AutoNameActivity.this, R.raw.click);
			if (group.getId() == R.id.radSex)
			{
				if  (checkedId == R.id.radBoy)  
				{
					AppHelper.gender = 0;
				}
				else
				{
					AppHelper.gender = 1;
				}
			}
			else if (group.getId() == R.id.radWord)
			{
				if  (checkedId == R.id.radFirst)  
				{
					AppHelper.wordPosition = 0;
				}
				else
				{
					AppHelper.wordPosition = 1;
				}
			}
			else
			{
				if  (checkedId == R.id.radOne)  
				{
					AppHelper.wordCount = 0;
				}
				else
				{
					AppHelper.wordCount = 1;
				}
			}	
		} 
	};
	
    /**
     * Returns true only when an active network exists and it reports both connected and available;
     * getActiveNetworkInfo gives null with no network, which yields false.
     */
    private boolean isNetworkAvailable() {
    	ConnectivityManager connectivityManager =
        		(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            	NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            	return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }

	/**
	 * Compares every pair of chars, so the cost grows with the square of the length. Strings of
	 * zero or one char return false; for example, two identical characters return true at i=0,
	 * j=1. Comparison is by UTF-16 char, not by code point.
	 */
	private boolean hasRepeatedChar(String text) 
	{
        final char[] chars = text.toCharArray();

        for (int i = 0; i < text.length() - 1; ++i) 
        {
            for (int j = i + 1; j < text.length(); ++j) 
            {
                if (chars[i] == chars[j])
                {
                	return true;
                }
            }
        }

        return false;
    }
	
	/**
	 * The ad view is destroyed before the activity's own teardown runs.
	 */
	public void onDestroy() 
	{
	    if(adView != null) 
	    {
	    	adView.destroy();
	    }
	    super.onDestroy();
	}

	public void onPause() 
	{
	    if(adView != null) 
	    {
	    	adView.pause();
	    }
	    super.onPause();
	}

	/**
	 * The ad resumes only after the activity itself has resumed, mirroring onPause, which pauses
	 * it first.
	 */
	public void onResume() 
	{
	    super.onResume();
	    if(adView != null) 
	    {
	    	adView.resume();
	    }
	}
 
	private void clearInputs()
	{
		editText = (EditText)findViewById(R.id.edtSurname);
		editText.setText("");
		editText = (EditText)findViewById(R.id.edtName);
		editText.setText("");
	}
	 
	protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // The interstitial call comes before this screen's content is set up.
        MenuActivity.showInterstitial();
        // Setting the status bar colour needs API 21, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
        {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#55007A"));
        } 
        setContentView(R.layout.auto_name_layout);
        adView = (AdView)findViewById(R.id.adView);        
        // Without a connection no request is made and the banner is hidden at once; with one, a
        // failed load also hides it, so no empty ad space is left.
        if (isNetworkAvailable()) 
        {
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() 
            	{
                    @Override
                    public void onAdFailedToLoad(int i) 
                    {
                    	adView.setVisibility(View.GONE);
                    }
                });
        } 
        else 
        {
            adView.setVisibility(View.GONE);
        }
        // Kept so the click listener can build AlertDialogs against this activity.
        this.context = this;
        button = (Button)findViewById(R.id.btnAutoCal);
        AppHelper.applyStyle(button);
        button.setOnClickListener(clickListener);
        button = (Button)findViewById(R.id.btnAutoClear);
        AppHelper.applyStyle(button);
        button.setOnClickListener(clickListener);
        button = (Button)findViewById(R.id.btnIntroduce);
        AppHelper.applyStyle(button);
        button.setOnClickListener(clickListener);
        radioGroup = (RadioGroup)findViewById(R.id.radSex);
        radioGroup.setOnCheckedChangeListener(checkedListener);
        radioGroup = (RadioGroup)findViewById(R.id.radWord);
        radioGroup.setOnCheckedChangeListener(checkedListener);        
        radioGroup = (RadioGroup)findViewById(R.id.radAutoNameWords);
        radioGroup.setOnCheckedChangeListener(checkedListener);
        textView = (TextView)findViewById(R.id.textViewSuj);
        textView.setText("算命是門預測學，成功與否仍須靠後天的作為，因此評86分以上就算不錯的名字，不需為了遷就高分，取一個容易同名或者不是很喜歡的名字。");
        AppHelper.applyStyle(textView);         
        resultIntent = new Intent(this, AutoNameList.class);
        // These defaults are written on every creation, overwriting any values left in AppHelper
        // by an earlier visit.
        AppHelper.gender = 0;
        AppHelper.wordPosition = 0;
        AppHelper.wordCount = 1;
        
 		
		textView = (TextView)findViewById(R.id.textViewS);
        AppHelper.applyStyle(textView);  
        textView = (TextView)findViewById(R.id.textView3);
        AppHelper.applyStyle(textView);  
        textView = (TextView)findViewById(R.id.textViewSuj);
        AppHelper.applyStyle(textView);          
        radioButton = (RadioButton)findViewById(R.id.radOne);
        AppHelper.applyStyle(radioButton);  
        radioButton = (RadioButton)findViewById(R.id.radTwo);
        AppHelper.applyStyle(radioButton);          
        
        // Giving focus to the layout instead of an EditText, together with the hidden soft-input
        // mode below, keeps the keyboard closed when the screen opens.
        layout = (LinearLayout) findViewById(R.id.linearLayout1);
        layout.requestFocus();
        
        AutoNameActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
