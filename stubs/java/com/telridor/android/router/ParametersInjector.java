// Stand-in for the router's ParametersInjector: marker for the <Activity>_RouterInjecting
// classes that RouterInjector instantiates.
package com.telridor.android.router;

public interface ParametersInjector {
}
