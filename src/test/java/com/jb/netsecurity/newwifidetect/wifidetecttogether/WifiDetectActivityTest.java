/*
 * Checks that WifiDetectActivity.encryptionType turns Wi-Fi scan capability strings into integer
 * codes. Null gives 0, and a string listing both WPA and WPA2 gets 2, the WPA2 code, rather than
 * 3, the WPA-only code.
 */
package com.jb.netsecurity.newwifidetect.wifidetecttogether;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiDetectActivityTest {

    @Test
    public void encryptionTypeFollowsTheStrongestScheme() {
        String[] capabilities = {null, "[WPA2-EAP-CCMP][ESS]", "[WPA-PSK-TKIP][WPA2-PSK-CCMP][ESS]", "[RSN-SAE-CCMP][ESS]",
                "[WPA-PSK-TKIP][ESS]", "[WEP][ESS]", "[ESS]"};
        int[] types = {0, 4, 2, 2, 3, 6, 5};
        for (int i = 0; i < types.length; i++) {
            assertEquals(capabilities[i], types[i], WifiDetectActivity.encryptionType(capabilities[i]));
        }
    }
}
