// Stand-in for the router's RouterInjector: fills an activity's @Inject fields by instantiating
// its <ActivityClass>_RouterInjecting class, whose constructor takes the activity.
package com.telridor.android.router;

import android.app.Activity;

import java.lang.reflect.Constructor;

public class RouterInjector {

    private RouterInjector() {
    }

    /** An activity without a _RouterInjecting class has nothing to fill and is left as it is. */
    public static void inject(Activity activity) {
        Class<?> activityClass = activity.getClass();
        Class<?> injectorClass;
        try {
            injectorClass = Class.forName(activityClass.getName() + "_RouterInjecting", true, activityClass.getClassLoader());
        } catch (ClassNotFoundException e) {
            return;
        }
        for (Constructor<?> constructor : injectorClass.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length == 1 && types[0].isInstance(activity)) {
                try {
                    constructor.newInstance(activity);
                    return;
                } catch (Exception e) {
                    throw new RuntimeException("Cannot inject " + activityClass.getName(), e);
                }
            }
        }
        throw new IllegalStateException(injectorClass.getName() + " has no constructor taking the activity");
    }
}
