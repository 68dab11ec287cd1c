/*
 * A titleless dialog on the dialog_home layout whose title, message and two button texts are fixed
 * at construction from string resource ids. Button presses only call the listener and never
 * dismiss the dialog, so the listener must do that itself.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jb.netsecurity.R;

/*
 * 类描述：首页弹窗：标题、内容、确定和取消
 */

public class HomeDialog extends Dialog {

    public interface HomeDialogListener {
        void onConfirm();

        void onCancel();
    }

    private HomeDialogListener listener;

    /**
     * Protected, so it is built through subclasses such as LocationDialog and NetworkDialog, which
     * supply the four string ids.
     */
    protected HomeDialog(Context context, int title, int message, int confirm, int cancel) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_home);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        Button confirmButton = (Button) findViewById(R.id.btn_dialog_ok);
        Button cancelButton = (Button) findViewById(R.id.btn_dialog_cancel);
        confirmButton.setText(confirm);
        cancelButton.setText(cancel);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setListener must be called before the
                // dialog can be pressed.
                listener.onConfirm();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
    }

    public void setListener(HomeDialogListener listener) {
        this.listener = listener;
    }
}
