/*
 * First click handler on the record button; it starts the recorder that onCreate already prepared.
 */
package org.fenroto.audio;

import android.view.View;

class RecordClickListener implements View.OnClickListener {

    final ActivityRecord record;

    RecordClickListener(ActivityRecord record) {
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        this.record.recorder.start();
    }
}
