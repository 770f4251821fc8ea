/*
 * Lists image albums in a three-column titled grid, one cell per distinct bucket display name,
 * with one of its images as the preview. loadBuckets walks every external image sorted by bucket
 * name and keeps the first row seen for each name. GalleryAdapter, with titles on, shows each name
 * and sends clicks to GalleryCallback.onAlbumPicked. ActivityGallery answers that by opening an
 * AlbumFragment.
 */
package org.fenroto.gallery;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.fenroto.R;

/**
 * BucketFragment: Show list of existing albums and first photo as preview
 */

public class BucketFragment extends Fragment {

    private Activity activity;
    private RecyclerView recyclerView;

    /**
     * Load buckets list (without duplicates)
     */
    private static ArrayList<GalleryImage> loadBuckets(Context context) {
        // No selection is passed, so every external image row is scanned to find the bucket names.
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID};

        /** result buckets */
        ArrayList<GalleryImage> images = new ArrayList<>();

        /** for duplicates check */
        ArrayList<String> bucketList = new ArrayList<>();

        /** request without grouping */
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " ASC");

        if (cursor != null) {
            while (cursor.moveToNext()) {
                /** buckets cycle */
                String bucket = cursor.getString(cursor.getColumnIndex(projection[0]));
                // The row id is used only to build the preview uri for the bucket's cell.
                int id = cursor.getInt(cursor.getColumnIndex(projection[2]));

                Uri imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                // Only the bucket name and the preview uri are filled; id and size are zero and
                // the mime type is null.
                GalleryImage image = new GalleryImage(0, bucket, imageUri, 0, null, 0);

                // Duplicates are found by a linear search of the names kept so far; for example,
                // rows A, A, B give entries A and B, with the first A row as A's preview.
                if (bucketList.contains(bucket))
                    continue;

                // Recorded so that later rows of the same bucket are skipped.
                bucketList.add(bucket); /** for search */
                images.add(image);
            }

            // Closed after the whole cursor is consumed, so the list holds one entry per bucket
            // name.
            cursor.close();
        }

        return images;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gallery_fragment, container, false);
        // activity is set in onCreate, which runs before onCreateView.
        ArrayList<GalleryImage> images = loadBuckets(activity);

        /** grid spacing in pixels */
        int spacing = (int) (getResources().getDisplayMetrics().density * 4.0f + 0.5f);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        // The column count 3 must match the span passed to GridSpacingDecoration below.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, spacing));
        // true shows album names and makes clicks open the album rather than preview an image.
        recyclerView.setAdapter(new GalleryAdapter(activity, images, recyclerView, true));

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored for use as a Context by loadBuckets and the adapter.
        activity = getActivity();
    }
}
