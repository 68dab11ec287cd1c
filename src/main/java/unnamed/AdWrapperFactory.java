package unnamed;

import com.jiubang.commerce.ad.bean.AdModuleInfoBean;

/**
 * Wraps an ad the SDK served for a position in an AdData.
 */
public class AdWrapperFactory {

    public static AdData create(int adPositionId, AdSource source, AdModuleInfoBean moduleInfoBean) {
        return new AdData(adPositionId, source.getAdObject());
    }
}
