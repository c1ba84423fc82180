package com.cyvavia.petian.manager;

/**
 * 앱 화면이 앞에 나와 있는지 기억한다.
 */
public class WindowPopupManager {

    /**
     * This is false until the first onResume.
     */
    private boolean isForeground = false;

    public void onResume() {
        isForeground = true;
    }

    public void onPause() {
        isForeground = false;
    }
}
