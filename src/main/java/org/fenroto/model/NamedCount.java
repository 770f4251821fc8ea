/*
 * Immutable pairing of a name with a boxed count; getCount returns the Integer as stored, which
 * may be null.
 */
package org.fenroto.model;

/**
 * NamedCount
 */

public class NamedCount {

    private String name;
    private Integer count;

    public NamedCount(String name, Integer count) {
        this.name = name;
        this.count = count;
    }

    public Integer getCount() {
        return count;
    }

    public String getName() {
        return name;
    }
}
