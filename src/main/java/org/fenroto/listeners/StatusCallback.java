package org.fenroto.listeners;

/**
 * Implemented by ActivityLogin; the login and avatar pages report to it and drive its pager.
 */
public interface StatusCallback {

    void onAvatarChosen(String avatar, String color);

    void onLogin(String nick, String password);

    void saveSystemLanguage();

    void checkPermissions();

    void onPreviousPage();

    void onNextPage();
}
