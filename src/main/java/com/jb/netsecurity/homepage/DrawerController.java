package com.jb.netsecurity.homepage;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.jb.netsecurity.BaseActivity;
import com.jb.netsecurity.R;

import unnamed.DebugLogger;
import unnamed.ViewFinder;

/**
 * Opens and closes the side drawer of activity_main (dl_main with its drawer panel ll_drawer).
 * openDrawer and closeDrawer take an animation flag: 0 moves the drawer at once, any other value
 * slides it.
 */
public class DrawerController {

    private final BaseActivity activity;
    private DrawerLayout drawerLayout;
    private View drawerView;
    private int openEntrance;

    public DrawerController(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Looks the drawer views up in the activity's current content.
     */
    public void setup() {
        drawerLayout = (DrawerLayout) ViewFinder.find(activity, R.id.dl_main);
        drawerView = ViewFinder.find(activity, R.id.ll_drawer);
    }

    /**
     * Records where the next opening comes from (1: the title bar's home button).
     */
    public void setOpenEntrance(int entrance) {
        openEntrance = entrance;
    }

    public void openDrawer(int animate) {
        DebugLogger.debug("DrawerController", "open from entrance " + openEntrance);
        drawerLayout.openDrawer(drawerView, animate != 0);
    }

    public void closeDrawer(int animate) {
        drawerLayout.closeDrawer(drawerView, animate != 0);
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(drawerView);
    }
}
