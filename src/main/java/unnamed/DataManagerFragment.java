/*
 * A home-screen tab page that only inflates the fragment_data_manager layout and adds no behaviour
 * of its own.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jb.netsecurity.BaseTabFragment;
import com.jb.netsecurity.R;

/**
 * The home screen's data page.
 */
public class DataManagerFragment extends BaseTabFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // False leaves attaching the view to the container to the fragment system.
        return inflater.inflate(R.layout.fragment_data_manager, container, false);
    }
}
