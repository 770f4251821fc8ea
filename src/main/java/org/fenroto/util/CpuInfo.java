/*
 * Reads /proc/cpuinfo into a map from trimmed key to trimmed value, splitting each line at colons.
 */
package org.fenroto.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import com.google.gson.reflect.TypeToken;

public class CpuInfo extends TypeToken<Object> {

    public static Map<String, String> readCpuInfo() {
        Map<String, String> result = new HashMap<>();
        String cpuinfo = FileUtils.readTextFile("/proc/cpuinfo");
        Scanner scanner = new Scanner(cpuinfo);
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine();
            String[] parts = line.split(":");
            String key, value;
            // A line without a colon, blank ones included, becomes a key with an empty value;
            // repeated keys such as per-processor fields keep the last line's value.
            if (parts.length > 1) {
                key = parts[0].trim();
                value = parts[1].trim();
            } else {
                key = line;
                value = "";
            }
            result.put(key, value);
        }
        return result;
    }
}
