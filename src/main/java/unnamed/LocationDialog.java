/*
 * A HomeDialog whose fixed texts ask the user to turn on location, with an open button and a later
 * button.
 */
package unnamed;

import android.content.Context;

import com.jb.netsecurity.R;

/*
 * 类描述：WiFi名称被隐藏时，请用户打开定位
 */

public class LocationDialog extends HomeDialog {

    public LocationDialog(Context context) {
        super(context, R.string.location_dialog_title, R.string.location_dialog_message, R.string.location_dialog_open, R.string.dialog_later);
    }
}
