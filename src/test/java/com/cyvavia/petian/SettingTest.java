/*
 * Robolectric tests of SettingActivity's push switch against the shop server. The first test logs
 * a new user in, takes the shop intent that login starts, and sets the local push value to "-1".
 * The switch still shows selected, so its state must come from the server. Switching it off stores
 * "-1" and persists. The second test opens settings with no login and expects the server's
 * refusal.
 */
package com.cyvavia.petian;

import android.view.View;

import com.cyvavia.petian.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @Before
    public void server() throws Exception {
        ShopServerRunning.start();
    }

    @Test // Push shown from the server, switched off and kept off; back opens the shop
    public void pushSetting() throws Exception {
        LoginTest.login(TestSupport.newUser(), "pw1234");
        // Takes the shop intent started by login off the queue, so later nextStarted calls see
        // only what the settings screen starts.
        TestSupport.nextStarted();
        // After login the user manager holds "0", the value from the server; setting "-1" locally
        // tests that the switch below ignores the local value.
        TestSupport.app().getUserManager().setUserPush("-1");
        SettingActivity s = TestSupport.open(SettingActivity.class);
        View push = s.findViewById(R.id.btnPush);
        assertTrue(push.isSelected());
        push.performClick();
        assertEquals("푸시 알림을 받지 않습니다.", TestSupport.dialogText());
        // Switching off is expected to store "-1" in the user manager and clear the switch's
        // selection.
        assertEquals("-1", TestSupport.app().getUserManager().getUserPush());
        assertFalse(push.isSelected());
        TestSupport.latestDialog().findViewById(R.id.btnUse).performClick();
        assertTrue(s.isFinishing());

        // A reopened screen keeps the switch off; going back from it opens the shop and finishes
        // the screen.
        s = TestSupport.open(SettingActivity.class);
        assertFalse(s.findViewById(R.id.btnPush).isSelected());
        s.onBackPressed();
        LoginTest.assertShop(s);
    }

    @Test // Without a login the server's refusal is shown
    public void settingNeedsLogin() {
        SettingActivity s = TestSupport.open(SettingActivity.class);
        assertEquals("로그인이 필요합니다.", TestSupport.dialogText());
        assertFalse(s.findViewById(R.id.btnPush).isSelected());
    }
}
