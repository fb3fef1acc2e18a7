/*
 * Collects a birth date and a birth hour through two chained dialogs, then shows either a
 * bone-weight fortune or a zodiac reading in traditional or simplified characters. button1_Click
 * opens a date picker: a DialogFragment on API 11 and up, and the legacy showDialog path below
 * that. Either onDateSet stores the date in SolarDate, clamps its year to 1901–2100 and shows the
 * static optionsDialog that onCreate built. Picking an hour there stores it in BirthData and
 * reveals the result controls, whose handlers read SolarDate and BirthData. btnReset_Click returns
 * the screen to the state onCreate leaves, and the lifecycle overrides forward to the banner
 * AdView.
 */
package tw.alvenor.free.auto.fortunename;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

public class FortuneActivity extends Activity
{

	/**
	 * Static so that the static DatePickerFragment can show it from onDateSet; each onCreate
	 * replaces it with a dialog built for that activity instance.
	 */
	private static AlertDialog optionsDialog;
	private Button actionButton;
	private TextView textDisplay;

	// 簡體用時辰
	String [] simplifiedHours = {
			"子时(晚11点~1点)", 
			"丑时(凌晨1点~3点)", 
			"寅时(凌晨3点~5点)", 
			"卯时(上午5~7点)", 
			"辰时(上午7~9点)", 
			"巳时(上午9~11点)", 
			"午时(11~1点)", 
			"未时(午后1~3点)", 
			"申时(午后3~5点)", 
			"酉时(午后5~7点)", 
			"戌时(晚7~9点)", 
			"亥时(晚9~11点)"
	};
	// 繁體用時辰
	String [] traditionalHours = {
			"子時(晚11點~1點)", 
			"丑時(淩晨1點~3點)", 
			"寅時(淩晨3點~5點)", 
			"卯時(上午5~7點)", 
			"辰時(上午7~9點)", 
			"巳時(上午9~11點)", 
			"午時(11~1點)", 
			"未時(午後1~3點)", 
			"申時(午後3~5點)", 
			"酉時(午後5~7點)", 
			"戌時(晚7~9點)", 
			"亥時(晚9~11點)"
	};

	/**
	 * The placeholder layout; btnAnay_Click and btnAnimal_Click hide it and show
	 * outputMessageLayout, and btnReset_Click reverses that swap.
	 */
	LinearLayout defaultMessageLayout;
	LinearLayout outputMessageLayout;
	
	private AdView adView;
	
	AdRequest adRequest;

	/**
	 * Returns true only when an active network exists and is both connected and available;
	 * onCreate uses it to skip the ad request when offline.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    if (activeNetworkInfo != null 
	        && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable()) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Runs when an hour is picked; which is the 0–11 list position and is stored directly as
	 * BirthData.hour, so both hour arrays must keep the same order.
	 */
	DialogInterface.OnClickListener hourClickListener = new DialogInterface.OnClickListener()
	{

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			AppHelper.playSound(FortuneActivity.this, R.raw.click);
			textDisplay = (TextView) findViewById(R.id.textView1);
			textDisplay.setVisibility(View.VISIBLE);
			BirthData.hour = which;
			// The displayed text starts with whatever BirthData.toLunar returns for the chosen
			// solar date.
			String tmp = BirthData.toLunar(SolarDate.year, SolarDate.month,
					SolarDate.day);
			// The label always comes from traditionalHours; in simplified mode it is converted
			// afterward together with the date text.
			tmp += "\n時辰：" + traditionalHours[which];

			if (AppHelper.traditionalMode == true)
			{
				textDisplay.setText(tmp);
			}
			else
			{
				// 簡體
				tmp = AppHelper.toSimplified(tmp);
				textDisplay.setText(tmp);
			}
			// 讓介紹按鈕不可見
			actionButton = (Button) findViewById(R.id.btnIntroduce);
			actionButton.setVisibility(View.GONE);
			// 讓歸回按鈕不可見
			actionButton = (Button) findViewById(R.id.btnExit);
			actionButton.setVisibility(View.GONE);
			// Reveals the result-action row that onCreate and btnReset_Click hide.
			LinearLayout linearLayoutOK = (LinearLayout) findViewById(R.id.linearLayoutOK);
			linearLayoutOK.setVisibility(View.VISIBLE);
		}

	};

	/**
	 * Sums four table values for year, month, day and hour into code, then shows the weight and
	 * the fortune text before its notes marker in textViewDisp, and the notes in textViewMsg.
	 */
	public void btnAnay_Click(View v) {
		AppHelper.playSound(this, R.raw.match_win);
		// The returned text is ignored here; the lines below read BirthData.year, month and day
		// after this call.
		BirthData.toLunar(SolarDate.year, SolarDate.month, SolarDate.day);
		// 如果是閏年的月份修正
		if (BirthData.month < 0) {
			BirthData.month = -BirthData.month;
		}
		// 認定的百值
		int code = 0;
		// 年百值
		int yearCode = FortuneTable.getSexagenaryValue(BirthData.year - 2697);
		// The year lookup receives BirthData.year offset by 2697; each lookup adds into code,
		// which the display treats as tenths of a 兩.
		code = code + yearCode;
		// 月百值
		int monthCode = FortuneTable.getMonthValue(BirthData.month);
		code = code + monthCode;
		// 日百值
		int dayCode = FortuneTable.getDayValue(BirthData.day);
		code = code + dayCode;
		// 時百值
		int hourCode = FortuneTable.getHourValue(BirthData.hour);
		code = code + hourCode;
		TextView txtMsg = (TextView) findViewById(R.id.textViewDisp);
		String fortuneText = FortuneTable.getFortuneText(code);
		String msg;
		// 判斷是否要省略解說明
		int notesStart = fortuneText.indexOf("注解");
		// Weight is shown as code / 10 兩, plus code % 10 錢 when that is nonzero: code 47 gives
		// 4兩7錢, code 50 gives just 5兩.
		String msg1 = "<big><font color=<font color='0x9900FF'>骨格重量：" + code / 10
				+ "兩</font></big><br>";
		if ((code % 10) != 0) {
			msg1 = "<big><font color=<font color='0x9900FF'>骨格重量：" + code / 10
					+ "兩" + (code % 10) + "錢</font></big><br>";
		}
		if (notesStart != -1) {
			// The summary keeps the text before the 注解 marker and also drops the one character
			// just before it; the marker and everything after it go to textViewMsg below.
			msg = msg1 + "命理分析:<br>" + fortuneText.substring(0, notesStart - 1);
		} else {
			msg = msg1 + "命理分析:<br>" + fortuneText;
		}
		// Conversion runs on the finished HTML string, so the markup passes through
		// AppHelper.toSimplified too.
		if (AppHelper.traditionalMode == true) {
			txtMsg.setText(Html.fromHtml(msg));
		} else {
			// 簡體
			msg = AppHelper.toSimplified(msg);
			txtMsg.setText(Html.fromHtml(msg));
		}
		// Notes are set as plain text, not HTML; with no marker, textViewMsg is cleared so that an
		// earlier result does not linger.
		if (notesStart != -1) {
			txtMsg = (TextView) findViewById(R.id.textViewMsg);
			msg = fortuneText.substring(notesStart);
			if (AppHelper.traditionalMode == true) {
				txtMsg.setText(msg);
			} else {
				// 簡體
				msg = AppHelper.toSimplified(msg);
				txtMsg.setText(msg);
			}
		} else {
			txtMsg = (TextView) findViewById(R.id.textViewMsg);
			txtMsg.setText("");
		}
		// 隱藏預設訊息，顯示結果
		this.defaultMessageLayout.setVisibility(View.GONE);
		this.outputMessageLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Takes the zodiac index of the birth date and of today's date to pick trait text and a
	 * birth-year-against-current-year fortune from the AppHelper tables.
	 */
	public void btnAnimal_Click(View v) {
		AppHelper.playSound(this, R.raw.match_win);
		String[] zodiacNames = { "鼠", "牛", "虎", "兔", "龍", "蛇", "馬", "羊", "猴",
				"雞", "狗", "豬" };
		Time theTime = new Time(Time.getCurrentTimezone());
		theTime.setToNow();

		int yearIndex = BirthData.getZodiacIndex(SolarDate.year, SolarDate.month,
				SolarDate.day); // 出生年
		// Time.month is zero-based, hence the +1 to match the one-based month that SolarDate
		// holds.
		int curYearIndex = BirthData.getZodiacIndex(theTime.year,
				theTime.month + 1, theTime.monthDay); // 目前年

		String msg = "<big><font color=<font color='0x9900FF'>" + zodiacNames[yearIndex]
				+ "年出生  基本性格</font></big><br>"
				+ AppHelper.animalTraits[yearIndex][0];

		msg += "<br><br><big><font color=<font color='0x9900FF'>"
				+ zodiacNames[yearIndex]
				+ "年出生  基本命理</font></big><br>"
				+ AppHelper.animalTraits[yearIndex][1];
		msg += "<br><br><big><font color=<font color='0x9900FF'>"
				+ zodiacNames[yearIndex] + "年出生 "
				+ zodiacNames[curYearIndex] + "年運勢</font></big><br>"
				+ AppHelper.yearFortunes[yearIndex][curYearIndex];

		// Table text may contain newlines, which Html.fromHtml treats as ordinary whitespace, so
		// they are turned into <br> tags.
		msg = msg.replace("\n", "<br>");

		// Clears the notes view that btnAnay_Click may have filled, since this result uses
		// textViewDisp only.
		TextView txtMsg = (TextView) findViewById(R.id.textViewMsg);
		txtMsg.setText("");
		txtMsg = (TextView) findViewById(R.id.textViewDisp);
		if (AppHelper.traditionalMode == true) {
			txtMsg.setText(Html.fromHtml(msg));
		} else {
			// 簡體
			msg = AppHelper.toSimplified(msg);
			txtMsg.setText(Html.fromHtml(msg));
		}
		// 隱藏預設訊息，顯示結果
		this.defaultMessageLayout.setVisibility(View.GONE);
		this.outputMessageLayout.setVisibility(View.VISIBLE);


	}

	public void btnExit_Click(View v) {
		AppHelper.playSound(this, R.raw.click);
		finish();
	}

	/**
	 * Undoes the hour selection and the result display, leaving SolarDate and BirthData unchanged;
	 * textViewMsg keeps its text but sits inside the now hidden output layout.
	 */
	public void btnReset_Click(View v) {

		AppHelper.playSound(this, R.raw.click);
		//  還原文字為預設值
		this.defaultMessageLayout.setVisibility(View.VISIBLE);
		this.outputMessageLayout.setVisibility(View.GONE);
		
		Button button = (Button) findViewById(R.id.btnIntroduce);
		button.setVisibility(View.VISIBLE);

		button = (Button) findViewById(R.id.btnExit);
		button.setVisibility(View.VISIBLE);

		TextView txtMsg = (TextView) findViewById(R.id.textView1);
		txtMsg.setText("");
		txtMsg.setVisibility(View.GONE);

		// 保留並清空訊息
		txtMsg = (TextView) findViewById(R.id.textViewDisp);
		txtMsg.setText("");

		LinearLayout linearLayoutOK = (LinearLayout) findViewById(R.id.linearLayoutOK);
		linearLayoutOK.setVisibility(View.GONE);
	}

	/**
	 * Starts the date-then-hour flow; the fragment path needs API 11, so older devices go through
	 * showDialog(0) and onCreateDialog.
	 */
	public void button1_Click(View v) {
		AppHelper.playSound(this, R.raw.click);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// 在 Api lv 11 以上的版本
			DialogFragment newFragment = new DatePickerFragment();
			newFragment.show(getFragmentManager(), "請選擇西洋日期");
		} else {// 低版本的使用
			showDialog(0);
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Calls MenuActivity.showInterstitial on every creation, before the layout is set.
		MenuActivity.showInterstitial();

		// Status bar coloring needs API 21, and setStatusBarColor only takes effect with
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent flag cleared.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor("#55007A"));
		}

		setContentView(R.layout.main);
		this.defaultMessageLayout = (LinearLayout)findViewById(R.id.layDftMsg);
		this.outputMessageLayout = (LinearLayout)findViewById(R.id.layOutMsg);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		adView = (AdView) findViewById(R.id.adView);
		
		// The ad is requested only when online; when offline, or after a failed load, the AdView
		// is set to GONE so it takes no layout space.
		if (isNetworkAvailable()) {
			adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

			// 廣告載入失敗時隱藏廣告
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
						adView.setVisibility(View.GONE);
				}
			});
		}else {
			adView.setVisibility(View.GONE);
		}		
		
		// Traditional mode uses the layout text as it is; otherwise each static label, the dialog
		// title and the hour list are switched to simplified characters.
		if (AppHelper.traditionalMode == true) {
			builder.setTitle("請選擇出生時辰");
			builder.setItems(traditionalHours, hourClickListener);
		} else {
			TextView textview = (TextView) findViewById(R.id.textViewExp);
			String msg = textview.getText().toString();
			msg =  AppHelper.toSimplified(msg);
			textview.setText(msg);
			// 簡體
			textview = (TextView) findViewById(R.id.textView3);
			msg = textview.getText().toString();
			msg =  AppHelper.toSimplified(msg);
			textview.setText(msg);

			builder.setTitle(AppHelper.toSimplified("請選擇出生時辰"));
			builder.setItems(simplifiedHours, hourClickListener);
			// 改變按鈕文字
			actionButton = (Button) findViewById(R.id.btnIntroduce);
			msg = actionButton.getText().toString();
			msg = AppHelper.toSimplified(msg);
			actionButton.setText(msg);
			actionButton = (Button) findViewById(R.id.btnExit);
			msg = actionButton.getText().toString();
			msg = AppHelper.toSimplified(msg);
			actionButton.setText(msg);
			actionButton = (Button) findViewById(R.id.btnAnay);
			msg = actionButton.getText().toString();
			msg = AppHelper.toSimplified(msg);
			actionButton.setText(msg);
			actionButton = (Button) findViewById(R.id.btnAnimal);
			msg = actionButton.getText().toString();
			msg = AppHelper.toSimplified(msg);
			actionButton.setText(msg);
			actionButton = (Button) findViewById(R.id.btnReset);
			msg = actionButton.getText().toString();
			msg = AppHelper.toSimplified(msg);
			actionButton.setText(msg);
		}
		// The cancel text is not converted in either mode, and with a null listener the button
		// just dismisses the dialog.
		builder.setNegativeButton("取消", null);

		// Created here but shown only from onDateSet, so a date must be picked before an hour can
		// be chosen.
		optionsDialog = builder.create();

		// Hides the hour line and the OK row until hourClickListener reveals them.
		textDisplay = (TextView) findViewById(R.id.textView1);
		textDisplay.setVisibility(View.GONE);
		LinearLayout linearLayoutOK = (LinearLayout) findViewById(R.id.linearLayoutOK);
		linearLayoutOK.setVisibility(View.GONE);
	}

	/**
	 * A static nested fragment holds no reference to the activity, so it reaches the hour dialog
	 * through the static optionsDialog.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it;
			// the dialogs with the other themes are created but not used
			new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, this, year, month, day);
			new DatePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK, this, year, month, day);
			// Only this Holo Light dialog is returned. Passing the dialog itself as the button
			// listener keeps its own handling, which delivers onDateSet.
			DatePickerDialog datePicker = new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT,
					this, year, month, day);
			
			//change button text 
	        datePicker.setButton(DialogInterface.BUTTON_POSITIVE, 
                    AppHelper.localize("確認"), datePicker); 
	        datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, 
                    AppHelper.localize("取消"), datePicker); 
			new DatePickerDialog(getActivity(), AlertDialog.THEME_HOLO_DARK, this, year, month, day);
			new DatePickerDialog(getActivity(), AlertDialog.THEME_TRADITIONAL, this, year, month, day);
			
			return datePicker;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// DatePicker months are zero-based; only the year is clamped, so picking 1850-03-04
			// stores 1901-03-04.
			SolarDate.setDate(year, month + 1, day);
			int y = SolarDate.year;
			// 公元1901年為支援最小
			if (y < 1901) {
				SolarDate.year = 1901;
			}
			// 2100 年為支援最大
			if (y > 2100) {
				SolarDate.year = 2100;
			}

			// make options dialog visible
			FortuneActivity.optionsDialog.show();
		}
	}

	// 低版本使用舊的日期選擇器
	Calendar calendar = Calendar.getInstance();
	/**
	 * Listener for the legacy path; it repeats DatePickerFragment.onDateSet, so any change to the
	 * clamping must be made in both.
	 */
	private DatePickerDialog.OnDateSetListener dpdListener = 
			new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datePicker, int y, int m, int d) {
			SolarDate.setDate(y, m + 1, d);
			y = SolarDate.year;
			// 公元1901年為支援最小
			if (y < 1901) {
				SolarDate.year = 1901;
			}
			// 2100 年為支援最大
			if (y > 2100) {
				SolarDate.year = 2100;
			}

			// make options dialog visible
			FortuneActivity.optionsDialog.show();
		}
	};

	/**
	 * Handles only id 0; the initial date comes from calendar, which is captured when the activity
	 * object is constructed, not when the dialog opens.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			return new DatePickerDialog(this, dpdListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
		}
		return null;
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * AdView pause and resume track the activity lifecycle: pause runs before super.onPause and
	 * resume after super.onResume.
	 */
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
