package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jb.netsecurity.TheApplication;

/**
 * Puts an AdData into its views, wires its click views and reports its shows and clicks.
 * Views are null where an ad's layout has none (banners and ads shown over the page have none).
 */
public class AdViewBinder {

    public static void bindTitle(AdData ad, TextView view) {
        setText(view, ad.getTitle());
    }

    public static void bindDescription(AdData ad, TextView view) {
        setText(view, ad.getDescription());
    }

    public static void bindCallToAction(AdData ad, TextView view) {
        setText(view, ad.getCallToAction());
    }

    public static void bindIcon(Context context, AdData ad, ImageView view) {
        setImage(context, view, ad.getIcon());
    }

    public static void bindCover(Context context, AdData ad, ImageView view) {
        setImage(context, view, ad.getCover());
    }

    /**
     * Called once the ad's views are bound: the click views of an earlier showing are released,
     * so only the views registered next report clicks.
     */
    public static void prepare(AdData ad) {
        for (View view : ad.clickViews) {
            view.setOnClickListener(null);
        }
        ad.clickViews.clear();
    }

    /**
     * A click on any of the views posts an AdClickEvent for the ad. The ad is named by its position
     * id or its ad object; both are read from the AdData.
     */
    public static void registerClickViews(Context context, final AdData ad, Object adKey, View... views) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TheApplication.getEventBus().post(new AdClickEvent(ad.getAdPositionId(), ad.getAdObject()));
            }
        };
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
                ad.clickViews.add(view);
            }
        }
    }

    public static void recordAdShown(Context context, AdData ad) {
        report("f000_ad_show", ad);
    }

    public static void recordAdClicked(Context context, AdData ad) {
        report("c000_ad_click", ad);
    }

    /** Releases the click views and the network's ad. */
    public static void destroy(AdData ad) {
        prepare(ad);
        if (ad.isMoPubNativeAd()) {
            ad.getMoPubNativeAd().destroy();
        } else if (ad.isMoPubBannerAd()) {
            ad.getMoPubView().destroy();
        } else if (ad.isAdMobBannerAd()) {
            ad.getAdMobBannerView().destroy();
        }
    }

    private static void report(String operateId, AdData ad) {
        StatisticsEntry entry = StatisticsEntry.create();
        entry.operateId = operateId;
        entry.entrance = String.valueOf(ad.getAdPositionId());
        AdStatsReporter.upload(entry);
    }

    private static void setText(TextView view, String text) {
        if (view != null && text != null) {
            view.setText(text);
        }
    }

    private static void setImage(Context context, ImageView view, Bitmap image) {
        if (view != null && image != null) {
            view.setImageDrawable(new BitmapDrawable(context.getResources(), image));
        }
    }
}
