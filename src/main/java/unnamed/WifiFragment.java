/*
 * A tab page of the home screen whose view comes from the fragment_wifi layout, with no state of
 * its own.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jb.netsecurity.BaseTabFragment;
import com.jb.netsecurity.R;

/**
 * The home screen's Wi-Fi page.
 */
public class WifiFragment extends BaseTabFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_wifi, container, false);
    }
}
