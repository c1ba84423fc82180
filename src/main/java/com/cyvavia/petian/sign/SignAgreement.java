/*
 * First sign-up step, where the terms must be agreed to. The checkboxes are made non-clickable and
 * flip through the click handlers on their rows instead. After each change, chkAll mirrors
 * URegister.isAllCheck; when chkAll is tapped, checkAll pushes its new state to the registered
 * boxes. The register button moves on to SignMoreInfo only when isAllCheck is true.
 */
package com.cyvavia.petian.sign;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.cyvavia.petian.R;
import com.cyvavia.petian.base.BaseActivity;
import com.cyvavia.petian.dialog.DialogTitleCotent;
import com.cyvavia.petian.jutils.URegister;

import ra.genius.query.finder.annotation.Clicks;
import ra.genius.query.finder.annotation.FindId;

// 회원가입_이용약관
public class SignAgreement extends BaseActivity {

    private URegister uRegister;

    @FindId(R.id.chkAll)
    CheckBox chkAll;
    @FindId(R.id.chkService)
    CheckBox chkService;
    @FindId(R.id.chkPerson)
    CheckBox chkPerson;
    @FindId(R.id.chkLocal)
    CheckBox chkLocal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_temp);
        uRegister = new URegister(SignAgreement.this);

        // With direct clicks off, the boxes are changed by the annotated handlers below.
        chkService.setClickable(false);
        chkPerson.setClickable(false);
        chkLocal.setClickable(false);
        chkAll.setClickable(false);

        // Only the service and personal-info boxes are added to ckbArr; chkLocal is not registered
        // here.
        uRegister.ckbArr.add(chkService);
        uRegister.ckbArr.add(chkPerson);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Clicks({R.id.viewService, R.id.chkService, R.id.viewPerson, R.id.chkPerson, R.id.viewLocal, R.id.chkLocal})
    private void checkBox(View v) {
        Log.d("checkBox", "!!");

        // Only the row ids toggle a box. A click arriving with a checkbox id matches no case and
        // only re-syncs chkAll.
        switch (v.getId()) {
            case R.id.viewService:
                chkService.setChecked(chkService.isChecked() ? false : true);
                break;
            case R.id.viewPerson:
                chkPerson.setChecked(chkPerson.isChecked() ? false : true);
                break;
            case R.id.viewLocal:
                chkLocal.setChecked(chkLocal.isChecked() ? false : true);
                break;
        }

        chkAll.setChecked(uRegister.isAllCheck());
    }

    @Clicks({R.id.chkAll, R.id.viewAll})
    private void clickCheckAll(View v) {
        // chkAll is flipped first so checkAll receives the new state; for example, an unchecked
        // chkAll becomes checked and checks the registered boxes.
        chkAll.setChecked(!chkAll.isChecked());
        uRegister.checkAll(chkAll.isChecked());
    }

    @Clicks(R.id.btnRegister)
    private void clickRegister(View v) {
        DialogTitleCotent dialogTitleCotent = new DialogTitleCotent(this);
        // Moving on is gated by isAllCheck, the same test that drives chkAll.
        if (!uRegister.isAllCheck()) {
            dialogTitleCotent.showValidaiton("알림", "모든 항목에 동의해주세요");
        } else {
            goActivity(SignAgreement.this, SignMoreInfo.class);
        }
    }

    @Clicks(R.id.btnBack)
    private void btnBack(View v) {
        popActivity();
    }
}
