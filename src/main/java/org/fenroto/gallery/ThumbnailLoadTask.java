/*
 * Loads one GalleryImage's thumbnail into a holder's ImageView. The background step only yields
 * the item's uri unless the task was cancelled, and onPostExecute starts a Picasso request with
 * it.
 */
package org.fenroto.gallery;

import android.net.Uri;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.fenroto.R;
import org.fenroto.task.BackgroundTask;

/**
 * load gallery image thumbnail
 */

class ThumbnailLoadTask extends BackgroundTask<Void, Void, Uri> {

    final GalleryAdapter adapter;
    final GalleryImage item;
    final GalleryAdapter.ThumbnailHolder holder;

    ThumbnailLoadTask(GalleryAdapter adapter, GalleryImage item, GalleryAdapter.ThumbnailHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public Uri doInBackground(Void... params) {
        // Returns null when cancelled before running, which onPostExecute treats as "load
        // nothing".
        return (isCancelled()) ? null : item.getUri();
    }

    @Override
    public void onPostExecute(Uri uri) {
        super.onPostExecute(uri);

        // A cancelled task leaves the cell as the newer task will set it.
        if (uri == null) return;

        /** build request */
        RequestCreator pending = Picasso.with(adapter.context).load(uri);

        /** set placeholders */
        pending.placeholder(R.drawable.item_image);
        pending.error(R.drawable.item_image);

        // Thumbnails are scaled to 150 by 150 pixels and center-cropped to fill the cell.
        pending.resize(150, 150);
        pending.centerCrop();
        // Memory and disk caches are both bypassed, so each bind reloads the image from its uri.
        pending.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        pending.networkPolicy(NetworkPolicy.NO_CACHE);

        pending.into(holder.thumbnail);
    }
}
