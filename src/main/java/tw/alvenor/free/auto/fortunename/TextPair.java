/*
 * Plain holder for a title string and its body text.
 */
package tw.alvenor.free.auto.fortunename;

public class TextPair {
    String title;
    String body;
}
