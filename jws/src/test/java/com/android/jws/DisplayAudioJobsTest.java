/*
 * Tests JwsManager's display, input and audio calls by setting a value and reading it back through
 * the getter, Settings, an AudioManager or recorded broadcasts. Values outside an accepted range
 * must be refused and must leave the earlier value in place.
 */
package com.android.jws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

/** Screen size, backlight, brightness, rotation, navigation bar, touch, HDMI and audio. */
public class DisplayAudioJobsTest extends JwsTestBase {
    /**
     * A fresh folder per test for the node file written below, deleted afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    @Config(qualifiers = "w480dp-h800dp-mdpi")
    public void screenSizeIsTheDisplaysRealSize() {
        // At mdpi one dp is one pixel, so the display is 480 by 800 pixels.
        assertEquals(480, jws.jwsGetScreenWidth(app));
        assertEquals(800, jws.jwsGetScreenHeight(app));
    }

    @Test
    public void backlightTakesZeroOrOneAndRefusesOtherValues() {
        // Only 0 and 1 are accepted; 2 returns -1 and the status stays 1.
        assertEquals(0, jws.jwsSetLcdBackLight(0));
        assertEquals(0, jws.jwsGetLcdLightStatus());
        assertEquals(0, jws.jwsSetLcdBackLight(1));
        assertEquals(1, jws.jwsGetLcdLightStatus());
        assertEquals(-1, jws.jwsSetLcdBackLight(2));
        assertEquals(1, jws.jwsGetLcdLightStatus());
    }

    @Test
    public void brightnessIsSetAndReadBack() {
        jws.jwsSetBrightness(app.getContentResolver(), 123);
        assertEquals(123, jws.jwsGetScreenBrightness(app));
    }

    @Test
    public void rotationIsAppliedByTheVendorService() {
        jws.jwsSetRotation("270");
        // 270 degrees is three quarter turns, stored as USER_ROTATION 3.
        assertEquals(3, Settings.System.getInt(app.getContentResolver(), Settings.System.USER_ROTATION, -1));
    }

    @Test
    public void statusBarBroadcastsShowOrHide() {
        assertEquals(1, jws.jwsSetStatusBar(app, true));
        assertEquals(0, jws.jwsSetStatusBar(app, false));
        // Order matters here. true sends the show action and returns 1, and false sends the hide
        // action and returns 0.
        List<String> actions = shadowOf(app).getBroadcastIntents().stream().map(Intent::getAction)
                .collect(Collectors.toList());
        assertEquals(List.of(JwsManager.SHOW_NAVIGATION_BAR, JwsManager.HIDE_NAVIGATION_BAR), actions);
    }

    @Test
    public void touchScreenDisableIsSetAndReadBack() {
        assertEquals(1, jws.jwsSetTouchScreenDisable(1));
        assertEquals(1, jws.jwsGetTouchScreenDisable());
    }

    @Test
    public void hdmiNodesAreAbsentHereAndHdmiInComesFromItsProperty() throws Exception {
        assertEquals(-1, jws.jwsGetHDMIState());
        assertEquals(-1, jws.jwsGetHDMIStatus());
        assertEquals(JwsManager.SUCCEEDED, jws.jwsSetHDMIOnOff(1));
        // Overrides the property read for HDMI input, so the status follows it without any
        // hardware.
        ShadowSystemProperties.override("media.audio.hdmiin", "1");
        assertEquals(1, jws.jwsGetHDMIINStatus(app));

        File node = tmp.newFile("status");
        // The node receives the text exactly, with no newline added.
        JwsManager.write2Node(node.getPath(), "detect");
        assertEquals("detect", Files.readString(node.toPath()));
    }

    @Test
    public void volumeTakesZeroToFifteenOnly() {
        assertTrue(jws.jwsSetVolume(app, 15));
        assertEquals(15, jws.jwsGetVolume(app));
        // 16 and -1 fall outside 0 to 15, so both return false without changing the volume.
        assertFalse(jws.jwsSetVolume(app, 16));
        assertFalse(jws.jwsSetVolume(app, -1));
        assertEquals(15, jws.jwsGetVolume(app));
    }

    @Test
    public void headsetMicSwitchMutesTheMicrophone() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        // 0 turns the microphone mute on and 1 turns it off.
        jws.jwsSetHeadsetMicOnOff(0);
        assertTrue(audio.isMicrophoneMute());
        jws.jwsSetHeadsetMicOnOff(1);
        assertFalse(audio.isMicrophoneMute());
    }

    @Test
    public void audioOutputForcedUseIsHandedToAudioSystem() {
        // Both calls are checked only for reporting success; their effect on audio routing is not
        // inspected.
        assertEquals(JwsManager.SUCCEEDED, jws.jwsAudioOutputDeviceStrategy(0));
        assertEquals(JwsManager.SUCCEEDED, jws.jwsAudioOutputDeviceSetForceUse(1));
    }
}
