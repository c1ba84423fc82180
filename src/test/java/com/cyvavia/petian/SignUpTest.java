/*
 * Robolectric tests of the sign-up flow: the consent screen, the detail form, the greeting screen,
 * then the shop. Each screen is opened from the intent the previous one started, so extras passed
 * between screens arrive as they would in the app. form fills the seven fields in a fixed order,
 * with the password entered twice and the nick 둘리, then presses the register button.
 */
package com.cyvavia.petian;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvavia.petian.sign.SignAgreement;
import com.cyvavia.petian.sign.SignComplete;
import com.cyvavia.petian.sign.SignMoreInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    @Before
    public void server() throws Exception {
        ShopServerRunning.start();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    static SignMoreInfo form(Intent intent, String id, String phone) {
        SignMoreInfo f = TestSupport.open(SignMoreInfo.class, intent);
        // ids and v pair by index, so both arrays must keep the same order and length.
        int[] ids = {R.id.edtID, R.id.edtPW, R.id.edtPWRe, R.id.edtName, R.id.edtNick, R.id.edtEmail, R.id.edtPhone};
        String[] v = {id, "pw1234", "pw1234", "홍길동", "둘리", id + "@mail.example", phone};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) f.findViewById(ids[i])).setText(v[i]);
        }
        click(f, R.id.btnRegister);
        return f;
    }

    @Test // Consent, form, server, greeting, shop
    public void signUpOpensShop() {
        SignAgreement a = TestSupport.open(SignAgreement.class);
        // The all row checks every consent at once, so register proceeds.
        click(a, R.id.viewAll);
        click(a, R.id.btnRegister);
        // nanoTime keeps the id unused on the server across runs.
        SignMoreInfo f = form(LoginTest.opened(SignMoreInfo.class), "join" + System.nanoTime(), "01012345678");
        SignComplete c = TestSupport.open(SignComplete.class, LoginTest.opened(SignComplete.class));
        assertTrue(f.isFinishing());
        assertEquals("둘리님 반갑습니다.", ((TextView) c.findViewById(R.id.txtNick)).getText().toString());
        click(c, R.id.btnRegister);
        LoginTest.assertShop(c);
    }

    @Test // Required consents, the all box, an empty field and a taken id
    public void signUpRules() throws Exception {
        SignAgreement a = TestSupport.open(SignAgreement.class);
        // Only the location and service rows are checked, so register is refused and the all box
        // stays off.
        click(a, R.id.viewLocal);
        click(a, R.id.viewService);
        click(a, R.id.btnRegister);
        assertEquals("모든 항목에 동의해주세요", TestSupport.dialogText());
        assertFalse(checked(a, R.id.chkAll));
        click(a, R.id.viewPerson);
        click(a, R.id.viewLocal);
        assertTrue(checked(a, R.id.chkAll));
        // Register succeeds from here, so the consents needed by this point are complete.
        click(a, R.id.btnRegister);
        Intent more = LoginTest.opened(SignMoreInfo.class);
        // With the all box on, clicking the all row clears service, person and the all box
        // together.
        click(a, R.id.viewAll);
        assertFalse(checked(a, R.id.chkService) || checked(a, R.id.chkPerson) || checked(a, R.id.chkAll));

        // A single-space phone number is refused before anything is sent. The same intent is
        // reused to open a fresh form.
        form(more, "x" + System.nanoTime(), " ");
        assertEquals("휴대폰 번호를 확인해주세요", TestSupport.dialogText());
        // An id that newUser already signed up is refused by the server, so the form stays open
        // and nothing starts.
        SignMoreInfo f = form(more, TestSupport.newUser(), "010");
        assertEquals("이미 사용중인 아이디입니다.", TestSupport.dialogText());
        assertFalse(f.isFinishing());
        assertNull(TestSupport.nextStarted());
    }
}
