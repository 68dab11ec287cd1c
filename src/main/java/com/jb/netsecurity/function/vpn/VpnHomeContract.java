package com.jb.netsecurity.function.vpn;

import android.content.Intent;

import com.gomo.vpnsdk.c;

import unnamed.AdData;

/**
 * The VPN page: what its view shows, what its presenter is told, and the VPN state the presenter
 * reads from its model.
 */
public interface VpnHomeContract {

    interface VpnHomeView {

        int AD_STATE_SHOWN = 1;
        int AD_STATE_CLICKED = 2;

        void setLoadingState(boolean isLoading);

        /** No account: the sign-in asks for one. */
        void showDisconnectedState();

        void showNoNetworkState();

        void showIdleState();

        void showConnectingState();

        void showConnectedState(long connectTime);

        void showConnectFailedState();

        void showNoDataState();

        void showDisconnectDialog(AdData ad);

        void showNoNetworkDialog();

        void showConnectFailedDialog();

        void updateUnusedData(long bandWidth);

        void setUnusedDataText(String text);

        void updateConnectingStatus(String status);

        void showAdView(AdData adData);

        void openServerSelect(String currentLine, String currentVPNServerID, String lineId);

        void openRewardWall();

        void openResultPage(long trueGained, String unit, String currencyIcon, String originCurrency,
                String nowCurrency);

        void openWifiSettings();

        void openAddAccountSettings();

        void refreshContent();

        void onAdStateChanged(int adState);

        void openStoreAward();

        void openFreeDataResult(float freeDataNumber, String freeDataUnit, long nextFreeDataCoolingTime);

        void showTimeCheckError(String msg);

        void refreshFreeDataTip(String msg);
    }

    interface VpnHomePresenterContract {

        void start();

        void resume();

        void pause();

        void destroy();

        void onPageShown();

        void onVisibleToUser();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onShieldClick();

        void onGetFreeDataClick();

        void onServerLocationClick();

        void onVpnDataClick();

        void onTitleClick(boolean forceRefresh);

        void onMoreClick();

        void onDisconnectConfirm();

        void onNoNetworkConfirm();

        void onConnectFailedConfirm();
    }

    interface VpnDataModelContract {

        /** Told of the connecting status codes, every change of state and the wall's rewards. */
        void setListener(c.Listener listener);

        boolean hasAccount();

        boolean isNetworkAvailable();

        /** One of c.STATE_IDLE, STATE_CONNECTING, STATE_CONNECTED, STATE_FAILED. */
        int getState();

        long getConnectTime();

        /** The unused data in bytes. */
        long getUnusedData();

        String getServerName();

        String getServerId();

        String getLineId();

        void selectServer(String serverId);

        void connect();

        void disconnect();

        /** Has the SDK count the data used and report its state again. */
        void refresh();

        void requestFreeData(c.FreeDataCallback callback);
    }
}
