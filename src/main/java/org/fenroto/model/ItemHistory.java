/*
 * Holds a bounded list of ChatMessages along with a tag, a kind, a title and a separate counter.
 * add appends and drops the oldest entry once the list exceeds 150 entries, so the 151st add
 * removes the first message. increment and reset change count independently of the list. getItems
 * returns the live list, so changes made through it skip the bound.
 */
package org.fenroto.model;

import java.util.LinkedList;

/**
 * Item History
 */

public class ItemHistory {

    private String tag;

    private int kind;
    private int count = 0; /** counter */

    public String title;
    private final int maxSize = 150; /** max history length */
    private LinkedList<ChatMessage> items = new LinkedList<>();

    public ItemHistory(String tag, int kind, String title) {
        this.tag = tag;
        this.kind = kind;
        this.title = title;
    }

    public void increment() {
        count++;
    }

    public void add(ChatMessage item) {
        try {
            items.add(item);
            // Removes at most one entry per add, which keeps the size at 150 as long as every
            // insert goes through add.
            if (items.size() > maxSize) items.removeFirst();
        } catch (Exception ignore) {}
    }

    public void reset() {
        count = 0;
    }

    public void remove(ChatMessage item) {
        // ChatMessage does not override equals, so only the same instance is removed.
        items.remove(item);
    }

    public String getTitle() {
        return title;
    }

    public ChatMessage getLast() {
        // Returns null for an empty history instead of throwing.
        return items.size() > 0 ? items.getLast() : null;
    }

    public LinkedList<ChatMessage> getItems() {
        return items;
    }

    public String getTag() {
        return tag;
    }

    public int getCount() {
        return count;
    }

    public int getKind() {
        return kind;
    }
}
