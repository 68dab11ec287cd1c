/*
 * Thin static wrappers that look a view up by id under an activity or under a parent view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Looks views up by id.
 */
public class ViewFinder {

    public static View find(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static View find(View parent, int id) {
        return parent.findViewById(id);
    }
}
