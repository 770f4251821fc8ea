/*
 * Opens the main screen, then shows the interstitial ad only when Google Play is installed and the
 * ad has finished loading.
 */
package org.fenroto.activity;

import org.fenroto.util.Utils;

class LoginAutoRunnable implements Runnable {

  final ActivityLogin login;

  LoginAutoRunnable(ActivityLogin login) {
    this.login = login;
  }

  @Override public void run() {
    login.startMainActivity();

    if (Utils.isGooglePlayInstalled(login) && login.interstitialAd.isLoaded()) {
      login.interstitialAd.show();
    }
  }
}
