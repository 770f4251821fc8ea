/*
 * Reads a whole UTF-8 text file into one string, line by line, and ends every line with '\n'
 * whatever its original ending, so "a\r\nb" becomes "a\nb\n".
 */
package org.fenroto.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    public static String readTextFile(String path) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
            // For a missing or unreadable file the error is only printed, and the text read so far
            // is returned; this is empty if opening the file failed.
            e.printStackTrace();
        }
        return text.toString();
    }

}
