package tw.alvenor.free.auto.fortunename;

/**
 * Bone weights of the birth year, lunar month, lunar day and hour, in tenths of a liang (錢), and
 * the reading of their total.
 */
public class FortuneTable {
    // From 甲子 to 癸亥.
    private static final int[] YEAR_VALUES = {
            12, 9, 6, 7, 12, 5, 9, 8, 7, 8, 15, 9, 16, 8, 8, 19, 12, 6, 8, 7,
            5, 15, 6, 16, 15, 7, 9, 12, 10, 7, 15, 6, 5, 14, 14, 9, 7, 7, 9, 12,
            8, 7, 13, 5, 14, 5, 9, 17, 5, 7, 12, 8, 8, 6, 19, 6, 8, 16, 10, 6};
    private static final int[] MONTH_VALUES = {6, 7, 18, 9, 5, 16, 9, 15, 18, 8, 9, 5};
    private static final int[] DAY_VALUES = {
            5, 10, 8, 15, 16, 15, 8, 16, 8, 16, 9, 17, 8, 17, 10,
            8, 9, 18, 5, 15, 10, 9, 8, 9, 15, 18, 7, 8, 16, 6};
    // From 子 to 亥.
    private static final int[] HOUR_VALUES = {16, 6, 7, 10, 9, 16, 10, 8, 8, 9, 6, 6};

    /** The weight of the lunar year whose Western number is given; 1984 was a 甲子 year. */
    public static int getSexagenaryValue(int year) {
        return YEAR_VALUES[Math.floorMod(year - 4, 60)];
    }

    public static int getMonthValue(int month) {
        return MONTH_VALUES[month - 1];
    }

    public static int getDayValue(int day) {
        return DAY_VALUES[day - 1];
    }

    public static int getHourValue(int hour) {
        return HOUR_VALUES[hour];
    }

    public static String getFortuneText(int total) {
        return AppHelper.recordText(AppHelper.KIND_BONE_WEIGHT, total);
    }
}
