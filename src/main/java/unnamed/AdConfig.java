package unnamed;

import com.jiubang.commerce.ad.bean.AdModuleInfoBean;

/**
 * The ad layout style of each module, as the module info kept in AdCacheManager gives it:
 * 1 (the default) makes the asset views clickable, 2 also the ad's root view.
 */
public class AdConfig {

    public int getLayoutStyle(int moduleId) {
        AdModuleInfoBean info = AdCacheManager.getInstance().getModuleInfo(moduleId);
        return info == null ? 1 : info.getLayoutStyle();
    }
}
