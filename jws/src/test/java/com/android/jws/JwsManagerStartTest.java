/*
 * Checks that JwsManager.create on the application context yields a manager whose network calls
 * already work.
 */
package com.android.jws;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class JwsManagerStartTest extends JwsTestBase {
    @Test
    public void createJoinsVendorServiceNativeInitAndNetworkManager() {
        assertNotNull(jws);
        // create gives null without the vendor service, and throws without the board library.
        assertNotNull(jws.jwsGetNetAppBlackList());
    }
}
