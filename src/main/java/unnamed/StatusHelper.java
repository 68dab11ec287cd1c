package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/*
 * 类描述：状态栏透明，让首页的背景延伸到状态栏下
 */

public class StatusHelper {

    private final Activity activity;

    public StatusHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * From 5.0 the page is drawn under a transparent status bar; the page's transparent action
     * bar keeps the room for it. Below 5.0 the status bar stays as it is.
     */
    public void applyTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
