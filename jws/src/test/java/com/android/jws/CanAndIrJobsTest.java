/*
 * Tests IR plug detection and the CAN bus calls through JwsManager by collecting the intents they
 * send. Receivers registered on the application context add every matching broadcast to one shared
 * list. The main looper is idled before each assertion because Robolectric delivers broadcasts
 * only when that looper runs.
 */
package com.android.jws;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.UserHandle;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** IR detection and CAN open, send, receive, close and information. */
public class CanAndIrJobsTest extends JwsTestBase {
    /**
     * Shared by every receiver and by the IR test's context override, so each count includes every
     * intent collected so far.
     */
    private final List<Intent> received = new ArrayList<>();

    private void receive(String action) {
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void irStateIsAnsweredWithTheResponseIntentUntilUnregistered() {
        // Robolectric does not deliver sendStickyBroadcastAsUser: the app's context records it.
        JwsManager ir = JwsManager.create(new ContextWrapper(app) {
            @Override
            public void sendStickyBroadcastAsUser(Intent intent, UserHandle user) {
                received.add(intent);
            }
        });
        // The plug event carries state true, and the response intent is expected to repeat it as
        // its IR state extra.
        ir.jwsRegisterIRListener();
        app.sendBroadcast(new Intent("android.intent.action.IRDET_PLUGGED").putExtra("state", true));
        idle();
        assertEquals(1, received.size());
        assertEquals(JwsIntents.REQUEST_RESPONSE_IR_STATE_ACTION, received.get(0).getAction());
        assertTrue(received.get(0).getBooleanExtra(JwsIntents.EXTRA_IR_STATE_RESPONSE, false));

        // After unregistering, the same event must add nothing, so the count stays at 1.
        ir.jwsUnregisterIRListener();
        app.sendBroadcast(new Intent("android.intent.action.IRDET_PLUGGED").putExtra("state", true));
        idle();
        assertEquals(1, received.size());
    }

    @Test
    public void loopedBackFramesArriveAsBroadcastsAndBadInputIsRefused() {
        receive(JwsIntents.ACTION_CAN_RECEIVED_DATA);
        assertTrue(jws.jwsOpenCanLoopBack(500000));

        // The arguments read as id, eff, rtr, length and data. "0x1A" and "ff" come back as "1A "
        // and "FF ", so a 0x prefix is dropped, hex is upper-cased and each byte gets a trailing
        // space.
        assertEquals(0, jws.jwsCanSendData(0x123, 0, 0, 2, new String[] {"0x1A", "ff"}));
        assertEquals(0, jws.jwsCanSendData(0x124, 0, 1, 1, new String[] {"R"}));
        idle();
        assertEquals(2, received.size());
        Intent frame = received.get(0);
        assertEquals(0x123L, frame.getLongExtra("id", -1));
        assertArrayEquals(new String[] {"1A ", "FF "}, frame.getStringArrayExtra("receivedData"));
        assertEquals(2, frame.getIntExtra("Length", -1));
        assertEquals(0, frame.getIntExtra("eff", -1));
        assertEquals(0, frame.getIntExtra("rtr", -1));
        assertArrayEquals(new String[] {"remote request"}, received.get(1).getStringArrayExtra("receivedData"));

        // 4294967296 is 2^32, one past the largest 32-bit value, so the id is refused with a
        // toast.
        assertEquals(-1, jws.jwsCanSendData(4294967296L, 0, 0, 1, new String[] {"01"}));
        assertEquals(app.getString(R.string.can_id_vaild), ShadowToast.getTextOfLatestToast());
        // A length of 9 is refused with can_data_short, and a length of 3 with only two data
        // strings is refused with can_data_vaild.
        assertEquals(-1, jws.jwsCanSendData(1, 0, 0, 9, new String[] {"01"}));
        assertEquals(app.getString(R.string.can_data_short), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, jws.jwsCanSendData(1, 0, 0, 3, new String[] {"01", "02"}));
        assertEquals(app.getString(R.string.can_data_vaild), ShadowToast.getTextOfLatestToast());
        // Clears the toasts so the next check cannot pass on the identical message left by the
        // call before it.
        ShadowToast.reset();
        assertEquals(-1, jws.jwsCanSendData(1, 0, 0, 1, new String[] {"zz"}));
        assertEquals(app.getString(R.string.can_data_vaild), ShadowToast.getTextOfLatestToast());
        // Refused sends queue no frames, so the count is still the two from the valid sends.
        idle();
        assertEquals(2, received.size());
    }

    @Test
    public void framesComeBackOnlyInLoopbackAndNotAfterClose() {
        receive(JwsIntents.ACTION_CAN_RECEIVED_DATA);
        // A frame sent while the bus is opened normally does not loop back. Reopening in loopback
        // and then closing leaves nothing to loop back either, so no broadcast arrives at all.
        assertTrue(jws.jwsOpenCan(250000));
        jws.jwsCanSendData(0x10, 0, 0, 1, new String[] {"01"});
        assertTrue(jws.jwsOpenCanLoopBack(250000));
        jws.jwsCloseCan();
        jws.jwsCanSendData(0x11, 0, 0, 1, new String[] {"01"});
        idle();
        assertTrue(received.isEmpty());
    }

    @Test
    public void canInformationIsTheIpOutputForCan0() throws Exception {
        // Runs the same ip command directly; the call is expected to return its standard output
        // byte for byte.
        Process ip = new ProcessBuilder("ip", "-details", "link", "show", "can0").start();
        try (InputStream out = ip.getInputStream()) {
            ByteArrayOutputStream expected = new ByteArrayOutputStream();
            out.transferTo(expected);
            assertEquals(expected.toString(), jws.jwsShowCanInformation());
        }
    }
}
