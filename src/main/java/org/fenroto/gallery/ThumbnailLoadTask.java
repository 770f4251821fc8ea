package org.fenroto.gallery;

import android.net.Uri;

import c.b.a.C;
import c.b.a.J;
import c.b.a.x;
import c.b.a.y;

import org.fenroto.R;
import org.fenroto.task.BackgroundTask;

/**
 * load gallery image thumbnail
 */

class ThumbnailLoadTask extends BackgroundTask<Void, Void, Uri> {

    final GalleryAdapter adapter;
    final GalleryImage item;
    final GalleryAdapter.ThumbnailHolder holder;

    /**
     * GalleryAdapter cancels this task when its holder is bound to another item.
     */
    ThumbnailLoadTask(GalleryAdapter adapter, GalleryImage item, GalleryAdapter.ThumbnailHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public Uri doInBackground(Void... params) {
        // A cancelled task yields null, which makes onPostExecute skip the load.
        return (isCancelled()) ? null : item.getUri();
    }

    @Override
    public void onPostExecute(Uri uri) {
        super.onPostExecute(uri);

        if (uri == null) return;

        /** build request */
        J pending = C.a(adapter.context).a(uri);

        /** set placeholders */
        pending.b(R.drawable.item_image);
        pending.a(R.drawable.item_image);

        pending.a(150, 150);
        pending.a();
        pending.a(x.NO_CACHE, x.NO_STORE);
        pending.a(y.NO_CACHE);

        pending.a(holder.thumbnail);
    }
}
