/*
 * A HomeDialog whose fixed texts ask the user to open network settings, with an open button and a
 * later button.
 */
package unnamed;

import android.content.Context;

import com.jb.netsecurity.R;

/*
 * 类描述：无网络时，请用户打开网络设置
 */

public class NetworkDialog extends HomeDialog {

    public NetworkDialog(Context context) {
        super(context, R.string.network_dialog_title, R.string.network_dialog_message, R.string.network_dialog_open, R.string.dialog_later);
    }
}
