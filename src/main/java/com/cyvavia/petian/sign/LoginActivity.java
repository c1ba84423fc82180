/*
 * Login screen for ID and password. Both fields are validated through CRegister entries and
 * URegister.check. When they pass, the ID, password, store type and current Firebase token go to
 * userLogin, and success opens the store page. Touching anything but a text field hides the
 * keyboard, and two back presses within two seconds end the app.
 */
package com.cyvavia.petian.sign;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.cyvavia.petian.R;
import com.cyvavia.petian.WebviewActivity;
import com.cyvavia.petian.base.BaseActivity;
import com.cyvavia.petian.base.BaseApi;
import com.cyvavia.petian.common.ServerConstants;
import com.cyvavia.petian.dialog.DialogTitleCotent;
import com.cyvavia.petian.jutils.CRegister;
import com.cyvavia.petian.jutils.URegister;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import org.json.JSONObject;

import ra.genius.query.finder.annotation.Click;
import ra.genius.query.finder.annotation.Clicks;
import ra.genius.query.finder.annotation.FindId;

public class LoginActivity extends BaseActivity {

    private URegister uRegister;

    @FindId(R.id.edtID)
    private EditText edtID;
    @FindId(R.id.edtPW)
    private EditText edtPW;

    /**
     * Set by the first back press and cleared by a timer two seconds later.
     */
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        uRegister = new URegister(LoginActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are attached from the root view on each resume, covering every view in the
        // tree at that moment.
        setupUI(findViewById(R.id.viewParent));
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide from, so the method returns early.
        if (currentFocus == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    public void setupUI(View view) {


        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(LoginActivity.this);
                    // Returning false leaves the event unconsumed, so buttons still receive their
                    // own clicks.
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            // Recursion reaches nested layouts. For a root holding a form with two fields and a
            // button, the root, the form and the button get listeners; the two EditTexts do not.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    @Clicks(R.id.btnLogin)
    private void btnLogin(View v) {
        DialogTitleCotent dialogTitleCotent = new DialogTitleCotent(this);
        ArrayList<CRegister> cRegisterArrayList = new ArrayList<>();

        cRegisterArrayList.add(new CRegister(this).setValue(URegister.type.TEXT, edtID, "아이디를 확인해주세요"));
        cRegisterArrayList.add(new CRegister(this).setValue(URegister.type.TEXT, edtPW, "비밀번호를 확인해주세요"));

        // A non-null result describes the failing entry: its view gets focus and its message goes
        // into the dialog.
        if (URegister.check(cRegisterArrayList) != null) {
            URegister.check(cRegisterArrayList).getView().requestFocus();

            dialogTitleCotent.showValidaiton("알림", URegister.check(cRegisterArrayList).getValidationText());
        } else {
            String userID = edtID.getText().toString();
            String userPW = edtPW.getText().toString();
            // getToken can be null if no token has been issued yet, and that value is passed to
            // the login call as is.
            String pushKey = FirebaseInstanceId.getInstance().getToken();

            BaseApi baseApi = new BaseApi(this, app);
            baseApi.userLogin(userID, userPW, ServerConstants.STORE_TYPE, pushKey, new BaseApi.OnApiListener() {
                @Override
                public void onSuccess(JSONObject response) {
                    Bundle bundle = new Bundle();
                    bundle.putString("webUrl", "http://m.storefront.example");
                    goActivity(LoginActivity.this, WebviewActivity.class, bundle);
                    // popActivity follows goActivity, so the web view is launched before this
                    // screen is removed.
                    popActivity();
                }

                @Override
                public void onFail() {
                }
            });
        }
    }

    @Click(R.id.btnNotUser)
    private void btnNotUser(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", "http://m.storefront.example");
        goActivity(this, WebviewActivity.class, bundle);
        popActivity();
    }

    @Click(R.id.btnSignUp)
    private void btnSignUp(View v) {
        goActivity(LoginActivity.this, SignAgreement.class);
    }

    @Clicks(R.id.btnFindPass)
    private void btnFindPass(View v) {
        goActivity(LoginActivity.this, FindUserPassword.class);
    }


    @Override
    public void onBackPressed() {
        // A second press inside the window exits. For example, presses 1.5 s apart end the app,
        // while presses 2.5 s apart only show the toast again.
        if (doubleBackToExitPressedOnce) {
            endApp();
        } else {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, R.string.main_should_exit_toast, Toast.LENGTH_SHORT).show();
            // 2초 안에 다시 누르면 종료한다.
            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false,
                    2000L);
        }
    }
}
