/*
 * Builds a title-less dialog from its layout and wires its two buttons: each calls the matching
 * listener method, if one is set, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.jb.netsecurity.R;

/**
 * Asks the user to turn the smart lock on; confirm and cancel go to the listener and close the
 * dialog.
 */
public class SmartLockDialog extends Dialog {

    public interface SmartLockListener {
        void onConfirm();

        void onCancel();
    }

    private SmartLockListener listener;

    public SmartLockDialog(Context context, boolean cancelable) {
        super(context);
        // Must come before setContentView, because Android refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_smart_lock);
        // When false, neither back nor a touch outside closes it, so only the two buttons end it.
        setCancelable(cancelable);
        findViewById(R.id.btn_smart_lock_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing listener still lets the button close the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
        findViewById(R.id.btn_smart_lock_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }

    public void setListener(SmartLockListener listener) {
        this.listener = listener;
    }
}
