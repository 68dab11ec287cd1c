// Stand-in for the maker's VPN business SDK's check-in dialog settings (com.gomo.vpnbusiness.view.b.a):
// the view shown in the check-in dialog, its title and its style.
package com.gomo.vpnbusiness.view.b;

import android.view.View;

public class a {

    public View view;
    public String title;
    public int style;

    public a b(View view) {
        this.view = view;
        return this;
    }

    public a a(String title) {
        this.title = title;
        return this;
    }

    public a a(int style) {
        this.style = style;
        return this;
    }
}
