package org.fenroto.listeners;

/**
 * Implemented by ActivityLogin; the login and avatar pages report to it and drive its pager.
 */
public interface StatusCallback {

    void onStatusText(String avatar, String color);

    void onGroupStatus(String nick, String password);

    void saveSystemLanguage();

    void checkPermissions();

    void onUnlock();

    void onExit();
}
