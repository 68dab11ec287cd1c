// Stand-in for the maker's ad SDK's pop-up ad: show() opens its pop-up over the app (here: marks it shown).
package com.jiubang.commerce.ad.bean;

public class PopupAdBean {

    private boolean shown;

    public void show() {
        shown = true;
    }

    public boolean isShown() {
        return shown;
    }
}
