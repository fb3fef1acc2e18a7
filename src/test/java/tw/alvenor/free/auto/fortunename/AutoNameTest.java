/*
 * Robolectric tests of auto-naming. setUp restores the start-up state and a fixed input: surname
 * 王, a boy, no own character and two-character given names. The tests call AppHelper.initialize
 * directly to check its drawing rules and drive AutoNameActivity's form through its error dialogs
 * and one good input. They also drive AutoNameList, whose list shows only after its names are
 * ready, so they poll for it before opening a name in NameActivity or saving checked names to the
 * favourites table.
 */
package tw.alvenor.free.auto.fortunename;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static tw.alvenor.free.auto.fortunename.AppStart.text;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** Auto-naming: its input screen, the generation rules and the list of names. */
@RunWith(RobolectricTestRunner.class)
public class AutoNameTest {
    @Before
    public void setUp() throws Exception {
        // run also resets state that a test changes, such as traditionalMode, which
        // inputErrorsAndGoodInput sets to false.
        AppStart.run();
        AppHelper.surname = "王";
        AppHelper.givenName = "";
        AppHelper.gender = 0;
        AppHelper.wordPosition = 0;
        // With wordCount 1 and no own character, initialize draws both given characters from the
        // pool.
        AppHelper.wordCount = 1;
    }

    /**
     * Checks that each listed name has no repeated character and that its stored score equals
     * nameScore. It returns the given names as a set, so two runs can be compared.
     */
    private static Set<String> givenNames() {
        Set<String> names = new HashSet<>();
        for (int i = 0; i < AppHelper.nameCount; i++) {
            String name = AppHelper.names[i].title + AppHelper.names[i].body;
            assertEquals(name, name.length(), name.chars().distinct().count());
            assertEquals(AppHelper.scores[i], AppHelper.nameScore(AppHelper.names[i].title, AppHelper.names[i].body));
            names.add(AppHelper.names[i].body);
        }
        return names;
    }

    @Test
    public void generationRules() {
        AppHelper.initialize(AppHelper.appContext);
        // The test expects the 3000 draws to find NAME_LIST_SIZE good names in the boys' pool, so
        // the list is full and every score is at least GOOD_SCORE.
        assertEquals(AppHelper.NAME_LIST_SIZE, AppHelper.nameCount);
        Set<String> first = givenNames();
        String boys = AppHelper.namePool(1);
        for (int i = 0; i < AppHelper.nameCount; i++) {
            assertEquals("王", AppHelper.names[i].title);
            assertEquals(2, AppHelper.names[i].body.length());
            assertTrue(boys.indexOf(AppHelper.names[i].body.charAt(0)) >= 0 && boys.indexOf(AppHelper.names[i].body.charAt(1)) >= 0);
            assertTrue(AppHelper.scores[i] >= AppHelper.GOOD_SCORE);
        }
        AppHelper.initialize(AppHelper.appContext);
        // Draws are random, so the check relies on two runs of 30 names hardly ever matching.
        assertNotEquals(first, givenNames());

        AppHelper.gender = 1;
        AppHelper.givenName = "雅";
        // wordPosition 1 puts the own character last, so 雅 is the second character and the first
        // comes from the girls' pool of rank 2.
        AppHelper.wordPosition = 1;
        AppHelper.initialize(AppHelper.appContext);
        String girls = AppHelper.namePool(2);
        for (String given : givenNames()) {
            assertEquals('雅', given.charAt(1));
            assertTrue(girls.indexOf(given.charAt(0)) >= 0);
        }

        // wordCount 0 with an own character makes every draw the one-character name 明. Repeats are
        // skipped, so nameCount is min(30, 1) = 1.
        AppHelper.wordCount = 0;
        AppHelper.givenName = "明";
        AppHelper.initialize(AppHelper.appContext);
        assertEquals(1, AppHelper.nameCount);
        assertEquals("明", AppHelper.names[0].body);
    }

    /**
     * Fills the form, taps the button and checks that no screen started, then returns the latest
     * alert dialog's message.
     */
    private String inputError(AutoNameActivity screen, String surname, String own) {
        ((EditText) screen.findViewById(R.id.edtSurname)).setText(surname);
        ((EditText) screen.findViewById(R.id.edtName)).setText(own);
        screen.findViewById(R.id.btnAutoCal).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void inputErrorsAndGoodInput() {
        AutoNameActivity screen = Robolectric.buildActivity(AutoNameActivity.class).setup().get();
        assertEquals("姓氏不能為空白或超過兩個字!", inputError(screen, "", ""));
        assertEquals("姓氏不能為空白或超過兩個字!", inputError(screen, "王李張", ""));
        assertEquals("選定的字，不能重複!", inputError(screen, "王", "明明"));
        // The test expects 鑫 to be absent from the character table; the message names the field
        // that holds it, the surname here and the own character next.
        assertEquals("姓氏字有不在系統字庫或非中文字，請試其他字!", inputError(screen, "鑫", ""));
        assertEquals("自選字有不在系統字庫或非中文字，請試其他字!", inputError(screen, "王", "鑫"));

        // With simplified labels on screen, the good input is still stored in traditional script:
        // 张 and 伟 come back as 張 and 偉.
        AppHelper.traditionalMode = false;
        screen = Robolectric.buildActivity(AutoNameActivity.class).setup().get();
        assertEquals("开始起名", text(screen, R.id.btnAutoCal));
        ((EditText) screen.findViewById(R.id.edtSurname)).setText("张");
        ((EditText) screen.findViewById(R.id.edtName)).setText("伟");
        // The girl button must set gender 1, which initialize turns into pool 2.
        screen.findViewById(R.id.radGirl).performClick();
        screen.findViewById(R.id.btnAutoCal).performClick();
        assertEquals(AutoNameList.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("張", AppHelper.surname);
        assertEquals("偉", AppHelper.givenName);
        assertEquals(1, AppHelper.gender);
    }

    /**
     * Polls up to 100 times, 100 ms apart, about ten seconds, idling the main looper each time so
     * the list's posted work can run.
     */
    private static void waitForList(AutoNameList list) throws InterruptedException {
        for (int i = 0; i < 100 && list.listView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, list.listView.getVisibility());
    }

    @Test
    public void listOpensANameThatIsAddedToFavourites() throws Exception {
        AutoNameList list = Robolectric.buildActivity(AutoNameList.class).setup().get();
        waitForList(list);
        ListView rows = list.listView;
        // Rows follow AppHelper.names and scores; row 0 shows surname plus given name, and its
        // score behind a leading space.
        assertEquals(AppHelper.NAME_LIST_SIZE, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("王" + AppHelper.names[0].body, rowText(row, R.id.txtNamea));
        assertEquals(" " + AppHelper.scores[0] + "分", rowText(row, R.id.txtengNamea));

        shadowOf(rows).performItemClick(0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(NameActivity.class.getName(), open.getComponent().getClassName());
        // A name opened from this list sets viewMode 1, while HistoryActivity uses 2.
        assertEquals(1, AppHelper.viewMode);
        NameActivity name = Robolectric.buildActivity(NameActivity.class, open).setup().get();
        assertTrue(text(name, R.id.textViewSuj).endsWith(" " + AppHelper.scores[0] + " 分"));
        // In this mode the button saves the name; the test checks the toast, the stored score and
        // that the screen closes.
        name.findViewById(R.id.btnAutoCal).performClick();
        assertEquals("王" + AppHelper.names[0].body + " 已經加入收藏 !", ShadowToast.getTextOfLatestToast());
        assertEquals(AppHelper.scores[0], DatabaseUtils.longForQuery(AppHelper.fortuneDb,
                "SELECT score FROM fortune WHERE surname = ? AND lastname = ?", new String[]{"王", AppHelper.names[0].body}));
        assertTrue(name.isFinishing());
    }

    private static String rowText(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void savesCheckedRowsRegeneratesAndLeaves() throws Exception {
        AutoNameList list = Robolectric.buildActivity(AutoNameList.class).setup().get();
        waitForList(list);
        list.findViewById(R.id.btnHistoryDel).performClick();
        // With no row checked, the button only shows a toast and saves nothing.
        assertEquals("您未勾選任何姓名 !", ShadowToast.getTextOfLatestToast());

        ListView rows = list.listView;
        for (int position : new int[]{0, 1})
            ((CheckBox) rows.getAdapter().getView(position, null, rows).findViewById(R.id.chkAAutoName)).setChecked(true);
        // After two taps the table still holds 2 rows, so the second tap adds no duplicate rows.
        list.findViewById(R.id.btnHistoryDel).performClick();
        list.findViewById(R.id.btnHistoryDel).performClick();
        assertEquals("勾選姓名已經加入我的收藏 !", ShadowToast.getTextOfLatestToast());
        assertEquals(2, DatabaseUtils.queryNumEntries(AppHelper.fortuneDb, "fortune"));

        // The first three given names joined together, to tell a fresh draw from the old list.
        String before = AppHelper.names[0].body + AppHelper.names[1].body + AppHelper.names[2].body;
        AppStart.click(list, "重新起名");
        // Regenerating hides the list until the new names are ready, so waitForList has to run
        // again.
        assertEquals(View.INVISIBLE, rows.getVisibility());
        waitForList(list);
        assertNotEquals(before, AppHelper.names[0].body + AppHelper.names[1].body + AppHelper.names[2].body);
        list.findViewById(R.id.btnNamelistExit).performClick();
        assertTrue(list.isFinishing());
    }
}
