/*
 * View contract for a splash screen that checks login and then navigates.
 */
package com.fentalia.meikangdoctor.inter;

public interface SplashView {

    void navToHome();

    void navToLogin();

    boolean isUserLogin();
}
