package com.jb.netsecurity.function.networkoptimization.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

/**
 * Stops an app from its system app-info page: clicks "Force stop", then "OK" in the dialog that
 * asks to confirm it.
 */
public class BoostAccessibilityService extends AccessibilityService {
    // True between the click on "Force stop" and the click on "OK".
    private static boolean sWaitingForConfirm;

    /**
     * Drops a force stop that is half done, so the next window starts from the "Force stop" step.
     */
    public static void reset() {
        sWaitingForConfirm = false;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            return;
        }
        if (!sWaitingForConfirm) {
            sWaitingForConfirm = clickButton(root, "Force stop");
        } else if (clickButton(root, "OK")) {
            sWaitingForConfirm = false;
        }
    }

    private boolean clickButton(AccessibilityNodeInfo root, String text) {
        List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByText(text);
        for (AccessibilityNodeInfo node : nodes) {
            if (node.isEnabled() && node.isClickable()) {
                return node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            }
        }
        return false;
    }

    @Override
    public void onInterrupt() {
        reset();
    }
}
