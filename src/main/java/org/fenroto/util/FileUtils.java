package org.fenroto.util;

import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtils {

    public static String readTextFile(String path) {
        StringBuilder text = new StringBuilder();
        try (RandomAccessFile br = new RandomAccessFile(path, "r")) {
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text.toString();
    }

}
