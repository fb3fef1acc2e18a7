/*
 * Calls the script converters and the localize switch directly. It then drives the setup screen to
 * check that the sound checkbox and the language radios write the Config preferences and change
 * behaviour at once. Last, it opens the stroke-rule and name-reference screens in both scripts.
 * Static AppHelper.traditionalMode is read when a screen is built, so a test that wants simplified
 * text clears it before buildActivity.
 */
package tw.alvenor.free.auto.fortunename;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static tw.alvenor.free.auto.fortunename.AppStart.text;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Script conversion, sound and settings; the stroke rules and name reference screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * JUnit makes a new instance for each test, so the count starts at 0 every time.
     */
    private int soundsPlayed;

    @Test
    public void conversionRules() {
        // Only Chinese characters change; tags, digits, spaces and Latin letters pass through as
        // they are.
        assertEquals("<big>国语</big> 12 ab", AppHelper.toSimplified("<big>國語</big> 12 ab"));
        assertEquals("<br>張偉 3", AppHelper.toTraditional("<br>张伟 3"));
        AppHelper.traditionalMode = true;
        assertEquals("離開", AppHelper.localize("離開"));
        AppHelper.traditionalMode = false;
        assertEquals("离开", AppHelper.localize("離開"));
    }

    @Test
    public void soundBoxSilencesTheApp() throws Exception {
        SetupActivity screen = AppStart.start(SetupActivity.class);
        SharedPreferences prefs = screen.getSharedPreferences("Config", Context.MODE_PRIVATE);
        // Each MediaPlayer created counts as one sound played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> soundsPlayed++);
        AppHelper.playSound(screen, R.raw.click);
        assertEquals(1, soundsPlayed);

        // Unticking stores music 0, after which playSound creates no player.
        screen.findViewById(R.id.chkMusic).performClick();
        assertEquals(0, prefs.getInt("music", 1));
        AppHelper.playSound(screen, R.raw.click);
        assertEquals(1, soundsPlayed);

        screen.findViewById(R.id.chkMusic).performClick();
        assertEquals(1, prefs.getInt("music", 0));
        // Ticking it again stores 1 and plays a sound by itself, bringing the count to 2 without a
        // playSound call.
        assertEquals(2, soundsPlayed);
    }

    @Test
    public void languageChoiceIsSavedAndShownAtOnce() throws Exception {
        SetupActivity screen = AppStart.start(SetupActivity.class);
        // The simplified radio stores ilanguage 3 and language false, clears the static mode, and
        // relabels the open screen at once.
        screen.findViewById(R.id.radSimple).performClick();
        SharedPreferences prefs = screen.getSharedPreferences("Config", Context.MODE_PRIVATE);
        assertEquals(3, prefs.getInt("ilanguage", 0));
        assertFalse(prefs.getBoolean("language", true));
        assertFalse(AppHelper.traditionalMode);
        assertEquals("关闭音效", text(screen, R.id.chkMusic));

        // A new screen reads the saved choice back, so its simplified radio is checked and its
        // labels are in simplified script.
        SetupActivity reopened = Robolectric.buildActivity(SetupActivity.class).setup().get();
        assertTrue(((RadioButton) reopened.findViewById(R.id.radSimple)).isChecked());
        assertEquals("繁体中文", text(reopened, R.id.radCompl));

        // The traditional radio stores ilanguage 1 and switches the labels back on the same
        // screen.
        reopened.findViewById(R.id.radCompl).performClick();
        assertEquals(1, prefs.getInt("ilanguage", 0));
        assertTrue(AppHelper.traditionalMode);
        assertEquals("關閉音效", text(reopened, R.id.chkMusic));

        AppStart.click(reopened, "到商店評分");
        // The rating button opens the store details page for the app's package.
        assertEquals("market://details?id=tw.alvenor.auto.fortunename", shadowOf(reopened).getNextStartedActivity().getDataString());
    }

    @Test
    public void strokeRulesFollowTheScript() throws Exception {
        NameStrokeIntro screen = AppStart.start(NameStrokeIntro.class);
        assertTrue(text(screen, R.id.textViewMsgOutput).contains("康熙字典"));
        AppStart.click(screen, "返回");
        assertTrue(screen.isFinishing());

        // Rebuilt with the flag cleared, the screen shows its title and rule text in simplified
        // script.
        AppHelper.traditionalMode = false;
        screen = Robolectric.buildActivity(NameStrokeIntro.class).setup().get();
        assertEquals("姓名笔划计算规则", text(screen, R.id.txtTitlen));
        assertTrue(text(screen, R.id.textViewMsgOutput).contains("康熙字典笔划"));
    }

    @Test
    public void nameReferenceArticles() throws Exception {
        NameRefActivity screen = AppStart.start(NameRefActivity.class);
        screen.findViewById(R.id.btnBasicb).performClick();
        // Opening an article hides the menu, and the return button brings the menu back rather
        // than closing the screen.
        assertEquals(View.GONE, screen.findViewById(R.id.linearLayoutMenu).getVisibility());
        assertEquals(AppHelper.basicTextB, text(screen, R.id.textViewMsgOutput));
        screen.findViewById(R.id.btnNameRefIntroReturn).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayoutMenu).getVisibility());
        screen.findViewById(R.id.btnBasicf).performClick();
        // btnBasicf closes the screen.
        assertTrue(screen.isFinishing());

        AppHelper.traditionalMode = false;
        screen = Robolectric.buildActivity(NameRefActivity.class).setup().get();
        assertEquals("五格剖象", text(screen, R.id.btnBasicb));
        assertEquals("三才配置", text(screen, R.id.btnBasicc));
        assertEquals("八十一数吉凶", text(screen, R.id.btnBasicd));
        screen.findViewById(R.id.btnBasicg).performClick();
        // Articles follow the script too, so the simplified screen shows basicTextG converted.
        assertEquals(AppHelper.toSimplified(AppHelper.basicTextG), text(screen, R.id.textViewMsgOutput));
    }
}
