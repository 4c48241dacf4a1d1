package com.android.jws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JwsManagerStartTest {
    @Test
    public void createJoinsVendorServiceNativeInitAndNetworkManager() {
        Context context = RuntimeEnvironment.getApplication();
        JwsManager manager = JwsManager.create(context);
        assertNotNull(manager);
        assertEquals("com.android.jws", context.getPackageName());
        assertEquals(0, manager.jwsGetLcdLightStatus() & ~1);
        assertNotNull(manager.jwsGetNetAppBlackList());
    }
}
