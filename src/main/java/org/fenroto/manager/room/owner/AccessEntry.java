/*
 * Holds one access-list row: a user name and a level string. The level is matched
 * case-insensitively against "VOP" and "AOP" to pick an icon, a localized label and a numeric
 * index.
 */
package org.fenroto.manager.room.owner;

import android.content.Context;

import org.fenroto.R;

public class AccessEntry {
    
    private String name, level;

    /**
     * level must not be null, because every getter calls equalsIgnoreCase on it.
     */
    public AccessEntry(String name, String level) {
        this.name = name;
        this.level = level;
    }
    
    /**
     * Any other level gives 0, and setBackgroundResource(0) then clears the row icon.
     */
    public int getIcon() {
        if (level.equalsIgnoreCase("VOP"))
            return R.drawable.vip;
        else if (level.equalsIgnoreCase("AOP"))
            return R.drawable.moderator;
        return 0;
    }

    public String getLevelLabel(Context context) {
        if (level.equalsIgnoreCase("VOP"))
            return context.getResources().getString(R.string.room_manager_access_vop);
        else if (level.equalsIgnoreCase("AOP"))
            return context.getResources().getString(R.string.room_manager_access_aop);
        return "";
    }

    public String getName() {
        return this.name;
    }

    /**
     * The index is 0 for VOP, 1 for AOP and -1 for anything else.
     */
    public int getLevelIndex() {
        if (level.equalsIgnoreCase("VOP"))
            return 0;
        else if (level.equalsIgnoreCase("AOP"))
            return 1;
        return -1;
    }
}
