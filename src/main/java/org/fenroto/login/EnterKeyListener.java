package org.fenroto.login;

import android.view.KeyEvent;
import android.view.View;

// Sends the typed text when the Enter key is pressed.
class EnterKeyListener implements View.OnKeyListener {

    final ChatFragment host;

    // Constructor
    EnterKeyListener(final ChatFragment chatFragment){
        host = chatFragment;
    }

    // Defines the event triggered when any key is pressed.
    @Override
    public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // Only Enter is consumed (true); every other key returns false so the view still handles
        // it normally. A press sends once, on its key-down.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                host.sendInput(host.room);
            }
            return true;
        }
        return false;
    }
}
