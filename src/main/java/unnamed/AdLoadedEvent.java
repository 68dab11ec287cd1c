package unnamed;

import com.jiubang.commerce.ad.bean.AdModuleInfoBean;

import java.util.ArrayList;

/**
 * Posted on the app's bus when the ad SDK answered a request: the position, the ads it served (empty
 * when there is no fill) and its module info.
 */
public class AdLoadedEvent {

    private final int adPositionId;
    private final ArrayList<AdSource> adSources;
    private final AdModuleInfoBean moduleInfoBean;

    public AdLoadedEvent(int adPositionId, ArrayList<AdSource> adSources, AdModuleInfoBean moduleInfoBean) {
        this.adPositionId = adPositionId;
        this.adSources = adSources;
        this.moduleInfoBean = moduleInfoBean;
    }

    public int getAdPositionId() {
        return adPositionId;
    }

    public ArrayList<AdSource> getAdSources() {
        return adSources;
    }

    public AdModuleInfoBean getModuleInfoBean() {
        return moduleInfoBean;
    }
}
