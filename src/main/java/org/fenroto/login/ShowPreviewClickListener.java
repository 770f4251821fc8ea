package org.fenroto.login;

import android.view.View;

class ShowPreviewClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    ShowPreviewClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens the gender dialog, as ShowPanelClickListener does.
        fragment.showGenderDialog();
    }
}
