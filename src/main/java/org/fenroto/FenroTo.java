/*
 * Holds app-wide chat state in one Application subclass: session fields such as user name, token
 * and title, connection and loading flags, a tag-keyed map of room histories with a parallel list
 * of tags, contacts, per-name unread counts, pinned names and a shared extras map. Callers reach
 * it through the static instance, fill it through setters and add methods as data arrives, and
 * read it back when building screens. Pinned and unread lookups lowercase the given name first, so
 * they match names regardless of case.
 */
package org.fenroto;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.fenroto.core.MobiService;
import org.fenroto.emoji.EmojiManager;
import org.fenroto.emoji.sets.EmojiSet;
import org.fenroto.model.ItemHistory;
import org.fenroto.model.RoomInfo;

@SuppressLint("StaticFieldLeak")
public class FenroTo extends Application {

    public MobiService mobiService;

    private String userName;
    private String title;
    private String token;

    private String serverUrl;

    /**
     * Keyed by room tag; the LinkedHashMap keeps insertion order, and adding a tag again replaces
     * its value but keeps its first position.
     */
    private final LinkedHashMap<String, ItemHistory> rooms = new LinkedHashMap<>();
    /**
     * Tags in the order addRoom received them; a repeated tag is appended again, so this list can
     * hold duplicates while the map holds one entry.
     */
    private final ArrayList<String> roomIds = new ArrayList<>();
    private final HashMap<String, Integer> unreadCounts = new HashMap<>();
    private final ArrayList<String> pinnedNames = new ArrayList<>();
    private final ArrayList<RoomInfo> contacts = new ArrayList<>();
    private HashMap<String, String> extras = new HashMap<>();

    private ArrayList<String> names;

    private int mode = 0;
    private String statusText = "";

    private boolean ready;
    private boolean connected = false;
    private boolean offline = false;

    private String region = "";
    private boolean loading = false;

    public static FenroTo instance;

    /**
     * Creates and stores an instance only when none is set; later calls return that same object.
     */
    public static FenroTo getInstance() {
        if (instance == null) {
            instance = new FenroTo();
        }

        return instance;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Names are stored lowercased and duplicates skipped, so pinning "Bob" and then "bob" leaves
     * the single entry "bob".
     */
    public void addPinned(String name) {
        if (!pinnedNames.contains(name.toLowerCase())) {
            pinnedNames.add(name.toLowerCase());
        }
    }

    /**
     * Only the first count stored for a name is kept; later calls for that name in any case are
     * ignored, and replaceUnread is the way to change it.
     */
    public void putUnread(String name, Integer unreadCount) {
        if (!unreadCounts.containsKey(name.toLowerCase()))
            unreadCounts.put(name.toLowerCase(), unreadCount);
    }

    public void setNames(ArrayList<String> names) {
        this.names = names;
    }

    public void setMobiService(MobiService mobiService) {
        this.mobiService = mobiService;
    }

    public void addRoom(ItemHistory room) {
        roomIds.add(room.getTag());
        rooms.put(room.getTag(), room);
    }

    public void addContact(RoomInfo info) {
        contacts.add(info);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, once the base context is attached and before other
        // app code loads classes from secondary dex files.
        MultiDex.install(this);
    }

    public ArrayList<String> getNames() {
        return names;
    }

    /**
     * Changes a count only when one already exists for the lowercased name, so unlike putUnread it
     * never creates an entry.
     */
    public void replaceUnread(String name, Integer unreadCount) {
        if (unreadCounts.containsKey(name.toLowerCase())) {
            unreadCounts.remove(name.toLowerCase());
            unreadCounts.put(name.toLowerCase(), unreadCount);
        }
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isPinned(String name) {
        return pinnedNames.contains(name.toLowerCase());
    }

    public int roomCount() {
        return rooms.size();
    }

    public void unpin(String name) {
        pinnedNames.remove(name.toLowerCase());
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    // rooms of kind 1 come first, followed by rooms of kind 2
    public ArrayList<ItemHistory> getOrderedRooms() {
        // Rooms of any other kind are left out, and within each group rooms keep the map's
        // insertion order because both passes walk rooms.values().
        ArrayList<ItemHistory> list = new ArrayList<>();

        for (ItemHistory room : rooms.values()) {
            if (room.getKind() == 1) {
                list.add(room);
            }
        }

        for (ItemHistory room : rooms.values()) {
            if (room.getKind() == 2) {
                list.add(room);
            }
        }

        return list;
    }

    public ItemHistory getRoom(String tag) {
        return rooms.get(tag);
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Gives the first position of the id in the order rooms were added, or -1 if it was never
     * added.
     */
    public int indexOfRoomId(String roomId) {
        return new ArrayList<>(roomIds).indexOf(roomId);
    }

    public String getTitle() {
        return title;
    }

    public boolean hasUnread(String name) {
        return unreadCounts.containsKey(name.toLowerCase());
    }

    /**
     * Returns -1 when nothing is stored for the lowercased name; after putUnread("Ann", 3),
     * getUnread("ANN") looks up "ann" and returns 3.
     */
    public Integer getUnread(String name) {
        Integer count = -1;

        if (unreadCounts.containsKey(name.toLowerCase())) {
            for (String key : unreadCounts.keySet()) {
                if (key.equalsIgnoreCase(name.toLowerCase())) {
                    count = unreadCounts.get(name.toLowerCase());
                }
            }
        }

        return count;
    }

    /**
     * Removes only the map entry under this exact, case-sensitive key; roomIds keeps the tag, so
     * indexOfRoomId can still find it.
     */
    public void removeRoom(String name) {
        rooms.remove(name);
    }

    public boolean isConnected() {
        return connected;
    }

    public String getUserName() {
        return userName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToken() {
        return token;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * Sorts the stored contacts list in place on every call and returns that same list, not a
     * copy.
     */
    public ArrayList<RoomInfo> getContacts() {
        Collections.sort(contacts, new RoomNameComparator(this));
        return contacts;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public MobiService getMobiService() {
        return mobiService;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public int getMode() {
        return mode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Installs the emoji set once at process start, before any activity renders emoji text.
        EmojiManager.install(new EmojiSet());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isSecondMode() {
        return mode == 2;
    }

    public boolean isOffline() {
        return offline;
    }

    /**
     * Unread counts, pinned names, the names list, the service, user name, token, title and flags
     * keep their values.
     */
    public void clearAll() {
        rooms.clear();
        roomIds.clear();
        contacts.clear();
        extras.clear();

        statusText = "";
    }
}
