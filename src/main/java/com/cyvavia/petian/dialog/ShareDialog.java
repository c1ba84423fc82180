/*
 * Share dialog on the dialog_sns layout that sends shareText to other apps through ACTION_SEND
 * intents. It has the same show variants and listener fields as the confirmation dialog, but its
 * click handlers do not call the listener. btnUse sends a text intent to one fixed package,
 * btnClose runs shareFilter, and btnBackground only closes. shareFilter asks getShareIntent for an
 * installed activity whose package or class name contains a given substring, and if one is found
 * it opens a chooser for it. setUrl must run before a button press for its values to be sent;
 * otherwise the defaults go out.
 */
package com.cyvavia.petian.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvavia.petian.R;

import java.util.ArrayList;
import java.util.List;

import ra.genius.query.finder.annotation.Click;
import ra.genius.query.finder.annotation.FindId;

public class ShareDialog extends BaseDialog {

    public interface OnSelectUsingListener {
        public void onSelectUsing();
        public void onDismiss();
    }

    public interface OnSelectUsingDonListener {
        public void onSelectUsing();
        public void closeDismiss();
    }

    private OnSelectUsingListener listener;

    @FindId(R.id.txtTitle)
    private TextView txtTitle;

    @FindId(R.id.txtContent)
    private TextView txtContent;

    @FindId(R.id.txtSubContent)
    private TextView txtSubContent;

    @FindId(R.id.btnClose)
    private Button btnClose;

    @FindId(R.id.btnUse)
    private Button btnUse;


    private String title;
    private String content;
    private int flower;
    private boolean leakMode;

    public ShareDialog(Context context) {
        super(context);
    }


    /**
     * Defaults used until setUrl is called; btnUse sends only shareText, btnClose both.
     */
    private String shareSubject = "메시지 제목";
    private String shareText = "http://share.example";

    /**
     * Overwrites both values. The click handlers read them only when pressed, so this can be
     * called before or after show.
     */
    public void setUrl(String shareSubject, String shareText){
        this.shareSubject = shareSubject;
        this.shareText = shareText;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sns);
    }

    public void show(String title, String content, OnSelectUsingListener listener) {
        // Creates the dialog on first use and runs onCreate, so the @FindId views exist before the
        // lines below use them.
        super.show();

        this.listener = listener;
        this.title = title;
        this.content = content;


        txtTitle.setText(title);
        txtContent.setText(content);

        init();
    }

    /**
     * Only this variant renders content as HTML. It leaves listener unchanged and hides btnClose,
     * which also removes the shareFilter path.
     */
    public void showValidaiton(String title, String content) {
        super.show();

        this.title = title;
        this.content = content;


        txtTitle.setText(title);
        txtContent.setText(Html.fromHtml(content));
        btnClose.setVisibility(View.GONE);

        init();
    }

    public void showValidaiton(String title, String content, OnSelectUsingListener listener) {
        super.show();

        this.title = title;
        this.content = content;


        txtTitle.setText(title);
        txtContent.setText(content);
        this.listener = listener;
        btnClose.setVisibility(View.GONE);

        init();
    }

    /**
     * state false hides the title. btnClose, and with it the shareFilter button, is hidden in both
     * cases.
     */
    public void show(String title, String content, boolean state, OnSelectUsingListener listener) {
        super.show();

        this.listener = listener;
        this.title = title;
        this.content = content;


        txtTitle.setText(title);
        txtContent.setText(content);

        if (!state) {
            txtTitle.setVisibility(View.GONE);
        }

        btnClose.setVisibility(View.GONE);

        init();
    }


    //버튼이름 추가
    public void show(String title, String content, String btnWord, boolean state,
                     OnSelectUsingListener listener) {
        super.show();

        this.listener = listener;

        this.title = title;
        this.content = content;

        txtTitle.setText(title);
        txtContent.setText(content);

        if (!state) {
            txtTitle.setVisibility(View.GONE);
        }

        btnUse.setText(btnWord);
        btnClose.setVisibility(View.GONE);

        init();
    }

    public void showFlower(String title, String content, String btnWord, String subContent, boolean state,
                           OnSelectUsingListener listener) {
        super.show();

        this.listener = listener;

        this.title = title;
        this.content = content;

        txtTitle.setText(title);
        txtContent.setText(content);
        txtSubContent.setVisibility(View.VISIBLE);
        txtSubContent.setText(subContent);

        // The only variant that can show btnClose again: state true makes it visible, and state
        // false hides it along with the title.
        if (!state) {
            txtTitle.setVisibility(View.GONE);
            btnClose.setVisibility(View.GONE);
        } else {
            btnClose.setVisibility(View.VISIBLE);
        }

        btnUse.setText(btnWord);

        init();
    }

    //타이틀필요없는거 ( Ok 아무거나등..)
    public void showNotitle (String content, String btnWord, OnSelectUsingListener listener){
        super.show();

        this.listener = listener;

        this.content = content;

        txtTitle.setVisibility(View.GONE);
        txtContent.setText(content);
        btnUse.setText(btnWord);
        init();
    }

    public void showNotitle (String content, String okWord, String closeWord, OnSelectUsingListener listener){
        super.show();

        this.listener = listener;
        this.content = content;

        txtTitle.setVisibility(View.GONE);
        txtContent.setText(content);

        btnUse.setText(okWord);
        btnClose.setText(closeWord);
        init();
    }


    public void showNotitle(String content, String btnWord, boolean state, OnSelectUsingListener listener) {
        super.show();

        this.listener = listener;
        this.content = content;

        txtTitle.setVisibility(View.GONE);
        txtContent.setText(content);

        btnUse.setText(btnWord);

        // state true leaves btnClose's visibility unchanged rather than showing it.
        if (!state) {
            btnClose.setVisibility(View.GONE);
        }

        init();
    }

    //타이틀필요없는거 (Ok 아무거나등..) 서브내용 포함
    public void showNotitleSubContent (String content, String subContent, String okWord, String closeWord, OnSelectUsingListener listener){
        super.show();

        this.listener = listener;
        this.content = content;

        txtTitle.setVisibility(View.GONE);
        txtContent.setText(content);

        txtSubContent.setVisibility(View.VISIBLE);
        txtSubContent.setText(subContent);

        btnUse.setText(okWord);
        btnClose.setText(closeWord);
        init();
    }




    private void init() {
    }

    public void popDismiss() {
        this.dismiss();
    }

    /**
     * Closes without sharing and without any listener callback.
     */
    @Click(R.id.btnBackground)
    private void btnBackground(View view) {
        this.dismiss();
    }

    @Click(R.id.btnClose)
    private void btnClose(View view) {
        // shareFilter starts its chooser before dismiss. When no target matches, the button just
        // closes the dialog.
        shareFilter();
        this.dismiss();
    }


    @Click(R.id.btnUse)
    private void btnUse(View view) {

        // The subject is a fixed string and shareSubject is not used. setPackage limits resolution
        // of the send to that one package.
        Intent kakaoPlusIntent = new Intent(android.content.Intent.ACTION_SEND);
        kakaoPlusIntent.setType("text/plain");
        kakaoPlusIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "[메세지]\n");
        kakaoPlusIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        kakaoPlusIntent.setPackage("com.kakao.talk");
        context.startActivity(kakaoPlusIntent);


        this.dismiss();
    }




    private void shareFilter(){
        // Holds one intent per matched target. Only the single lookup below adds to it, so it has
        // at most one entry.
        List<Intent> targetedShareIntents = new ArrayList<Intent>();

        Intent facebookIntent = getShareIntent("facebook" /* 페이스북 String */, shareSubject, shareText);
        if (facebookIntent != null) {
            targetedShareIntents.add(facebookIntent);
        }

        // no matching share target installed
        if (targetedShareIntents.isEmpty()) {
            return;
        }

        // chooser is used for supporting multiple kinds of share
        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "타이틀");
        // createChooser took the first intent as its target through remove(0), and whatever
        // remains goes in as extra initial entries. With the single entry here, the array is
        // empty.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
        context.startActivity(chooserIntent);
    }



    /**
     * Returns a text/plain ACTION_SEND intent pinned to the first installed activity whose
     * lowercased package or activity name contains type. It returns null when nothing matches or
     * the query finds nothing. type itself is not lowercased, so it must be given in lower case.
     * Example: with type "share", package com.example.ShareApp matches because
     * com.example.shareapp contains "share".
     */
    private Intent getShareIntent(String type /* 페이스북 혹은 트위터 혹은 ETC*/, String subject, String text) {
        boolean found = false;
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");

        // gets the list of intents that can be loaded.
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(share, 0);

        // The query uses the same intent that is returned, so the extras and package are set on an
        // intent known to resolve to the matched package.
        if (resInfo != null && !resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase().contains(type) ||
                        info.activityInfo.name.toLowerCase().contains(type)) {


                    share.putExtra(Intent.EXTRA_SUBJECT,  subject);
                    share.putExtra(Intent.EXTRA_TEXT,     text);
                    share.setPackage(info.activityInfo.packageName);
                    found = true;
                    // Stops at the first match, in the order queryIntentActivities returned.
                    break;
                }
            }
            if (!found)
                return null;

            return share;
        }
        return null;
    }

}
