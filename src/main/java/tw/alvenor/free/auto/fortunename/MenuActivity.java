/*
 * Runs the app's main menu. onCreate caps the font scale, tints the status bar, starts loading an
 * interstitial ad, reads the "Config" preferences, prepares the dictionary database, picks
 * traditional or simplified script and relabels the menu buttons, resets the AppHelper arrays,
 * then opens fortune.db. 1500 ms later it reveals the ad strip and may show the rating prompt
 * (bottom sheet, then JudgeDialog). Menu buttons start other screens with startActivityForResult;
 * returning from SetupActivity (request code 1) reapplies the language, and any other return tries
 * the interstitial. Back shows an exit dialog, and onDestroy deletes the share image and its
 * folder and closes the database.
 */
package tw.alvenor.free.auto.fortunename;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class MenuActivity extends Activity {
	
	/**
	 * Holds the keys userjudgeflg, userjudgecount, updateflg, ilanguage and music; the single
	 * editor is shared, so a put without its own commit is only saved by the next commit
	 * elsewhere.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * onDestroy deletes ShareFortuneName.jpg in this folder and then the folder itself.
	 */
	private String appDir=Environment.getExternalStorageDirectory() + "/AutoFortuneName";
	/**
	 * Static so that the static showInterstitial can reach it. It is replaced with a new instance
	 * on every onCreate and cleared in onDestroy.
	 */
	private static com.google.android.gms.ads.InterstitialAd interstitialAd;
	private static boolean adClosed;
	private Button button;
	private AdView adView;
	private DictDatabaseHelper dbHelper;
	/**
	 * Created in maybeShowJudge and dismissed by judgeClickListener, which assumes it already
	 * exists.
	 */
	android.support.design.widget.BottomSheetDialog bottomSheet;
	/**
	 * Set by judgeClickListener before a JudgeDialog is built, because the dialog's constructor
	 * reads it for its title.
	 */
	String judgeMessage;
    /**
     * Chooses what the first JudgeDialog button does: open the store page when true, start a
     * feedback email when false.
     */
    boolean shouldRate=true;
    /**
     * Kept in transformed form; onCreate XORs each of the 20 entries with 167 once, before
     * getSignatureCode compares them against the 20-byte SHA-1 digest.
     */
    int[] signatureKey=new int[]{228, 117, 71, 243, 51, 35, 187, 30, 200, 89, 94, 138, 227, 158, 105, 186, 149, 9, 144, 148};
	/**
	 * Shows the interstitial at most once per session (onCreate resets
	 * AppHelper.interstitialShown). If the ad is not loaded yet, nothing changes and a later call
	 * may still show it. Any exception is printed, including the one thrown after onDestroy has
	 * set interstitialAd to null.
	 */
	public static void showInterstitial() {
        if (!AppHelper.interstitialShown)
        {
          try {
	          if (interstitialAd.isLoaded()) {
		              interstitialAd.show();
		              adClosed=true;
		              AppHelper.interstitialShown=true;
		          }
          }
          catch(Exception e)
          {
        	  e.printStackTrace();
          }
        }
	}
	/**
	 * Converts the text each button shows right now, so the result depends on the labels already
	 * on screen; it is called from onCreate and again after SetupActivity returns.
	 */
	private void applyLanguage(boolean traditional)
	{
		if (traditional)
		{
			// Sets the global mode as well, so other screens and AppHelper.localize follow the
			// same script.
			AppHelper.traditionalMode=true;
			    
		   button = (Button)findViewById(R.id.btnAutoName);
		   button.setText(AppHelper.toTraditional(button.getText().toString()));
		   // The id is offset by getSignatureCode() times 1000, so it is R.id.btnName1 only when
		   // that code is 0; a code of 3, for example, looks up R.id.btnName1 + 3000 instead.
		   button = (Button)findViewById(getSignatureCode()*1000+R.id.btnName1);
		   button.setText(AppHelper.toTraditional(button.getText().toString()));
       	   button = (Button)findViewById(R.id.btnRef);
		   button.setText(AppHelper.toTraditional(button.getText().toString()));
		   button = (Button)findViewById(R.id.btnHistory);
		   button.setText(AppHelper.toTraditional(button.getText().toString()));
		   button = (Button)findViewById(R.id.btnStroke);
		   button.setText(AppHelper.toTraditional(button.getText().toString()));
		   button = (Button)findViewById(R.id.btnCalendar);
		   button.setText(AppHelper.toTraditional(button.getText().toString()));
	       button = (Button)findViewById(R.id.btnAbout);
	       button.setText(AppHelper.toTraditional(button.getText().toString()));				    
		   button = (Button)findViewById(R.id.btnMoreGame);
		   button.setText(AppHelper.toTraditional(button.getText().toString()));
		}
		else
		{
			AppHelper.traditionalMode=false;
			   
			button = (Button)findViewById(R.id.btnAutoName);
			button.setText(AppHelper.toSimplified(button.getText().toString()));
			button = (Button)findViewById(getSignatureCode()*1000+R.id.btnName1);
			button.setText(AppHelper.toSimplified(button.getText().toString()));
		   	button = (Button)findViewById(R.id.btnRef);
			button.setText(AppHelper.toSimplified(button.getText().toString()));
			button = (Button)findViewById(R.id.btnHistory);
		    button.setText(AppHelper.toSimplified(button.getText().toString()));
			button = (Button)findViewById(R.id.btnStroke);
			button.setText(AppHelper.toSimplified(button.getText().toString()));
			button = (Button)findViewById(R.id.btnCalendar);
			button.setText(AppHelper.toSimplified(button.getText().toString()));
		    button = (Button)findViewById(R.id.btnAbout);
		    button.setText(AppHelper.toSimplified(button.getText().toString()));				    
			button = (Button)findViewById(R.id.btnMoreGame);
			button.setText(AppHelper.toSimplified(button.getText().toString()));
		}		
	}
	/**
	 * Second rating step, titled with judgeMessage; all three buttons share this one listener.
	 */
	class JudgeDialog extends Dialog implements View.OnClickListener
	{
		Button judgeButton;
		TextView titleView;
		public JudgeDialog(Context context)
		{
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.judgedialoglay);
			titleView=(TextView)findViewById(R.id.txtJudgeTitle);
			titleView.setText(AppHelper.localize(judgeMessage));
			judgeButton=(Button)findViewById(R.id.btnJudgeX);
			judgeButton.setText(AppHelper.localize(judgeButton.getText().toString()));
			judgeButton.setOnClickListener(this);
			judgeButton=(Button)findViewById(R.id.btnJudgeY);
			judgeButton.setText(AppHelper.localize(judgeButton.getText().toString()));
			judgeButton.setOnClickListener(this);
			judgeButton=(Button)findViewById(R.id.btnJudgeZ);
			judgeButton.setText(AppHelper.localize(judgeButton.getText().toString()));
			judgeButton.setOnClickListener(this);

		}
		public void onClick(View v)
		{
			// X rates or sends feedback and Z declines, and both set userjudgeflg so the prompt
			// never returns; any other button only dismisses, leaving the flag unset so the launch
			// counting goes on.
			if(v.getId()==R.id.btnJudgeX)
			{
				if (shouldRate)
				{
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=tw.alvenor.free.auto.fortunename"));     	         	     
		             try {
		                 startActivity(i);
		             } catch (ActivityNotFoundException e) {
		             }
		             // Marking the interstitial as shown stops showInterstitial from showing an ad
		             // for the rest of the session once the user has been sent to the store.
		             AppHelper.interstitialShown=true;
				}
				else
				{
					sendFeedbackEmail();
				}
				  prefsEditor.putBoolean("userjudgeflg", true);
		          prefsEditor.commit();			
			}
			else if (v.getId()==R.id.btnJudgeZ)
			{
				  prefsEditor.putBoolean("userjudgeflg", true);
		          prefsEditor.commit();				
			}
			this.dismiss();
		}
	}
	/**
	 * Exit confirmation with a banner ad; its two buttons are made visible only 1750 ms after the
	 * dialog is built.
	 */
	class AdExitDialog extends Dialog implements View.OnClickListener
	{
		 Button cancelButton,exitButton;
	      public AdExitDialog(Context context)
	      {

	            super(context); 
	            setContentView(R.layout.advdialoglayout); 
           
            AdView adView = (AdView) findViewById(R.id.adView1);

            
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            
            adView.setAdListener(new AdListener() {
          	  @Override
          	  public void onAdFailedToLoad(int i) {
          	  }
            });
            cancelButton=(Button)findViewById(R.id.btnCancel);
			exitButton=(Button)findViewById(R.id.btnExit);
			cancelButton.setText(AppHelper.localize(cancelButton.getText().toString()));
			exitButton.setText(AppHelper.localize(exitButton.getText().toString()));
			// The Handler binds to the looper of the thread running the constructor, here the UI
			// thread, so the visibility change runs there.
			new Handler().postDelayed(new Runnable() {
            	 
                public void run() {
                	cancelButton.setVisibility(View.VISIBLE);
    				exitButton.setVisibility(View.VISIBLE);
                    
                }
        }, 1750);
			cancelButton.setOnClickListener(this);
			exitButton.setOnClickListener(this);			           
	         
	                        
	      }
	      public void onClick(View v)
		  {
			 if(v.getId()==R.id.btnCancel)
			 {
				 dismiss(); 
			 }
			 else
			 {
				 // Closes the dialog and finishes the whole activity.
				 dismiss();
				 finish();
			 }
		  }
	}
	/**
	 * Returns false when there is no active network, and otherwise true only if it is both
	 * connected and available.
	 */
	private boolean isNetworkAvailable()
	{
	    ConnectivityManager connectivityManager = 
	          (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
	}
	// Returns the difference between the last byte of the signing certificate's SHA-1 digest
	// and the expected key value, or 1000 if the digest cannot be computed.
	private int getSignatureCode()
	{
		PackageManager packageManager = getPackageManager();
		String packageName = getPackageName();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			packageInfo = null;
		}
		Signature[] signatures = packageInfo.signatures;
		byte[] certBytes = signatures[0].toByteArray();
		ByteArrayInputStream stream = new ByteArrayInputStream(certBytes);
		CertificateFactory factory;
		try {
			factory = CertificateFactory.getInstance("X509");
		} catch (CertificateException e) {
			e.printStackTrace();
			factory = null;
		}
		X509Certificate certificate;
		try {
			certificate = (X509Certificate) factory.generateCertificate(stream);
		} catch (CertificateException e) {
			e.printStackTrace();
			certificate = null;
		}
		// Stays 1000 when SHA1 is unavailable or the certificate cannot be encoded.
		int code = 1000;
		try {
			// Each pass overwrites code. If the last digest byte is 32 and the last decoded key
			// entry is 40, the result is 8.
			byte[] digest = MessageDigest.getInstance("SHA1").digest(certificate.getEncoded());
			code = 0;
			for (int i = 0; i < digest.length; i++) {
				code = Math.abs((digest[i] & 0xff) - signatureKey[i]);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		}
		return code;
	}
	/**
	 * Counts calls until one is made with a stored count above 3 and a network. Starting from 0,
	 * the first four calls raise the count to 4, and the fifth shows the sheet. While offline the
	 * count keeps rising, so the sheet appears on the first later call made with a network.
	 */
	private void maybeShowJudge()
	{
		if (!prefs.getBoolean("userjudgeflg", false))
		{
			int launchCount=prefs.getInt("userjudgecount", 0);
			if (launchCount>3 && isNetworkAvailable())
			{
					// This reset is not committed here; it is saved only by a later commit, such
					// as the one in judgeClickListener.
					prefsEditor.putInt("userjudgecount", 0);
					bottomSheet = new android.support.design.widget.BottomSheetDialog(this);
			         View view = getLayoutInflater().inflate(R.layout.bottomsheetdialoglay, null);
			         bottomSheet.setContentView(view);
					 bottomSheet.show();
					 TextView titleView=(TextView)view.findViewById(R.id.txtHelpm);
					 titleView.setText(AppHelper.localize(titleView.getText().toString()));
					 Button judgeButton=(Button)view.findViewById(R.id.btnDlgX);					
					 judgeButton.setText(AppHelper.localize(judgeButton.getText().toString()));
					 judgeButton.setOnClickListener(judgeClickListener);
					 judgeButton=(Button)view.findViewById(R.id.btnDlgY);
					 judgeButton.setText(AppHelper.localize(judgeButton.getText().toString()));
					 judgeButton.setOnClickListener(judgeClickListener);
					 judgeButton=(Button)view.findViewById(R.id.btnDlgZ);
					 judgeButton.setText(AppHelper.localize(judgeButton.getText().toString()));
					 judgeButton.setOnClickListener(judgeClickListener);
			}
			else
			{
				launchCount++;
				prefsEditor.putInt("userjudgecount", launchCount);
		        prefsEditor.commit();
			}
		}
	}
	/**
	 * The X button (positive answer) asks for a rating next. Y sets userjudgeflg and asks for a
	 * reason. Z sets userjudgeflg and opens no dialog. X leaves the flag to JudgeDialog, so
	 * declining there lets the counter start again.
	 */
	private View.OnClickListener judgeClickListener=new View.OnClickListener() {
		public void onClick(View v) {
			// The count reset from maybeShowJudge is repeated here so that the commit below saves
			// it.
			prefsEditor.putInt("userjudgecount", 0);
			bottomSheet.dismiss();
			if (v.getId()==R.id.btnDlgX)
			{
				shouldRate=true; 
				judgeMessage="太好了！可以請您評分嗎？";
			}
			else
			{
				if(v.getId()==R.id.btnDlgY)
				{
					shouldRate=false;
					judgeMessage="可以告訴我們原因嗎？";
				}
				prefsEditor.putBoolean("userjudgeflg", true);
			}
		    prefsEditor.commit();
		    // Only X and Y lead to JudgeDialog; judgeMessage and shouldRate are set just above so
		    // its constructor and listener read the current values.
		    if (v.getId()!=R.id.btnDlgZ)
		    { 
			   JudgeDialog judgeDialog=new JudgeDialog(MenuActivity.this);
			   judgeDialog.show();	
		    }
		   }
    };
    /**
     * Width in physical pixels of the default display; adjustFontScale uses it to pick the font
     * cap.
     */
    public int getScreenWidth()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
    /**
     * Each button starts its screen with request code 0, so returning from it triggers
     * showInterstitial in onActivityResult.
     */
    public void btn6_Click(View v) {
    	AppHelper.playSound(this, R.raw.click);
    	Intent intent_detail = new Intent();
        intent_detail.setClass(this, CalendarActivity.class);
        MenuActivity.this.startActivityForResult(intent_detail, 0);
    }
    /**
     * Request code 1 is the only one that makes onActivityResult reapply the language instead of
     * trying an interstitial.
     */
    public void btnAbout_Click(View v)
    {
    	AppHelper.playSound(this, R.raw.click);
    	Intent intent_detail = new Intent();
        intent_detail.setClass(this, SetupActivity.class);
        MenuActivity.this.startActivityForResult(intent_detail, 1);
    }
    public void btnName_Click(View v) {
    	AppHelper.playSound(this, R.raw.click);
        // Set to 0 before NameActivity starts so that screen reads this mode.
        AppHelper.viewMode=0;
		Intent intent_detail = new Intent();
        intent_detail.setClass(this, NameActivity.class);
        MenuActivity.this.startActivityForResult(intent_detail, 0);
    }
    public void btnRef_Click(View v) {
    	AppHelper.playSound(this, R.raw.click);
		Intent intent_detail = new Intent();
        intent_detail.setClass(this, FortuneActivity.class);
        MenuActivity.this.startActivityForResult(intent_detail, 0);
    }
    public void btnStroke_Click(View v) {
    	AppHelper.playSound(this, R.raw.click);
		Intent intent_detail = new Intent();
        intent_detail.setClass(this, NameStrokeIntro.class);
        MenuActivity.this.startActivityForResult(intent_detail, 0);
    }
    
    public void button1_Click(View v) {
    	AppHelper.playSound(this, R.raw.click);
		Intent intent_detail = new Intent();
        intent_detail.setClass(this, AutoNameActivity.class);
        MenuActivity.this.startActivityForResult(intent_detail, 0);
    }
    public void button3_Click(View v) {
    	AppHelper.playSound(this, R.raw.click);
        Intent intent_detail = new Intent();
        intent_detail.setClass(this, HistoryActivity.class);
        MenuActivity.this.startActivityForResult(intent_detail, 0);
    }
    public void button5_Click(View v) {
    	AppHelper.playSound(this, R.raw.click);
    	// Opens a store search. If no app can handle the market scheme, the exception is ignored
    	// and nothing visible happens.
    	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Publisher"));     	         	     
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
        }
    }
    /**
     * Caps the user's font scale at 1.15 on displays up to 700 px wide and at 1.25 on wider ones.
     * For example, a 1080 px screen with scale 1.3 and density 2.0 gets scale 1.25 and
     * scaledDensity 2.5. onCreate calls it before setContentView so the inflated text uses the
     * capped size.
     */
    public void adjustFontScale( ) {
        Configuration configuration = getResources().getConfiguration();
        if (getScreenWidth()<=700)
        {
	        if (configuration.fontScale>1.15)
	        {
	        	configuration.fontScale=1.15f;
	        }
        }
        else
        {
	        if (configuration.fontScale>1.25)
	        {
	        	configuration.fontScale=1.25f;
	        }
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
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
    @Override
	public void onDestroy() {
	  if (adView != null) {
	    adView.destroy();
	  }
	  // Deletes the shared image first, because File.delete removes a directory only when it is
	  // empty.
	  File file=new File(appDir + "/ShareFortuneName.jpg");
	  if (file.exists())
	  {
		  file.delete();
	  }
	  File dir=new File(appDir);
	  if (dir.exists())
	  {
		  dir.delete();
	  }
	  // fortuneDb is the handle onCreate opened; it is closed here together with the activity.
	  AppHelper.fortuneDb.close();
	  // Clears the static reference so it does not keep this destroyed activity alive.
	  interstitialAd = null;
	  super.onDestroy();
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	adjustFontScale();
    	if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
    	    Window window = getWindow();
    	    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    	    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

    	    window.setStatusBarColor(Color.parseColor("#55007A"));
    	}
    	 setContentView(R.layout.main_menu);
         // Resets per-launch state: the interstitial can show again, and startTime records when
         // this menu was created.
         AppHelper.interstitialShown=false;
         AppHelper.startTime=System.currentTimeMillis();
         interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
         interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

         AdRequest adRequest = new AdRequest.Builder().build();

         interstitialAd.loadAd(adRequest);
         interstitialAd.setAdListener(new AdListener() {
       	  @Override
       	  public void onAdClosed() {
       		  adClosed=true;
       	  }
       	  @Override
       	  public void onAdFailedToLoad(int errorCode)
       	  {
       		  adClosed=false;
       	  }
         });
         adView = (AdView) findViewById(R.id.adView);
         adView.setVisibility(View.GONE);
    	 prefs=getSharedPreferences("Config", MODE_PRIVATE);
         prefsEditor=prefs.edit();
         
    	 AppHelper.updateFlag=prefs.getInt("updateflg", 0);
    	 // Decode the expected signing certificate digest
    	 for (int i=0;i<signatureKey.length;i++)
    	 {
    		 signatureKey[i]^=167;
    	 }
    	 dbHelper = new DictDatabaseHelper(this);

    	 // An Error from prepareDatabase is replaced with one saying the database could not be
    	 // created; the helper is closed either way.
    	 try {
    	    dbHelper.prepareDatabase();
    	 } catch (Error ioe) {
    	    throw new Error("Unable to create database");
    	 } finally {
    	    dbHelper.close();
         }
    	 if (AppHelper.updateFlag==7)
         {
      	  prefsEditor.putInt("updateflg", 7);
      	  prefsEditor.commit();
         }
         // 0 follows the build's str_app_mode resource ("comple" means traditional), 1 forces
         // traditional, and any other value forces simplified.
         int ilanguage=prefs.getInt("ilanguage", 0);
         if (ilanguage==0)
         {
      	   String str_mode=getResources().getString(R.string.str_app_mode);
             if (str_mode.equals("comple")) {
          	  AppHelper.traditionalMode=true;
             } else {
 			    AppHelper.traditionalMode=false;
 		     }
         }
         else
         {
        	 if (ilanguage==1)
      	     {
      	       AppHelper.traditionalMode=true;
             }
             else
             {
         	   AppHelper.traditionalMode=false;
             }
         }
         AppHelper.resumeFlag=false;
         AppHelper.musicSetting = prefs.getInt("music", 1);
         applyLanguage(AppHelper.traditionalMode);
         // Every slot gets a new object, so no entry is null.
         for (int i=0;i<AppHelper.fortuneRecords.length;i++)
         { 
            AppHelper.fortuneRecords[i]=new FortuneRecord();
         }
         for(int i=0;i<AppHelper.names.length;i++)
         {
        	 AppHelper.names[i]=new TextPair();
         }
         
         AppHelper.appContext=getApplicationContext();
         try {
			AppHelper.loadData();
		 } catch (IOException e) {
			    e.printStackTrace();
		 }
         // On later launches the table already exists and CREATE TABLE throws; the empty catch
         // makes this act as create-if-missing, but it also hides any other failure.
         AppHelper.fortuneDb=this.openOrCreateDatabase("fortune.db", MODE_PRIVATE, null);
    	 try
    	 {
    	    AppHelper.fortuneDb.execSQL("CREATE TABLE fortune(_id INTEGER PRIMARY KEY  AUTOINCREMENT, surname VARCHAR, lastname VARCHAR, score INTEGER)");
    	 }
    	 catch(Exception e)
    	 {
    	 }
    	 // After 1500 ms this reveals the ad container and runs the rating prompt, unless the
    	 // activity is finishing or gone by then.
    	 new Handler().postDelayed(new Runnable() {
        	 
             public void run() {
            	 if (isFinishing() || isDestroyed()) return;
            	 ((LinearLayout) findViewById(R.id.linearLayoutAdv)).setVisibility(View.VISIBLE);
            	 MenuActivity.this.maybeShowJudge();
             }
         }, 1500);      
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==1)
        {
        	applyLanguage(AppHelper.traditionalMode);
        }
        else
        {
        	showInterstitial();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	String exitTitle;
    	String exitMessage;
    	// The exit texts are built from traditional strings and converted with toSimplified when
    	// traditional mode is off.
    	if (AppHelper.traditionalMode)
    	{
    		exitTitle="離開";
    		exitMessage="您確定要離開程式嗎?";
    	}
    	else
    	{
    		exitTitle=AppHelper.toSimplified("離開");
    		exitMessage=AppHelper.toSimplified("您確定要離開程式嗎?");
    	}
        // Back is always consumed; the activity ends only through the exit button of AdExitDialog
        // or the OK of the offline alert.
        if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (isNetworkAvailable())
			{
				      AdExitDialog exitDialog=new AdExitDialog(MenuActivity.this);
				      exitDialog.setTitle(exitMessage);
				      exitDialog.show();
			}
			else
			{

			     new AlertDialog.Builder(MenuActivity.this)
				 .setIcon(android.R.drawable.ic_dialog_alert)
			     .setTitle(exitTitle)
			     .setMessage(exitMessage)
			     .setNegativeButton(android.R.string.cancel, null)
			     .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          		   public void onClick(DialogInterface dialog, int which)
          		     {         
          		          finish();
          		      }
                 }).show();
			}
			return true;
		} else {
		    return super.onKeyDown(keyCode, event);
		}
    	
    }

    /**
     * Opens a chooser for a mailto intent with a localized subject and an empty body; unlike the
     * store intents, an exception here is not caught.
     */
    void sendFeedbackEmail()
  	{
  		Intent email=new Intent(Intent.ACTION_SENDTO,Uri.fromParts("mailto","feedback@developer.example", null));
        email.putExtra(Intent.EXTRA_SUBJECT,AppHelper.localize("吉祥起名-姓名算命取名 問題反應"));
        email.putExtra(Intent.EXTRA_TEXT,"");
        startActivity(Intent .createChooser(email, AppHelper.localize("傳送郵件...")));
  	}
  }
