/*
 * Sorts shared items by name, ignoring case by lowercasing both names with the default locale;
 * ActivityUserList uses it before building its adapter.
 */
package org.fenroto.activity;

import java.util.Comparator;

import org.fenroto.model.SharedItem;

class UserNameComparator implements Comparator<SharedItem> {
    final ActivityUserList activity;
    UserNameComparator(ActivityUserList activity) {
        this.activity  = activity;
    }
    @Override
    public int compare(SharedItem lhs, SharedItem rhs) {
        return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
    }
  }
