/*
 * Every checked-state change is written to prefs through setRoomInfo; while isRoomInfo is false,
 * ChatRequestManager adds no join, part or topic notices to rooms.
 */
package org.fenroto.activity;

import android.widget.CompoundButton;

/**
 * Saves the switch state through setRoomInfo.
 */
class MenuRoomsInfoToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ActivityMenu menu;
    MenuRoomsInfoToggleListener(ActivityMenu menu) {
        this.menu = menu;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        menu.prefs.setRoomInfo(isChecked);
    }
}
