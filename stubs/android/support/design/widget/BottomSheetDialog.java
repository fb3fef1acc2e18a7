// Stand-in for the support design library's bottom sheet, which is not served: a plain Dialog.
package android.support.design.widget;

import android.app.Dialog;
import android.content.Context;

public class BottomSheetDialog extends Dialog {
    public BottomSheetDialog(Context context) {
        super(context);
    }
}
