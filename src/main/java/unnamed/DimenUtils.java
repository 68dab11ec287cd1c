package unnamed;

import android.content.res.Resources;

/**
 * Converts density-independent pixels to pixels.
 */
public class DimenUtils {

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
