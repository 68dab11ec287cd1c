/*
 * Gives HomeDialog the speed dialog's title, message, and yes and no string resources.
 */
package unnamed;

import android.content.Context;

import com.jb.netsecurity.R;

/*
 * 类描述：加速后询问网络是否变快
 */

public class SpeedDialog extends HomeDialog {

    public SpeedDialog(Context context) {
        super(context, R.string.speed_dialog_title, R.string.speed_dialog_message, R.string.speed_dialog_yes, R.string.speed_dialog_no);
    }
}
