// Stand-in for the maker's VPN business SDK's reward wall and VPN dialog: a plain dialog with one offer
// that adds VPN data through the VPN SDK stand-in, which tells its listener of the reward.
package com.gomo.vpnbusiness.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.gomo.vpnsdk.c;

public class WallDialog {

    private static final long OFFER_MB = 20;

    /**
     * @param store true for the wall's store page; the display flags and the product and entrance
     *              ids only matter to the maker's server, which the stand-in does not reach
     */
    public static void show(final Context context, boolean store, boolean showTitle, boolean showClose,
            int productId, int entrance) {
        new AlertDialog.Builder(context)
                .setTitle(store ? "Data store" : "Free VPN data")
                .setMessage("Unused data: " + c.getBalance(context) / (1024 * 1024) + " MB. Get "
                        + OFFER_MB + " MB more.")
                .setPositiveButton("Get " + OFFER_MB + " MB", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        c.reward(context, OFFER_MB);
                    }
                })
                .setNegativeButton("Close", null)
                .show();
    }
}
