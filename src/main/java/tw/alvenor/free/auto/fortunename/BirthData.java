package tw.alvenor.free.auto.fortunename;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * Lunar dates of solar dates from 1901 to 2100, through the platform's Chinese calendar. year is
 * counted from the Yellow Emperor, so year - 2697 is the Western number of the lunar year; month is
 * negative for a leap month.
 */
public class BirthData {
    public static int year;
    public static int month;
    public static int day;
    public static int hour;

    private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    private static final String SIGNS = "鼠牛虎兔龍蛇馬羊猴雞狗豬";
    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
    private static final String[] DAY_NAMES = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    private static ChineseCalendar lunarOf(int y, int m, int d) {
        return new ChineseCalendar(new GregorianCalendar(y, m - 1, d).getTime());
    }

    /** The Western number of the lunar year that holds the date. */
    private static int lunarYear(ChineseCalendar lunar) {
        return lunar.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
    }

    private static String yearName(int lunarYear) {
        int i = Math.floorMod(lunarYear - 4, 60);
        return "" + STEMS.charAt(i % 10) + BRANCHES.charAt(i % 12) + "年(" + SIGNS.charAt(i % 12) + ")";
    }

    private static String monthName(ChineseCalendar lunar) {
        return (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "閏" : "")
                + MONTH_NAMES[lunar.get(ChineseCalendar.MONTH)] + "月";
    }

    public static String toLunar(int y, int m, int d) {
        ChineseCalendar lunar = lunarOf(y, m, d);
        year = lunarYear(lunar) + 2697;
        month = lunar.get(ChineseCalendar.MONTH) + 1;
        if (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1) month = -month;
        day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        return "農曆：" + yearName(lunarYear(lunar)) + " " + monthName(lunar) + DAY_NAMES[day - 1];
    }

    /** 0-11, from 鼠 to 豬, for the lunar year that holds the date. */
    public static int getZodiacIndex(int y, int m, int d) {
        return Math.floorMod(lunarYear(lunarOf(y, m, d)) - 4, 12);
    }

    private static int daysInMonth(int y, int m) {
        return new GregorianCalendar(y, m - 1, 1).getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
    }

    /** The lunar year of the given day, or of the month's last day when the month is shorter. */
    public static String getTitle(int y, int m, int d) {
        ChineseCalendar lunar = lunarOf(y, m, Math.min(d, daysInMonth(y, m)));
        return AppHelper.localize(y + "年" + m + "月  農曆" + yearName(lunarYear(lunar)));
    }

    private static int firstWeekday(int y, int m) {
        return new GregorianCalendar(y, m - 1, 1).get(GregorianCalendar.DAY_OF_WEEK) - GregorianCalendar.SUNDAY;
    }

    /** Empty cells up to the 1st, Sunday first, then the days, then the end mark "#". */
    public static String[] getDayNumbers(int y, int m, int d) {
        int offset = firstWeekday(y, m), days = daysInMonth(y, m);
        String[] cells = new String[offset + days + 1];
        for (int i = 0; i < offset; i++) cells[i] = "";
        for (int i = 1; i <= days; i++) cells[offset + i - 1] = String.valueOf(i);
        cells[offset + days] = "#";
        return cells;
    }

    /** The lunar day at each cell of getDayNumbers, or the month's name on its first day. */
    public static String[] getChineseDays(int y, int m, int d) {
        int offset = firstWeekday(y, m), days = daysInMonth(y, m);
        String[] cells = new String[offset + days + 1];
        java.util.Arrays.fill(cells, "");
        for (int i = 1; i <= days; i++) {
            ChineseCalendar lunar = lunarOf(y, m, i);
            int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
            cells[offset + i - 1] = AppHelper.localize(lunarDay == 1 ? monthName(lunar) : DAY_NAMES[lunarDay - 1]);
        }
        return cells;
    }
}
