package com.jb.netsecurity.function.vpn;

import android.content.Context;

import com.gomo.vpnsdk.c;
import com.jb.netsecurity.TheApplication;

import unnamed.NetworkUtils;
import unnamed.VpnManager;

/**
 * The VPN page's state as the VPN SDK keeps it.
 */
public class VpnDataModel implements VpnHomeContract.VpnDataModelContract {

    private final Context context = TheApplication.getAppContext();

    @Override
    public void setListener(c.Listener listener) {
        c.setListener(listener);
    }

    @Override
    public boolean hasAccount() {
        return c.getAccount(context) != null;
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(context);
    }

    @Override
    public int getState() {
        return c.getState();
    }

    @Override
    public long getConnectTime() {
        return c.getConnectTime();
    }

    @Override
    public long getUnusedData() {
        return c.getBalance(context);
    }

    @Override
    public String getServerName() {
        return c.getServer(context)[2];
    }

    @Override
    public String getServerId() {
        return c.getServer(context)[0];
    }

    @Override
    public String getLineId() {
        return c.getServer(context)[1];
    }

    @Override
    public void selectServer(String serverId) {
        c.selectServer(context, serverId);
    }

    @Override
    public void connect() {
        c.connect(context);
    }

    @Override
    public void disconnect() {
        c.disconnect();
    }

    @Override
    public void refresh() {
        VpnManager.getInstance().refresh(context);
    }

    @Override
    public void requestFreeData(c.FreeDataCallback callback) {
        c.requestFreeData(context, callback);
    }
}
