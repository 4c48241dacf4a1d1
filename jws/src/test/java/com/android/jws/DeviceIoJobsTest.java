/*
 * Tests JwsManager calls for board I/O: numbered controls, LEDs, USB power, GPIO, EEPROM, OTG
 * mode, serial ports and the hardware address. Each test checks return codes and reads values back
 * through the matching getter, a system property or the manager's log, since most of the board's
 * device nodes are absent here.
 */
package com.android.jws;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemProperties;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/** Control parameters, LEDs, USB, GPIO, EEPROM, OTG, serial ports and the hardware address. */
public class DeviceIoJobsTest extends JwsTestBase {
    @Test
    public void controlsThreeToEighteenAreSetAndOthersRefused() {
        // Controls 3 through 18 are accepted: set returns -2 and get returns the stored value.
        // Controls 2 and 19, just outside that range, return -1.
        assertEquals(-2, jws.jwsSetControl(3, 7));
        assertEquals(7, jws.jwsgetControl(3));
        assertEquals(-2, jws.jwsSetControl(18, 1));
        assertEquals(1, jws.jwsgetControl(18));
        assertEquals(-1, jws.jwsSetControl(2, 1));
        assertEquals(-1, jws.jwsSetControl(19, 1));

        // Setting control 5 to 1 writes "1" to both the jawest_ledr and jawest_ledb nodes, which
        // shows only in the log lines.
        assertEquals(-2, jws.jwsSetControl(5, 1));
        assertTrue(logged(JwsManager.TAG, "filepath==/sys/class/jawest_led/jawest_ledr  string==1"));
        assertTrue(logged(JwsManager.TAG, "filepath==/sys/class/jawest_led/jawest_ledb  string==1"));
    }

    @Test
    public void usbPowerReachesTheDeviceAndUsbEnableSetsControls() {
        assertEquals(0, jws.jwsSetUsbPower(1, 1, 1));
        // USB port n maps to control n + 15, so port 2 sets control 17 and port 3 sets control 18.
        // Port 4 has no control and fails.
        assertEquals(JwsManager.SUCCEEDED, jws.jwsUSBEnable(2, 1));
        assertEquals(1, jws.jwsgetControl(17));
        assertEquals(JwsManager.SUCCEEDED, jws.jwsUSBEnable(3, 0));
        assertEquals(0, jws.jwsgetControl(18));
        assertEquals(JwsManager.FAILED, jws.jwsUSBEnable(4, 1));
    }

    @Test
    public void gpioNumbersOutsideZeroToFourteenFail() {
        assertEquals(-1, jws.jwsReadExtrnalGpioValue(15));
        assertEquals(-1, jws.jwsSetExtrnalGpioValue(-1, true));
        assertEquals(-1, jws.jwsReadInputGpioValue(15));
        // In range the board's nodes are read; they are absent here.
        assertEquals(-1, jws.jwsReadExtrnalGpioValue(0));
    }

    @Test
    public void eepromBytesAreWrittenAndReadBackWithinThePart() {
        byte[] data = {1, 2, (byte) 0xfe, 4};
        // Writes four bytes at 0x10 and expects the same bytes back; 0xfe round-trips as the
        // signed byte -2.
        assertEquals(1, jws.jwsWriteExtROM(0, 2, 0x10, 4, data));
        assertArrayEquals(data, jws.jwsReadExtROM(0, 2, 0x10, 4));

        byte[] serial = {0, 16, 0x55};
        assertEquals(1, jws.jwsWriteExtROMForSerialID(JwsManager.SERIALID_LEN_START_ADDRESS, 3, serial));
        assertArrayEquals(serial, jws.jwsReadExtROMForSerialID(JwsManager.SERIALID_LEN_START_ADDRESS, 3));

        // Four bytes starting at address 254 run through address 257, past what the part holds, so
        // the write returns 0 and the read returns null.
        assertEquals(0, jws.jwsWriteExtROM(0, 2, 254, 4, data));
        assertNull(jws.jwsReadExtROM(0, 2, 254, 4));
    }

    @Test
    public void otgModeTakesHostOrPeripheralOnly() {
        assertEquals(0, jws.jwsSetOtgMode("host"));
        // host stores "1" and peripheral stores "0" in persist.usb.mode. Any other mode returns -1
        // and leaves the property unchanged.
        assertEquals("1", SystemProperties.get("persist.usb.mode"));
        assertEquals(0, jws.jwsSetOtgMode("peripheral"));
        assertEquals("0", SystemProperties.get("persist.usb.mode"));
        assertEquals(-1, jws.jwsSetOtgMode("otg"));
        assertEquals("0", SystemProperties.get("persist.usb.mode"));
        assertNull(jws.jwsGetOtgMode());
    }

    @Test
    public void serialPortsAreListedAndOpened() throws Exception {
        for (String port : jws.jwsGetSerialPorts()) {
            assertTrue(port, port.matches("/dev/tty(S|USB|ACM)\\d+") && new File(port).exists());
        }
        // A pseudo-terminal gives a tty that can be opened. The script prints the slave's device
        // name and stays alive for 60 seconds so the device exists while it is opened, and destroy
        // ends it afterwards.
        Process pty = new ProcessBuilder("python3", "-c",
                "import os, pty, time; m, s = pty.openpty(); print(os.ttyname(s), flush=True); time.sleep(60)")
                .start();
        try {
            String name = new BufferedReader(new InputStreamReader(pty.getInputStream())).readLine();
            assertNotNull(jws.jwsOpenSerialPort(name, 115200));
            assertNull(jws.jwsOpenSerialPort("/dev/ttyJWS-missing", 9600));
        } finally {
            pty.destroy();
        }
    }

    @Test
    public void hardwareAddressReachesTheDevice() {
        assertEquals(0, jws.jwsSetHwAddr("00:11:22:33:44:55".toCharArray()));
    }
}
