/*
 * Lists the images of one MediaStore bucket in a four-column grid. The bucket name travels in the
 * fragment arguments, so it survives re-creation through the empty constructor. onCreate reads it
 * back together with the host activity, and then onCreateView queries the images. It hands them to
 * GalleryAdapter with titles off, so a click reaches GalleryCallback.onItemPicked.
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
 * AlbumFragment: Show list of assets in the album
 */

public class AlbumFragment extends Fragment {

    /**
     * Bucket display name, read from the arguments in onCreate and used as the query filter.
     */
    private String bucket;
    private Activity activity;
    private RecyclerView recyclerView;

    /**
     * Constructor used by the system when it re-creates the fragment; the bucket comes back from
     * the arguments in onCreate.
     */
    public AlbumFragment() {
    }

    /**
     * Constructor
     */
    public AlbumFragment(String bucket) {
        // Kept in the arguments bundle rather than in a field, so the system can restore it after
        // re-creating the fragment.
        Bundle arguments = new Bundle();
        arguments.putString("bucket", bucket);
        setArguments(arguments);
    }

    /**
     * Returns external images whose bucket display name equals bucket and whose size is at least
     * 2048, newest DATE_ADDED first. Rows that ImageFileChecker rejects are skipped, and a null
     * cursor gives an empty list.
     */
    private ArrayList<GalleryImage> queryImages(String bucket, Context context) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.SIZE, MediaStore.Images.ImageColumns.MIME_TYPE};

        /** result list */
        ArrayList<GalleryImage> results = new ArrayList<>();

        /** minimum file size */
        String sizeWhere = MediaStore.Images.ImageColumns.SIZE + ">= 2048";

        /** execute request */
        Cursor cursor = context.getContentResolver().query(uri, projection, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " =? AND " + sizeWhere, new String[]{bucket}, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");

        /** iterate cursor and build image array */
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column reads follow the projection order: 0 is the id, 1 the path, 2 the size, 3
                // the mime type.
                int id = cursor.getInt(cursor.getColumnIndex(projection[0]));
                String path = cursor.getString(cursor.getColumnIndex(projection[1]));
                int size = cursor.getInt(cursor.getColumnIndex(projection[2]));
                // The content uri is built from the row id; for example, id 42 becomes
                // EXTERNAL_CONTENT_URI with /42 appended.
                Uri imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                String mime = cursor.getString(cursor.getColumnIndex(projection[3]));

                if (!ImageFileChecker.isSupported(path)) continue;

                results.add(new GalleryImage(id, path, imageUri, size, mime, 1));
            }

            // Closed only after every row has been read into results.
            cursor.close();
        }

        return results;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_fragment, container, false);
        // Relies on onCreate having already set bucket and activity; the query runs on the calling
        // thread.
        ArrayList<GalleryImage> images = queryImages(bucket, activity);

        /** grid spacing in pixels */
        int spacing = (int) (getResources().getDisplayMetrics().density * 4.0f + 0.5f);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        // The column count 4 must match the span passed to GridSpacingDecoration below.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.addItemDecoration(new GridSpacingDecoration(4, spacing));
        // false hides titles and makes ItemClickListener call onItemPicked with the image.
        recyclerView.setAdapter(new GalleryAdapter(activity, images, recyclerView, false));

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Requires the arguments bundle set by the String constructor or restored by the system.
        bucket = getArguments().getString("bucket");
    }
}
