/*
 * Robolectric tests of DialogTitleCotent's show variants and its two buttons. Each dialog is built
 * on a freshly set-up plain Activity. The shared listener appends one word per callback to calls,
 * so one string comparison at the end checks both which callbacks ran and their order. text and
 * visibility look views up through the dialog itself.
 */
package com.cyvavia.petian;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cyvavia.petian.dialog.DialogTitleCotent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    /**
     * JUnit builds a new test instance for each test method, so calls starts empty in each test.
     */
    private final StringBuilder calls = new StringBuilder();
    /**
     * onSelectUsing appends "use " and onDismiss appends "close "; the trailing spaces give the
     * expected log "use close ".
     */
    private final DialogTitleCotent.OnSelectUsingListener listener = new DialogTitleCotent.OnSelectUsingListener() {
        public void onSelectUsing() {
            calls.append("use ");
        }

        public void onDismiss() {
            calls.append("close ");
        }
    };

    private static DialogTitleCotent dialog() {
        return new DialogTitleCotent(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private static String text(DialogTitleCotent d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static int visibility(DialogTitleCotent d, int id) {
        return d.findViewById(id).getVisibility();
    }

    // Show sets the texts; each button calls the listener and closes the dialog.
    @Test
    public void showAndButtons() {
        DialogTitleCotent d = dialog();
        d.show("알림", "삭제할까요?", listener);
        assertEquals("알림", text(d, R.id.txtTitle));
        assertEquals("삭제할까요?", text(d, R.id.txtContent));
        d.findViewById(R.id.btnUse).performClick();
        assertFalse(d.isShowing());
        // The same dialog is shown again after its first button closed it, so show must work on a
        // dismissed dialog.
        d.show("알림", "다시", listener);
        d.findViewById(R.id.btnClose).performClick();
        assertFalse(d.isShowing());
        // Expects one callback per click: the use button gave onSelectUsing, then the close button
        // gave onDismiss.
        assertEquals("use close ", calls.toString());
    }

    // The variants hide the close button or the title, set the button word and the sub content.
    @Test
    public void showVariants() {
        DialogTitleCotent d = dialog();
        // The content is passed as HTML, and the assertion expects the tags to be rendered away,
        // leaving only the plain text.
        d.showValidaiton("확인", "<b>필수</b> 항목");
        assertEquals(View.GONE, visibility(d, R.id.btnClose));
        assertEquals("필수 항목", text(d, R.id.txtContent));
        // A new dialog for each variant keeps the views hidden by one variant from affecting the
        // next check.
        d = dialog();
        d.showNotitle("저장했습니다", "좋아요", listener);
        assertEquals(View.GONE, visibility(d, R.id.txtTitle));
        assertEquals("좋아요", text(d, R.id.btnUse));
        d = dialog();
        d.showFlower("꽃", "내용", "받기", "부가 설명", true, listener);
        assertEquals(View.VISIBLE, visibility(d, R.id.txtSubContent));
        assertEquals("부가 설명", text(d, R.id.txtSubContent));
    }
}
