/*
 * Feeds the home screen's feature list: row n shows icons[n], titles[n] and details[n], with the
 * detail text coloured by the page's safe state. The three lists are held as passed, so they must
 * stay index-aligned.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jb.netsecurity.R;

import java.util.List;

/*
 * 类描述：首页功能列表
 */

public class HomeListAdapter extends BaseAdapter {

    private final List<Integer> icons;
    private final List<String> titles;
    private final List<CharSequence> details;
    private boolean safe = true;

    public HomeListAdapter(List<Integer> icons, List<String> titles, List<CharSequence> details) {
        this.icons = icons;
        this.titles = titles;
        this.details = details;
    }

    /**
     * The page's state: true safe (blue page), false warning (yellow page); the descriptions take
     * the matching colour.
     */
    public void setSafe(boolean safe) {
        // Rows already drawn keep their old colour until the list draws them again, for example
        // after notifyDataSetChanged.
        this.safe = safe;
    }

    @Override
    public int getCount() {
        // The row count comes from titles alone, so icons and details need at least as many
        // entries or getView throws IndexOutOfBoundsException.
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id, so ids are not stable if the lists change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as is; every view in it is set again below, so nothing from its
        // earlier row stays.
        if (null == view) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_list, parent, false);
        }
        ((ImageView) ViewFinder.find(view, R.id.iv_home_item_icon)).setImageResource(icons.get(position));
        ((TextView) ViewFinder.find(view, R.id.tv_home_item_title)).setText(titles.get(position));
        TextView detailView = (TextView) ViewFinder.find(view, R.id.tv_home_item_detail);
        detailView.setText(details.get(position));
        detailView.setTextColor(ViewUtils.getColor(parent.getContext(), safe ? R.color.home_item_detail_color : R.color.home_item_detail_warn_color));
        return view;
    }
}
