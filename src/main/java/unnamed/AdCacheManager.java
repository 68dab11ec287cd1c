package unnamed;

import android.util.SparseArray;

import com.jiubang.commerce.ad.bean.AdModuleInfoBean;

/**
 * Keeps the module info the ad SDK gave for each position until a page releases it.
 */
public class AdCacheManager {

    private static AdCacheManager instance;
    private final SparseArray<AdModuleInfoBean> moduleInfos = new SparseArray<>();

    public static synchronized AdCacheManager getInstance() {
        if (instance == null) {
            instance = new AdCacheManager();
        }
        return instance;
    }

    public void saveModuleInfo(AdModuleInfoBean info) {
        moduleInfos.put(info.getModuleId(), info);
    }

    public void release(AdModuleInfoBean info) {
        moduleInfos.remove(info.getModuleId());
    }

    public AdModuleInfoBean getModuleInfo(int moduleId) {
        return moduleInfos.get(moduleId);
    }
}
