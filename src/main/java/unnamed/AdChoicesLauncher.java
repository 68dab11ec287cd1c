package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.jb.netsecurity.TheApplication;

/**
 * Opens ad-choices pages, plus small app helpers the home page uses.
 */
public class AdChoicesLauncher {

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The app's string with the given id. */
    public static String getString(int stringId) {
        return TheApplication.getAppContext().getString(stringId);
    }

    /** Shows the text as a short toast. */
    public static void showToast(String text) {
        Toast.makeText(TheApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** Whether the context is an activity that can still show a screen (not finishing). */
    public static boolean isActivityAlive(Context context) {
        return context instanceof Activity && !((Activity) context).isFinishing();
    }
}
