// Stand-in for the maker's VPN SDK (com.gomo.vpnsdk.c). No VPN server can be reached, so it keeps its
// own state: the account (the device's first account), the data balance, the daily check-in, the
// free-data cooldown (one reward per cooldown), the chosen server, and a connection that it reports
// as made after the connecting status codes and that ends when the balance is used up.
package com.gomo.vpnsdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;
import java.util.Random;

import unnamed.CheckinCallback;
import unnamed.CheckinResult;

public class c {

    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_FAILED = 3;

    // Each server: VPN server id, line id, line name.
    public static final String[][] SERVERS = {
            {"vpn-us-1", "line-us", "United States"},
            {"vpn-jp-1", "line-jp", "Japan"},
            {"vpn-de-1", "line-de", "Germany"},
            {"vpn-sg-1", "line-sg", "Singapore"}};

    private static final String[] CONNECT_STEPS = {"VPN_GENERATE_CONFIG", "WAIT", "AUTH", "GET_CONFIG",
            "ASSIGN_IP", "ADD_ROUTES", "CONNECTED"};
    private static final long STEP_MILLIS = 300;
    private static final long SERVER_MILLIS = 500;
    private static final long MB = 1024 * 1024;
    private static final long CHECKIN_REWARD_KB = 50 * 1024;
    private static final long FREE_DATA_BASE_MB = 3;
    private static final long FREE_DATA_COOLDOWN = 5 * 60 * 1000;

    public interface Listener {
        void onStatus(String status);

        /** The account, balance or connection may have changed. */
        void onChanged();

        void onRewardGained(long gained, String unit, String currencyIcon, String originCurrency,
                String nowCurrency);
    }

    public interface FreeDataCallback {
        void onSuccess(long bytes, long coolingMillis);

        void onFailure(int code, String msg);
    }

    private static final Random random = new Random();
    private static Listener listener;
    private static int state = STATE_IDLE;
    private static long connectTime;
    // Counts the connects, so the steps of a superseded connect stop.
    private static int connection;
    private static long trafficMark;

    public static void setListener(Listener l) {
        listener = l;
    }

    /**
     * The daily check-in: once a day it adds 50 MB; a second check-in the same day fails.
     *
     * @param time the check-in time, or -1 for now
     */
    public static void a(Context context, long time, com.gomo.vpnbusiness.view.b.a settings,
            CheckinCallback callback) {
        long day = dayStart(time < 0 ? System.currentTimeMillis() : time);
        if (prefs(context).getLong("checkin_day", -1) == day) {
            String msg = "already checked in today";
            callback.onFailure(1, msg, "", new IllegalStateException(msg));
            return;
        }
        prefs(context).edit().putLong("checkin_day", day).apply();
        // The check-in popup shows the caller's view (the day-check ad) in the caller's style.
        if (settings != null && settings.view != null && settings.view.getParent() == null) {
            Dialog dialog = new Dialog(context, settings.style);
            dialog.setContentView(settings.view);
            dialog.show();
        }
        addData(context, CHECKIN_REWARD_KB * 1024);
        callback.onSuccess(new CheckinResult(CHECKIN_REWARD_KB));
        notifyChanged();
    }

    public static boolean isCheckinAvailable(Context context) {
        return prefs(context).getLong("checkin_day", -1) != dayStart(System.currentTimeMillis());
    }

    /** The device's first account, or null when it has none. */
    public static String getAccount(Context context) {
        Account[] accounts = AccountManager.get(context).getAccounts();
        return accounts.length > 0 ? accounts[0].name : null;
    }

    /** The unused data in bytes. */
    public static long getBalance(Context context) {
        return prefs(context).getLong("balance", 0);
    }

    public static int getState() {
        return state;
    }

    public static long getConnectTime() {
        return connectTime;
    }

    /** The chosen server's row of SERVERS; the first one until another is chosen. */
    public static String[] getServer(Context context) {
        String id = prefs(context).getString("server_id", SERVERS[0][0]);
        for (String[] server : SERVERS) {
            if (server[0].equals(id)) {
                return server;
            }
        }
        return SERVERS[0];
    }

    /** Chooses a server; a running or starting connection moves to it. */
    public static void selectServer(Context context, String serverId) {
        prefs(context).edit().putString("server_id", serverId).apply();
        if (state == STATE_CONNECTING || state == STATE_CONNECTED) {
            connect(context);
        }
    }

    /** Counts the traffic since the last refresh against the balance, then tells the listener. */
    public static void refresh(Context context) {
        if (state == STATE_CONNECTED) {
            long traffic = traffic();
            long balance = Math.max(0, getBalance(context) - (traffic - trafficMark));
            trafficMark = traffic;
            prefs(context).edit().putLong("balance", balance).apply();
            if (balance == 0) {
                // The tunnel closes once the data is used up.
                connection++;
                state = STATE_IDLE;
            }
        }
        notifyChanged();
    }

    /** Connects to the chosen server, reporting each status code; a lost network fails it. */
    public static void connect(Context context) {
        int id = ++connection;
        state = STATE_CONNECTING;
        notifyChanged();
        step(context.getApplicationContext(), id, 0);
    }

    private static void step(final Context context, final int id, final int index) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (id != connection) {
                    return;
                }
                if (!isNetworkAvailable(context)) {
                    state = STATE_FAILED;
                    notifyChanged();
                    return;
                }
                if (listener != null) {
                    listener.onStatus(CONNECT_STEPS[index]);
                }
                if (index + 1 < CONNECT_STEPS.length) {
                    step(context, id, index + 1);
                } else {
                    state = STATE_CONNECTED;
                    connectTime = System.currentTimeMillis();
                    trafficMark = traffic();
                    notifyChanged();
                }
            }
        }, STEP_MILLIS);
    }

    public static void disconnect() {
        connection++;
        state = STATE_IDLE;
        notifyChanged();
    }

    /**
     * The free-data time check: with a network and no cooldown running it adds 3 MB plus a bonus
     * of 1 to 5 MB and starts a 5 minute cooldown; otherwise it fails.
     */
    public static void requestFreeData(Context context, final FreeDataCallback callback) {
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                if (!isNetworkAvailable(app)) {
                    callback.onFailure(1, "no network");
                } else if (now < prefs(app).getLong("next_free_data", 0)) {
                    callback.onFailure(2, "the next free data is not due yet");
                } else {
                    long gained = (FREE_DATA_BASE_MB + 1 + random.nextInt(5)) * MB;
                    prefs(app).edit().putLong("next_free_data", now + FREE_DATA_COOLDOWN).apply();
                    addData(app, gained);
                    callback.onSuccess(gained, FREE_DATA_COOLDOWN);
                    notifyChanged();
                }
            }
        }, SERVER_MILLIS);
    }

    /** A reward of the wall: adds the megabytes and tells the listener. */
    public static void reward(Context context, long megabytes) {
        long origin = getBalance(context);
        addData(context, megabytes * MB);
        if (listener != null) {
            listener.onRewardGained(megabytes, "MB", "", String.valueOf(origin / MB),
                    String.valueOf(getBalance(context) / MB));
        }
        notifyChanged();
    }

    private static void addData(Context context, long bytes) {
        prefs(context).edit().putLong("balance", getBalance(context) + bytes).apply();
    }

    private static void notifyChanged() {
        if (listener != null) {
            listener.onChanged();
        }
    }

    private static long traffic() {
        return Math.max(0, TrafficStats.getTotalRxBytes()) + Math.max(0, TrafficStats.getTotalTxBytes());
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static long dayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("gomo_vpn_sdk", Context.MODE_PRIVATE);
    }
}
