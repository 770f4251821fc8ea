package org.fenroto.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.fenroto.FenroTo;
import org.fenroto.R;
import org.fenroto.broadcast.BansReceiver;
import org.fenroto.broadcast.BundleReceiver;
import org.fenroto.broadcast.ConversationReceiver;
import org.fenroto.broadcast.FileReceiver;
import org.fenroto.broadcast.QueryReceiver;
import org.fenroto.broadcast.RoomsReceiver;
import org.fenroto.broadcast.ServerReceiver;
import org.fenroto.chat.parcel.BanEntry;
import org.fenroto.model.ChatMessage;
import org.fenroto.model.ItemHistory;
import org.fenroto.model.RoomInfo;
import org.fenroto.model.SharedItem;
import org.fenroto.prefs.IgnoreStore;
import org.fenroto.prefs.RoomStore;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.util.Utils;

/**
 * 
 * Description: ChatRequestManager is the IRC session. It logs in, keeps the channel and user state
 * and turns the server lines into broadcasts.
 */
public class ChatRequestManager implements Handler.Callback {

    private static final int LINE = 0;
    private static final int CLEAR = 1;
    private static final int START_LOGIN = 2;
    private static final int LOST = 3;

    private final Context context;
    private final MobiService service;
    /**
     * Server lines are handled on the main looper, where the UI reads the rooms and their messages.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);

    private String name = "";
    private String password;
    private String encoding = "UTF-8";
    private volatile String nick = "";
    /** "!ident@host" of this session, taken from its own JOIN, to match bans against. */
    private String mask = "";
    private volatile boolean connected = false;
    /** Set by release and by server bans; a lost connection is then not logged in again. */
    private volatile boolean noReconnect = false;

    private Socket socket;
    private volatile BufferedWriter writer;
    private MessageQueue queue;
    private WriterThread writerThread;

    /** Lowercased channel to its members (nick to prefix). */
    private final HashMap<String, LinkedHashMap<String, String>> channels = new HashMap<>();
    /** Lowercased nick to the user data string, read from the realname. */
    private final HashMap<String, String> users = new HashMap<>();
    /** Lines from nicks whose user data is still asked for with WHOIS. */
    private final HashMap<String, ArrayList<String>> held = new HashMap<>();
    private HashMap<String, String> ignores;
    private ArrayList<RoomInfo> roomList = new ArrayList<>();
    private ArrayList<BanEntry> banList = new ArrayList<>();
    private StringBuilder motd = new StringBuilder();

    /**
     * Runs during MobiService field initialisation, so it only keeps the references.
     */
    ChatRequestManager(Context context, MobiService service) {
        this.context = context;
        this.service = service;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getNick() {
        return nick;
    }

    public String getMyUserId() {
        return getNick();
    }

    public boolean isConnected() {
        return connected;
    }

    public int getMaxLength() {
        return 512;
    }

    /**
     * Connects and registers, blocking until the server welcomes the nick. A nick in use is retried
     * with "_" appended; KeepAliveTask regains the wanted nick later.
     */
    public void login(String nick) throws IOException, ChatException {
        if (connected) return;
        socket = new Socket(context.getString(R.string.irc_host), Integer.parseInt(context.getString(R.string.irc_port)));
        // Reads time out after 5 minutes; ReaderThread keeps waiting on a timeout.
        socket.setSoTimeout(300000);
        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), encoding));
        writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), encoding));
        String[] word = {};
        try {
            if (password != null && !password.isEmpty()) sendLine("PASS :" + password);
            sendLine("NICK " + nick);
            sendLine("USER fenroto 0 * :" + name);
            while (word.length < 3 || !word[1].equals("001")) {
                String line = reader.readLine();
                if (line == null) throw new ChatException("Connection closed");
                word = line.split(" ");
                if (word.length > 1 && word[1].equals("433")) {
                    nick = nick + "_";
                    sendLine("NICK " + nick);
                } else {
                    handleLine(line);
                }
                if (word[0].equals("ERROR") || (word.length > 1 && (word[1].equals("432") || word[1].equals("465")))) {
                    throw new ChatFailureException(line);
                }
            }
        } catch (IOException | ChatException e) {
            shutdown();
            throw e;
        }
        this.nick = word[2];
        queue = new MessageQueue();
        connected = true;
        writerThread = new WriterThread(this, queue);
        writerThread.start();
        new ReaderThread(this, socket, reader, writer).start();
        sync();
        ArrayList<String> names = service.getChat().getNames();
        if (names != null) {
            for (String line : names) sendLine(normalize(line));
        }
        joinFavourites();
        service.sendBroadcast(ServerReceiver.serverIntent("fenroto.broadcast.server.connected"));
    }

    /**
     * Logs in again when the session is down, otherwise joins the favourite rooms it is missing.
     */
    public void restart() {
        if (connected) {
            joinFavourites();
        } else if (!noReconnect) {
            handler.sendEmptyMessage(START_LOGIN);
        }
    }

    private void joinFavourites() {
        ArrayList<String> rooms = new RoomStore().loadRooms(context);
        if (rooms != null && !rooms.isEmpty()) enqueue("JOIN " + TextUtils.join(",", rooms));
    }

    public void onConnectionLost() {
        connected = false;
        service.getChat().setOffline(true);
        service.sendBroadcast(ServerReceiver.disconnectedIntent("fenroto.broadcast.server.disconnected"));
        handler.sendEmptyMessage(LOST);
    }

    public synchronized void shutdown() {
        connected = false;
        writer = null;
        if (writerThread != null) writerThread.interrupt();
        try {
            socket.close();
        } catch (Exception e) { }
        handler.sendEmptyMessage(CLEAR);
    }

    /**
     * Sends QUIT from its own thread and keeps the lost connection from logging in again.
     */
    void release() {
        noReconnect = true;
        new CommandThread(this, "QUIT").start();
    }

    /**
     * Writes a line now on the caller's thread; after QUIT the session is shut down.
     */
    void execute(String line) {
        sendLine(line);
        if (line.startsWith("QUIT")) shutdown();
    }

    public void sendLine(String line) {
        BufferedWriter w = writer;
        if (w != null) WriterThread.writeLine(this, w, line);
    }

    /**
     * Queues a line for WriterThread, which sends two lines per second. Nothing is queued while
     * disconnected.
     */
    private void enqueue(String line) {
        if (connected) queue.put(line);
    }

    /**
     * "PRIVMSG target text" becomes "PRIVMSG target :text", so the whole text is sent.
     */
    private static String normalize(String line) {
        String[] word = line.split(" ", 3);
        if (word.length == 3 && word[0].equalsIgnoreCase("PRIVMSG") && !word[2].startsWith(":")) {
            return word[0] + " " + word[1] + " :" + word[2];
        }
        return line;
    }

    public void send(String line) {
        enqueue(normalize(line));
    }

    /**
     * Writes out whatever the writer still buffers.
     */
    public void flush() {
        try {
            writer.flush();
        } catch (Exception e) { }
    }

    public void sendMessage(String target, String text) {
        enqueue("PRIVMSG " + target + " :" + text);
    }

    /**
     * Peer commands travel as CTCP: "CHECK:1" is sent as "PRIVMSG nick :" + 0x01 + "CHECK:1" + 0x01.
     */
    public void sendCommand(String nick, String cmd) {
        enqueue("PRIVMSG " + nick + " :\u0001" + cmd + "\u0001");
    }

    public void sendRequest(String nick, String cmd) {
        sendCommand(nick, cmd);
    }

    public void changeNick(String nick) {
        enqueue("NICK " + nick);
    }

    public void identify(String nick, String pass) {
        enqueue("PRIVMSG NickServ :GHOST " + nick + " " + pass);
        enqueue("NICK " + nick);
        enqueue("PRIVMSG NickServ :IDENTIFY " + nick + " " + pass);
    }

    public void joinChannel(String channel) {
        if (!channels.containsKey(channel.toLowerCase())) enqueue("JOIN " + channel);
    }

    public void joinRoom(String channel) {
        joinChannel(channel);
    }

    /**
     * Parts the channel and drops its room at once.
     */
    public void leaveRoom(String channel) {
        if (channels.remove(channel.toLowerCase()) != null) enqueue("PART " + channel);
        service.getChat().removeRoom(channel);
    }

    public void reload() {
        enqueue("LIST");
    }

    /**
     * Reloads the blocked users after the block list changed.
     */
    public void sync() {
        ignores = new IgnoreStore().loadIgnores(context);
    }

    public void clear() {
        channels.clear();
        users.clear();
        held.clear();
    }

    public void kick(String channel, String nick, String deviceId, String reason) {
        enqueue("KICK " + channel + " " + nick + " :" + reason);
    }

    public void kickUser(String channel, String nick, String deviceId, String reason) {
        kick(channel, nick, deviceId, reason);
    }

    public void unban(String channel, String mask) {
        removeBan(channel, mask);
    }

    public void removeBan(String channel, String mask) {
        enqueue("MODE " + channel + " -b " + mask);
    }

    public void requestBans(String channel) {
        enqueue("MODE " + channel + " +b");
    }

    public void loadBans(String channel) {
        requestBans(channel);
    }

    /**
     * Nicks with their prefix, e.g. "@ana"; null for a channel not joined.
     */
    public String[] getNicks(String channel) {
        LinkedHashMap<String, String> members = channels.get(channel.toLowerCase());
        if (members == null) return null;
        ArrayList<String> list = new ArrayList<>();
        for (String n : members.keySet()) list.add(members.get(n) + n);
        return list.toArray(new String[0]);
    }

    public int getOnlineCount(String channel) {
        LinkedHashMap<String, String> members = channels.get(channel.toLowerCase());
        return members == null ? 0 : members.size();
    }

    /**
     * Own prefix in the channel ("~", "@", ...), or "".
     */
    public String getRole(String channel) {
        LinkedHashMap<String, String> members = channels.get(channel.toLowerCase());
        String role = members == null ? null : members.get(nick);
        return role == null ? "" : role;
    }

    public String getPrefix(String channel) {
        return getRole(channel);
    }

    public String getUserPrefix(String channel) {
        return getRole(channel);
    }

    public ChatRequestManager getRoomRoles() {
        return this;
    }

    public ArrayList<SharedItem> getUserList(String channel) {
        ArrayList<SharedItem> list = new ArrayList<>();
        LinkedHashMap<String, String> members = channels.get(channel.toLowerCase());
        if (members == null) return list;
        for (String n : members.keySet()) {
            String data = users.get(n.toLowerCase());
            if (data == null) data = "";
            list.add(new SharedItem(n, members.get(n), Utils.getFirstSegment(data), null, null, null, data,
                    Utils.getThirdSegment(data), null, "1".equals(Utils.getTrailingSegment(data, context)) ? 1 : 0));
        }
        return list;
    }

    /**
     * Called by ReaderThread. PING is answered at once; every other line goes to the main looper.
     */
    public void handleLine(String line) {
        if (line.startsWith("PING ")) {
            sendLine("PONG " + line.substring(5));
        } else {
            handler.obtainMessage(LINE, line).sendToTarget();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == START_LOGIN || msg.what == LOST) {
            // Checked here, after the lines read before the loss, since one of them may forbid it.
            // A loss after release or a server ban leaves the mode alone, so the login screen
            // logs in again.
            if (!noReconnect) {
                if (msg.what == LOST) service.getChat().setMode(1);
                service.startLogin();
            }
        } else if (msg.what == CLEAR) {
            clear();
        } else {
            try {
                process((String) msg.obj);
            } catch (Exception e) { }
        }
        return true;
    }

    private void process(String raw) {
        FenroTo chat = service.getChat();
        String line = raw;
        String source = "";
        if (line.startsWith(":")) {
            source = line.substring(1, line.indexOf(' '));
            line = line.substring(line.indexOf(' ') + 1);
        }
        String from = source.contains("!") ? source.substring(0, source.indexOf('!')) : source;
        int colon = line.indexOf(" :");
        ArrayList<String> arg = new ArrayList<>(Arrays.asList((colon < 0 ? line : line.substring(0, colon)).split(" +")));
        if (colon >= 0) arg.add(line.substring(colon + 2));
        String cmd = arg.remove(0).toUpperCase();
        String last = arg.isEmpty() ? "" : arg.get(arg.size() - 1);
        String chan = arg.isEmpty() ? "" : arg.get(0);
        LinkedHashMap<String, String> members = channels.get(chan.toLowerCase());
        boolean me = from.equalsIgnoreCase(nick);

        switch (cmd) {
            case "PRIVMSG":
            case "NOTICE":
                message(raw, cmd.equals("NOTICE"), source, from, chan, last);
                break;
            case "JOIN":
                if (me) {
                    mask = source.substring(source.indexOf('!'));
                    channels.put(chan.toLowerCase(), new LinkedHashMap<String, String>());
                    if (chat.getRoom(chan) == null) {
                        chat.addRoom(new ItemHistory(chan, 1, ""));
                        service.sendBroadcast(ConversationReceiver.conversationFlagIntent("fenroto.broadcast.conversation.new.room", chan, false));
                    }
                    enqueue("WHO " + chan);
                } else if (members != null) {
                    members.put(from, "");
                    if (!users.containsKey(from.toLowerCase())) enqueue("WHO " + from);
                    count(chan, members);
                    info(chan, R.string.room_info_join, from);
                }
                break;
            case "PART":
                if (me) {
                    // leaveRoom already dropped a channel the user left, so this is a forced part.
                    if (channels.remove(chan.toLowerCase()) != null) bundle("extra_list_close", chan);
                } else if (members != null) {
                    members.remove(from);
                    count(chan, members);
                    info(chan, R.string.room_info_part, from);
                }
                break;
            case "KICK":
                if (arg.get(1).equalsIgnoreCase(nick)) {
                    channels.remove(chan.toLowerCase());
                    bundle("extra_kick", "1", "extra_kick_chan", chan, "extra_kick_reason", last);
                } else if (members != null) {
                    members.remove(arg.get(1));
                    count(chan, members);
                }
                break;
            case "QUIT":
                users.remove(from.toLowerCase());
                for (String c : channels.keySet()) {
                    if (channels.get(c).remove(from) != null) count(c, channels.get(c));
                }
                service.sendBroadcast(ServerReceiver.serverStringIntent("fenroto.broadcast.server.user.quit", from));
                break;
            case "NICK":
                if (me) nick = last;
                if (users.containsKey(from.toLowerCase())) users.put(last.toLowerCase(), users.remove(from.toLowerCase()));
                for (LinkedHashMap<String, String> m : channels.values()) {
                    if (m.containsKey(from)) m.put(last, m.remove(from));
                }
                break;
            case "MODE":
                if (members != null) mode(chan, members, arg);
                break;
            case "TOPIC":
                topic(chat, chan, last);
                break;
            case "332":
                topic(chat, arg.get(1), last);
                break;
            case "353":
                members = channels.get(arg.get(2).toLowerCase());
                if (members == null) break;
                for (String n : last.split(" ")) {
                    String prefix = Utils.getMarkerPrefix(n);
                    members.put(n.substring(prefix.length()), prefix);
                }
                break;
            case "366":
                members = channels.get(arg.get(1).toLowerCase());
                if (members != null) count(arg.get(1), members);
                break;
            case "352":
                // "<hops> <realname>"
                users.put(arg.get(5).toLowerCase(), last.substring(last.indexOf(' ') + 1));
                break;
            case "311":
                users.put(arg.get(1).toLowerCase(), last);
                break;
            case "318":
                ArrayList<String> lines = held.remove(arg.get(1).toLowerCase());
                if (lines == null) break;
                if (!users.containsKey(arg.get(1).toLowerCase())) users.put(arg.get(1).toLowerCase(), "");
                for (String l : lines) process(l);
                break;
            case "401":
                held.remove(arg.get(1).toLowerCase());
                service.sendBroadcast(ServerReceiver.serverStringIntent("fenroto.broadcast.server.user.quit", arg.get(1)));
                break;
            case "322":
                // The topic may start with the channel modes, e.g. "[+nt] topic".
                roomList.add(new RoomInfo(arg.get(1), last.replaceFirst("^\\[[^]]*\\] ?", ""), Integer.parseInt(arg.get(2))));
                break;
            case "323":
                chat.getContacts().clear();
                for (RoomInfo room : roomList) chat.addContact(room);
                service.sendBroadcast(RoomsReceiver.roomsIntent("fenroto.broadcast.rooms", roomList));
                roomList = new ArrayList<>();
                break;
            case "367":
                banList.add(new BanEntry(arg.get(2)));
                break;
            case "368":
                service.sendBroadcast(BansReceiver.bansIntent("fenroto.broadcast.bans", banList));
                banList = new ArrayList<>();
                break;
            case "372":
                motd.append(last.startsWith("- ") ? last.substring(2) : last).append('\n');
                break;
            case "376":
                bundle("welcome_mje", motd.toString().trim());
                motd = new StringBuilder();
                break;
            case "474":
                bundle("extra_ban", "1", "extra_ban_chan", arg.get(1));
                break;
            case "403":
            case "405":
            case "433":
            case "471":
            case "473":
            case "475":
            case "477":
            case "482":
                service.sendBroadcast(ServerReceiver.serverMessageIntent("fenroto.broadcast.server.message", arg.get(1) + " " + last, 2));
                break;
            case "ERROR":
            case "465":
                // Banned from the server: 465, or an ERROR that closes the link for a K-line or G-line,
                // or for a GHOST by this nick's owner elsewhere, who must keep the nick.
                if (cmd.equals("ERROR") && !last.toLowerCase().contains("-lined") && !last.contains("GHOST command used by")) break;
                noReconnect = true;
                service.sendBroadcast(ServerReceiver.serverGlinedIntent("fenroto.broadcast.server.glined", last));
                break;
        }
    }

    /**
     * Routes PRIVMSG and NOTICE: service notices, channel and private messages, and peer commands.
     */
    private void message(String raw, boolean notice, String source, String from, String target, String text) {
        FenroTo chat = service.getChat();
        boolean ctcp = text.startsWith("\u0001");
        if (notice && !ctcp) {
            if (!target.equals("*") && (!source.contains("!") || from.equalsIgnoreCase("NickServ") || from.equalsIgnoreCase("ChanServ"))) {
                // Without the bold, colour and underline codes services put around names.
                service.sendBroadcast(ServerReceiver.serverMessageIntent("fenroto.broadcast.server.message", text.replaceAll("\u0003(\\d{1,2}(,\\d{1,2})?)?|[\u0002\u000f\u0016\u001d\u001f]", ""), 1));
            }
            return;
        }
        if (target.startsWith("#") && ctcp) return;

        String data = users.get(from.toLowerCase());
        // Events wait for the sender's data, asked once with WHOIS and replayed on its end (318).
        if (data == null || held.containsKey(from.toLowerCase())) {
            ArrayList<String> lines = held.get(from.toLowerCase());
            if (lines == null) {
                held.put(from.toLowerCase(), lines = new ArrayList<>());
                enqueue("WHOIS " + from);
            }
            lines.add(raw);
            return;
        }
        if (ctcp) {
            command(from, data, text.replace("\u0001", ""));
            return;
        }
        if (ignores != null && ignores.containsValue(Utils.getSegmentAfterDash(data).toLowerCase())) return;

        String avatar = Utils.getFirstSegment(data);
        String color = Utils.getThirdSegment(data);
        ChatMessage message = new ChatMessage(text, from, avatar, color, data);
        UserPrefs prefs = service.getPreferences();
        if (target.startsWith("#")) {
            ItemHistory room = chat.getRoom(target);
            if (room == null) return;
            room.add(message);
            // A mention is "#" followed by the own nick; it is notified as a private message is,
            // the notification opening the room.
            if (text.toLowerCase().contains("#" + nick.toLowerCase())) {
                message.select();
                if (!target.equals(chat.getStatusText()) && prefs.isNotification()) {
                    service.addConversationAndNotify(room, target, from + ": " + text, prefs.isVibrate(), prefs.isSound(), true, avatar, color);
                } else {
                    service.addConversation(room);
                }
            }
            service.sendBroadcast(ConversationReceiver.conversationIntent("fenroto.broadcast.conversation.message", target));
            return;
        }
        ItemHistory room = chat.getRoom(from);
        if (room == null && prefs.isQuery()) {
            // "Block private messages": a new peer is answered as Decline answers.
            sendCommand(from.toLowerCase(), "QUERY_NO");
            return;
        }
        if (room == null) {
            // Made here, as onFileRequest does, so that the notification below has the conversation.
            chat.addRoom(room = new ItemHistory(from, 2, data));
            service.sendBroadcast(ConversationReceiver.conversationUserIntent("fenroto.broadcast.conversation.new.user", from));
            service.sendBroadcast(ConversationReceiver.queryIntent("fenroto.broadcast.conversation.query", from, message, data));
        } else {
            room.add(message);
            service.sendBroadcast(ConversationReceiver.conversationIntent("fenroto.broadcast.conversation.message", from));
        }
        if (!from.equals(chat.getStatusText()) && prefs.isNotification()) {
            service.addConversationAndNotify(room, from, text, prefs.isVibrate(), prefs.isSound(), true, avatar, color);
        }
    }

    /**
     * Peer commands: CHECK[:t], CHECK_YES[:t], CHECK_NO, REQUEST[:t], REQUEST_YES:jid[-t],
     * REQUEST_NO, REQUEST_CANCEL, QUERY_YES and QUERY_NO, where t is the file type.
     */
    private void command(String from, String data, String text) {
        String[] word = text.split("[: ]", 2);
        String arg = word.length > 1 ? word[1] : "";
        String jid = arg;
        int type = 0;
        if (arg.matches("(.*-)?\\d")) {
            type = arg.charAt(arg.length() - 1) - '0';
            jid = arg.substring(0, Math.max(arg.length() - 2, 0));
        }
        switch (word[0]) {
            case "CHECK":
                service.sendBroadcast(FileReceiver.fileRequestIntent("org.fenroto.file.check", from, data, type));
                break;
            case "CHECK_YES":
            case "CHECK_NO":
                service.sendBroadcast(FileReceiver.fileCheckResponseIntent("org.fenroto.file.check.response", word[0].equals("CHECK_YES"), from, data, type));
                break;
            case "REQUEST":
                service.sendBroadcast(FileReceiver.fileRequestIntent("org.fenroto.file.request", from, data, type));
                break;
            case "REQUEST_YES":
            case "REQUEST_NO":
                service.sendBroadcast(FileReceiver.fileRequestResponseIntent("org.fenroto.file.request.response", word[0].equals("REQUEST_YES"), from, data, jid, type));
                break;
            case "REQUEST_CANCEL":
                service.sendBroadcast(FileReceiver.fileDataIntent("org.fenroto.file.request.cancel", from, data));
                break;
            case "QUERY_YES":
            case "QUERY_NO":
                service.sendBroadcast(QueryReceiver.queryResponseIntent("fenroto.broadcast.query", word[0].equals("QUERY_YES"), from, data));
                break;
        }
    }

    /**
     * Applies prefix modes (q a o h v) to the members; a ban that matches this session opens the
     * ban dialog.
     */
    private void mode(String chan, LinkedHashMap<String, String> members, ArrayList<String> arg) {
        String prefixes = "~&@%+";
        boolean add = true;
        int next = 2;
        for (char m : arg.get(1).toCharArray()) {
            if (m == '+' || m == '-') {
                add = m == '+';
                continue;
            }
            if ("qaohvbeIk".indexOf(m) < 0 && !(add && m == 'l')) continue;
            String value = next < arg.size() ? arg.get(next++) : "";
            int rank = "qaohv".indexOf(m);
            String current = members.get(value);
            if (rank >= 0 && current != null) {
                String prefix = prefixes.substring(rank, rank + 1);
                if (add && (current.isEmpty() || prefixes.indexOf(current) > rank)) members.put(value, prefix);
                else if (!add && current.equals(prefix)) {
                    // Only the highest prefix is known, so NAMES tells what is left.
                    members.put(value, "");
                    enqueue("NAMES " + chan);
                }
            } else if (m == 'b' && add) {
                String regex = ("\\Q" + value.toLowerCase() + "\\E").replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q");
                if ((nick + mask).toLowerCase().matches(regex)) bundle("extra_ban", "1", "extra_ban_chan", chan);
            }
        }
    }

    private void topic(FenroTo chat, String chan, String topic) {
        ItemHistory room = chat.getRoom(chan);
        if (room != null) room.title = topic;
        if (!topic.isEmpty()) info(chan, R.string.room_info_topic, topic);
    }

    /**
     * While "Room information" is on, shows a one-line notice in the room's chat.
     */
    private void info(String chan, int text, String value) {
        ItemHistory room = service.getChat().getRoom(chan);
        if (room == null || !service.getPreferences().isRoomInfo()) return;
        room.add(new ChatMessage(context.getString(text, value), 1));
        service.sendBroadcast(ConversationReceiver.conversationIntent("fenroto.broadcast.conversation.message", chan));
    }

    private void count(String chan, LinkedHashMap<String, String> members) {
        service.sendBroadcast(ServerReceiver.serverUserListIntent("fenroto.broadcast.server.user.list", chan, members.size()));
    }

    /**
     * Broadcasts key/value pairs as one bundle.
     */
    private void bundle(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) bundle.putString(pairs[i], pairs[i + 1]);
        service.sendBroadcast(BundleReceiver.bundleIntent("fenroto.broadcast.bundle", bundle));
    }
}
