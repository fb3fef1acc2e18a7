/*
 * Drives the month calendar screen through its month and year buttons and checks the heading text
 * and the cells its grid adapter holds. The one test starts on the current month, clicks its way
 * to February 2024, and reads day and lunar labels from cells. It then steps back across a year
 * boundary and closes the screen.
 */
package tw.alvenor.free.auto.fortunename;

import static org.junit.Assert.*;
import static tw.alvenor.free.auto.fortunename.AppStart.click;
import static tw.alvenor.free.auto.fortunename.AppStart.text;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Map;

/** The lunar calendar (CalendarActivity). */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    @SuppressWarnings("unchecked")
    private static Map<String, String> cell(CalendarActivity screen, int index) {
        // Each grid item is a map from keys such as "day" and "TWday" to that cell's text. The
        // cast is unchecked because the adapter returns Object.
        return (Map<String, String>) ((GridView) screen.findViewById(R.id.gridView1)).getAdapter().getItem(index);
    }

    @Test
    public void monthsAndYearsStepAndWrap() throws Exception {
        CalendarActivity screen = AppStart.start(CalendarActivity.class);
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR), month = now.get(Calendar.MONTH) + 1;
        assertTrue(text(screen, R.id.textView1).startsWith(year + "年" + month + "月"));

        click(screen, "下一年");
        assertTrue(text(screen, R.id.textView1).startsWith((year + 1) + "年" + month + "月"));
        click(screen, "上一年");
        // The year loop only counts down, so it reaches 2024 only when run in 2024 or later. The
        // two month loops walk either way to month 2 from the current month.
        for (; year > 2024; year--) click(screen, "上一年");
        for (; month > 2; month--) click(screen, "上個月");
        for (; month < 2; month++) click(screen, "下個月");
        assertTrue(text(screen, R.id.textView1).startsWith("2024年2月  農曆"));
        // The 1st is a Thursday, so four empty cells come first; the 10th is the lunar new year.
        assertEquals("", cell(screen, 3).get("day"));
        assertEquals("1", cell(screen, 4).get("day"));
        // Day n sits at index 3 + n, so day 10 is at 13.
        assertEquals("10", cell(screen, 13).get("day"));
        assertEquals("正月", cell(screen, 13).get("TWday"));
        assertEquals("初二", cell(screen, 14).get("TWday"));
        // Four leading blanks plus the 29 days of February 2024 make 33 cells, with nothing after
        // the last day.
        assertEquals(4 + 29, ((GridView) screen.findViewById(R.id.gridView1)).getAdapter().getCount());

        click(screen, "上個月");
        click(screen, "上個月");
        // Two steps back from February must wrap to December of the previous year.
        assertTrue(text(screen, R.id.textView1).startsWith("2023年12月"));
        click(screen, "下個月");
        assertTrue(text(screen, R.id.textView1).startsWith("2024年1月"));
        click(screen, "返回");
        assertTrue(screen.isFinishing());
    }
}
