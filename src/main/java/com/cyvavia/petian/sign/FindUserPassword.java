/*
 * Password recovery screen. The text in editTitle is trimmed and sent with findPassowrd, and the
 * server's returnMessage is shown in a dialog. Confirming that dialog closes the screen, while a
 * failed request leaves it open with the input intact.
 */
package com.cyvavia.petian.sign;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvavia.petian.R;
import com.cyvavia.petian.base.BaseActivity;
import com.cyvavia.petian.base.BaseApi;
import com.cyvavia.petian.dialog.DialogTitleCotent;
import com.cyvavia.petian.jutils.URegister;
import com.cyvavia.petian.util.JSON;

import org.json.JSONObject;

import ra.genius.query.finder.annotation.Clicks;
import ra.genius.query.finder.annotation.FindId;

public class FindUserPassword extends BaseActivity {

    private URegister uRegister;

    @FindId(R.id.txtTitle)
    private TextView txtTitle;
    @FindId(R.id.editTitle)
    private EditText editTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        uRegister = new URegister(FindUserPassword.this);

        //화면 셋팅
        txtTitle.setText("비밀번호 찾기");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Clicks(R.id.btnRegister)
    private void clickRegister(View v) {
        BaseApi baseApi = new BaseApi(FindUserPassword.this, app);
        // Whatever the field holds after trimming, even an empty string, is passed to the request.
        baseApi.findPassowrd(URegister.trimText(editTitle), new BaseApi.OnApiListener() {
            @Override
            public void onSuccess(JSONObject response) {
                DialogTitleCotent dialogTitleCotent = new DialogTitleCotent(FindUserPassword.this);
                // The dialog shows whatever text the response carries under returnMessage, as read
                // by the JSON helper.
                String returnMassage = JSON.getString(response, "returnMessage");
                dialogTitleCotent.showValidaiton("알림", returnMassage, new DialogTitleCotent.OnSelectUsingListener() {
                    @Override
                    public void onSelectUsing() {
                        // Confirming leaves the screen, while onDismiss keeps it open.
                        popActivity();
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }

            // On failure nothing happens, so the user can edit the field and tap again.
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
