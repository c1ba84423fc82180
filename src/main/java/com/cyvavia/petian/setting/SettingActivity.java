/*
 * Settings screen with a single push-notification toggle. On open it requests the user's info and
 * sets the button's selected state from the user manager's push value. A tap sends the new state
 * to the server and shows the server's reply. A selected button means push is on and is sent as 0;
 * an unselected one is sent as -1.
 */
package com.cyvavia.petian.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvavia.petian.R;
import com.cyvavia.petian.WebviewActivity;
import com.cyvavia.petian.base.BaseActivity;
import com.cyvavia.petian.base.BaseApi;
import com.cyvavia.petian.dialog.DialogTitleCotent;
import com.cyvavia.petian.util.JSON;

import org.json.JSONObject;

import ra.genius.query.finder.annotation.Clicks;
import ra.genius.query.finder.annotation.FindId;

public class SettingActivity extends BaseActivity {

    @FindId(R.id.txtTitle)
    private TextView txtTitle;
    @FindId(R.id.btnPush)
    private Button btnPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_notification);

        //////////////////////////////
        //           화면 셋팅         //
        //////////////////////////////
        txtTitle.setText("설정");

        BaseApi baseApi = new BaseApi(SettingActivity.this, app);
        // The selected state is set only after this request succeeds; on failure the button keeps
        // its layout default.
        baseApi.getUserInfo(app.getUserManager().getUserID(), new BaseApi.OnApiListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // Any push value other than -1 counts as enabled; for example, 0 selects the
                // button.
                btnPush.setSelected(!app.getUserManager().getUserPush().equals("-1"));
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Clicks(R.id.btnPush)
    private void clickRegister(View v) {
        // The button is flipped before the request and flipped back when the call fails.
        btnPush.setSelected(!btnPush.isSelected());
        BaseApi baseApi = new BaseApi(SettingActivity.this, app);
        // The value is read after the flip, so turning the button on sends 0 and turning it off
        // sends -1.
        baseApi.settingPush(app.getUserManager().getUserID(), btnPush.isSelected() ? "0" : "-1", new BaseApi.OnApiListener() {
            @Override
            public void onSuccess(JSONObject response) {
                DialogTitleCotent dialogTitleCotent = new DialogTitleCotent(SettingActivity.this);
                String returnMassage = JSON.getString(response, "returnMessage");
                dialogTitleCotent.showValidaiton("알림", returnMassage, new DialogTitleCotent.OnSelectUsingListener() {
                    @Override
                    public void onSelectUsing() {
                        // Confirming the reply dialog closes the settings screen.
                        popActivity();
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }

            @Override
            public void onFail() {
                btnPush.setSelected(!btnPush.isSelected());
            }
        });
    }

    @Clicks(R.id.btnBack)
    private void btnBack(View v) {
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
