/*
 * Shows a fixed block of HTML-formatted text with a banner ad and a finish button that plays a
 * click sound. onCreate first asks MenuActivity to show its interstitial, colors the status bar on
 * Lollipop and later, and inflates the layout. It then loads the banner only when a connected
 * network exists. The title and body go through AppHelper.toSimplified when
 * AppHelper.traditionalMode is false. The lifecycle overrides pass pause, resume and destroy on to
 * the AdView.
 */
package tw.alvenor.free.auto.fortunename;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class NameStrokeIntro extends Activity {

    private TextView introText;
    private AdView adView;
    AdRequest adRequest;

    /**
     * Returns false when there is no active network, for which getActiveNetworkInfo returns null.
     * Otherwise it requires both isConnected and isAvailable, so an available network still
     * establishing a connection counts as offline.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return false;
        } else
            return ni.isConnected() && ni.isAvailable();
    }

    /**
     * Public with a single View parameter, the shape an android:onClick layout attribute requires;
     * this class registers no listener for it. The click sound is requested before finish() closes
     * the screen.
     */
    public void btnFinishn_Click(View view) {
        AppHelper.playSound(this, R.raw.click);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every creation of this activity, including re-creation after a configuration
        // change.
        MenuActivity.showInterstitial();

        // setStatusBarColor exists only from API 21, and the color takes effect only with the
        // background-drawing flag added and the translucent-status flag cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor("#55007A"));
        }

        setContentView(R.layout.name_stroke_intro);
        adView = (AdView) findViewById(R.id.adView);
        // When offline, no request is built and the view is hidden at once. When online, it stays
        // visible and the listener hides it only if loading fails, so a failed ad leaves no empty
        // space, because GONE removes it from layout.
        if(isNetworkConnected()) {
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Hide the ad when it fails to load.
                    adView.setVisibility(View.GONE);
                }
            });
        } else {
            adView.setVisibility(View.GONE);
        }

        // The string is HTML: <br> breaks lines and <big>/<font> wrap styled segments, which is
        // why it is rendered through Html.fromHtml below rather than set as plain text.
        String s = "\u4e00\u822c\u59d3\u540d\u5b78\u662f\u6309\u7167\u5eb7\u7199\u5b57\u5178\u7b46\u5283\u6578\u63a8\u7b97\uff0c\u591a\u6578\u6587\u5b57\u53ef\u4f9d\u6b63\u6977\u4f86\u8a08\u7b97\u7b46\u5283\uff0c\u800c\u5c11\u6578\u9808\u4f9d\u7279\u6b8a\u6f14\u7b97\u6cd5\uff0c\u4f8b\u5982\uff1a<br><br><big><font color='0x007F00'>\u6578\u5b57</font></big><br>\u25cf\u4e00\u70ba1\u5283\u3001\u4e8c\u70ba2\u5283\u3001\u4e09\u70ba3\u5283\u3001\u56db\u70ba4\u5283\u3001\u4e94\u70ba5\u5283\u3001\u516d\u70ba6\u5283\u3001\u4e03\u70ba7\u5283\u3001\u516b\u70ba8\u5283\u3001\u4e5d\u70ba9\u5283\u3001\u5341\u70ba10\u5283\u3002<br><br><big><font color='0x007F00'>\u6587\u5b57\u90e8\u9996</font></big><br>\u25cf\u624c(\u624b)\uff0c\u63d0\u624b\u65c1\uff0c\u4ee5\u624b\u5b57\u8a08\u70ba\u56db\u5283\u3002<br>\u25cf\u5fc4(\u5fc3)\uff0c\u8c4e\u5fc3\u65c1\uff0c\u4ee5\u5fc3\u5b57\u8a08\u70ba\u56db\u5283\u3002<br>\u25cf\u6c35(\u6c34)\uff0c\u4e09\u9ede\u65c1\uff0c\u4ee5\u6c34\u5b57\u8a08\u70ba\u56db\u5283\u3002<br>\u25cf\u72ad(\u72ac)\uff0c\u72ac\u5b57\u65c1\uff0c\u4ee5\u72ac\u5b57\u8a08\u70ba\u56db\u5283\u3002<br>\u25cf\u793b(\u793a)\uff0c\u534a\u79ae\u65c1\uff0c\u4ee5\u793a\u5b57\u8a08\u70ba\u4e94\u5283\u3002<br>\u25cf\u7f52(\u7f51)\uff0c\u7f51\u5b57\u982d\uff0c\u4ee5\u7f51\u5b57\u8a08\u70ba\u516d\u5283\u3002<br>\u25cf\ud852\udce9(\u7389)\uff0c\u659c\u7389\u65c1\uff0c\u4ee5\u7389\u5b57\u8a08\u70ba\u4e94\u5283\u3002<br>\u25cf\u8279(\u8349)\uff0c\u8349\u5b57\u982d\uff0c\u4ee5\u8278\u5b57\u8a08\u70ba\u516d\u5283\u3002<br>\u25cf\u8864(\u8863)\uff0c\u8863\u5b57\u65c1\uff0c\u4ee5\u8863\u5b57\u8a08\u70ba\u516d\u5283\u3002<br>\u25cf\u2ebc(\u8089)\uff0c\u8089\u5b57\u65c1\uff0c\u4ee5\u8089\u5b57\u8a08\u70ba\u516d\u5283(\u82e5\u5b57\u7684\u542b\u7fa9\u70ba\u300c\u6708\u300d\uff0c\u5247\u6b78\u4ee5\u56db\u5283)\u3002<br>\u25cf\u8fb6(\u8fb5)\uff0c\u8d70\u99ac\u65c1\uff0c\u4ee5\u8fb5\u5b57\u8a08\u5283\u70ba\u4e03\u5283(\u97f3\u540c\u300c\u7dbd\u300d)\u3002<br>\u25cf\u961d(\u9091)\uff0c\u53f3\u8033\u65c1\uff0c\u4ee5\u9091\u5b57\u8a08\u5283\u70ba\u4e03\u5283\u3002<br>\u25cf\u961d(\u961c)\uff0c\u5de6\u8033\u65c1\uff0c\u4ee5\u961c\u5b57\u8a08\u70ba\u516b\u5283\u3002<br><br><big><font color='0x007F00'>\u7279\u6b8a\u7b46\u5283\u5e38\u7528\u5b57</font></big><br>\u25cf04\u5283\uff1a\u4e4b\u624d<br>\u25cf07\u5283\uff1a\u521d\u6210\u5ef7\u5ef6<br>\u25cf08\u5283\uff1a\u4e9e\u653f\u5782<br>\u25cf09\u5283\uff1a\u6cf0\u81f4\u98db\u59ec<br>\u25cf10\u5283\uff1a\u80b2\u57ce\u80b2\u66f9<br>\u25cf11\u5283\uff1a\u537f\u658c\u7d2b\u665f\u80e1\u6881\u5049\u8cab<br>\u25cf12\u5283\uff1a\u76db\u80fd\u5091\u6df5\u9ec3\u535a\u5ebe<br>\u25cf13\u5283\uff1a\u52e4\u9f0e\u8a60\u797f\u88d5\u8085\u7199<br>\u25cf14\u5283\uff1a\u8aa0\u5922\u6148\u5be6\u83ef\u58fd\u78a7\u8cd3<br>\u25cf15\u5283\uff1a\u8208\u5bec\u5ee3\u891a\u8cdc\u7464<br>\u25cf16\u5283\uff1a\u71d5\u9f8d\u932b<br>\u25cf17\u5283\uff1a\u71e6\u9686\u9109\u9d3b\u806f<br>\u25cf18\u5283\uff1a\u856d\u7ffc\u7235\u6234\u7e61\u8c50<br>\u25cf20\u5283\uff1a\u9732\u6727\u7f85\u74ca";
        // In simplified mode both the title view and the body are converted. The body is converted
        // as raw HTML before parsing, so its tags pass through toSimplified as well.
        if (!AppHelper.traditionalMode) {
            introText = (TextView) findViewById(R.id.txtTitlen);
            introText.setText(AppHelper.toSimplified(introText.getText().toString()));

            s = AppHelper.toSimplified(s);
        }

        // introText is reused: it first held the title view and from here on refers to
        // textViewMsgOutput.
        introText = (TextView) findViewById(R.id.textViewMsgOutput);
        introText.setText(Html.fromHtml(s));
    }

    @Override
    public void onDestroy() {
        // adView is null only if onCreate stopped before its lookup. The ad is destroyed before
        // super.onDestroy runs.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass pause, mirroring resume below, which runs after
        // the superclass resume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
