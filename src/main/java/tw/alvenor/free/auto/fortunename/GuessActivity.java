/*
 * Takes a two-character name typed into editText1, checks it against AppHelper's character codes,
 * and shows the meaning that AppHelper.getMeaning returns for a two-digit index built from the two
 * characters. button1_Click validates the input and computes the result, while btnClear_Click and
 * touching the input clear the result and hide linearLayout4 again. In simplified mode onCreate
 * converts the layout labels once, and each message is converted before it is displayed.
 */
package tw.alvenor.free.auto.fortunename;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GuessActivity extends Activity implements View.OnTouchListener
{

	private Button button;
	private TextView outputText;

	// Clear name from the user input
	public void btnClear_Click(View v)
	{
		outputText = (TextView) findViewById(R.id.txtOutput);
		outputText.setText("");
		// Hiding linearLayout4 returns the screen to its state before a result, as onTouch also
		// does.
		LinearLayout linearLayout4 = (LinearLayout) findViewById(R.id.linearLayout4);
		linearLayout4.setVisibility(View.GONE);

		EditText editText = (EditText) findViewById(R.id.editText1);
		editText.setText("");
		// Focus is requested so the user can type again right away.
		editText.setFocusable(true);
		editText.requestFocus();
		editText.setFocusableInTouchMode(true);
	}

	// Exit activity
	public void btnReturn_Click(View v)
	{
		this.finish();
	}
	
	@Override 
	public void onDestroy() {
	      super.onDestroy();
	}

	// Handles event when name guess button presed
	public void button1_Click(View v)
	{
		String dispMsg;
		EditText editText = (EditText) findViewById(R.id.editText1);
		// 去掉螢幕鍵盤
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is dismissed before validation, so it is gone even when an error dialog
		// appears.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

		String str = editText.getText().toString();
		// After trimming, exactly two chars are required; String.length counts UTF-16 units, so a
		// single character outside the Basic Multilingual Plane also has length 2.
		str = str.trim();
		// 檢查是否是正確的輸入字串
		if (str.length() != 2)
		{
			// 輸入錯誤警告
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			if (AppHelper.traditionalMode == true)
			{
				builder.setTitle("輸入錯誤");
				builder.setMessage("請輸入兩個中文字!");
				builder.setPositiveButton("確定", null);
			}
			else
			{
				// 繁體轉簡體
				dispMsg = AppHelper.toSimplified("輸入錯誤");
				builder.setTitle(dispMsg);
				dispMsg = AppHelper.toSimplified("請輸入兩個中文字!");
				builder.setMessage(dispMsg);
				dispMsg = AppHelper.toSimplified("確定");
				builder.setPositiveButton(dispMsg, null);
			}
			builder.show();
			return;
		}
		// 檢查是否全部是中文字
		String firstWord = Character.toString(str.charAt(0));
		String secondWord = Character.toString(str.charAt(1));
		String code1 = AppHelper.encodeChar(firstWord);
		String code2 = AppHelper.encodeChar(secondWord);
		// The two codes are looked up together, and a -1 from codeOf is the only case rejected
		// here, shown as the non-Chinese error.
		int code = AppHelper.codeOf(code1 + code2);
		if (code == -1)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			if (AppHelper.traditionalMode == true)
			{
				builder.setTitle("輸入錯誤");
				builder.setMessage("不能有非中文字!");
				builder.setPositiveButton("確定", null);
			}
			else
			{
				// 繁體轉簡體
				dispMsg = AppHelper.toSimplified("輸入錯誤");
				builder.setTitle(dispMsg);
				dispMsg = AppHelper.toSimplified("不能有非中文字!");
				builder.setMessage(dispMsg);
				dispMsg = AppHelper.toSimplified("確定");
				builder.setPositiveButton(dispMsg, null);
			}
			builder.show();
			return;
		}
		// 排除開頭的數值
		code = AppHelper.codeOf(code1); // 第一字百值
		int value = code % 10; // 第一字索引數值
		// The last digit of each character's code forms one digit of the index: codes ending in 3
		// and 8 give codeVal 38.
		int codeVal = value * 10;
		code = AppHelper.codeOf(code2); // 第二字百值
		value = code % 10;
		codeVal = codeVal + value;
		TextView txtMsg = (TextView) findViewById(R.id.txtOutput);
		String msg = AppHelper.getMeaning(codeVal);
		// The prefix is added before conversion, so it is simplified along with the meaning.
		msg = "分析結果：" + msg;
		if (AppHelper.traditionalMode == true)
		{
			txtMsg.setText(msg);
		}
		else
		{
			// 簡體
			msg = AppHelper.toSimplified(msg);
			txtMsg.setText(msg);
		}
		LinearLayout linearLayout4 = (LinearLayout) findViewById(R.id.linearLayout4);
		linearLayout4.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guess);
		
		// Simplified mode rewrites each label once here, so later reads of these views return
		// simplified text.
		if (AppHelper.traditionalMode == true)
		{
			// 繁體不用轉換
		}
		else
		{
			// 簡體
			button = (Button) findViewById(R.id.btnIntroduce);
			String msg = button.getText().toString();
			button.setText(AppHelper.toSimplified(msg));

			// 改變返回按鈕的字串
			button = (Button) findViewById(R.id.btnReturn);
			msg = button.getText().toString();
			button.setText(AppHelper.toSimplified(msg));

			// 繁體轉簡體
			outputText = (TextView) findViewById(R.id.textHint);
			msg = outputText.getText().toString();
			outputText.setText(AppHelper.toSimplified(msg));

			outputText = (TextView) findViewById(R.id.textView1);
			msg = outputText.getText().toString();
			outputText.setText(AppHelper.toSimplified(msg));

			outputText = (TextView) findViewById(R.id.textView3);
			msg = outputText.getText().toString();
			outputText.setText(AppHelper.toSimplified(msg));

			button = (Button) findViewById(R.id.btnAutoClear);
			msg = button.getText().toString();
			button.setText(AppHelper.toSimplified(msg));
		}
		EditText txt = (EditText) findViewById(R.id.editText1);
		// Registers the touch handler that clears an earlier result when the user goes back to the
		// input.
		txt.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Returning false leaves the touch unconsumed, so the EditText still gets focus, cursor
		// placement and the keyboard.
		if (v.getId() == R.id.editText1)
		{
			outputText = (TextView) findViewById(R.id.txtOutput);
			outputText.setText("");
			LinearLayout linearLayout4 = (LinearLayout) findViewById(R.id.linearLayout4);
			linearLayout4.setVisibility(View.GONE);
		}

		return false;
	}
}
