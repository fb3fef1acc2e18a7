/*
 * Shows a menu of buttons, each of which swaps the menu for a message panel holding one of
 * AppHelper's stored texts. From the panel the user can go back to the menu, or leave the screen
 * from the menu. onCreate inflates the layout and routes every button to one shared listener. When
 * AppHelper.traditionalMode is false, onCreate also rewrites the button labels and title through
 * AppHelper.toSimplified. That static flag is shared state: applyTextMode writes it, and the
 * listener reads it on each click to decide whether the message is passed through toSimplified
 * before display.
 */
package tw.alvenor.free.auto.fortunename;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NameRefActivity extends Activity {

    /**
     * Only applyTextMode's simplified branch assigns titleText; it stays null otherwise.
     */
    TextView titleText;
    TextView msgOutput;
    /**
     * The listener always sets one of these two layouts VISIBLE and the other GONE, so exactly one
     * of menu and message panel shows after any handled click.
     */
    LinearLayout msgLayout;
    LinearLayout menuLayout;

    /**
     * A reusable holder rather than a reference to one button: each findViewById overwrites it, so
     * afterwards it points at whichever button was looked up last.
     */
    Button tempButton;


    /**
     * One listener serves all eight buttons, dispatched on view id. Six ids (a, b, c, d, e, g)
     * follow identical steps: hide menu, show panel, fill msgOutput with the matching AppHelper
     * text. The mode is checked at click time, so with traditionalMode false, btnBasicb shows
     * toSimplified(basicTextB) instead of basicTextB.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String msg;
            if (v.getId() == R.id.btnBasica) {
                // msgOutput must already be assigned here; onCreate does that before returning,
                // and no click reaches the listener before then.
                menuLayout.setVisibility(View.GONE);
                msgLayout.setVisibility(View.VISIBLE);
                msg = AppHelper.traditionalMode ? AppHelper.basicTextA : AppHelper.toSimplified(AppHelper.basicTextA);
                msgOutput.setText(msg);
            } else if (v.getId() == R.id.btnBasicb) {
                menuLayout.setVisibility(View.GONE);
                msgLayout.setVisibility(View.VISIBLE);
                msg = AppHelper.traditionalMode ? AppHelper.basicTextB : AppHelper.toSimplified(AppHelper.basicTextB);
                msgOutput.setText(msg);
            } else if (v.getId() == R.id.btnBasicc) {
                menuLayout.setVisibility(View.GONE);
                msgLayout.setVisibility(View.VISIBLE);
                msg = AppHelper.traditionalMode ? AppHelper.basicTextC : AppHelper.toSimplified(AppHelper.basicTextC);
                msgOutput.setText(msg);
            } else if (v.getId() == R.id.btnBasicd) {
                menuLayout.setVisibility(View.GONE);
                msgLayout.setVisibility(View.VISIBLE);
                msg = AppHelper.traditionalMode ? AppHelper.basicTextD : AppHelper.toSimplified(AppHelper.basicTextD);
                msgOutput.setText(msg);
            } else if (v.getId() == R.id.btnBasice) {
                menuLayout.setVisibility(View.GONE);
                msgLayout.setVisibility(View.VISIBLE);
                msg = AppHelper.traditionalMode ? AppHelper.basicTextE : AppHelper.toSimplified(AppHelper.basicTextE);
                msgOutput.setText(msg);
            } else if (v.getId() == R.id.btnBasicg){
                menuLayout.setVisibility(View.GONE);
                msgLayout.setVisibility(View.VISIBLE);
                msg = AppHelper.traditionalMode ? AppHelper.basicTextG : AppHelper.toSimplified(AppHelper.basicTextG);
                msgOutput.setText(msg);
            } else if (v.getId() == R.id.btnBasicf) {
                // exit
                finish();
            } else if (v.getId() == R.id.btnNameRefIntroReturn) {
                // Only the layouts are switched back; msgOutput keeps its old text until the next
                // message button overwrites it.
                menuLayout.setVisibility(View.VISIBLE);
                msgLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Sets the shared flag, then rewrites the label of each of the eight buttons by reading the
     * text currently shown and passing it through toTraditional or toSimplified. Because the
     * conversion starts from what is on screen, running it twice in one direction converts already
     * converted text again. Only the false branch also converts the txtTitlen title.
     */
    private void applyTextMode(boolean traditional) {
        if (traditional) {
            AppHelper.traditionalMode = true;
            tempButton = (Button)findViewById(R.id.btnBasica);
            String txt = tempButton.getText().toString();
            tempButton.setText(AppHelper.toTraditional(txt));
            tempButton = (Button)findViewById(R.id.btnBasicb);
            txt = tempButton.getText().toString();
            tempButton.setText(AppHelper.toTraditional(txt));
            tempButton = (Button)findViewById(R.id.btnBasicc);
            txt = tempButton.getText().toString();
            tempButton.setText(AppHelper.toTraditional(txt));
            tempButton = (Button)findViewById(R.id.btnBasicd);
            txt = tempButton.getText().toString();
            tempButton.setText(AppHelper.toTraditional(txt));
            tempButton = (Button)findViewById(R.id.btnBasice);
            txt = tempButton.getText().toString();
            tempButton.setText(AppHelper.toTraditional(txt));
            tempButton = (Button)findViewById(R.id.btnBasicf);
            txt = tempButton.getText().toString();
            tempButton.setText(AppHelper.toTraditional(txt));
            tempButton = (Button)findViewById(R.id.btnNameRefIntroReturn);
            txt = tempButton.getText().toString();
            tempButton.setText(AppHelper.toTraditional(txt));
            tempButton = (Button)findViewById(R.id.btnBasicg);
            txt = tempButton.getText().toString();
            tempButton.setText(AppHelper.toTraditional(txt));
        } else {
            AppHelper.traditionalMode = false;
            tempButton = (Button)findViewById(R.id.btnBasica);
            String txt = tempButton.getText().toString();
            tempButton.setText(AppHelper.toSimplified(txt));
            tempButton = (Button)findViewById(R.id.btnBasicb);
            txt = tempButton.getText().toString();
            tempButton.setText(AppHelper.toSimplified(txt));
            tempButton = (Button)findViewById(R.id.btnBasicc);
            txt = tempButton.getText().toString();
            tempButton.setText(AppHelper.toSimplified(txt));
            tempButton = (Button)findViewById(R.id.btnBasicd);
            txt = tempButton.getText().toString();
            tempButton.setText(AppHelper.toSimplified(txt));
            tempButton = (Button)findViewById(R.id.btnBasice);
            txt = tempButton.getText().toString();
            tempButton.setText(AppHelper.toSimplified(txt));
            tempButton = (Button)findViewById(R.id.btnBasicf);
            txt = tempButton.getText().toString();
            tempButton.setText(AppHelper.toSimplified(txt));
            tempButton = (Button)findViewById(R.id.btnNameRefIntroReturn);
            txt = tempButton.getText().toString();
            tempButton.setText(AppHelper.toSimplified(txt));
            tempButton = (Button)findViewById(R.id.btnBasicg);
            txt = tempButton.getText().toString();
            tempButton.setText(AppHelper.toSimplified(txt));

            titleText = (TextView)findViewById(R.id.txtTitlen);
            txt = titleText.getText().toString();
            titleText.setText(AppHelper.toSimplified(txt));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first; every findViewById below searches it.
        setContentView(R.layout.name_reference);

        msgLayout = (LinearLayout) findViewById(R.id.linearLayoutMsg);
        menuLayout = (LinearLayout) findViewById(R.id.linearLayoutMenu);

        // Adding a button means three places must agree: a registration here, a branch in
        // clickListener, and a label conversion in both branches of applyTextMode.
        tempButton = (Button)findViewById(R.id.btnBasica);
        tempButton.setOnClickListener(clickListener);
        tempButton = (Button)findViewById(R.id.btnBasicb);
        tempButton.setOnClickListener(clickListener);
        tempButton = (Button)findViewById(R.id.btnBasicc);
        tempButton.setOnClickListener(clickListener);
        tempButton = (Button)findViewById(R.id.btnBasicd);
        tempButton.setOnClickListener(clickListener);
        tempButton = (Button)findViewById(R.id.btnBasice);
        tempButton.setOnClickListener(clickListener);
        tempButton = (Button)findViewById(R.id.btnBasicf);
        tempButton.setOnClickListener(clickListener);
        tempButton = (Button)findViewById(R.id.btnNameRefIntroReturn);
        tempButton.setOnClickListener(clickListener);
        tempButton = (Button)findViewById(R.id.btnBasicg);
        tempButton.setOnClickListener(clickListener);

        msgOutput = (TextView)findViewById(R.id.textViewMsgOutput);

        // Only the simplified path runs from here: with traditionalMode true the labels keep their
        // layout text and applyTextMode(true) is never called.
        if (!AppHelper.traditionalMode)
            applyTextMode(false);
    }

    /**
     * Adds nothing beyond the superclass; there is no ad or other resource to release on this
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
