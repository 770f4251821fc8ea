package org.fenroto.graphics;

/**
 * Text helpers for the file notifications.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /**
     * Returns the notification body shown for a file message; null gives "".
     */
    public static String getThumbnail(String message) {
        return message == null ? "" : message;
    }
}
