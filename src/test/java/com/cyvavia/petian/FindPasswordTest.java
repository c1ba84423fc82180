/*
 * Robolectric tests of the password-finding screen against the shop server. find opens the screen,
 * types an email and presses the send button, and each test then reads the text of the dialog that
 * appears. With a known email, confirming the dialog ends the screen. With an unknown email,
 * confirming only closes the dialog.
 */
package com.cyvavia.petian;

import android.app.Dialog;
import android.widget.EditText;

import com.cyvavia.petian.sign.FindUserPassword;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {
    @Before
    public void server() throws Exception {
        // Runs before each test; repeated calls reuse the one server and its port.
        ShopServerRunning.start();
    }

    static FindUserPassword find(String email) {
        FindUserPassword f = TestSupport.open(FindUserPassword.class);
        ((EditText) f.findViewById(R.id.editTitle)).setText(email);
        f.findViewById(R.id.btnRegister).performClick();
        return f;
    }

    @Test // The server's answer is shown and confirming closes the screen
    public void findPassword() throws Exception {
        // The email is the user's id at mail.example, which is the address newUser signs up with,
        // so the server knows it.
        String id = TestSupport.newUser();
        FindUserPassword f = find(id + "@mail.example");
        assertEquals(id + "@mail.example 주소로 비밀번호 재설정 메일을 보냈습니다.", TestSupport.dialogText());
        TestSupport.latestDialog().findViewById(R.id.btnUse).performClick();
        assertTrue(f.isFinishing());
    }

    @Test // An unknown email shows the refusal; confirming it keeps the screen
    public void unknownEmail() {
        // nanoTime gives an address that no user was signed up with.
        FindUserPassword f = find("nobody" + System.nanoTime() + "@mail.example");
        assertEquals("등록되지 않은 이메일입니다.", TestSupport.dialogText());
        Dialog d = TestSupport.latestDialog();
        d.findViewById(R.id.btnUse).performClick();
        assertFalse(d.isShowing());
        assertFalse(f.isFinishing());
    }
}
