/*
 * Checks two Main helpers. getUserId falls back to a fixed id when the phone-state permission is
 * denied and returns the device id once the permission is granted. scoreToString(12) appends the
 * floors unit to the number.
 */
package com.torterel.down;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainHelpersTest {

    @Test
    public void userIdNeedsThePhonePermissionAndScoresReadInFloors() {
        Host host = new Host();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(host.main.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // The device id is already set, so the fallback comes from the denied permission alone.
        assertEquals("888888888888888", Main.getUserId(host.main));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("356938035643809", Main.getUserId(host.main));
        assertEquals("12层", host.main.scoreToString(12));
    }
}
