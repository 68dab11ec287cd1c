// Stand-in for the maker's ad SDK's AdModuleInfoBean: its answer for one ad module (position): the ads and the layout style.
package com.jiubang.commerce.ad.bean;

import java.util.List;

public class AdModuleInfoBean {

    private final int moduleId;
    private final int layoutStyle;
    private final List<Object> adObjects;

    public AdModuleInfoBean(int moduleId, int layoutStyle, List<Object> adObjects) {
        this.moduleId = moduleId;
        this.layoutStyle = layoutStyle;
        this.adObjects = adObjects;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getLayoutStyle() {
        return layoutStyle;
    }

    public List<Object> getAdObjects() {
        return adObjects;
    }
}
