package tw.alvenor.free.auto.fortunename;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the screen named by -Dscreen (MenuActivity when none is) under Robolectric and prints
 * the texts it shows, or the error that stopped it. Not one of the tests:
 * mvn -q test -Dtest=Start -Dscreen=NameStrokeIntro
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        String name = System.getProperty("screen", "MenuActivity");
        Class<? extends Activity> screen = Class.forName(Start.class.getPackage().getName() + "." + name).asSubclass(Activity.class);
        try {
            if (screen != MenuActivity.class) AppStart.run();
            print(Robolectric.buildActivity(screen).setup().get().getWindow().getDecorView());
        } catch (Throwable e) {
            System.out.println(name + " did not start: " + e);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
