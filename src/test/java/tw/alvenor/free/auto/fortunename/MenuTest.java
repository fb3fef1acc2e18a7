/*
 * Checks the main menu. Building it through its full lifecycle must fail on the unsigned test
 * package, so the other tests work on a menu object that has only had its layout set. On that
 * object they click each button and read the started intent. They also press back with and without
 * a network, reaching either a plain exit question or a dialog with a banner and a delayed exit
 * button.
 */
package tw.alvenor.free.auto.fortunename;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


/** The main menu: its signature check, and its jobs run from behind the check. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private MenuActivity menu;

    @Before
    public void setUp() throws Exception {
        AppStart.run();
        // The menu object as the host makes it, laid out with its own layout; its onCreate and
        // so its check are not run.
        menu = Robolectric.buildActivity(MenuActivity.class).get();
        // Without onCreate nothing has inflated the views, so the layout is set by hand before
        // findViewById is used.
        menu.setContentView(R.layout.main_menu);
    }

    @Test
    public void unsignedPackageIsRefused() {
        try {
            // setup() runs onCreate, where the check throws; any RuntimeException counts as the
            // refusal.
            Robolectric.buildActivity(MenuActivity.class).setup();
            fail("the menu opened on an unsigned package");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void buttonsOpenTheirScreens() {
        // viewMode starts at 2 so that the final assertion shows the buttons setting it back to 0.
        AppHelper.viewMode = 2;
        Object[][] buttons = {{R.id.btnAutoName, AutoNameActivity.class}, {R.id.btnName1, NameActivity.class},
                {R.id.btnRef, FortuneActivity.class}, {R.id.btnHistory, HistoryActivity.class},
                {R.id.btnStroke, NameStrokeIntro.class}, {R.id.btnCalendar, CalendarActivity.class},
                {R.id.btnAbout, SetupActivity.class}};
        for (Object[] button : buttons) {
            menu.findViewById((Integer) button[0]).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
            assertEquals(((Class<?>) button[1]).getName(), started.intent.getComponent().getClassName());
            // Every button starts its screen for a result; only the about button uses request code
            // 1, and the rest use 0.
            assertEquals(button[0].equals(R.id.btnAbout) ? 1 : 0, started.requestCode);
        }
        assertEquals(0, AppHelper.viewMode);
        menu.findViewById(R.id.btnMoreGame).performClick();
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The more-games button opens a store search by publisher with a plain view intent, not
        // for a result.
        assertTrue(store.getDataString().startsWith("market://search?q=pub:"));
    }

    @Test
    public void backOfflineAsksPlainly() {
        ConnectivityManager connectivity = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the menu see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您確定要離開程式嗎?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button only closes the question, and the menu stays open.
        assertFalse(menu.isFinishing());
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The finish happens through work posted to the main looper, so the looper is idled before
        // the check.
        ShadowLooper.idleMainLooper();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void backOnlineShowsBannerDialog() {
        // With the default network state, back shows the banner dialog instead of the plain
        // question.
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.adView1));
        View cancel = dialog.findViewById(R.id.btnCancel), exit = dialog.findViewById(R.id.btnExit);
        assertEquals(View.INVISIBLE, exit.getVisibility());
        // The exit button stays invisible at first and is visible once 1750 ms of looper time have
        // passed.
        ShadowLooper.idleMainLooper(1750, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, exit.getVisibility());
        cancel.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(menu.isFinishing());
        // The exit button still finishes the menu after cancel has dismissed the dialog.
        exit.performClick();
        assertTrue(menu.isFinishing());
    }
}
