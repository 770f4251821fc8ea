/*
 * Removes an item from a TabAdapter when run, finding its index at run time so earlier removals
 * don't leave it stale.
 */
package org.fenroto.adapter;

import org.fenroto.model.ItemHistory;

class SelectItemRunnable implements Runnable {

    final TabAdapter adapter;
    final ItemHistory item;

    SelectItemRunnable(TabAdapter adapter, ItemHistory item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void run() {
        adapter.removeItem(adapter.items.indexOf(item));
    }
}
