/*
 * Runnable that finishes the login activity when it runs.
 */
package org.fenroto.activity;

class LoginFinishRunnable implements Runnable {

  final ActivityLogin login;

  LoginFinishRunnable(ActivityLogin login) {
    this.login = login;
  }

  @Override public void run() {
    login.finish();
  }
}
