package tw.alvenor.free.auto.fortunename;

/**
 * The solar (Western) birth date picked on the birth fortune screen; month runs 1-12.
 */
public class SolarDate {
    public static int year;
    public static int month;
    public static int day;

    public static void setDate(int y, int m, int d) {
        year = y;
        month = m;
        day = d;
    }
}
