/*
 * Confirmation dialog on the dialog_confirm layout with a title, a message, an optional sub
 * message and two buttons. Each show variant first calls super.show(), so the @FindId views are in
 * place before use. It then sets texts, button labels and visibility, and usually stores the
 * listener. btnUse calls onSelectUsing and btnClose calls onDismiss on that listener, and each
 * then dismisses. No variant makes txtTitle visible again, so a title hidden on a reused instance
 * stays hidden.
 */
package com.cyvavia.petian.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvavia.petian.R;

import ra.genius.query.finder.annotation.Click;
import ra.genius.query.finder.annotation.FindId;

public class DialogTitleCotent extends BaseDialog {

    /**
     * Button callbacks: onSelectUsing for btnUse and onDismiss for btnClose; closing by touching
     * outside calls neither.
     */
    public interface OnSelectUsingListener {
        public void onSelectUsing();
        public void onDismiss();
    }

    public interface OnSelectUsingDonListener {
        public void onSelectUsing();
        public void closeDismiss();
    }

    /**
     * Replaced by each variant that takes a listener; a variant without one keeps the value stored
     * by an earlier call.
     */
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

    public DialogTitleCotent(Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
    }

    public void show(String title, String content, OnSelectUsingListener listener) {
        // Must run before the view fields are touched: on the first show it creates the dialog,
        // running onCreate and its setContentView.
        super.show();

        this.listener = listener;
        this.title = title;
        this.content = content;


        txtTitle.setText(title);
        txtContent.setText(content);

        init();
    }

    /**
     * Only this variant renders content as HTML. It hides btnClose and does not set listener, so
     * btnUse reuses an earlier listener, or on a fresh dialog just dismisses.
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

    /**
     * Same layout as the two-argument form, but content stays plain text and the listener is
     * replaced.
     */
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
     * state false hides the title; btnClose is hidden in both cases, leaving btnUse as the only
     * button.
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

        // btnWord replaces the btnUse label, and later calls that pass no label keep it.
        btnUse.setText(btnWord);
        btnClose.setVisibility(View.GONE);

        init();
    }

    /**
     * state false hides both the title and btnClose. state true shows btnClose again but leaves
     * the title's visibility as it was.
     */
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

    /**
     * Sets both button labels; btnClose keeps whatever visibility an earlier call left.
     */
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


    /**
     * state true leaves btnClose as it is rather than making it visible.
     */
    public void showNotitle(String content, String btnWord, boolean state, OnSelectUsingListener listener) {
        super.show();

        this.listener = listener;
        this.content = content;

        txtTitle.setVisibility(View.GONE);
        txtContent.setText(content);

        btnUse.setText(btnWord);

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

        // Made visible here; this class never hides txtSubContent again.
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


    @Click(R.id.btnClose)
    private void btnClose(View view) {
        // The callback runs before dismiss, so the listener sees the dialog still showing.
        if (listener != null) {
            listener.onDismiss();
        }
        this.dismiss();
    }


    @Click(R.id.btnUse)
    private void btnUse(View view) {
        // onSelectUsing runs before dismiss; if it throws, dismiss is skipped and the dialog stays
        // open.
        if (listener != null) {
            listener.onSelectUsing();
        }
        this.dismiss();
    }


}
