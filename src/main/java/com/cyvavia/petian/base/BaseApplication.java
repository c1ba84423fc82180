/*
 * Process-wide holder that builds, in onCreate, the user, push-preference and window managers that
 * screens reach through the getters. It also keeps a list of live Activities that BaseActivity
 * fills and empties, so endApp can finish them all.
 */
package com.cyvavia.petian.base;

import android.app.Activity;
import android.app.Application;

import com.cyvavia.petian.manager.SharedPreferenceManager;
import com.cyvavia.petian.manager.UserManager;
import com.cyvavia.petian.manager.WindowPopupManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 앱 전체에서 하나씩 쓰는 관리자들을 가진다.
 */
public class BaseApplication extends Application {

    private UserManager userManager;
    private SharedPreferenceManager prefManager;
    private WindowPopupManager windowPopupManager;

    // 살아 있는 화면들 (endApp 에서 모두 닫는다)
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        userManager = new UserManager(this);
        prefManager = new SharedPreferenceManager(this);
        windowPopupManager = new WindowPopupManager();
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public SharedPreferenceManager getPrefManager() {
        return prefManager;
    }

    public WindowPopupManager getWindowPopupManager() {
        return windowPopupManager;
    }

    void addActivity(Activity activity) {
        // Holds a strong reference until removeActivity runs; a duplicate add would need two
        // removes, since ArrayList.remove drops only the first match.
        activities.add(activity);
    }

    void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    void finishActivities() {
        // Iterates a copy, so removeActivity calls from onDestroy can change the list without
        // breaking the loop; screens already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
