/*
 * Blocking first-in, first-out queue shared between threads. put appends an item and wakes one
 * waiter, and take waits until an item exists and then removes the oldest. Every access locks the
 * backing list, and its monitor is also the one waited on.
 */
package org.fenroto.core;

import java.util.ArrayList;

public class MessageQueue {
    private ArrayList<Object> items = new ArrayList<>();
    
    MessageQueue() {
    }

    public Object take() {
        Object result = null;
        synchronized (items) {
            // A loop rather than an if, because a waiter can wake without an item. An interrupt
            // makes take return null, and WriterThread treats that null as the signal to stop.
            while (items.size() == 0) {
                try {
                    items.wait();
                } catch (InterruptedException ex) {
                    return null;
                }
            }
            try {
                result = items.get(0);
                items.remove(0);
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new InternalError("ERROR:" + e);
            }
        }
        return result;
    }

    public void put(Object object) {
        synchronized (items) {
            items.add(object);
            // Each put adds one item and wakes one waiting taker.
            items.notify();
        }
    }
}
