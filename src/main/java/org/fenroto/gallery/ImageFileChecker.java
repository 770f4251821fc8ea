package org.fenroto.gallery;

/**
 * Tells by the file extension, case-insensitively, whether an image can be sent (the types ChatHelper shows as images).
 */
public class ImageFileChecker {

    private static final String[] EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp"};

    public static boolean isSupported(String path) {
        if (path == null) return false;

        String lower = path.toLowerCase();
        for (String extension : EXTENSIONS) {
            if (lower.endsWith(extension)) return true;
        }
        return false;
    }
}
