/*
 * Immutable name, count and selection flag.
 */
package org.fenroto.model;

/**
 * Selectable Count
 */

public class SelectableCount {

    private String name;
    private Integer count;
    private boolean selected;

    public SelectableCount(String name, Integer count, boolean selected) {
        this.name = name;
        this.count = count;
        this.selected = selected;
    }

    /**
     * Unboxes the stored Integer, so a count given as null fails when read.
     */
    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
