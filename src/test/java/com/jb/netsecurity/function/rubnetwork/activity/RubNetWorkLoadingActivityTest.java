/*
 * Feeds countDevices a fixed neighbour table in text form, with a header row first, and checks
 * that it counts only complete entries on the named interface.
 */
package com.jb.netsecurity.function.rubnetwork.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

@RunWith(RobolectricTestRunner.class)
public class RubNetWorkLoadingActivityTest {

    @Test
    public void countsOnlyCompleteNeighboursOnTheWifiInterface() throws IOException {
        String table = "IP address       HW type     Flags       HW address            Mask     Device\n"
                + "192.168.1.1      0x1         0x2         aa:bb:cc:00:00:01     *        wlan0\n"
                + "192.168.1.7      0x1         0x6         aa:bb:cc:00:00:07     *        wlan0\n"
                + "192.168.1.9      0x1         0x0         00:00:00:00:00:00     *        wlan0\n"
                + "10.0.0.2         0x1         0x2         aa:bb:cc:00:00:02     *        rmnet0\n";
        assertEquals(2, RubNetWorkLoadingActivity.countDevices(new BufferedReader(new StringReader(table)), "wlan0"));
    }
}
