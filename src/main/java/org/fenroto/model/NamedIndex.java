/*
 * Immutable pairing of a name with a boxed index; getIndex unboxes it, so the index must not be
 * null.
 */
package org.fenroto.model;

/**
 * NamedIndex
 */

public class NamedIndex {

    private String name;
    private Integer index;

    public NamedIndex(String name, Integer index) {
        this.name = name;
        this.index = index;
    }

    public int getIndex() {
        return (index == -1) ? -1 : index;
    }

    public String getName() {
        return name;
    }
}
