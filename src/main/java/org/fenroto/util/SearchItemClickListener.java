/*
 * Click handler for the nickname choices list: takes the clicked nick from the adapter, inserts it
 * as a mention without its mode prefix into the bound input, then dismisses the dialog last stored
 * in the owner.
 */
package org.fenroto.util;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import org.fenroto.adapter.MenuListAdapter;

class SearchItemClickListener implements AdapterView.OnItemClickListener{
    final ChatHelper owner;
    final MenuListAdapter adapter;
    final EditText editText;

    SearchItemClickListener(ChatHelper owner, MenuListAdapter adapter, EditText editText) {
        this.owner = owner;
        this.adapter = adapter;
        this.editText = editText;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String selectedItem = adapter.getItem(position);
        owner.insertMention(ChatHelper.stripPrefix(selectedItem), editText);
        owner.dialog.dismiss();
    }
}
