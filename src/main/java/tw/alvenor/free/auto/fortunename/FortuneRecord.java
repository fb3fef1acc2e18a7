/*
 * Plain data holder pairing three integer fields with a text string.
 */
package tw.alvenor.free.auto.fortunename;

public class FortuneRecord {
    public int value;

    public int kind;

    public int rank;

    public String text;
}
