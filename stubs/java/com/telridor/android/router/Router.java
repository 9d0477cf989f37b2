// Stand-in for the router's Router: create(service) returns a proxy whose methods open the
// @FullUri of the method with an ACTION_VIEW intent limited to this app, each parameter sent as
// a string extra named by its @IntentExtrasParam.
package com.telridor.android.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telridor.android.router.annotation.router.FullUri;
import com.telridor.android.router.annotation.router.IntentExtrasParam;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class Router {

    private final Context context;

    public Router(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                FullUri fullUri = method.getAnnotation(FullUri.class);
                if (fullUri == null) {
                    throw new IllegalArgumentException(method.getName() + " has no @FullUri");
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fullUri.value()));
                intent.setPackage(context.getPackageName());
                Annotation[][] parameterAnnotations = method.getParameterAnnotations();
                for (int i = 0; i < parameterAnnotations.length; i++) {
                    for (Annotation annotation : parameterAnnotations[i]) {
                        if (annotation instanceof IntentExtrasParam) {
                            intent.putExtra(((IntentExtrasParam) annotation).value(),
                                    args[i] == null ? null : String.valueOf(args[i]));
                        }
                    }
                }
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return null;
            }
        });
    }
}
