package unnamed;

import com.jb.netsecurity.TheApplication;

/*
 * 类描述：字号工具
 */

public class TextSizeUtils {

    /**
     * The sp size that shows as large as the given size at the normal font scale, so the user's
     * font setting does not push the home header's texts out of place.
     */
    public static float ignoreFontScale(float size) {
        return size / TheApplication.getAppContext().getResources().getConfiguration().fontScale;
    }
}
