/*
 * Declaration only, for compiling: the vendor ROM's INetworkManagementService, with the firewall
 * and net-list methods that JwsNetworkManager calls. Under Robolectric the SDK's own interface is
 * loaded in its place, which has none of these methods, so these calls can't run here.
 */
package android.os;

public interface INetworkManagementService extends IInterface {
    void jwsSetFirewallEnabled(boolean enabled) throws RemoteException;

    void setFirewallNetRuleDisabled(int networkType) throws RemoteException;

    void setFirewallInterfaceRule(String iface, boolean allow) throws RemoteException;

    void setFirewallUidRule(int chain, int uid, int rule) throws RemoteException;

    void setNetBlackAppRule(int uid, boolean enabled) throws RemoteException;

    void setFirewallUidChainRule(int uid, int type, boolean enabled) throws RemoteException;

    void clearFirewallChain(int type) throws RemoteException;

    void setNetWhiteList(String addr) throws RemoteException;

    void setNetBlackList(String addr) throws RemoteException;

    void deleNetListTable() throws RemoteException;

    void setIPEnable(String msg) throws RemoteException;

    void setNetTimeLimit(String startTime, String endTime) throws RemoteException;

    void setNetWeekdaysLimit(String startTime, String endTime, String weekdays) throws RemoteException;

    abstract class Stub extends Binder implements INetworkManagementService {
        private static final String DESCRIPTOR = "android.os.INetworkManagementService";

        public static INetworkManagementService asInterface(IBinder obj) {
            // A binder with no local interface gives null here, while an AIDL-generated Stub would
            // wrap it in a Proxy that forwards the calls.
            return obj == null ? null : (INetworkManagementService) obj.queryLocalInterface(DESCRIPTOR);
        }
    }
}
