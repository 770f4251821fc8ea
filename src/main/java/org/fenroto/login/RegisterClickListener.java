package org.fenroto.login;

import android.content.Intent;
import android.view.View;

import org.fenroto.activity.ActivityRegisterUser;

class RegisterClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    RegisterClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Builds an intent for ActivityRegisterUser and hands it to the fragment's startActivity().
        fragment.startActivity(new Intent(fragment.activity, ActivityRegisterUser.class));
    }
}
