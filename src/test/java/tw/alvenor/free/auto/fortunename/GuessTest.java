/*
 * Types a name into the name-guess screen, presses the analyse button, and checks either the
 * meaning shown or the alert that refuses the input. The error helper also asserts that the result
 * panel stays hidden, so every refusal is checked to leave no reading behind.
 */
package tw.alvenor.free.auto.fortunename;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static tw.alvenor.free.auto.fortunename.AppStart.text;

import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The two-character name reading (GuessActivity). */
@RunWith(RobolectricTestRunner.class)
public class GuessTest {
    private GuessActivity screen;

    @Before
    public void setUp() throws Exception {
        screen = AppStart.start(GuessActivity.class);
    }

    private void guess(String name) {
        ((EditText) screen.findViewById(R.id.editText1)).setText(name);
        screen.findViewById(R.id.btnIntroduce).performClick();
    }

    private String error() {
        assertEquals(View.GONE, screen.findViewById(R.id.linearLayout4).getVisibility());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void readsTwoCharacters() {
        // 明 has 8 strokes and 美 9.
        guess("明美");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayout4).getVisibility());
        // The meaning key joins the two stroke counts as tens and units: 8 * 10 + 9 = 89.
        assertEquals("分析結果：" + AppHelper.getMeaning(89), text(screen, R.id.txtOutput));
        // Clearing empties the input and hides the result panel again.
        screen.findViewById(R.id.btnAutoClear).performClick();
        assertEquals("", text(screen, R.id.editText1));
        assertEquals(View.GONE, screen.findViewById(R.id.linearLayout4).getVisibility());
        screen.findViewById(R.id.btnReturn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anythingButTwoCharactersIsRefused() {
        guess("明");
        // One character gets the length message, not the unknown-character message.
        assertEquals("請輸入兩個中文字!", error());
    }

    @Test
    public void characterOutsideTheTableIsRefused() {
        // 鑫 passes the two-character length check but has no stroke entry, so the character check
        // refuses it.
        guess("明鑫");
        assertEquals("不能有非中文字!", error());
    }
}
