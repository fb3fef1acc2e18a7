/*
 * Exercises the birth-date screen by picking a date and a two-hour period through its dialogs,
 * then checks the lunar date text, the bone-weight reading, the zodiac reading, and the reset and
 * exit buttons. The pick helper drives both dialogs and needs screen to be built first. A third
 * test calls the static lunar conversion directly and reads the fields it leaves in BirthData.
 * Static AppHelper.traditionalMode is set before the activity is built, so the screen renders in
 * that script.
 */
package tw.alvenor.free.auto.fortunename;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static tw.alvenor.free.auto.fortunename.AppStart.text;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.text.format.Time;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


/** Birth fortune (FortuneActivity) and the lunar rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class FortuneTest {
    private FortuneActivity screen;

    @Before
    public void setUp() throws Exception {
        AppStart.run();
    }

    private void pick(int year, int month, int day, int hour) {
        screen.findViewById(R.id.btnIntroduce).performClick();
        // Idling the main looper lets the work from the click run before the latest dialog is
        // fetched.
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 5 is passed as 4.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog hours = ShadowAlertDialog.getLatestAlertDialog();
        // The hour is the position in the second dialog's list; position 2 is read back below as
        // 寅時, 3 to 5 in the morning.
        shadowOf(hours).clickOnItem(hour);
    }

    @Test
    public void boneWeightOfDateAndHour() {
        screen = Robolectric.buildActivity(FortuneActivity.class).setup().get();
        pick(1990, 5, 15, 2);
        assertEquals("農曆：庚午年(馬) 四月廿一\n時辰：寅時(淩晨3點~5點)", text(screen, R.id.textView1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayoutOK).getVisibility());
        // 庚午 9, 四月 9, 廿一 10, 寅 7.
        screen.findViewById(R.id.btnAnay).performClick();
        String reading = text(screen, R.id.textViewDisp);
        // The four weights add up to 9 + 9 + 10 + 7 = 35 錢, shown as 3兩5錢 at ten 錢 to a 兩. The
        // note line goes to its own view rather than into the reading.
        assertTrue(reading.startsWith("骨格重量：3兩5錢\n命理分析:\n學藝有成"));
        assertFalse(reading.contains("注解"));
        assertEquals("注解：中年為事業關鍵，宜把握機會。", text(screen, R.id.textViewMsg));

        screen.findViewById(R.id.btnReset).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layDftMsg).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.textView1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnIntroduce).getVisibility());

        // A birth year as early as 1899 must still go through both dialogs, and SolarDate.year
        // ends at 1901.
        pick(1899, 5, 10, 0);
        assertEquals(1901, SolarDate.year);
        screen.findViewById(R.id.btnExit).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void zodiacReadingsInSimplifiedScript() {
        // The flag is static and read when the screen is built, so it is cleared before
        // buildActivity.
        AppHelper.traditionalMode = false;
        screen = Robolectric.buildActivity(FortuneActivity.class).setup().get();
        pick(1990, 5, 15, 0);
        screen.findViewById(R.id.btnAnimal).performClick();
        Time now = new Time();
        now.setToNow();
        // Time.month is zero-based, hence the + 1. The index picks this year's column of
        // yearFortunes, while row 6 is the horse, matching 庚午 1990.
        int thisYear = BirthData.getZodiacIndex(now.year, now.month + 1, now.monthDay);
        String reading = text(screen, R.id.textViewDisp);
        assertTrue(reading.startsWith("马年出生 基本性格\n" + AppHelper.toSimplified(AppHelper.animalTraits[6][0])));
        assertTrue(reading.contains("马年出生 基本命理\n" + AppHelper.toSimplified(AppHelper.animalTraits[6][1])));
        assertTrue(reading.endsWith(AppHelper.toSimplified(AppHelper.yearFortunes[6][thisYear])));
    }

    @Test
    public void lunarRules() {
        assertTrue(BirthData.toLunar(2023, 3, 22).endsWith("閏二月初一"));
        // A leap month is reported as a negative month number, so 閏二月 leaves -2.
        assertEquals(-2, BirthData.month);
        assertEquals("農曆：癸卯年(兔) 十二月三十", BirthData.toLunar(2024, 2, 9));
        assertEquals(3, BirthData.getZodiacIndex(2024, 2, 9));
        assertEquals("農曆：甲辰年(龍) 正月初一", BirthData.toLunar(2024, 2, 10));
        // BirthData.year is the lunar year's Gregorian number plus 2697. 9 February 2024 is still
        // the rabbit year, index 3, and the next day starts the dragon year, index 4.
        assertEquals(2024, BirthData.year - 2697);
        assertEquals(4, BirthData.getZodiacIndex(2024, 2, 10));
        // 1 January 1901 still falls in the 庚子 year that began in 1900, as the next line shows.
        assertTrue(BirthData.toLunar(1901, 1, 1).startsWith("農曆：庚子年(鼠)"));
        assertEquals(1900, BirthData.year - 2697);
        // The last day of 2100 must still convert, landing in the 庚申 year 2100.
        assertTrue(BirthData.toLunar(2100, 12, 31).startsWith("農曆：庚申年(猴)"));
        assertEquals(2100, BirthData.year - 2697);
    }
}
