package org.fenroto.login;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    ShowPanelClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens the gender dialog, as ShowPreviewClickListener does.
        fragment.showGenderDialog();
    }
}
