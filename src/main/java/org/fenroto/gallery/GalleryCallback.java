package org.fenroto.gallery;

/**
 * Taps in the gallery grid: an album opens by bucket name, an image goes to the preview.
 */
public interface GalleryCallback {

    void onItemPicked(GalleryImage item);

    void onAlbumPicked(String bucket);
}
