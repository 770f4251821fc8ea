package org.fenroto.gallery;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final GalleryAdapter adapter;

    ItemClickListener(GalleryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int itemPosition = adapter.recyclerView.getChildAdapterPosition(v);

        // Without a callback (the context is no GalleryCallback) there is no one to tell.
        if (adapter.callback == null) return;

        // In title mode a tap picks the album by name; otherwise it picks the image itself.
        if (adapter.showTitles)
            adapter.callback.onAlbumPicked(adapter.items.get(itemPosition).getName());
        else
            adapter.callback.onItemPicked(adapter.items.get(itemPosition));
    }
}
