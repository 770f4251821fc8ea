/*
 * Handles taps in the add-access menu. Rows 0 and 1 close accessAddDialog and open the access menu
 * with type 1 or 3, the codes InputConfirmListener uses for VOP and AOP.
 */
package org.fenroto.manager.room.owner;

import android.view.View;
import android.widget.AdapterView;

class ManagerMenuItemClickListener implements AdapterView.OnItemClickListener {

    final ActivityRoomManager manager;

    ManagerMenuItemClickListener(ActivityRoomManager manager) {
        this.manager = manager;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps on any other position do nothing and leave the dialog open.
        if (position == 0) {
            manager.accessAddDialog.dismiss();
            manager.showAccessMenu(1);
        }
        else if (position == 1) {
            manager.accessAddDialog.dismiss();
            manager.showAccessMenu(3); // AOP
        }
    }
}
