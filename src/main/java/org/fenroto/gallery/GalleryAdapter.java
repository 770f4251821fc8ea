/*
 * Binds GalleryImage lists to thumbnail cells for both the bucket grid and the album grid.
 * showTitles decides whether names are shown and which GalleryCallback method a click reaches
 * through the shared ItemClickListener. Each bind cancels the holder's previous ThumbnailLoadTask
 * and queues a new one on this adapter's TaskExecutor, so a recycled cell stops loading the item
 * it showed before. The callback is the context cast to GalleryCallback, and it stays null when
 * the context is not one.
 */
package org.fenroto.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.fenroto.R;
import org.fenroto.task.BackgroundTask;
import org.fenroto.task.TaskExecutor;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ThumbnailHolder> {

  private final TaskExecutor loader = new TaskExecutor(1, 10, 10);
  private View.OnClickListener itemClickListener;
  Context context;
  ArrayList<GalleryImage> items;
  Boolean showTitles;
  GalleryCallback callback;
  RecyclerView recyclerView;

  public GalleryAdapter(Context context, ArrayList<GalleryImage> items, RecyclerView recyclerView, boolean showTitles) {
    // One listener serves every cell; it finds the clicked position through recyclerView.
    this.itemClickListener = new ItemClickListener(this);
    this.context = context;
    this.items = items;
    this.recyclerView = recyclerView;
    this.showTitles = showTitles;
    try {
      // A context that is not a GalleryCallback leaves callback null, and ItemClickListener then
      // ignores clicks.
      this.callback = (GalleryCallback) context;
    } catch (ClassCastException ignore) {}
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @SuppressLint({"RecyclerView", "SetTextI18n"})
  @Override
  public void onBindViewHolder(final ThumbnailHolder holder, final int position) {
    GalleryImage item = items.get(position);

    // Cancels the load started for whatever item this recycled holder showed before.
    if (holder.loadTask != null && !holder.loadTask.isCancelled()) holder.loadTask.cancel(true);
    holder.loadTask = new ThumbnailLoadTask(this, item, holder); /** set new */
    // The task writes into holder.thumbnail when it finishes, so the holder owns it until the next
    // bind.
    loader.execute(holder.loadTask);

    if (showTitles) {
      holder.title.setVisibility(View.VISIBLE);
      holder.title.setText(item.getName());
    } else {
      holder.title.setVisibility(View.GONE);
    }
  }

  @Override
  public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false);
    // Set once per created view rather than per bind, because the position is looked up at click
    // time.
    v.setOnClickListener(itemClickListener);
    return new ThumbnailHolder(v);
  }

  /**
   * Thumbnail Holder
   */
  static class ThumbnailHolder extends RecyclerView.ViewHolder {

    /**
     * Most recent thumbnail task for this holder, kept so the next bind can cancel it.
     */
    BackgroundTask<Void, Void, Uri> loadTask;

    public View rootView;
    ImageView thumbnail;
    TextView title;

    ThumbnailHolder(View v) {
      super(v);
      rootView = v;
      thumbnail = v.findViewById(R.id.image);
      title = v.findViewById(R.id.title);
    }
  }
}
