package org.fenroto.manager.room.owner;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Stores the typed topic, sends it to the room on the chat server, then closes topicDialog.
 */
class TopicAcceptListener implements DialogInterface.OnClickListener {

    final ActivityRoomManager manager;
    final EditText text;

    TopicAcceptListener(ActivityRoomManager manager, EditText text) {
        this.manager = manager;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String topic = text.getText().toString();
        manager.setTopic(topic);
        manager.app.getMobiService().getSession()
                .send("TOPIC " + manager.settings.getMyRoom() + " :" + topic);
        manager.topicDialog.dismiss();
    }
}
