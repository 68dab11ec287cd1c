package unnamed;

import android.content.Context;
import android.os.Build;

import com.gomo.vpnbusiness.view.WallDialog;
import com.gomo.vpnsdk.c;
import com.jb.netsecurity.TheApplication;
import com.jiubang.commerce.tokencoin.integralwall.AwardViewType;

/**
 * The app's door to the VPN SDK: the device ABI, the SDK's reward wall and VPN dialog, whether
 * today's check-in is still open, and refreshing the SDK's state.
 */
public class VpnManager {

    private static VpnManager instance;

    private boolean dayCheckAvailable;

    public static synchronized VpnManager getInstance() {
        if (instance == null) {
            instance = new VpnManager();
        }
        return instance;
    }

    /**
     * The device's preferred ABI, e.g. "arm64-v8a".
     */
    public String getCpuAbi() {
        return Build.SUPPORTED_ABIS[0];
    }

    public void showVpnDialog(Context context, boolean showTitle, boolean showClose, int productId,
            int entrance) {
        showWall(context, showTitle, showClose, productId, entrance);
    }

    public void showWall(Context context, boolean showTitle, boolean showClose, int productId,
            int entrance) {
        WallDialog.show(context, false, showTitle, showClose, productId, entrance);
    }

    /**
     * @param type the wall's page, an AwardViewType value
     */
    public void showWall(Context context, int type, boolean showTitle, boolean showClose,
            int productId, int entrance) {
        WallDialog.show(context, type == AwardViewType.STORE, showTitle, showClose, productId, entrance);
    }

    /**
     * Asks the SDK again whether today's check-in is still open; isDayCheckAvailable answers from
     * this.
     */
    public void refreshState() {
        dayCheckAvailable = c.isCheckinAvailable(TheApplication.getAppContext());
    }

    public boolean isDayCheckAvailable() {
        return dayCheckAvailable;
    }

    public void refresh() {
        refresh(TheApplication.getAppContext());
    }

    /**
     * Has the SDK count the data used and tell its listener (the VPN page) the new state.
     */
    public void refresh(Context context) {
        c.refresh(context);
    }
}
