/*
 * Enters a surname and given name on the analysis screen in viewMode 0. It checks the stroke,
 * grid, score and explanation views, the error dialogs, simplified input, saving to favourites,
 * the dictionary dialog, clearing and sharing. scoreRules calls the static score functions with
 * worked inputs and then checks a name that reaches the top score. setUp builds the screen after
 * setting viewMode, so a test that changes static state such as traditionalMode builds its own
 * screen afterwards.
 */
package tw.alvenor.free.auto.fortunename;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static tw.alvenor.free.auto.fortunename.AppStart.text;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Name analysis (NameActivity, viewMode 0) and the score rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class NameAnalysisTest {
    private NameActivity screen;

    @Before
    public void setUp() throws Exception {
        // External storage is mounted so the share test can write its picture.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppStart.run();
        AppHelper.viewMode = 0;
        screen = Robolectric.buildActivity(NameActivity.class).setup().get();
    }

    private void enter(String surname, String givenName) {
        ((EditText) screen.findViewById(R.id.editText1)).setText(surname);
        ((EditText) screen.findViewById(R.id.edtName)).setText(givenName);
    }

    private String errorAfterAnalysis(String surname, String givenName) {
        enter(surname, givenName);
        screen.findViewById(R.id.btnAutoCal).performClick();
        // An error must leave the result panel hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.layOutMsg).getVisibility());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void analysesName() {
        enter("王", "小明");
        screen.findViewById(R.id.btnAutoCal).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layOutMsg).getVisibility());
        // Each character is shown under its phonetic line with a two-digit stroke count: 王 4, 小 3,
        // 明 8.
        assertTrue(text(screen, R.id.textViewnoutput).startsWith("ㄨㄤˊ\n王[04]"));
        assertTrue(text(screen, R.id.textViewnoutput1).contains("小[03]"));
        assertTrue(text(screen, R.id.textViewnoutput3).endsWith("明[08]"));
        String grids = text(screen, R.id.textViewSuj);
        // From strokes 4, 3 and 8 the grids are 4 + 1 = 5, 4 + 3 = 7, 3 + 8 = 11, 15 - 7 + 1 = 9
        // and 4 + 3 + 8 = 15. Elements follow the last digit: 1 wood, 5 earth, 7 metal, 9 water.
        for (String grid : new String[]{"天格[05][土]", "人格[07][金]", "地格[11][木]", "外格[09][水]", "總格[15][土]"})
            assertTrue(grid, grids.contains(grid));
        // Grids: 15 great 10, 7 good 8, 9 ill 1, 11 great 5; pairs: metal-wood 1, earth-metal 5,
        // metal-water 5; talents earth-metal-wood 9: (20 * 3 + 24 * 7) / 10 + 70 = 92.
        assertTrue(grids.endsWith("系 統 評 分 ： 92 分"));
        // The main-fortune text is the number fortune of the person grid, 7.
        assertEquals("(主運)17至32歲之運勢，為人之中心。" + AppHelper.numberFortune(7), text(screen, R.id.txtOutput1));
        // Pair texts are indexed by first element * 5 + second, in blocks of 25, with wood 0,
        // earth 2, metal 3 and water 4. Metal-wood is 3 * 5 + 0 = 15, earth-metal is 25 + 13, and
        // metal-water is 50 + 19.
        assertEquals(AppHelper.hexagramText(15), text(screen, R.id.textViewOpp));
        assertEquals(AppHelper.hexagramText(25 + 13), text(screen, R.id.textViewOpp1));
        assertEquals(AppHelper.hexagramText(50 + 19), text(screen, R.id.textViewOpp3));
        // The three-talent index is first * 25 + second * 5 + third, so earth, metal, wood give
        // 65.
        assertEquals(AppHelper.threeTalentText(2 * 25 + 3 * 5), text(screen, R.id.txtWord3));
    }

    @Test
    public void wrongInputGetsItsErrorDialog() {
        // 鑫 is outside the character table, while an empty surname and a three-character given
        // name share one length message.
        assertEquals("姓氏與名字有不在系統字庫或非中文字，請試其他字!", errorAfterAnalysis("王", "鑫"));
        assertEquals("姓氏與名字均不能為空白或超過兩個字!", errorAfterAnalysis("", "小明"));
        assertEquals("姓氏與名字均不能為空白或超過兩個字!", errorAfterAnalysis("王", "小明明"));
    }

    @Test
    public void simplifiedInputIsConvertedFirst() {
        AppHelper.traditionalMode = false;
        // traditionalMode is static and read at build time, so a fresh screen is built after
        // clearing it.
        screen = Robolectric.buildActivity(NameActivity.class).setup().get();
        enter("张", "伟");
        screen.findViewById(R.id.btnAutoCal).performClick();
        // 张 is converted to 張 before lookup, so the traditional character and its 11 strokes are
        // shown, with pinyin in place of the phonetic line.
        assertTrue(text(screen, R.id.textViewnoutput).startsWith("zhāng\n張[11]"));
        // The label comes out in simplified script, and 22 = 11 for 張 + 11 for the given
        // character.
        assertTrue(text(screen, R.id.textViewSuj).contains("总格[22]"));
    }

    @Test
    public void addsToFavouritesOnce() {
        enter("王", "小明");
        screen.findViewById(R.id.btnAutoReturn).performClick();
        // The toast tells a new save apart from a repeat.
        assertEquals("王小明 已經加入收藏 !", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btnAutoReturn).performClick();
        assertEquals("王小明 已經在我的收藏 !", ShadowToast.getTextOfLatestToast());
        // Only one row exists after both clicks, and it stores the same score, 92, that the
        // analysis shows.
        android.database.Cursor rows = AppHelper.fortuneDb.rawQuery("SELECT score FROM fortune WHERE surname = ? AND lastname = ?", new String[]{"王", "小明"});
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals(92, rows.getInt(0));
        rows.close();
    }

    @Test
    public void meaningsDialogReadsTheDictionary() {
        // Deleting the 小 entry from the app's dictionary database makes the dialog handle a word
        // it cannot find.
        SQLiteDatabase dict = SQLiteDatabase.openDatabase(screen.getDatabasePath("dict.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        dict.execSQL("DELETE FROM words WHERE title = ?", new Object[]{"小"});
        dict.close();
        enter("王", "小明");
        screen.findViewById(R.id.btnIntroduce).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String meanings = ((android.widget.TextView) dialog.findViewById(R.id.textViewxxx)).getText().toString();
        assertTrue(meanings.contains("［王］\n● 姓氏\n● 君王、首領"));
        // A character with no dictionary row gets the generic person-name line instead of
        // meanings.
        assertTrue(meanings.contains("［小］\n● 通常是使用在人名。"));
        assertTrue(meanings.contains("● 光明、明亮"));
    }

    @Test
    public void clearEmptiesInputsAndResult() {
        enter("王", "小明");
        screen.findViewById(R.id.btnAutoCal).performClick();
        screen.findViewById(R.id.btnAutoClear).performClick();
        assertEquals("", text(screen, R.id.editText1));
        assertEquals("", text(screen, R.id.edtName));
        assertEquals(View.GONE, screen.findViewById(R.id.layOutMsg).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layDftMsg).getVisibility());
    }

    @Test
    public void sharesTheAnalysisAsAPicture() {
        enter("王", "小明");
        screen.findViewById(R.id.btnAutoCal).performClick();
        screen.findViewById(R.id.btnShare).performClick();
        // Sharing first writes the analysis picture to this fixed path under external storage.
        File picture = new File(Environment.getExternalStorageDirectory(), "AutoFortuneName/ShareFortuneName.jpg");
        assertTrue(picture.length() > 0);
        // The started intent is a chooser wrapping an ACTION_SEND of the JPEG.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        // The screen also finishes once the share has been started.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void scoreRules() {
        // Ranks of the numbers: 1 great luck, 6 luck, 27 mixed, 2 ill; 82 is read as 2.
        assertArrayEquals(new int[]{10, 8, 5, 2, 2}, new int[]{AppHelper.majorGridScore(1), AppHelper.majorGridScore(6),
                AppHelper.majorGridScore(27), AppHelper.majorGridScore(2), AppHelper.majorGridScore(82)});
        // Minor grids score on a smaller 5-to-1 scale for the same four ranks.
        assertArrayEquals(new int[]{5, 4, 3, 1}, new int[]{AppHelper.minorGridScore(1), AppHelper.minorGridScore(6),
                AppHelper.minorGridScore(27), AppHelper.minorGridScore(2)});
        // The same wrap above 81 holds for the fortune text as for the score.
        assertEquals(AppHelper.numberFortune(2), AppHelper.numberFortune(82));
        // Wood 0 feeds fire 1, wood overcomes earth 2, metal 3 overcomes wood.
        assertArrayEquals(new int[]{3, 5, 5, 1, 1}, new int[]{AppHelper.baseHexagramScore(0), AppHelper.upperHexagramScore(1),
                AppHelper.outerHexagramScore(5), AppHelper.baseHexagramScore(2), AppHelper.upperHexagramScore(3)});
        // Talent indexes are first * 25 + second * 5 + third: wood-fire-earth is 7 and scores 15,
        // all wood is 0 and scores 9, and wood-earth-water is 14 and scores 3.
        assertEquals(15, AppHelper.threeTalentScore(0 * 25 + 1 * 5 + 2));
        assertEquals(9, AppHelper.threeTalentScore(0 * 25 + 0 * 5 + 0));
        assertEquals(3, AppHelper.threeTalentScore(0 * 25 + 2 * 5 + 4));
        // Everything at its best adds up to 100, shown as 99.
        enter("姚", "傑翔");
        // At the top, grids give 10 + 10 + 5 + 5 = 30 and pairs with talents give 5 + 5 + 5 + 15 =
        // 30, so (30 * 3 + 30 * 7) / 10 + 70 = 100.
        screen.findViewById(R.id.btnAutoCal).performClick();
        assertTrue(text(screen, R.id.textViewSuj).endsWith("系 統 評 分 ： 99 分"));
    }
}
