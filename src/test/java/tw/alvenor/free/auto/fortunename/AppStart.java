/*
 * Repeats the app's start-up under Robolectric. It reads the language and sound settings, prepares
 * the dictionary database, creates the record and name slots, loads assets/fortune.txt and opens
 * the favourites table. start runs these steps before building a screen, and the other helpers
 * read a TextView or tap a view by its label.
 */
package tw.alvenor.free.auto.fortunename;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Runs the app's own start-up steps that MenuActivity.onCreate runs after its signature check,
 * so that a screen behind the check can be started.
 */
final class AppStart {
    static void run() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("Config", Context.MODE_PRIVATE);
        int ilanguage = prefs.getInt("ilanguage", 0);
        // A stored 0 follows the build's mode string, 1 means traditional, and any other value
        // means simplified.
        AppHelper.traditionalMode = ilanguage == 0 ? app.getString(R.string.str_app_mode).equals("comple") : ilanguage == 1;
        AppHelper.musicSetting = prefs.getInt("music", 1);
        AppHelper.dbState = 0;
        DictDatabaseHelper dbHelper = new DictDatabaseHelper(app);
        dbHelper.prepareDatabase();
        dbHelper.close();
        // loadData and initialize write into the existing slots, so every element must exist
        // before loadData runs.
        for (int i = 0; i < AppHelper.fortuneRecords.length; i++) AppHelper.fortuneRecords[i] = new FortuneRecord();
        for (int i = 0; i < AppHelper.names.length; i++) AppHelper.names[i] = new TextPair();
        AppHelper.appContext = app;
        AppHelper.loadData();
        AppHelper.fortuneDb = app.openOrCreateDatabase("fortune.db", Context.MODE_PRIVATE, null);
        // The table that HistoryActivity reads; IF NOT EXISTS lets run be called again in the same
        // test without failing.
        AppHelper.fortuneDb.execSQL("CREATE TABLE IF NOT EXISTS fortune(_id INTEGER PRIMARY KEY AUTOINCREMENT, surname VARCHAR, lastname VARCHAR, score INTEGER)");
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks the view that shows the label, as a user taps it. */
    static void click(Activity screen, String label) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Taps the first view whose text contains the label, and throws if none matches; idling
        // the main looper lets work posted by the click finish.
        found.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    static <T extends Activity> T start(Class<T> screen) throws IOException {
        run();
        return Robolectric.buildActivity(screen).setup().get();
    }
}
