/*
 * Tests JwsManager's network calls and JwsNetworkManager. Ethernet state and addresses are checked
 * against this machine's eth0, and Ethernet configuration through the log and the persist.eth.ext
 * properties. Wi-Fi data comes from shadowed system services. The SSID white list, the stored net
 * and app lists, and wake-on-LAN are also covered. List setters work on other threads, so their
 * results are awaited.
 */
package com.android.jws;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemProperties;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Ethernet, network devices, Wi-Fi, SSID white list, net and app lists, wake-on-LAN. */
public class NetworkJobsTest extends JwsTestBase {
    @Test
    public void ethernetStateIsSetAndReadBack() {
        jws.jwsSetEthernetState("eth0", true);
        assertTrue(jws.jwsGetEthernetState("eth0"));
        jws.jwsSetEthernetState("eth0", false);
        assertFalse(jws.jwsGetEthernetState("eth0"));
    }

    @Test
    public void ethernetAddressesAreThisMachinesEth0() throws Exception {
        // The sysfs address is lowercase, and the manager returns it upper-cased.
        String mac = new String(Files.readAllBytes(Paths.get("/sys/class/net/eth0/address"))).trim();
        assertEquals(mac.toUpperCase(), jws.jwsGetEthMacAddress());
        String ip = jws.jwsGetEthIPAddress("eth0");
        assertTrue(Collections.list(NetworkInterface.getByName("eth0").getInetAddresses())
                .contains(InetAddress.getByName(ip)));
        // An interface that does not exist yields null.
        assertNull(jws.jwsGetEthIPAddress("jws-none0"));
    }

    @Test
    public void dhcpConfigurationIsHandedToEthernetManager() {
        // Switching eth1 to DHCP is expected to log the configuration it hands over and to store
        // mode "0".
        jws.jwsSetEthDHCPAddress("eth1");
        assertTrue(logged("SystemServiceStandIns", "setConfiguration eth1: IP assignment: DHCP"));
        assertEquals("0", SystemProperties.get("persist.eth.ext.mode"));
    }

    @Test
    public void staticConfigurationTakesTheMaskInBothFormsAndRefusesABadOne() {
        jws.jwsSetEthStaticIPAddress("eth0", "192.0.2.20", "255.255.255.0", "192.0.2.1", "192.0.2.53", "");
        assertEquals("192.0.2.20,24,255.255.255.0,192.0.2.1,192.0.2.53",
                SystemProperties.get("persist.eth.ext.staticinfo"));
        assertTrue(logged("SystemServiceStandIns", "192.0.2.20/24"));

        // A bare prefix is taken as it is: "20" gives /20, and the stored mask field is also "20".
        // Configuring eth1 statically stores mode "1".
        jws.jwsSetEthStaticIPAddress("eth1", "192.0.2.21", "20", "192.0.2.1", "192.0.2.53", "192.0.2.54");
        assertTrue(logged("SystemServiceStandIns", "192.0.2.21/20"));
        assertEquals("1", SystemProperties.get("persist.eth.ext.mode"));

        // A last octet of 256 makes the mask invalid, so the call is refused. The property keeps
        // the eth1 values and only the error is logged.
        jws.jwsSetEthStaticIPAddress("eth0", "192.0.2.22", "255.255.255.256", "192.0.2.1", "192.0.2.53", "");
        assertEquals("192.0.2.21,20,20,192.0.2.1,192.0.2.53", SystemProperties.get("persist.eth.ext.staticinfo"));
        assertTrue(logged(JwsManager.TAG, "ip,mask or dnsAddr is wrong"));
        // Refused: nothing, not even the earlier configuration, is handed on again.
        assertEquals(2, ShadowLog.getLogsForTag("SystemServiceStandIns").stream()
                .filter(item -> item.msg.contains("setConfiguration")).count());
    }

    @Test
    public void networkDevicesAreTheIfconfigOutput() {
        // Checks the ifconfig output, which lists the loopback interface.
        assertTrue(jws.jwsQueryNetworkDevice().contains("lo: flags="));
    }

    @Test
    public void wifiAndNetStateComeFromTheHost() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = app.getSystemService(WifiManager.class);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.0.2.10"));
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo keeps the address with its first octet in the lowest byte, so 192 | 2 << 16 | 1
        // << 24 reads as 192.0.2.1.
        dhcp.gateway = 1 << 24 | 2 << 16 | 192;
        shadowOf(wifi).setDhcpInfo(dhcp);

        assertEquals("WIFI", jws.jwsGetCurrentNetType());
        assertNotNull(jws.getWifiInterface(app));
        JwsNetworkManager net = new JwsNetworkManager(app);
        assertTrue(net.isNetworkConnected(app));
        assertEquals("192.0.2.10", net.getWifiIpAddress());
        assertEquals("192.0.2.1", net.getWifiGateway());
        assertEquals(app.getApplicationInfo().uid, net.getUidFromPackageName(app.getPackageName()));
        // An unknown package yields -1 instead of a uid.
        assertEquals(-1, net.getUidFromPackageName("com.example.missing"));
    }

    @Test
    public void wifiSsidWhiteListIsKept() {
        // Removing one entry keeps the rest. After the whole list is deleted, even a former entry
        // is no longer reported as controlled.
        jws.jwsAddWifiSSIDWhiteList(Arrays.asList("office", "lab"));
        assertTrue(jws.jwsIsWifiSSIDControl("lab"));
        jws.jwsRemoveWifiSSIDWhiteList(List.of("office"));
        assertEquals(List.of("lab"), jws.jwsGetWifiSSIDWhiteList());
        jws.jwsDeleWifiSSIDWhiteList();
        assertFalse(jws.jwsIsWifiSSIDControl("lab"));
    }

    @Test
    public void blackListsAreStoredAndReadBack() throws Exception {
        jws.jwsSetNetAppBlackList(new ArrayList<>(List.of("com.example.blocked")));
        // The setter stores the list on another thread, so the getter is polled until the entry
        // shows up.
        await(() -> jws.jwsGetNetAppBlackList().length == 1);
        assertArrayEquals(new String[] {"com.example.blocked"}, jws.jwsGetNetAppBlackList());
        jws.jwsSetNetBlackList(new ArrayList<>(List.of("192.0.2.7")));
        await(() -> jws.jwsGeNetBlackList().length == 1);
        assertArrayEquals(new String[] {"192.0.2.7"}, jws.jwsGeNetBlackList());
    }

    @Test
    public void nullListsAreOnlyLogged() throws Exception {
        List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<>());
        // Exceptions on background threads reach the default handler. It is swapped to collect
        // them and restored in finally, so later tests keep the original.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            jws.jwsSetNetBlackList(null);
            jws.jwsSetNetAppBlackList(null);
            jws.jwsSetNetWhiteList(null);
            jws.jwsSetNetAppWhiteList(null);
            // Gives the background work time to run before checking that nothing was thrown.
            Thread.sleep(300);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertEquals(List.of(), uncaught);
        assertTrue(logged("JwsNetworkManager", "blacklistApp is null"));
    }

    @Test
    public void wakeOnLanTablesReachTheVendorService() {
        // With a count of 1 only the first command is handed on; the second entry never reaches
        // the vendor service.
        jws.JwswakeOnLanEnable(new String[] {"wol g", "unused"}, 1);
        assertTrue(logged("JwsServiceManager", "wakeOnLanEnable [wol g]"));
        jws.JwswakeOnLanDisable(new String[] {"wol d"}, 1);
        assertTrue(logged("JwsServiceManager", "wakeOnLanDisable [wol d]"));
    }
}
