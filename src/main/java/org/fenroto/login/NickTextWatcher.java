package org.fenroto.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the nick field: a nick other than the stored one drops the stored nick's password and
 * hides the password area.
 */
class NickTextWatcher implements TextWatcher {

    final LoginFragment fragment;

    NickTextWatcher(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!s.toString().trim().equals(fragment.userPrefs.getMyNick()) && fragment.passField.length() > 0) {
            fragment.passField.setText("");
            fragment.passContent.setVisibility(View.GONE);
        }
    }
}
