/*
 * Looks up an Integer resource id by name in one static StickerResourceMap shared by every caller.
 */
package org.fenroto.graphics;

import java.util.Map;

public class StickerResourceLookup {
    private static Map<String, Integer>  resourceMap = new StickerResourceMap();

    public static Integer getResourceId(String name) {
        return resourceMap.get(name);
    }
}
