/*
 * Shows the settings screen for background music and text script, loading saved choices from the
 * private "Config" preferences and writing each change back at once. onCreate sets the check box
 * and radio button from stored values before attaching the listeners. Each listener commits the
 * preference, mirrors it into AppHelper's static fields and plays a click. A script change also
 * relabels the screen through AppHelper.
 */
package tw.alvenor.free.auto.fortunename;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class SetupActivity extends Activity {
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    CheckBox musicCheckBox;
    RadioButton languageButton;
    RadioGroup languageGroup;

    /**
     * Reacts only to the music box. The stored number is also copied into AppHelper.musicSetting,
     * so code that reads AppHelper sees the change without rereading preferences.
     */
    private CompoundButton.OnCheckedChangeListener musicListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (button.getId() == R.id.chkMusic) {
                // A checked box is stored as 0, an unchecked one as 1
                if (isChecked) {
                    prefsEditor.putInt("music", 0);
                    AppHelper.musicSetting = 0;
                } else {
                    prefsEditor.putInt("music", 1);
                    AppHelper.musicSetting = 1;
                }
                prefsEditor.commit();
                AppHelper.playSound(SetupActivity.this, R.raw.click);
            }
        }
    };
    /**
     * Saves two keys: "language" records which script is in use, and "ilanguage" records which
     * button was picked (0 radAuto, 1 radCompl, 3 radSimple) so that onCreate can restore it.
     */
    private RadioGroup.OnCheckedChangeListener languageListener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            AppHelper.playSound(SetupActivity.this, R.raw.click);

            if (checkedId == R.id.radAuto) {
                // Auto follows the str_app_mode resource: only the exact value "simple" clears
                // traditionalMode, and any other value sets it.
                String mode = getResources().getString(R.string.str_app_mode);
                if (mode.equals("simple")) {
                    AppHelper.traditionalMode = false;
                    prefsEditor.putBoolean("language", false);
                } else {
                    AppHelper.traditionalMode = true;
                    prefsEditor.putBoolean("language", true);
                }
                prefsEditor.putInt("ilanguage", 0);
            } else if (checkedId == R.id.radCompl) {
                AppHelper.traditionalMode = true;
                prefsEditor.putBoolean("language", true);
                prefsEditor.putInt("ilanguage", 1);
            } else if (checkedId == R.id.radSimple) {
                AppHelper.traditionalMode = false;
                prefsEditor.putBoolean("language", false);
                prefsEditor.putInt("ilanguage", 3);
            }

            prefsEditor.commit();
            // Relabels the root layout right away so the screen shows the newly chosen script.
            AppHelper.updateLayoutLanguage((LinearLayout) findViewById(R.id.layoutSetupRoot), true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MenuActivity.showInterstitial();

        // setStatusBarColor exists only from Lollipop, and the status bar must draw its own
        // background and not be translucent for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#55007A"));
        }

        setContentView(R.layout.config);


        this.prefs = getSharedPreferences("Config", MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();

        // Defaults to 1, so the box starts unchecked when nothing has been saved.
        AppHelper.musicSetting = this.prefs.getInt("music", 1);

        this.musicCheckBox = (CheckBox) findViewById(R.id.chkMusic);
        if (AppHelper.musicSetting == 0) {
            this.musicCheckBox.setChecked(true);
        } else {
            this.musicCheckBox.setChecked(false);
        }
        // Listeners are attached only after the initial states are set, so restoring saved values
        // neither plays a click nor commits preferences again.
        this.musicCheckBox.setOnCheckedChangeListener(this.musicListener);

        int ilanguage = this.prefs.getInt("ilanguage", 0);
        // There is no case for 2 or other values; for those, this code checks no button.
        switch (ilanguage) {
            case 0:
                languageButton = (RadioButton) findViewById(R.id.radAuto);
                languageButton.setChecked(true);
                break;
            case 1:
                languageButton = (RadioButton) findViewById(R.id.radCompl);
                languageButton.setChecked(true);
                break;
            case 3:
                languageButton = (RadioButton) findViewById(R.id.radSimple);
                languageButton.setChecked(true);
                break;
        }
        this.languageGroup = (RadioGroup) findViewById(R.id.radgrpLanguage);
        this.languageGroup.setOnCheckedChangeListener(this.languageListener);

        AppHelper.updateLayoutLanguage((LinearLayout) findViewById(R.id.layoutSetupRoot), true);
    }

    /**
     * Opens the store listing through a market: URI. When no app can handle it, the exception is
     * caught and the tap only plays the click.
     */
    public void GooglePlay5_Click(View view) {
        AppHelper.playSound(this, R.raw.click);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=tw.alvenor.auto.fortunename")));
        } catch (ActivityNotFoundException e) {
        }
    }
}
