// Stand-in for the router's @IntentExtrasParam: the intent extra name a RouterService method
// parameter is sent under; read by Router.
package com.telridor.android.router.annotation.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface IntentExtrasParam {
    String value();
}
