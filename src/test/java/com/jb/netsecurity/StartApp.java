/*
 * Runs the named activity or service under Robolectric on a 360×800 dp screen and prints what a
 * user would see. The class name is resolved and an intent built; a service is then created and
 * started once, while an activity is brought up to resumed, its main looper drained, its visible
 * texts printed in screen order, and any activity it launched named.
 */
package com.jb.netsecurity;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the launcher does and prints what the screen shows, top to bottom.
 * -Dstart=CLASS starts another activity or the service with a plain intent (-Daction=ACTION adds
 * an action); the default is homepage.MainActivity with ACTION_MAIN.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start", "com.jb.netsecurity.homepage.MainActivity");
        // Short names are taken under com.jb.netsecurity, e.g. "homepage.MainActivity" becomes
        // com.jb.netsecurity.homepage.MainActivity.
        Class<?> type = Class.forName(name.startsWith("com.") ? name : "com.jb.netsecurity." + name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Without -Daction, only names ending in MainActivity get ACTION_MAIN; the others get no
        // action.
        intent.setAction(System.getProperty("action", name.endsWith("MainActivity") ? Intent.ACTION_MAIN : null));
        if (Service.class.isAssignableFrom(type)) {
            Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1);
            System.out.println("started " + type.getName());
            return;
        }
        Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
        // Runs the tasks the activity posted during setup, so their changes to the screen are
        // printed too.
        ShadowLooper.idleMainLooper();
        System.out.println("== " + type.getSimpleName() + " ==");
        List<TextView> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (TextView text : texts) {
            System.out.println(text.getText());
        }
        // peek only reads the queued intent, without consuming it.
        Intent next = Shadows.shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            System.out.println("(opened on top: " + next.getComponent().getShortClassName() + ")");
        }
    }

    private static void collect(View view, List<TextView> texts) {
        // Hidden or fully clipped views are skipped together with their whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            int top = top(view);
            int i = texts.size();
            // Insertion keeps the list ordered by screen top; equal tops stay in tree order
            // because the scan stops at the first text that is not lower.
            while (i > 0 && top(texts.get(i - 1)) > top) {
                i--;
            }
            texts.add(i, (TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }
}
