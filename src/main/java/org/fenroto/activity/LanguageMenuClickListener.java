/*
 * Broadcasts ChatReceiver's intent for the chat language action, then closes the menu it was
 * opened from.
 */
package org.fenroto.activity;

import android.content.Intent;
import android.view.View;

import org.fenroto.broadcast.ChatReceiver;

class LanguageMenuClickListener implements View.OnClickListener {
    final ActivityMenu menu;
    LanguageMenuClickListener(ActivityMenu menu) {
        this.menu = menu;
    }
    @Override
    public void onClick(View v) {
        Intent intent = ChatReceiver.languageIntent("fenroto.broadcast.chat.language");
        menu.sendBroadcast(intent);
        menu.closeMenu();
    }
}
