/*
 * Immutable triple of a key, a value and a boxed index.
 */
package org.fenroto.model;

/**
 * KeyValueIndex
 */

public class KeyValueIndex {

    private String key;
    private String value;
    private Integer index;

    public KeyValueIndex(String key, String value, Integer index) {
        this.key = key;
        this.value = value;
        this.index = index;
    }

    public int getIndex() {
        // Unboxes index, so a null index fails here; -1 and any other value come back unchanged.
        return (index == -1) ? -1 : index;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}
