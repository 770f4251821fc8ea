/*
 * Shrinks an image given as a content URI or path to fit 612x816, rotates it by its EXIF
 * orientation, and writes it as JPEG quality 85 to a new file under the Fenroto/Send folder of
 * external storage, returning that path. compressImage drives the flow: resolveFilePath gives a
 * file path, a bounds-only decode gives the size, calculateSampleSize picks a subsample, the
 * decoded bitmap is drawn scaled into a target bitmap, and newImageFile names the output.
 */
package org.fenroto.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.fenroto.prefs.UserPrefs;

public class ImageCompressor {
    /**
     * With no cursor the URI's own path is used; otherwise the DATA column of the first row is
     * read, and the cursor is closed on every path.
     */
    private String resolveFilePath(Context context, String imageUri) {
        Uri uri = Uri.parse(imageUri);
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        } else {
            try {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                return cursor.getString(idx);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Starts from the smaller of the rounded height and width ratios, then raises the factor until
     * the subsampled pixel count is at most twice the target's. E.g. 3000x4000 to 612x816: both
     * ratios round to 5, and 12,000,000 / 25 = 480,000 is under 998,784, so 5 is returned.
     */
    public int calculateSampleSize(BitmapFactory.Options options, int reqwidth, int reqheight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Determine how much to scale down the image
        if (height > reqheight || width > reqwidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqheight);
            final int widthRatio = Math.round((float) width / (float) reqwidth);

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        //also lowering memory-usage
        float pixels = width * height;
        float requiredPixels = reqwidth * reqheight * 2;
        while ((pixels/(inSampleSize*inSampleSize)) > requiredPixels) { inSampleSize++; }
        return inSampleSize;
    }

    /**
     * Creates the folder if needed and returns a path named from the lower-cased nick and the
     * current milliseconds; the file itself is not created here.
     */
    public String newImageFile(Context context) {

        String currentNick = new UserPrefs(context).getMyNick();
            File sdCardFolder = new File(Environment.getExternalStorageDirectory()
                    + "/Fenroto/Send/");
        if (!sdCardFolder.exists()) {
            sdCardFolder.mkdirs();
        }

        String extension = ".jpg";
        String uniqueFileName = currentNick.toLowerCase() + "_" + System.currentTimeMillis() + extension;
        return sdCardFolder.getAbsolutePath() + "/" + uniqueFileName;
    }

    public String compressImage(Context context, String srcPath) {
        String imageFilePath = resolveFilePath(context, srcPath);
        // set the options
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns
        // null.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath, options);

        // fit the image dimensions into the maximum size
        int imgHeight = options.outHeight, imgWidth = options.outWidth;
        float aspectRatio = (float) imgWidth / imgHeight;
        final float maxHeight = 816f;
        final float maxWidth = 612f;
        // The target ratio is 0.75: taller images are fitted to height 816, wider ones to width
        // 612, and exactly 0.75 takes both maxima. E.g. 4000x3000 (ratio 1.33) becomes 612x459.
        if (imgHeight > maxHeight || imgWidth > maxWidth) {
            if (aspectRatio < 0.75f) {
                imgWidth = (int) ((maxHeight / imgHeight) * imgWidth);
                imgHeight = (int) maxHeight;
            } else if (aspectRatio > 0.75f) {
                imgHeight = (int) ((maxWidth / imgWidth) * imgHeight);
                imgWidth = (int) maxWidth;
            } else {
                imgHeight = (int) maxHeight;
                imgWidth = (int) maxWidth;
            }
        }
        // The fitted size, not the maximum, is the subsampling target.
        options.inSampleSize = calculateSampleSize(options,
                imgWidth, imgHeight);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
            bitmap = BitmapFactory.decodeFile(imageFilePath, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        Bitmap scaledBitmap = null;

        try {
            scaledBitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // The second decode set outWidth and outHeight to the subsampled size, so these ratios map
        // the decoded bitmap onto the target.
        float ratioX = imgWidth / (float) options.outWidth;
        float ratioY = imgHeight / (float) options.outHeight;
        float middleX = imgWidth / 2.0f;
        float middleY = imgHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        // Scaling about the target centre while drawing the bitmap centred there makes the scaled
        // image fill the target.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2,
                middleY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        //check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            exif = new ExifInterface(imageFilePath);
            // EXIF orientations 6, 3 and 8 turn by 90, 180 and 270 degrees; any other value leaves
            // an identity matrix, so the copy is unrotated.
            int orientation = exif.getAttributeInt("Orientation", 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            }
            else if (orientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            }
            else if (orientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                    scaledBitmap.getWidth(), scaledBitmap.getHeight(),
                    matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // write the scaledBitmap to File system
        String compressedFilePath = newImageFile(context);
        // An IO failure while writing is rethrown unchecked.
        try {
            FileOutputStream out = new FileOutputStream(compressedFilePath);

            //write the compressed bitmap at the destination specified by filename.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
            // The caller sends the original file instead.
            throw new RuntimeException(e);
        }
        return compressedFilePath;
    }

}
