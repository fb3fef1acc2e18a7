/*
 * Saves one name through the analysis screen and checks that the favourites list shows it with its
 * score. Tapping the row opens the analysis screen in viewMode 2, whose button there empties the
 * fortune table. The list is checked again after the history screen is paused and resumed.
 */
package tw.alvenor.free.auto.fortunename;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static tw.alvenor.free.auto.fortunename.AppStart.text;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Favourites: a saved name is listed, opened in viewMode 2 and deleted. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    @Test
    public void savedNameIsListedOpenedAndDeleted() throws Exception {
        AppStart.run();
        // viewMode is static and decides how NameActivity behaves, so it is set to 0 before
        // building the screen that saves.
        AppHelper.viewMode = 0;
        NameActivity analysis = Robolectric.buildActivity(NameActivity.class).setup().get();
        ((EditText) analysis.findViewById(R.id.editText1)).setText("王");
        ((EditText) analysis.findViewById(R.id.edtName)).setText("小明");
        analysis.findViewById(R.id.btnAutoReturn).performClick();

        ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class).setup();
        HistoryActivity history = controller.get();
        ListView list = (ListView) history.findViewById(R.id.listViewHistory);
        assertEquals(1, list.getAdapter().getCount());
        // Each row is the full name, two spaces, then the score; 92 matches the score
        // NameAnalysisTest works out for 王小明.
        assertEquals("王小明  92分", list.getAdapter().getItem(0));

        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(history).getNextStartedActivity();
        // Tapping a row sets viewMode to 2, and the started intent is then built into a new
        // NameActivity.
        assertEquals(2, AppHelper.viewMode);
        NameActivity name = Robolectric.buildActivity(NameActivity.class, open).setup().get();
        assertTrue(text(name, R.id.textView1).startsWith("我的收藏 王小明"));
        // In viewMode 2 the button that analyses in viewMode 0 deletes the saved row and closes
        // the screen.
        name.findViewById(R.id.btnAutoCal).performClick();
        assertTrue(name.isFinishing());
        assertEquals(0, DatabaseUtils.queryNumEntries(AppHelper.fortuneDb, "fortune"));

        // The deleted row is gone from the list once the screen is paused and resumed.
        controller.pause().resume();
        assertEquals(0, list.getAdapter().getCount());
        AppStart.click(history, "返回");
        assertTrue(history.isFinishing());
    }
}
