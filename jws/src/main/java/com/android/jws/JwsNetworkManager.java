package com.android.jws;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.jws.sql.SqliteOperational;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.INetworkManagementService;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps INetworkManagementService calls. A RemoteException is printed and swallowed, so callers
 * get no failure signal and the requested rule may not be in place.
 */
public class JwsNetworkManager {

    private static final String TAG = "JwsNetworkManager";
    private Context mContext = null;
    private INetworkManagementService mNetworkManagerService = null;
    private PackageManager mPackageManager;
    private boolean mJwsFirewallEnabled = false;
    private WifiManager wifiManager;
    /**
     * List type codes passed to SqliteOperational. APP is also used as the chain type in
     * setFirewallUidChainRule.
     */
    private static final int IP = 1;
    private static final int BIP = 2;
    private static final int APP = 3;
    private static final int BAPP = 4;
    private ArrayList<String> appWhiteList;
    private SqliteOperational sql;

    public JwsNetworkManager(Context context) {
        mContext = context;
        mNetworkManagerService = INetworkManagementService.Stub.asInterface(ServiceManager
                .getService(Context.NETWORKMANAGEMENT_SERVICE));
        mPackageManager = context.getPackageManager();
        wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        appWhiteList = new ArrayList<String>();
        sql = new SqliteOperational(context);
    }
    /**
    *  @param enabled net filter switch.
    *  @param enabled:true or false.Startup filter for default traffic.
    */
    public void setFirewallEnabled(boolean enabled) {
        try {
            Log.d(TAG, "jwsSetFirewallEnabled enabled=" + enabled);
            mNetworkManagerService.jwsSetFirewallEnabled(enabled);
            // Updated only when the remote call returns normally, so after a failure the flag
            // keeps its previous value.
            mJwsFirewallEnabled = enabled;
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }
    /**
    * Setting the banned policy for network.
    * @param networkType:the type of traffic to disable.
    */
    public void setFirewallNetRuleDisabled(int networkType) {
        Log.d(TAG, "setFirewallNetRuleDisabled networkType=" + networkType);
        try {
            mNetworkManagerService.setFirewallNetRuleDisabled(networkType);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }
    /**
    * Setting the firewall rule for a network interface.
    */
    public void setFirewallInterfaceRule(String iface, boolean allow) {
        try {
            mNetworkManagerService.setFirewallInterfaceRule(iface, allow);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }
    /**
    * Setting the firewall rule for a UID.
    */
    public void setFirewallUidRule(int uidRuleType, int uid, int firewallRule) {
        try {
            mNetworkManagerService.setFirewallUidRule(uidRuleType, uid, firewallRule);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }
    /**
    * Setting the network black list rule for an app.
    *@param uid the uid of the app.
    *@param enabled open or close control.
    */
    public void setNetBlackAppRule(int uid, boolean enabled) {
        try {
            mNetworkManagerService.setNetBlackAppRule(uid, enabled);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }
    /**
    * Setting the firewall chain rule for a UID.
    * @param uid  for uid.
    * @param type The type of the chain.
    */
    public void setFirewallUidChainRule(int uid, int type, boolean enabled) {
        try {
            mNetworkManagerService.setFirewallUidChainRule(uid, type, enabled);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }
    /**
    * Clear the firewall chain of the given type.
    */
    public void clearFirewallChain(int type) {
        try {
            mNetworkManagerService.clearFirewallChain(type);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }
    /**
    * Add white net address list.
    */
    public void setNetWhiteList(String addr) {
        try {
            mNetworkManagerService.setNetWhiteList(addr);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }
    /**
    * Add black net address list.
    */
    public void setNetBlackList(String addr) {
        try {
            mNetworkManagerService.setNetBlackList(addr);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }
    /**
    * Delete the net list table.
    */
    public void deleNetListTable() {
        try {
            mNetworkManagerService.deleNetListTable();
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }
    /**
    * set IP on or off for request.
    */
    public void setIPEnable(String msg) {
        try {
            mNetworkManagerService.setIPEnable(msg);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }
    /**
    *@param pkgName The package name of the app.
    *@return the uid of the app, or -1 if it can't be found.
    */
    public int getUidFromPackageName(String pkgName) {
        try {
            ApplicationInfo aInfo = mPackageManager.getApplicationInfo(pkgName,
                    PackageManager.MATCH_ALL);
            if (aInfo == null) {
                return -1;
            }
            // Callers accept only uid > 0, so both the not-found value -1 and uid 0 are skipped.
            return aInfo.uid;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
    /**
    *@param context The current state of context.
    *determine whether to open the network.
    */

    public boolean isNetworkConnected(Context context) {
        // A null context or no active network gives false.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }
     /**
     *get local  WIFI internet protocol address.
     */
    public String getWifiIpAddress() {
        // Stays empty only when getConnectionInfo returns null.
        String str = "";
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            int i = wifiInfo.getIpAddress();
            str = intToIp(i);
        }
        return str;
     }
    /**
     *get the gateway address of the WIFI connection.
     */
    public String getWifiGateway() {
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        String str = intToIp(dhcpInfo.gateway);
        return str;
     }
    /**
     *convert an int (lowest byte first) to a dotted IP string.
     */
    private String intToIp(int i) {

      return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }

    /**
     * @param whitelistApp: package names for the app white list.
     */
    public void setNetAppWhiteListExt(final ArrayList<String> whitelistApp) {
        if (whitelistApp == null) {
            Log.d(TAG, "whitelistApp is null");
            return;
        }
        // White lists need the firewall on, while black lists and time limits turn it off. The
        // last of these calls therefore decides the mode for this instance.
        if (!mJwsFirewallEnabled) {
            setFirewallEnabled(true);
        }
        // The database write runs on its own thread, concurrently with the rules applied below.
        // Neither waits for the other.
        new Thread() {
            @Override
            public void run() {
                sql.writeNetListByProvider(APP, whitelistApp);
            }
        }.start();

        for (String pkgName : whitelistApp) {
            Log.d(TAG, "setNetAppWhiteListExt pkgName=" + pkgName);
            // Empty names get no rule but are still added to appWhiteList.
            if (!pkgName.isEmpty()) {
                int uid = getUidFromPackageName(pkgName);
                Log.d(TAG, "setNetAppWhiteListExt uid=" + uid);
                // Skips unknown packages (-1) and uid 0.
                if (uid > 0) {
                    setFirewallUidChainRule(uid, APP, true);
                }
            }
            appWhiteList.add(pkgName);
         }

    }

     /**
     * @param blacklistApp: package names for the app black list.
     */
    public void setNetAppBlackListExt(final ArrayList<String> blacklistApp) {
        if (blacklistApp == null) {
            Log.d(TAG, "blacklistApp is null");
            return;
        }
        if (mJwsFirewallEnabled) {
            setFirewallEnabled(false);
        }
        new Thread() {
            @Override
            public void run() {
                sql.writeNetListByProvider(BAPP, blacklistApp);
            }
        }.start();
        // Unlike the white list, empty names are not filtered here. They resolve to -1 and are
        // skipped by the uid check.
        for (String pkgName : blacklistApp) {
            Log.d(TAG, "setAppBlackList pkgName=" + pkgName);
            int uid  = getUidFromPackageName(pkgName);
            Log.d(TAG, "setAppBlackList uid=" + uid);
            if (uid> 0) {
                setNetBlackAppRule(uid, true);
            }
        }
    }

    /**
     * @param addrList: addresses for the net white list.
     */
    public void setNetWhiteListExt (final ArrayList<String> addrList) {
        if (addrList == null) {
            Log.d(TAG, "addrList is null");
            return;
        }
        if (!mJwsFirewallEnabled) {
            setFirewallEnabled(true);
        }
        new Thread() {
            @Override
            public void run() {
                sql.writeNetListByProvider(IP, addrList);
                // Address rules are applied on the background thread after the database write, so
                // they may not be in place when this method returns.
                for (String addr : addrList) {
                    setNetWhiteList(addr);
                }
            }
        }.start();
    }

    /**
     * @param addrList: addresses for the net black list.
     */
    public void setNetBlackListExt(final ArrayList<String> addrList) {
        if (addrList == null) {
            Log.d(TAG, "addrList is null");
            return;
        }
        if (mJwsFirewallEnabled) {
            setFirewallEnabled(false);
        }
        new Thread() {
            @Override
            public void run() {
                sql.writeNetListByProvider(BIP, addrList);
                for (String addr : addrList) {
                    setNetBlackList(addr);
                }
            }
        }.start();
    }

    /**
     * @param listType: the type of the stored list to obtain.
     */

    public String[] getNetList(int listType) {
        List<String> list = sql.getNetListByProvider(listType);
        String [] array = new String[list.size()];
        for(int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
            Log.d(TAG, "getNetList--array[i]==" + array[i]);
        }
        return array;
     }

    /**
     * set time limit for net.case for startTime and endTime.
     */
    public void setNetTimeLimit(String startTime, String endTime) {
        // A time limit turns the firewall off first, which ends any white-list mode.
        if (mJwsFirewallEnabled) {
            setFirewallEnabled(false);
        }
        try {
            mNetworkManagerService.setNetTimeLimit(startTime, endTime);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * set time limit for net on the given weekdays.
     */
    public void setNetWeekdaysLimit(String startTime, String endTime, String weekdays) {
        if (mJwsFirewallEnabled) {
            setFirewallEnabled(false);
        }
        try {
            mNetworkManagerService.setNetWeekdaysLimit(startTime, endTime, weekdays);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

}
