// Stand-in for the router's @FullUri: the URI a RouterService method opens; read by Router.
package com.telridor.android.router.annotation.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FullUri {
    String value();
}
