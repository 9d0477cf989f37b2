/* Stand-in for the Tencent IM SDK (a messaging and sign-in service, not rebuilt): keeps its state in memory. */
package com.tencent.qcloud.presentation.viewfeatures;

/**
 * The same view as the app's own inter.SplashView, under the module's name.
 */
public interface SplashView extends com.fentalia.meikangdoctor.inter.SplashView {
}
