/*
 * A lazily created singleton holding a stack of activities; pushActivity prunes finishing or
 * destroyed entries before pushing the new one.
 */
package com.fentalia.meikangdoctor.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 装机各步骤的界面栈：每个装机界面创建时压入自己。
 */
public class ScreenManager {
    private static ScreenManager instance;
    /**
     * Holds strong references, so a closed activity stays here until a later push prunes it.
     */
    private final Stack<Activity> activityStack = new Stack<>();

    private ScreenManager() {
    }

    public static ScreenManager getScreenManager() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    /** 压入界面；已结束的界面先移出栈 */
    public void pushActivity(Activity activity) {
        // Walking from the top down means removing an index does not shift the entries still to be
        // checked.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            if (activityStack.get(i).isFinishing() || activityStack.get(i).isDestroyed()) {
                activityStack.remove(i);
            }
        }
        activityStack.push(activity);
    }
}
