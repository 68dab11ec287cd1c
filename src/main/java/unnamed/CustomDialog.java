/*
 * A titleless dialog on the dialog_home layout whose title, message, button texts and colours are
 * set through setters before showDialog is called. Each button dismisses the dialog and then calls
 * the listener's onConfirm or onCancel. A cancel by the back key or an outside touch calls onClose
 * instead. The listener is read only when an event happens, so the one set last is the one called.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jb.netsecurity.R;

/*
 * 类描述：通用弹窗：带图标的标题、内容、确定和取消
 */

public class CustomDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final Button confirmButton;
    private final Button cancelButton;
    private int width;
    /**
     * Must be set before the dialog can be pressed or cancelled; each handler calls it without a
     * null check.
     */
    private CustomDialogEvents.Listener listener;

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_home);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        messageView = (TextView) findViewById(R.id.tv_dialog_message);
        confirmButton = (Button) findViewById(R.id.btn_dialog_ok);
        cancelButton = (Button) findViewById(R.id.btn_dialog_cancel);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not fire the cancel listener, so a button press reaches onConfirm
                // or onCancel only and never onClose as well.
                dismiss();
                listener.onConfirm();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel();
            }
        });
        // Fires only for a cancel, which Dialog raises on the back key or an outside touch.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onClose();
            }
        });
    }

    /**
     * Width of the dialog in pixels.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Drawables around the title (bounds already set).
     */
    public void setTitleDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // setCompoundDrawables draws only drawables whose bounds are set; a null argument leaves
        // that side empty.
        titleView.setCompoundDrawables(left, top, right, bottom);
    }

    public void setTitleText(int title) {
        // An int here is a string resource id.
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        // An int here is a colour value, not a colour resource id.
        titleView.setTextColor(color);
    }

    public void setMessage(int message) {
        messageView.setText(message);
    }

    public void setMessageColor(int color) {
        messageView.setTextColor(color);
    }

    public void setConfirmText(int confirmText) {
        confirmButton.setText(confirmText);
    }

    public void setCancelText(int cancelText) {
        cancelButton.setText(cancelText);
    }

    public void setListener(CustomDialogEvents.Listener listener) {
        this.listener = listener;
    }

    /**
     * Shows the dialog.
     */
    public void showDialog() {
        show();
        // The default width of 0 keeps the layout's own width; for example, 600 makes the window
        // 600 pixels wide, with its height wrapping the content.
        if (width > 0) {
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
