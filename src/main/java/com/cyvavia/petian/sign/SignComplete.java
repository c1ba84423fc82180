/*
 * Final sign-up screen, greeting the user by the nickname held in the user manager. The confirm
 * button and the back key both open the store page in WebviewActivity with the webUrl extra, then
 * pop this screen.
 */
package com.cyvavia.petian.sign;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvavia.petian.R;
import com.cyvavia.petian.WebviewActivity;
import com.cyvavia.petian.base.BaseActivity;

import ra.genius.query.finder.annotation.Clicks;
import ra.genius.query.finder.annotation.FindId;

// 회원가입_가입완료
public class SignComplete extends BaseActivity {

    @FindId(R.id.txtNick)
    private TextView txtNick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_complete);

        //////////////////////////////
        //           화면 셋팅         //
        //////////////////////////////
        txtNick.setText(app.getUserManager().getUserNick() + "님 반갑습니다.");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Clicks(R.id.btnRegister)
    private void clickRegister(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", "http://m.storefront.example");
        goActivity(this, WebviewActivity.class, bundle);
        popActivity();
    }

    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", "http://m.storefront.example");
        goActivity(this, WebviewActivity.class, bundle);
        popActivity();
    }
}
