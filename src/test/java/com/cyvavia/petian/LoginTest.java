/*
 * Robolectric tests of LoginActivity against the shop server. login opens a fresh screen, fills
 * the id and password fields and presses the login button. opened takes the next started intent
 * and checks its target class. assertShop expects the web view at the storefront address and the
 * source screen finishing. The tests read each outcome from dialogs, started intents and the
 * application's UserManager.
 */
package com.cyvavia.petian;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cyvavia.petian.manager.UserManager;
import com.cyvavia.petian.sign.FindUserPassword;
import com.cyvavia.petian.sign.LoginActivity;
import com.cyvavia.petian.sign.SignAgreement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void server() throws Exception {
        ShopServerRunning.start();
    }

    static LoginActivity login(String id, String pw) {
        LoginActivity a = TestSupport.open(LoginActivity.class);
        ((EditText) a.findViewById(R.id.edtID)).setText(id);
        ((EditText) a.findViewById(R.id.edtPW)).setText(pw);
        a.findViewById(R.id.btnLogin).performClick();
        return a;
    }

    /**
     * Takes the intent off Robolectric's queue, so each call checks the screen started after the
     * one checked before.
     */
    static Intent opened(Class<?> cls) {
        Intent next = TestSupport.nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    static void assertShop(Activity from) {
        assertEquals("http://m.storefront.example", opened(WebviewActivity.class).getStringExtra("webUrl"));
        assertTrue(from.isFinishing());
    }

    @Test // A registered user logs in and the shop opens
    public void loginOpensShop() throws Exception {
        // newUser signs up with the password pw1234 and the nick id + 님. After login the user
        // manager is expected to hold these along with a push value of "0".
        String id = TestSupport.newUser();
        assertShop(login(id, "pw1234"));
        UserManager u = TestSupport.app().getUserManager();
        assertEquals(id, u.getUserID());
        assertEquals(id + "님", u.getUserNick());
        assertEquals("0", u.getUserPush());
    }

    @Test // Empty fields are refused before sending; a wrong password keeps the screen
    public void loginRules() throws Exception {
        String id = TestSupport.newUser();
        // A single space is refused like an empty id, so the id is expected to be trimmed before
        // the check.
        login(" ", "pw1234");
        assertEquals("아이디를 확인해주세요", TestSupport.dialogText());
        login(id, "");
        assertEquals("비밀번호를 확인해주세요", TestSupport.dialogText());
        // With a wrong password the screen stays open, nothing starts and the stored user id stays
        // empty.
        LoginActivity a = login(id, "wrong");
        assertEquals("아이디 또는 비밀번호가 일치하지 않습니다.", TestSupport.dialogText());
        assertFalse(a.isFinishing());
        assertNull(TestSupport.nextStarted());
        assertEquals("", TestSupport.app().getUserManager().getUserID());
    }

    @Test // Sign-up, find-password and guest buttons
    public void loginButtons() {
        LoginActivity a = TestSupport.open(LoginActivity.class);
        // The sign-up and find-password buttons start their screens and leave the login screen
        // open; only the guest button finishes it.
        a.findViewById(R.id.btnSignUp).performClick();
        opened(SignAgreement.class);
        a.findViewById(R.id.btnFindPass).performClick();
        opened(FindUserPassword.class);
        assertFalse(a.isFinishing());
        a.findViewById(R.id.btnNotUser).performClick();
        assertShop(a);
    }

    @Test // Back twice within 2 s ends the app, not after 2 s
    public void backTwiceEndsApp() {
        // The SignAgreement screen is opened first so the test can check that ending the app also
        // finishes other open screens.
        SignAgreement other = TestSupport.open(SignAgreement.class);
        LoginActivity a = TestSupport.open(LoginActivity.class);
        a.onBackPressed();
        assertEquals("한 번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the 2-second window, so the next press counts as a first press again; the
        // third press comes with no idle and ends the app.
        TestSupport.idle(2100);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertTrue(other.isFinishing());
    }
}
