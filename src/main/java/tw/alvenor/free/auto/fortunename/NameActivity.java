/*
 * Computes and shows a stroke-count name analysis for a Chinese name made of a surname and a given
 * name, each one or two characters long. onCreate reads AppHelper.viewMode to choose a layout:
 * mode 0 lets the user type a name, and modes 1 and 2 show
 * AppHelper.names[AppHelper.selectedIndex], a recommended name or a saved favorite. onCreate also
 * opens the dictionary database and, in modes 1 and 2, calls showResult at once. The button
 * handlers validate the name, convert simplified input to traditional and call showResult, which
 * fills the grids, hexagram texts and the score field. Favorites live in the fortune table of
 * AppHelper.fortuneDb, and the definition and matched fields carry results from one handler to the
 * next.
 */
package tw.alvenor.free.auto.fortunename;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Implements OnTouchListener so that touching either name field clears the shown result before the
 * user edits it.
 */
public class NameActivity extends Activity implements View.OnTouchListener {
    AdRequest adRequest;
    /**
     * Opens the dictionary database in onCreate; it is closed in onDestroy after the database
     * handle it supplies.
     */
    private DictDatabaseHelper dbHelper;
    private EditText editText;
    private Button button;
    private TextView textView;
    /**
     * HTML built by btnIntroduce_Click; DefinitionDialog copies it in its constructor, so it must
     * be set before the dialog is created.
     */
    private String definition;
    /**
     * Outcome of the last validation in btnCal_Click's typed-name branch; button1_Click reads it
     * right after calling btnCal_Click.
     */
    private boolean matched;
    /**
     * Shared by showResult and btnIntroduce_Click for one-character lookups; each query's cursor
     * is closed before the next one is assigned.
     */
    public static Cursor cursor;
    /**
     * Dictionary database holding the words table; every showResult and definition lookup needs
     * it, so it must be open before either runs.
     */
    private SQLiteDatabase database;
    /**
     * These two layouts are swapped: clearResults shows the default message, and showResult shows
     * the result.
     */
    LinearLayout defaultMessageLayout;
    LinearLayout resultMessageLayout;
    LinearLayout focusLayout;
    /**
     * Score from the most recent showResult; button1_Click stores it with the favorite.
     */
    int score;
    private AdView adView;

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. Returns null when the view
     * has no width or height yet, or when drawing throws.
     */
    private Bitmap captureView(View v) {
        Bitmap bitmap;
        try {
            int width = v.getWidth();
            int height = v.getHeight();
            if (width == 0 || height == 0)
                return (null);
            bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            // Lays the view out at the origin with its own size before drawing it into the canvas.
            v.layout(0, 0, width, height);
            v.draw(c);
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }
        return (bitmap);
    }

    /**
     * Looks for a fortune row whose surname column equals lastName and whose lastname column
     * equals firstName. It inserts the name with the given score only when no such row exists, so
     * the same name is never stored twice. The toast then says whether the name was added or was
     * already there.
     */
    private void addToFavorites(String lastName, String firstName, int score) {
        boolean found = false;
        String message1, message2;
        if (AppHelper.traditionalMode) {
            message1 = lastName + firstName + " 已經加入收藏 !";
            message2 = lastName + firstName + " 已經在我的收藏 !";
        } else {
            message1 = AppHelper.toSimplified(lastName + firstName + " 已經加入收藏 !");
            message2 = AppHelper.toSimplified(lastName + firstName + " 已經在我的收藏 !");
        }
        String sql = "SELECT * FROM fortune where surname = ? and lastname = ?";
        Cursor cursor = AppHelper.fortuneDb.rawQuery(sql, new String[]{lastName, firstName});
        int count = cursor.getCount();
        cursor.close();
        if (count == 0) {
            sql = "INSERT INTO fortune(surname,lastname,score) values(?,?,?)";
            AppHelper.fortuneDb.execSQL(sql, new Object[]{lastName, firstName, score});
            // found is true only when a row was inserted; it chooses the "added" message over the
            // "already saved" one.
            found = true;
        }
        Toast toast;
        if (found)
            toast = Toast.makeText(getApplicationContext(), message1, Toast.LENGTH_SHORT);
        else
            toast = Toast.makeText(getApplicationContext(), message2, Toast.LENGTH_SHORT);

        // Shows the toast at the top of the screen, 150 pixels down.
        toast.setGravity(Gravity.TOP, 0, 150);
        toast.show();
    }

    /* 檢查網路是否正常運作 */
    private boolean isNetworkAvailable() {
        // Returns false when there is no active network; onCreate uses it to decide whether to
        // request an ad.
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            return info.isConnected() && info.isAvailable();
        }
        return (false);
    }

    /**
     * Empties the sky-grid text, the base hexagram text and the three-talent text, then shows the
     * default message layout instead of the result.
     */
    private void clearResults() {
        textView = (TextView) findViewById(R.id.txtOutput);
        textView.setText("");
        textView = (TextView) findViewById(R.id.textViewOpp);
        textView.setText("");
        textView = (TextView) findViewById(R.id.txtWord3);
        textView.setText("");

        defaultMessageLayout.setVisibility(View.VISIBLE);
        resultMessageLayout.setVisibility(View.GONE);
    }

    /**
     * Precondition: both parts are non-empty, because charAt(0) and charAt(length - 1) are read
     * below; validateName guarantees this for typed names. Lookups use the traditional form in
     * both modes. The method shows each character with its reading and stroke count, derives the
     * five grids and their elements, and adds up the hexagram, three-talent and grid scores into
     * the score field.
     */
    private void showResult(String lastName, String firstName) {
        // validateName limits each part to two characters, so name has at most four. Only
        // readings[0..3] and txtOutput[0..3] are ever used.
        String[] readings = new String[5];
        TextView[] txtOutput = new TextView[4];
        // maps the last digit of a stroke count to an element index
        int[] element = new int[]{4, 0, 0, 1, 1, 2, 2, 3, 3, 4};

        String name = lastName + firstName;

        txtOutput[0] = (TextView) findViewById(R.id.textViewnoutput);
        txtOutput[1] = (TextView) findViewById(R.id.textViewnoutput1);
        txtOutput[2] = (TextView) findViewById(R.id.textViewnoutput3);
        txtOutput[3] = (TextView) findViewById(R.id.textViewnoutput5);
        // Set to false when any character has no reading; then no reading is shown for any
        // character, only the characters and their stroke counts.
        boolean found = true;

        for (int i = 0; i < 4; i++)
            readings[i] = "";

        // Traditional mode reads the bopomofo column and simplified mode the pinyin column, from
        // the same words table keyed by a single character.
        if (AppHelper.traditionalMode) {
            for (int i = 0; i < name.length(); i++) {
                cursor = database.rawQuery("SELECT bopomofo FROM words WHERE title=?", new String[]{String.valueOf(name.charAt(i))});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    readings[i] = cursor.getString(0);
                } else {
                    // A placeholder keeps each entry non-empty, so the split below still yields
                    // two parts.
                    readings[i] = "null";
                    found = false;
                }
                cursor.close();
            }
        } else {
            for (int i = 0; i < name.length(); i++) {
                cursor = database.rawQuery("SELECT pinyin FROM words WHERE title=?", new String[]{String.valueOf(name.charAt(i))});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    readings[i] = cursor.getString(0);
                } else {
                    readings[i] = "null";
                    found = false;
                }
                cursor.close();
            }
        }

        // Each entry becomes "reading\ncharacter", so the split below gives temp[0] as the reading
        // and temp[1] as the character.
        for (int i = 0; i < name.length(); i++)
            readings[i] += "\n" + name.charAt(i);

        int num = 0;
        String str = "";
        while (num < name.length()) {
            String[] temp = readings[num].split("\n");
            if (found) str = "<small><small><font color='0x555555'>" + temp[0] + "</font></small></small><br>";
            else str = "";
            // Every character but the last gets trailing non-breaking spaces after its bracketed
            // stroke count, to keep the characters apart.
            if (num != name.length() - 1)
                str += "<big>" + temp[1] + "</big><small><small><font color='0x9900FF'>[" + String.format("%02d", AppHelper.strokeCount(temp[1])) + "]&nbsp;&nbsp;&nbsp;</font></small></small>";
            else
                str += "<big>" + temp[1] + "</big><small><small><font color='0x9900FF'>[" + String.format("%02d", AppHelper.strokeCount(temp[1])) + "]</font></small></small>";

            txtOutput[num].setText(Html.fromHtml(str));
            num++;
        }
        // Blanks the unused slots so that a shorter name does not leave characters from an
        // earlier, longer name on screen.
        while (num < 4) {
            txtOutput[num].setText("");
            num++;
        }

        // Stroke total of the whole name; validateName has already rejected the -1 that
        // strokeCount returns for unknown characters.
        int sum = AppHelper.strokeCount(lastName + firstName);
        // The total and person grids are scored with majorGridScore; the outer and earth grids
        // below use minorGridScore.
        int totalScore = AppHelper.majorGridScore(sum);
        int sky = 0, person;
        for (num = 0; num < lastName.length(); num++)
            sky += AppHelper.strokeCount(Character.toString(lastName.charAt(num)));

        // The loop leaves num equal to the surname length, so a one-character surname gets one
        // extra stroke. For example, a 4-stroke surname gives sky = 5.
        if (num == 1) sky += 1;
        // person adds the last surname character to the first given-name character. With strokes
        // 4 | 3, 8 this gives person = 4 + 3 = 7.
        person = AppHelper.strokeCount(Character.toString(lastName.charAt(lastName.length() - 1)));
        person = person + AppHelper.strokeCount(Character.toString(firstName.charAt(0)));
        int personScore = AppHelper.majorGridScore(person);
        // outer is the total minus person, plus 1 for each part that has only one character. With
        // strokes 4 | 3, 8: 15 - 7 = 8, plus 1 for the single surname, gives 9.
        int outer = sum - person;
        if (lastName.length() == 1) outer += 1;
        if (firstName.length() == 1) outer += 1;
        int outerScore = AppHelper.minorGridScore(outer);

        int earth = 0;
        for (num = 0; num < firstName.length(); num++)
            earth += AppHelper.strokeCount(Character.toString(firstName.charAt(num)));

        // As for the surname, a one-character given name gets one extra stroke. A two-character
        // name of 3 and 8 strokes gives earth = 11.
        if (num == 1) earth += 1;
        int earthScore = AppHelper.minorGridScore(earth);

        //卦象
        int basePair, upperPair, outerPair, talents, pairScore, talentScore;
        // Each grid is shown as a two-digit count plus the element for its last digit. For
        // example, sky = 5 gives element[5] = 2 and shows elementNames[2], and sum = 15 shows
        // element[5] as well.
        str = "<big>天格</big><small><font color='0x9900FF'>[" + String.format("%02d", sky) + "]</font><font color='0x008000'>[" + AppHelper.elementNames[element[sky % 10]] + "]</font></small> ";
        str += "<big>人格</big><small><font color='0x9900FF'>[" + String.format("%02d", person) + "]</font><font color='0x008000'>[" + AppHelper.elementNames[element[person % 10]] + "]</font></small> ";
        str += "<br><big>地格</big><small><font color='0x9900FF'>[" + String.format("%02d", earth) + "]</font><font color='0x008000'>[" + AppHelper.elementNames[element[earth % 10]] + "]</font></small> ";
        str += "<big>外格</big><small><font color='0x9900FF'>[" + String.format("%02d", outer) + "]</font><font color='0x008000'>[" + AppHelper.elementNames[element[outer % 10]] + "]</font></small> ";
        str += "<br><big>總格</big><small><font color='0x9900FF'>[" + String.format("%02d", sum) + "]</font><font color='0x008000'>[" + AppHelper.elementNames[element[sum % 10]] + "]</font></small>";

        String str1;
        TextView outputView;
        if (AppHelper.traditionalMode)
            str1 = "祖先留下來的，其數理對人影響不大。";
        else
            str1 = AppHelper.toSimplified("祖先留下來的，其數理對人影響不大。");
        // The sky grid gets a fixed text that does not depend on its count; the other four grids
        // append numberFortune of their own count.
        outputView = (TextView) findViewById(R.id.txtOutput);
        outputView.setText(str1);

        str1 = "(主運)17至32歲之運勢，為人之中心。" + AppHelper.numberFortune(person);
        // Conversion runs after concatenation, so both the fixed prefix and the fortune text
        // become simplified.
        if (!AppHelper.traditionalMode) str1 = AppHelper.toSimplified(str1);
        outputView = (TextView) findViewById(R.id.txtOutput1);
        outputView.setText(str1);

        str1 = "(前運)1 至16歲之運勢。" + AppHelper.numberFortune(earth);
        if (!AppHelper.traditionalMode) str1 = AppHelper.toSimplified(str1);
        outputView = (TextView) findViewById(R.id.txtOutput3);
        outputView.setText(str1);

        str1 = "(後運)46歲以後之運勢，代表一生的結果。" + AppHelper.numberFortune(sum);
        if (!AppHelper.traditionalMode) str1 = AppHelper.toSimplified(str1);
        outputView = (TextView) findViewById(R.id.txtOutput4);
        outputView.setText(str1);

        str1 = "(副運)33至 45歲之運勢。" + AppHelper.numberFortune(outer);
        if (!AppHelper.traditionalMode) str1 = AppHelper.toSimplified(str1);
        outputView = (TextView) findViewById(R.id.txtOutput5);
        outputView.setText(str1);

        // element values are 0 to 4, so each element index times 5 plus another gives a pair index
        // from 0 to 24.
        basePair = element[person % 10] * 5 + element[earth % 10];
        pairScore = AppHelper.baseHexagramScore(basePair);
        str1 = AppHelper.hexagramText(basePair);
        if (!AppHelper.traditionalMode) str1 = AppHelper.toSimplified(str1);
        outputView = (TextView) findViewById(R.id.textViewOpp);
        outputView.setText(str1);

        // hexagramText holds three blocks of 25 entries, and the +25 selects the second block,
        // while upperHexagramScore takes the plain 0 to 24 index. For example, a sky element of 2
        // and a person element of 0 give 2*5 + 0 + 25 = 35 for the text and 10 for the score.
        upperPair = element[sky % 10] * 5 + element[person % 10] + 25;
        pairScore += AppHelper.upperHexagramScore(upperPair - 25);
        str1 = AppHelper.hexagramText(upperPair);
        if (!AppHelper.traditionalMode) str1 = AppHelper.toSimplified(str1);
        outputView = (TextView) findViewById(R.id.textViewOpp1);
        outputView.setText(str1);

        // The +50 selects the third block of hexagram texts; outerHexagramScore gets the index
        // without the offset.
        outerPair = element[person % 10] * 5 + element[outer % 10] + 50;
        pairScore += AppHelper.outerHexagramScore(outerPair - 50);
        str1 = AppHelper.hexagramText(outerPair);
        if (!AppHelper.traditionalMode) str1 = AppHelper.toSimplified(str1);
        outputView = (TextView) findViewById(R.id.textViewOpp3);
        outputView.setText(str1);

        // Reads the sky, person and earth elements as a three-digit base-5 number from 0 to 124.
        // For example, elements 2, 0 and 1 give 2*25 + 0*5 + 1 = 51.
        talents = element[sky % 10] * 25 + element[person % 10] * 5 + element[earth % 10];
        talentScore = AppHelper.threeTalentScore(talents);

        // Weighted score: the hexagram and three-talent part (pairScore + talentScore) counts 3 and
        // the four grid scores count 7, then the result is divided by 10, truncated and raised by 70.
        // For example, a weighted total of 254 gives 25 + 70 = 95. A result of exactly 100 is
        // shown as 99.
        score = (int) (((pairScore + talentScore) * 3 + (totalScore + personScore + outerScore + earthScore) * 7) / 10.0) + 70;
        if (score == 100) score = 99;

        // Appends the score line to the grid HTML; the simplified conversion then runs over the
        // whole HTML string, tags included.
        str += "<br><big><b><font color = '0x9900FF'>系 統 評 分 ：</font><font color='0xFF0000'><u> " + score + " 分</u></font></b></big>";
        if (!AppHelper.traditionalMode) str = AppHelper.toSimplified(str);
        textView = (TextView) findViewById(R.id.textViewSuj);
        textView.setText(Html.fromHtml(str));

        str1 = AppHelper.threeTalentText(talents);
        if (!AppHelper.traditionalMode) str1 = AppHelper.toSimplified(str1);
        outputView = (TextView) findViewById(R.id.txtWord3);
        outputView.setText(str1);

        // The result layout becomes visible only after every text in it has been filled.
        defaultMessageLayout.setVisibility(View.GONE);
        resultMessageLayout.setVisibility(View.VISIBLE);

        // Moves focus to linearLayout1, away from the name fields.
        focusLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        focusLayout.requestFocus();
    }

    /**
     * Returns true only when each part has one or two characters and strokeCount of the combined
     * name is not -1. On failure it plays the lost sound and shows an error dialog; on success it
     * plays the win sound, so every call makes a sound. Callers in simplified mode pass names
     * already converted to traditional.
     */
    public boolean validateName(String lastName, String firstName) {
        if (lastName.length() == 0 || firstName.length() == 0 || lastName.length() > 2 || firstName.length() > 2) {
            AppHelper.playSound(this, R.raw.lost);
            AlertDialog.Builder msgBox = new AlertDialog.Builder(this);
            if (AppHelper.traditionalMode) {
                msgBox.setTitle("輸入錯誤");
                msgBox.setMessage("姓氏與名字均不能為空白或超過兩個字!");
                msgBox.setPositiveButton("確定", null);
            } else {
                msgBox.setTitle(AppHelper.toSimplified("輸入錯誤"));
                msgBox.setMessage(AppHelper.toSimplified("姓氏與名字均不能為空白或超過兩個字!"));
                msgBox.setPositiveButton(AppHelper.toSimplified("確定"), null);
            }
            msgBox.show();
            return (false);
        }
        // strokeCount returns -1 when any character is missing from the system dictionary or is
        // not Chinese, as the dialog message states.
        int sum = AppHelper.strokeCount(lastName + firstName);
        if (sum == -1) {
            AlertDialog.Builder msgBox = new AlertDialog.Builder(this);
            AppHelper.playSound(this, R.raw.lost);
            if (AppHelper.traditionalMode) {
                msgBox.setTitle("輸入錯誤");
                msgBox.setMessage("姓氏與名字有不在系統字庫或非中文字，請試其他字!");
                msgBox.setPositiveButton("確定", null);
            } else {
                msgBox.setTitle(AppHelper.toSimplified("輸入錯誤"));
                msgBox.setMessage(AppHelper.toSimplified("姓氏與名字有不在系統字庫或非中文字，請試其他字!"));
                msgBox.setPositiveButton(AppHelper.toSimplified("確定"), null);
            }
            msgBox.show();
            return (false);
        }

        AppHelper.playSound(this, R.raw.match_win);
        return (true);
    }

    /**
     * Acts on AppHelper.viewMode. Mode 1 saves the recommended name with its precomputed
     * AppHelper.scores entry, and mode 2 deletes the favorite; both then close the activity. Any
     * other mode validates the typed name and shows its result without closing.
     */
    public void btnCal_Click(View v) {
        AppHelper.playSound(this, R.raw.click);
        if (AppHelper.viewMode == 1) {
            addToFavorites(AppHelper.names[AppHelper.selectedIndex].title, AppHelper.names[AppHelper.selectedIndex].body, AppHelper.scores[AppHelper.selectedIndex]);
        } else if (AppHelper.viewMode == 2) {
            String message, sql;
            if (!AppHelper.traditionalMode)
                message = AppHelper.toSimplified(AppHelper.names[AppHelper.selectedIndex].title + AppHelper.names[AppHelper.selectedIndex].body + " 已經從我的收藏刪除 !");
            else
                message = AppHelper.names[AppHelper.selectedIndex].title + AppHelper.names[AppHelper.selectedIndex].body + " 已經從我的收藏刪除 !";

            // Deletes by both columns, so only the exact surname and given-name pair is removed.
            sql = "DELETE FROM fortune WHERE surname = ? and lastname = ?";
            AppHelper.fortuneDb.execSQL(sql, new Object[]{AppHelper.names[AppHelper.selectedIndex].title, AppHelper.names[AppHelper.selectedIndex].body});
            Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 150);
            toast.show();
        } else {
            String name1 = ((EditText) findViewById(R.id.editText1)).getText().toString().trim();
            String name2 = ((EditText) findViewById(R.id.edtName)).getText().toString().trim();
            // Simplified input is converted to traditional, so both modes pass the same form to
            // validateName and showResult.
            if (!AppHelper.traditionalMode) {
                name1 = AppHelper.toTraditional(name1);
                name2 = AppHelper.toTraditional(name2);
            }
            if (validateName(name1, name2)) {
                // Both fields' windows are used to hide the keyboard, whichever field had it open.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(((EditText) findViewById(R.id.editText1)).getWindowToken(), 0);
                imm.hideSoftInputFromWindow(((EditText) findViewById(R.id.edtName)).getWindowToken(), 0);
                showResult(name1, name2);
                matched = true;
            } else
                matched = false;
            // Returning here skips finish(), so the typed-name screen stays open.
            return;
        }
        finish();
    }

    public void btnClear_Click(View v) {
        AppHelper.playSound(this, R.raw.click);
        // In modes 1 and 2 this button is labelled as a return button in onCreate, so it only
        // closes the activity.
        if (AppHelper.viewMode > 0) finish();
        else {
            editText = (EditText) findViewById(R.id.edtName);
            editText.setText("");
            // editText ends up as the surname field, which then receives focus.
            editText = (EditText) findViewById(R.id.editText1);
            editText.setText("");
            clearResults();
            editText.setFocusable(true);
            editText.requestFocus();
            editText.setFocusableInTouchMode(true);
        }
    }

    /**
     * Builds one HTML block per character from the def column of words and shows it in
     * DefinitionDialog. Nothing is shown if validateName fails.
     */
    public void btnIntroduce_Click(View v) {
        AppHelper.playSound(this, R.raw.click);
        String name, name1, name2;
        if (AppHelper.viewMode > 0) {
            name1 = AppHelper.names[AppHelper.selectedIndex].title;
            name2 = AppHelper.names[AppHelper.selectedIndex].body;
        } else {
            name1 = ((EditText) findViewById(R.id.editText1)).getText().toString().trim();
            name2 = ((EditText) findViewById(R.id.edtName)).getText().toString().trim();
            if (!AppHelper.traditionalMode) {
                name1 = AppHelper.toTraditional(name1);
                name2 = AppHelper.toTraditional(name2);
            }
        }
        if (!validateName(name1, name2)) return;

        name = name1 + name2;
        // In simplified mode the joined name is converted to traditional before the lookups; this
        // also covers names taken from AppHelper.names, which were not converted above.
        if (!AppHelper.traditionalMode) name = AppHelper.toTraditional(name);

        String info = "";
        for (int i = 0; i < name.length(); i++) {
            cursor = database.rawQuery("SELECT def FROM words WHERE title=? AND def IS NOT NULL", new String[]{String.valueOf(name.charAt(i))});
            info += "<big><font color=<font color='0x9900FF'>［" + name.charAt(i) + "］</font></big><br>";
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // The def text separates senses with "@", and empty pieces are skipped. For
                // example, "a@@b" splits into "a", "" and "b" and gives "● a<br>● b".
                String[] str = cursor.getString(0).split("@");
                for (int j = 0; j < str.length; j++) {
                    if (!str[j].equals("")) {
                        info += "● " + str[j];
                        if (j != str.length - 1) info += "<br>";
                    }
                }
            } else
                info += "● " + "通常是使用在人名。";
            // A blank line separates characters, with none after the last.
            if (i != name.length() - 1) info += "<br><br>";
            cursor.close();
        }
        // Must come before the dialog is created, because its constructor copies this field.
        definition = info;
        DefinitionDialog dlg = new DefinitionDialog(this);
        if (AppHelper.traditionalMode)
            dlg.setTitle("字義解釋\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000");
        else
            dlg.setTitle(AppHelper.toSimplified("字義解釋\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000"));
        dlg.show();

    }

    /**
     * Inner class that copies the enclosing activity's definition once at construction, so a later
     * change to that field does not affect an open dialog. In simplified mode it converts the text
     * and the OK label, then renders the HTML.
     */
    class DefinitionDialog extends Dialog implements android.view.View.OnClickListener {
        Button okButton;
        String definition;
        TextView definitionView;

        public DefinitionDialog(Context context) {
            super(context);
            definition = NameActivity.this.definition;
            setContentView(R.layout.namedialog);
            definitionView = (TextView) findViewById(R.id.textViewxxx);
            okButton = (Button) findViewById(R.id.btnNameOK);
            if (!AppHelper.traditionalMode) {
                definition = AppHelper.toSimplified(definition);
                okButton.setText(AppHelper.toSimplified(okButton.getText().toString()));
            }
            definitionView.setText(Html.fromHtml(definition));
            okButton.setOnClickListener(this);
        }

        /**
         * Only the OK button registers this listener; it plays a click sound and closes the
         * dialog.
         */
        public void onClick(View v) {
            if (v == okButton) {
                AppHelper.playSound(NameActivity.this, R.raw.click);
                dismiss();
            }
        }
    }

    /**
     * Captures the current window's layRoot view. If that works, it writes the bitmap as JPEG at
     * quality 90 to AutoFortuneName/ShareFortuneName.jpg under external storage, replacing any
     * earlier file, and opens a share chooser with the file's URI. The activity finishes in every
     * case, even when the capture returns null.
     */
    public void btnShare_Click(View v) {
        AppHelper.playSound(this, R.raw.click);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.name_stroke, null);
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = captureView(getWindow().findViewById(R.id.layRoot));
        view.setDrawingCacheEnabled(false);
        if (bitmap != null) {
            File file = new File(Environment.getExternalStorageDirectory() + "/AutoFortuneName", "ShareFortuneName.jpg");
            // Creates the AutoFortuneName folder if it is missing.
            file.getParentFile().mkdirs();
            // try-with-resources closes the stream; on an IOException the trace is printed and the
            // share intent is still started.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            startActivity(Intent.createChooser(share, AppHelper.localize("分享")));
        }
        finish();
    }

    /**
     * Runs the full calculation first, so score belongs to the name now in the fields, then
     * re-reads and converts the fields the same way and saves them only if validation passed. In
     * modes 1 and 2 btnCal_Click never sets matched, so it stays false for this activity instance.
     */
    public void button1_Click(View v) {
        btnCal_Click(v);
        if (matched) {
            String name1 = ((EditText) findViewById(R.id.editText1)).getText().toString().trim();
            String name2 = ((EditText) findViewById(R.id.edtName)).getText().toString().trim();
            if (!AppHelper.traditionalMode) {
                name1 = AppHelper.toTraditional(name1);
                name2 = AppHelper.toTraditional(name2);
            }
            addToFavorites(name1, name2, score);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MenuActivity.showInterstitial();
        // setStatusBarColor needs API 21 (Lollipop), so the status bar colour is only set on those
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow(); // in Activity's onCreate() for instance
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(Color.parseColor("#55007A"));//status bar or the time bar at the top
        }
        // setContentView must come before every findViewById below.
        setContentView(R.layout.name_stroke);

        defaultMessageLayout = (LinearLayout) findViewById(R.id.layDftMsg);
        resultMessageLayout = (LinearLayout) findViewById(R.id.layOutMsg);
        // The share button is hidden when external storage is not mounted, because btnShare_Click
        // writes its image there.
        boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if (!isSDPresent) {
            button = (Button) findViewById(R.id.btnShare);
            button.setVisibility(View.GONE);
        }

        adView = (AdView) findViewById(R.id.adView);
        // An ad is requested only when a network is connected; a failed load hides the ad view so
        // it takes no space.
        if (isNetworkAvailable()) {
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adView.setVisibility(View.GONE);
                }
            });
        } else
            adView.setVisibility(View.GONE);

        dbHelper = new DictDatabaseHelper(this);
        // A SQLException from prepareDatabase is rethrown, so onCreate stops with it and the
        // database is never opened.
        try {
            dbHelper.prepareDatabase();
        } catch (SQLException e) {
            throw e;
        }

        database = dbHelper.getWritableDatabase();
        AppHelper.needsRefresh = false;
        // Mode 0 labels btnAutoReturn as the add-to-favorites button. Modes 1 and 2 relabel the
        // calculate and clear buttons, hide btnAutoReturn and linearLayout1, and title the screen
        // with the selected name.
        if (AppHelper.viewMode == 0) {
            button = (Button) findViewById(R.id.btnAutoReturn);
            button.setText("加入收藏");
        } else if (AppHelper.viewMode == 1) {
            textView = (TextView) findViewById(R.id.textView1);
            textView.setText("推廌姓名 " + AppHelper.names[AppHelper.selectedIndex].title + AppHelper.names[AppHelper.selectedIndex].body + " 詳解");
            button = (Button) findViewById(R.id.btnAutoCal);
            button.setText("加入收藏");
            button = (Button) findViewById(R.id.btnAutoClear);
            button.setText("返回名單");
            button = (Button) findViewById(R.id.btnAutoReturn);
            button.setVisibility(View.GONE);
            focusLayout = (LinearLayout) findViewById(R.id.linearLayout1);
            focusLayout.setVisibility(View.GONE);
        } else {
            textView = (TextView) findViewById(R.id.textView1);
            textView.setText("我的收藏 " + AppHelper.names[AppHelper.selectedIndex].title + AppHelper.names[AppHelper.selectedIndex].body + " 詳解");
            button = (Button) findViewById(R.id.btnAutoCal);
            button.setText("刪除姓名");
            button = (Button) findViewById(R.id.btnAutoClear);
            button.setText("返回收藏");
            button = (Button) findViewById(R.id.btnAutoReturn);
            button.setVisibility(View.GONE);
            focusLayout = (LinearLayout) findViewById(R.id.linearLayout1);
            focusLayout.setVisibility(View.GONE);
        }
        // Runs after the mode labels are set, so those labels are converted too; every other label
        // here comes from the layout in traditional form.
        if (!AppHelper.traditionalMode) {
            String str;
            button = (Button) findViewById(R.id.btnAutoCal);
            str = button.getText().toString();
            button.setText(AppHelper.toSimplified(str));

            button = (Button) findViewById(R.id.btnAutoReturn);
            str = button.getText().toString();
            button.setText(AppHelper.toSimplified(str));

            button = (Button) findViewById(R.id.btnAutoClear);
            str = button.getText().toString();
            button.setText(AppHelper.toSimplified(str));

            button = (Button) findViewById(R.id.btnIntroduce);
            str = button.getText().toString();
            button.setText(AppHelper.toSimplified(str));

            textView = (TextView) findViewById(R.id.textView1);
            str = textView.getText().toString();
            textView.setText(AppHelper.toSimplified(str));

            textView = (TextView) findViewById(R.id.textViewExp);
            str = textView.getText().toString();
            textView.setText(AppHelper.toSimplified(str));

            textView = (TextView) findViewById(R.id.txtTitle);
            str = textView.getText().toString();
            textView.setText(AppHelper.toSimplified(str));

            textView = (TextView) findViewById(R.id.txtTitle1);
            str = textView.getText().toString();
            textView.setText(AppHelper.toSimplified(str));

            textView = (TextView) findViewById(R.id.txtTitle3);
            str = textView.getText().toString();
            textView.setText(AppHelper.toSimplified(str));

            textView = (TextView) findViewById(R.id.txtTitle4);
            str = textView.getText().toString();
            textView.setText(AppHelper.toSimplified(str));

            textView = (TextView) findViewById(R.id.txtTitle5);
            str = textView.getText().toString();
            textView.setText(AppHelper.toSimplified(str));

            textView = (TextView) findViewById(R.id.txtSky);
            str = textView.getText().toString();
            textView.setText(AppHelper.toSimplified(str));

            textView = (TextView) findViewById(R.id.txtSky1);
            str = textView.getText().toString();
            textView.setText(AppHelper.toSimplified(str));

            textView = (TextView) findViewById(R.id.txtSky3);
            str = textView.getText().toString();
            textView.setText(AppHelper.toSimplified(str));

            textView = (TextView) findViewById(R.id.txtView);
            str = textView.getText().toString();
            textView.setText(AppHelper.toSimplified(str));

            textView = (TextView) findViewById(R.id.txtView1);
            str = textView.getText().toString();
            textView.setText(AppHelper.toSimplified(str));

            textView = (TextView) findViewById(R.id.txtView3);
            str = textView.getText().toString();
            textView.setText(AppHelper.toSimplified(str));
        }

        // Both name fields report touches to onTouch, which clears the old result.
        editText = (EditText) findViewById(R.id.editText1);
        editText.setOnTouchListener(this);
        editText = (EditText) findViewById(R.id.edtName);
        editText.setOnTouchListener(this);
        focusLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        focusLayout.requestFocus();
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Must come last: showResult needs the database and both message layouts set up above.
        // Names in modes 1 and 2 are not run through validateName.
        if (AppHelper.viewMode > 0)
            showResult(AppHelper.names[AppHelper.selectedIndex].title, AppHelper.names[AppHelper.selectedIndex].body);
    }

    @Override
    public void onDestroy() {
        // Releases the ad view, then closes the database before its helper.
        if (adView != null) {
            adView.destroy();
        }
        database.close();
        dbHelper.close();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The ad is paused before the activity pauses and resumed after it resumes.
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

    /**
     * The press that starts a touch on either name field clears the previous result. The method
     * returns false so that the EditText still receives the touch and takes focus.
     */
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if ((id == R.id.editText1 || id == R.id.edtName) && event.getAction() == MotionEvent.ACTION_DOWN) {
            AppHelper.playSound(this, R.raw.click);
            clearResults();
        }
        return (false);
    }
}
