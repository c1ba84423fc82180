/*
 * Sign-up form screen. After setContentView binds the fields, the register button checks that all
 * seven inputs are non-blank, in screen order, and stops at the first blank one. If none is blank,
 * it sends the form and the push token through BaseApi.userJoin. On success it opens SignComplete
 * and closes itself.
 */
package com.cyvavia.petian.sign;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvavia.petian.R;
import com.cyvavia.petian.base.BaseActivity;
import com.cyvavia.petian.base.BaseApi;
import com.cyvavia.petian.common.ServerConstants;
import com.cyvavia.petian.dialog.DialogTitleCotent;
import com.cyvavia.petian.jutils.CRegister;
import com.cyvavia.petian.jutils.URegister;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import org.json.JSONObject;

import ra.genius.query.finder.annotation.Clicks;
import ra.genius.query.finder.annotation.FindId;

// 회원가입_정보입력
public class SignMoreInfo extends BaseActivity {

    private URegister uRegister;

    @FindId(R.id.txtTitle)
    private TextView txtTitle;
    @FindId(R.id.edtID)
    private EditText edtID;
    @FindId(R.id.edtPW)
    private EditText edtPW;
    @FindId(R.id.edtPWRe)
    private EditText edtPWRe;
    @FindId(R.id.edtName)
    private EditText edtName;
    @FindId(R.id.edtNick)
    private EditText edtNick;
    @FindId(R.id.edtEmail)
    private EditText edtEmail;
    @FindId(R.id.edtPhone)
    private EditText edtPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any field use: the fields are set by the binding that setContentView
        // triggers, so txtTitle would be null before it.
        setContentView(R.layout.activity_sign_more_info);
        uRegister = new URegister(SignMoreInfo.this);

        //화면 셋팅
        txtTitle.setText("회원가입");
    }

    @Clicks(R.id.btnRegister)
    private void clickRegister(View v) {
        DialogTitleCotent dialogTitleCotent = new DialogTitleCotent(this);
        ArrayList<CRegister> cRegisterArrayList = new ArrayList<>();

        // The order of these adds is the order of checking: with the ID filled and the password
        // blank, the password field gets focus and its message is shown.
        cRegisterArrayList.add(new CRegister(this).setValue(URegister.type.TEXT, edtID, "아이디를 확인해주세요"));
        cRegisterArrayList.add(new CRegister(this).setValue(URegister.type.TEXT, edtPW, "비밀번호를 확인해주세요"));
        cRegisterArrayList.add(new CRegister(this).setValue(URegister.type.TEXT, edtPWRe, "비밀번호 확인을 입력해주세요"));
        cRegisterArrayList.add(new CRegister(this).setValue(URegister.type.TEXT, edtName, "이름을 확인해주세요"));
        cRegisterArrayList.add(new CRegister(this).setValue(URegister.type.TEXT, edtNick, "닉네임을 확인해주세요"));
        cRegisterArrayList.add(new CRegister(this).setValue(URegister.type.TEXT, edtEmail, "이메일을 확인해주세요"));
        cRegisterArrayList.add(new CRegister(this).setValue(URegister.type.TEXT, edtPhone, "휴대폰 번호를 확인해주세요"));

        // null means every field has non-whitespace text.
        CRegister failed = URegister.check(cRegisterArrayList);
        if (failed != null) {
            failed.getView().requestFocus();
            dialogTitleCotent.showValidaiton("알림", failed.getValidationText());
            // Returning here keeps the request from being sent while any field is blank.
            return;
        }

        // 푸시 토큰을 가입 정보와 함께 보낸다.
        String pushKey = FirebaseInstanceId.getInstance().getToken();

        BaseApi baseApi = new BaseApi(this, app);
        // ID, name, nickname, email and phone are sent trimmed; both password fields are sent
        // exactly as typed, so spaces around them are kept.
        baseApi.userJoin(URegister.trimText(edtID), edtPW.getText().toString(), edtPWRe.getText().toString(),
                URegister.trimText(edtName), URegister.trimText(edtNick), URegister.trimText(edtEmail),
                ServerConstants.STORE_TYPE, pushKey, URegister.trimText(edtPhone), new BaseApi.OnApiListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Finishing this screen after opening SignComplete keeps Back from
                        // returning to the filled form.
                        goActivity(SignMoreInfo.this, SignComplete.class);
                        popActivity();
                    }

                    // Left empty because BaseApi has already shown the error dialog before calling
                    // onFail.
                    @Override
                    public void onFail() {
                    }
                });
    }

    @Clicks(R.id.btnBack)
    private void btnBack(View v) {
        popActivity();
    }
}
