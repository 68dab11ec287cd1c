package unnamed;

import android.content.Context;
import android.util.SparseArray;

import com.jb.netsecurity.TheApplication;
import com.jiubang.commerce.ad.bean.AdModuleInfoBean;
import com.jiubang.commerce.ad.sdk.AdSdkApi;
import com.jiubang.commerce.ad.sdk.MoPubAdConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Asks the ad SDK for a position's ads and posts the answer as an AdLoadedEvent on the app's bus.
 * An answer with ads is kept until the page that shows it calls finishLoad, so a page that
 * subscribes after a preload gets it by loading the position again.
 */
public class AdLoader {

    private static AdLoader instance;
    // Positions whose request is out with the SDK.
    private final Set<Integer> loading = new HashSet<>();
    // Answers with ads that no page has finished yet.
    private final SparseArray<AdLoadedEvent> answers = new SparseArray<>();

    public static synchronized AdLoader getInstance() {
        if (instance == null) {
            instance = new AdLoader();
        }
        return instance;
    }

    public boolean canLoadAd(int adPositionId) {
        return !loading.contains(adPositionId);
    }

    public void load(int adPositionId) {
        load(adPositionId, 1, null, true);
    }

    public void load(Context context, int adPositionId, int count, MoPubAdConfig config, boolean useKeptAnswer) {
        load(adPositionId, count, config, useKeptAnswer);
    }

    /**
     * Posts the kept answer for the position when useKeptAnswer allows one, otherwise asks the SDK
     * for up to count ads (MoPub natives drawn with the config's renderer).
     */
    public void load(int adPositionId, int count, MoPubAdConfig config, boolean useKeptAnswer) {
        AdLoadedEvent event = useKeptAnswer ? answers.get(adPositionId) : null;
        if (event == null) {
            loading.add(adPositionId);
            AdModuleInfoBean info = AdSdkApi.load(adPositionId, count, config);
            loading.remove(adPositionId);
            ArrayList<AdSource> sources = new ArrayList<>();
            for (Object adObject : info.getAdObjects()) {
                sources.add(new AdSource(adObject));
            }
            AdCacheManager.getInstance().saveModuleInfo(info);
            event = new AdLoadedEvent(adPositionId, sources, info);
            if (!sources.isEmpty()) {
                answers.put(adPositionId, event);
            }
        }
        TheApplication.getEventBus().post(event);
    }

    public void finishLoad(int adPositionId) {
        answers.remove(adPositionId);
    }
}
