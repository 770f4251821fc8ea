/*
 * Checks the registration form in a fixed order: nick, then password, then e-mail and its
 * confirmation. It stops at the first rule that fails and shows that rule's toast. Only when every
 * rule passes and both e-mail fields are equal does it start a RegisterUserTask with the nick, the
 * password, both e-mails and the stored locale.
 */
package org.fenroto.activity;

import android.view.View;

import java.util.regex.Pattern;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

class RegisterSubmitListener implements View.OnClickListener {
    final ActivityRegisterUser activity;

    RegisterSubmitListener(ActivityRegisterUser activityRegisterUser) {
        this.activity = activityRegisterUser;
    }

    @Override
    public void onClick(View view) {
        CustomToast customToast;
        // The nick and the e-mails are lowercased before any check, so the email and its
        // confirmation are compared without regard to case; the password is sent as typed.
        String nick = activity.nickInput.getText().toString().toLowerCase();
        String password = activity.passwordInput.getText().toString();
        String email = activity.emailInput.getText().toString().toLowerCase();
        String emailConfirm = activity.email2Input.getText().toString().toLowerCase();
        String extra = activity.settings.getMyLocale();
        // Nickname: starts with a letter or underscore, then IRC-style nickname characters
        Pattern nickPattern = Pattern.compile("^[a-zA-Z_][a-zA-Z0-9^\\-`\\[\\]{}|_\\\\]*$");
        Pattern emailPattern = Pattern.compile("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+");
        if (nick.trim().isEmpty() || nick.trim().equals("") || nick.trim().equals(" ")) {
            customToast = new CustomToast(activity, activity.getResources().getString(R.string.user_register_error_userempty), 2);
        } else if (nick.trim().length() < 4) {
            customToast = new CustomToast(activity, activity.getResources().getString(R.string.user_register_error_usersize), 2);
        } else if (!nickPattern.matcher(nick).matches()) {
            customToast = new CustomToast(activity, activity.getResources().getString(R.string.user_register_error_userinvalid), 2);
        } else if (password.trim().isEmpty() || password.trim().equals("") || password.trim().equals(" ")) {
            customToast = new CustomToast(activity, activity.getResources().getString(R.string.user_register_error_passempty), 2);
        } else if (password.trim().length() < 5) {
            customToast = new CustomToast(activity, activity.getResources().getString(R.string.user_register_error_passsize), 2);
        } else if (email.trim().isEmpty() || email.trim().equals("") || email.trim().equals(" ")) {
            customToast = new CustomToast(activity, activity.getResources().getString(R.string.user_register_error_emailempty), 2);
        } else if (!emailPattern.matcher(email).matches()) {
            customToast = new CustomToast(activity, activity.getResources().getString(R.string.user_register_error_emailinvalid), 2);
        } else if (email.equals(emailConfirm)) {
            activity.new RegisterUserTask().execute(nick, password, email, emailConfirm, extra);
            // Returning here skips the toast at the end, which every other branch sets.
            return;
        } else {
            customToast = new CustomToast(activity, activity.getResources().getString(R.string.user_register_error_emailmatch), 2);
        }
        customToast.show();
    }
}
