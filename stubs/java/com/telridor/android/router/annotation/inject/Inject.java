// Stand-in for the router's @Inject: marks an activity field filled from the intent extra of
// that name. The checked-in <Activity>_RouterInjecting classes do the filling, so it is not read
// at run time.
package com.telridor.android.router.annotation.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Inject {
    String value();
}
