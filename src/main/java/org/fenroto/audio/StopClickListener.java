/*
 * Click handler installed while recording; it stops the recorder, whose finish callback opens the
 * preview player.
 */
package org.fenroto.audio;

import android.view.View;

class StopClickListener implements View.OnClickListener {

    final ActivityRecord record;

    StopClickListener(ActivityRecord record) {
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        this.record.recorder.stop();
    }
}
