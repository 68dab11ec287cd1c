package com.jb.netsecurity.function.vpn;

import android.app.Activity;
import android.content.Intent;

import com.gomo.vpnsdk.c;
import com.jb.netsecurity.R;
import com.jb.netsecurity.TheApplication;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import unnamed.AdClickEvent;
import unnamed.AdData;
import unnamed.AdLoadedEvent;
import unnamed.AdLoader;
import unnamed.AdSource;
import unnamed.AdViewBinder;
import unnamed.AdWrapperFactory;
import unnamed.DataSizeFormatter;
import unnamed.EventSubscriber;
import unnamed.FreeDataCountdownManager;
import unnamed.MainThreadEvent;

/**
 * Drives the VPN page from the VPN SDK's state: no account, no network, idle, connecting,
 * connected, connect failed or no data left; the shield, rows, dialogs and the free data.
 */
public class VpnHomePresenter implements VpnHomeContract.VpnHomePresenterContract, c.Listener {

    static final int REQUEST_SERVER_SELECT = 100;
    // The page's own ad, shown under the rows and in the disconnect dialog.
    static final int AD_POSITION = 118;

    // What the page shows: one of c.STATE_* or these.
    private static final int SHOWN_NOTHING = -100;
    private static final int SHOWN_NO_ACCOUNT = -1;
    private static final int SHOWN_NO_NETWORK = -2;
    private static final int SHOWN_NO_DATA = -3;

    private final VpnHomeContract.VpnHomeView view;
    private final VpnHomeContract.VpnDataModelContract model;
    private int shownState = SHOWN_NOTHING;
    private boolean paused;
    private boolean destroyed;
    private boolean adRequested;
    private AdData pageAd;

    private final EventSubscriber<MainThreadEvent> networkSubscriber = new EventSubscriber<MainThreadEvent>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventMainThread(MainThreadEvent event) {
            if (!paused) {
                render(false);
            }
        }
    };

    private final EventSubscriber<AdLoadedEvent> adLoadSubscriber = new EventSubscriber<AdLoadedEvent>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventMainThread(AdLoadedEvent event) {
            if (event.getAdPositionId() != AD_POSITION) {
                return;
            }
            TheApplication.getEventBus().unregister(this);
            AdLoader.getInstance().finishLoad(AD_POSITION);
            ArrayList<AdSource> sources = event.getAdSources();
            if (sources != null && sources.size() > 0) {
                pageAd = AdWrapperFactory.create(AD_POSITION, sources.get(0), event.getModuleInfoBean());
                TheApplication.getEventBus().register(adClickSubscriber);
                view.showAdView(pageAd);
                AdViewBinder.recordAdShown(TheApplication.getAppContext(), pageAd);
                view.onAdStateChanged(VpnHomeContract.VpnHomeView.AD_STATE_SHOWN);
            }
        }
    };

    private final EventSubscriber<AdClickEvent> adClickSubscriber = new EventSubscriber<AdClickEvent>() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        @Override
        public void onEventMainThread(AdClickEvent event) {
            if (event.getAdPositionId() == AD_POSITION && event.getAdObject() == pageAd.getAdObject()) {
                AdViewBinder.recordAdClicked(TheApplication.getAppContext(), pageAd);
                view.onAdStateChanged(VpnHomeContract.VpnHomeView.AD_STATE_CLICKED);
            }
        }
    };

    public VpnHomePresenter(VpnHomeContract.VpnHomeView view, VpnHomeContract.VpnDataModelContract model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void start() {
        model.setListener(this);
        TheApplication.getEventBus().register(networkSubscriber);
        render(true);
    }

    @Override
    public void resume() {
        // Pausing stopped the page's animations; showing the state again restarts them.
        if (paused) {
            paused = false;
            model.setListener(this);
            render(true);
        }
        if (FreeDataCountdownManager.getInstance().canGetFreeData()) {
            view.refreshFreeDataTip("");
        }
    }

    @Override
    public void pause() {
        paused = true;
        model.setListener(null);
    }

    @Override
    public void destroy() {
        destroyed = true;
        model.setListener(null);
        // The cooldown outlives the page; its ticks must not reach the page's dead views.
        FreeDataCountdownManager.getInstance().setListener(null);
        TheApplication.getEventBus().unregister(networkSubscriber);
        if (TheApplication.getEventBus().isRegistered(adLoadSubscriber)) {
            TheApplication.getEventBus().unregister(adLoadSubscriber);
        }
        if (pageAd != null) {
            TheApplication.getEventBus().unregister(adClickSubscriber);
            AdViewBinder.destroy(pageAd);
        }
    }

    @Override
    public void onPageShown() {
        loadAd();
    }

    @Override
    public void onVisibleToUser() {
        loadAd();
    }

    private void loadAd() {
        if (!adRequested && AdLoader.getInstance().canLoadAd(AD_POSITION)) {
            adRequested = true;
            TheApplication.getEventBus().register(adLoadSubscriber);
            AdLoader.getInstance().load(AD_POSITION);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SERVER_SELECT && resultCode == Activity.RESULT_OK && data != null) {
            model.selectServer(data.getStringExtra("vpn_id"));
        }
    }

    @Override
    public void onShieldClick() {
        if (!model.hasAccount()) {
            view.openAddAccountSettings();
        } else if (!model.isNetworkAvailable()) {
            view.showNoNetworkDialog();
        } else if (model.getState() == c.STATE_CONNECTED) {
            view.showDisconnectDialog(pageAd);
        } else if (model.getState() == c.STATE_FAILED) {
            view.showConnectFailedDialog();
        } else if (model.getState() == c.STATE_IDLE) {
            if (model.getUnusedData() > 0) {
                model.connect();
            } else {
                view.openRewardWall();
            }
        }
    }

    @Override
    public void onGetFreeDataClick() {
        model.requestFreeData(new c.FreeDataCallback() {
            @Override
            public void onSuccess(long bytes, long coolingMillis) {
                if (destroyed) {
                    return;
                }
                view.setLoadingState(false);
                // Whole megabytes give e.g. {"5", "MB"}; a locale may use a decimal comma.
                String[] size = DataSizeFormatter.format((double) bytes);
                view.openFreeDataResult(Float.parseFloat(size[0].replace(",", ".")), size[1], coolingMillis);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (destroyed) {
                    return;
                }
                view.setLoadingState(false);
                view.showTimeCheckError(msg);
            }
        });
    }

    @Override
    public void onServerLocationClick() {
        view.openServerSelect(model.getServerName(), model.getServerId(), model.getLineId());
    }

    @Override
    public void onVpnDataClick() {
        view.openRewardWall();
    }

    /**
     * Has the SDK report its state again; forceRefresh also shows the current state anew.
     */
    @Override
    public void onTitleClick(boolean forceRefresh) {
        if (forceRefresh) {
            render(true);
        }
        model.refresh();
    }

    @Override
    public void onMoreClick() {
        view.openStoreAward();
    }

    @Override
    public void onDisconnectConfirm() {
        model.disconnect();
    }

    @Override
    public void onNoNetworkConfirm() {
        view.openWifiSettings();
    }

    @Override
    public void onConnectFailedConfirm() {
        model.connect();
    }

    @Override
    public void onStatus(String status) {
        if (shownState == c.STATE_CONNECTING) {
            view.updateConnectingStatus(status);
        }
    }

    @Override
    public void onChanged() {
        render(false);
        view.refreshContent();
    }

    @Override
    public void onRewardGained(long gained, String unit, String currencyIcon, String originCurrency,
            String nowCurrency) {
        view.openResultPage(gained, unit, currencyIcon, originCurrency, nowCurrency);
    }

    /**
     * Shows the unused data, and the state when it changed or when force is set.
     */
    private void render(boolean force) {
        int shown;
        if (!model.hasAccount()) {
            shown = SHOWN_NO_ACCOUNT;
        } else if (!model.isNetworkAvailable()) {
            shown = SHOWN_NO_NETWORK;
            view.setUnusedDataText(TheApplication.getAppContext().getString(R.string.vpn_unused_data_unknown));
        } else {
            shown = model.getState();
            if (shown == c.STATE_IDLE && model.getUnusedData() <= 0) {
                shown = SHOWN_NO_DATA;
            }
            view.updateUnusedData(model.getUnusedData());
        }
        if (!force && shown == shownState) {
            return;
        }
        shownState = shown;
        switch (shown) {
            case SHOWN_NO_ACCOUNT:
                view.showDisconnectedState();
                break;
            case SHOWN_NO_NETWORK:
                view.showNoNetworkState();
                break;
            case SHOWN_NO_DATA:
                view.showNoDataState();
                break;
            case c.STATE_CONNECTING:
                view.showConnectingState();
                break;
            case c.STATE_CONNECTED:
                view.showConnectedState(model.getConnectTime());
                break;
            case c.STATE_FAILED:
                view.showConnectFailedState();
                break;
            default:
                view.showIdleState();
                break;
        }
    }
}
