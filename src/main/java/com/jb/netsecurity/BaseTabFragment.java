package com.jb.netsecurity;

import android.support.v4.app.Fragment;

/**
 * A page of MainActivity's pager.
 */
public class BaseTabFragment extends Fragment {

    /**
     * Called when this page becomes the pager's current page.
     */
    public void onPageShown() {
    }

    /**
     * Reloads what the page shows.
     */
    public void refresh() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // FragmentPagerAdapter marks the current page visible.
        if (isVisibleToUser && isResumed()) {
            onPageShown();
        }
    }
}
