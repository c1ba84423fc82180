// Stand-in for the Android support library's ViewPager: shows one adapter page at a time, one page per swipe.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, only the current page is instantiated, with no offscreen neighbours and no
 * scrolling animation between pages.
 */
public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private int currentItem;
    private int shownPosition = -1;
    private Object shownObject;
    private float downX;
    private float downY;
    private boolean dragging;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            destroyShown();
            adapter.setViewPager(null);
        }
        adapter = newAdapter;
        currentItem = 0;
        if (adapter != null) {
            adapter.setViewPager(this);
            showCurrent();
        }
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == currentItem) {
            return;
        }
        currentItem = item;
        showCurrent();
        // This stub never calls onPageScrollStateChanged, which the library calls as drags start
        // and settle.
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrolled(item, 0f, 0);
            listener.onPageSelected(item);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    void refresh() {
        destroyShown();
        showCurrent();
    }

    private void showCurrent() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            destroyShown();
            currentItem = 0;
            return;
        }
        currentItem = Math.max(0, Math.min(currentItem, count - 1));
        if (shownObject != null && shownPosition == currentItem) {
            return;
        }
        destroyShown();
        shownObject = adapter.instantiateItem(this, currentItem);
        shownPosition = currentItem;
    }

    private void destroyShown() {
        if (shownObject == null) {
            return;
        }
        Object object = shownObject;
        shownObject = null;
        // as in the library, the adapter removes the page's view
        adapter.destroyItem(this, shownPosition, object);
        shownPosition = -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                }
                return dragging;
            case MotionEvent.ACTION_UP:
                finishDrag(ev.getX());
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return true;
            case MotionEvent.ACTION_UP:
                finishDrag(ev.getX());
                return true;
            default:
                return true;
        }
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
    }

    /**
     * Any release farther than the touch slop turns exactly one page; the library also weighs
     * fling velocity and drag distance.
     */
    private void finishDrag(float upX) {
        float dx = upX - downX;
        if (Math.abs(dx) <= touchSlop) {
            return;
        }
        if (dx < 0) {
            setCurrentItem(currentItem + 1);
        } else {
            setCurrentItem(currentItem - 1);
        }
    }
}
