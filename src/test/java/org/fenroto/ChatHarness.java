package org.fenroto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.fenroto.activity.ActivityLogin;
import org.fenroto.activity.ActivityMain;
import org.fenroto.core.MobiService;
import org.fenroto.prefs.RoomStore;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.util.Utils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part for the chat tests: starts the app as a returning user right after login
 * (ActivityLogin hands over to ActivityMain with extra_connect), creates, binds and starts
 * MobiService the way Android would, and offers raw IRC clients as the other users.
 */
public class ChatHarness {

    /** User data of the other users, in the app's realname format. */
    public static final String PEER_DATA = "MX2-17-pe12.m5.25.M.ff8800.0";
    /** This test's application (a new one per test). */
    public static Application app;
    /** Random suffix for nicks and rooms, since the servers keep their state. */
    public final String id = UUID.randomUUID().toString().substring(0, 6);
    public ActivityController<ActivityMain> main;
    public ServiceController<MobiService> service;
    public Intent serviceIntent;
    /** The tutorial step the user is at when start logs in: 3 = done, 2 = main screen tutorial next. */
    public int tutorial = 3;
    private final ArrayList<Peer> peers = new ArrayList<>();

    public ChatHarness() {
        app = RuntimeEnvironment.getApplication();
        FenroTo.instance = null;
    }

    /** Logs in as nick (pass may be "") with the favourite rooms, and waits until the session is up. */
    public ActivityMain start(String nick, String pass, String... rooms) {
        UserPrefs prefs = new UserPrefs(app);
        prefs.setTutorialNumber(tutorial);
        prefs.setRatings(true);
        prefs.setMyAvatar("m5");
        prefs.setMyColor("ff8800");
        prefs.setMyAgeValue(5);
        prefs.setMyStatus(pass.isEmpty() ? 0 : 1);
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        for (String room : rooms) {
            new RoomStore().addRoom(app, room);
        }
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // What LoginFragment calls once the web back end accepted the nick.
        login.onLogin(nick, pass);
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        // Binding looks the binder up when ActivityMain binds, so it is registered first; the
        // service is created and started with the intent ActivityMain started it with.
        service = Robolectric.buildService(MobiService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MobiService.class),
                service.get().onBind(null));
        main = Robolectric.buildActivity(ActivityMain.class, shadowOf(login).getNextStartedActivity()).create();
        serviceIntent = shadowOf(app).getNextStartedService();
        service.withIntent(serviceIntent).create().startCommand(0, 1);
        main.start().postCreate(null).resume().visible();
        await(() -> service.get().getSession().isConnected() && FenroTo.getInstance().isSecondMode());
        return main.get();
    }

    /** Another user, named prefix_id, closed by stop. */
    public Peer peer(String prefix) throws IOException {
        return peer(prefix, PEER_DATA);
    }

    /** Another user with its own user data, e.g. a verified one (status 1 at the end). */
    public Peer peer(String prefix, String realname) throws IOException {
        Peer peer = new Peer(prefix + "_" + id, realname);
        peers.add(peer);
        return peer;
    }

    /** Hands the intents started for MobiService since then (e.g. acknowledged mentions) to the service, as Android would. */
    public void deliverServiceIntents() {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            service.withIntent(intent).startCommand(0, 2);
        }
    }

    /** Ends the session for good, stops the service and the other users. */
    public void stop() throws IOException {
        if (service != null) {
            service.get().release();
            service.destroy();
        }
        for (Peer peer : peers) {
            peer.socket.close();
        }
    }

    /** Runs the main looper (and its clock) in step with real time for ms. */
    public static void run(long ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until done, at most 20 s. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            run(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.getAsBoolean());
    }

    /** The first view under root showing text, or null. */
    public static View view(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = view(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The conversation list's row for tag, or null. */
    public static View row(Activity main, String tag) {
        RecyclerView list = main.findViewById(R.id.list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (view(list.getChildAt(i), Utils.capitalizeTag(tag)) != null) return list.getChildAt(i);
        }
        return null;
    }

    /** Another IRC user, on a raw socket. */
    public static class Peer {
        public final String nick;
        private final Socket socket;
        private final Writer out;
        private final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();

        /** Connects and registers; realname is the user data the app reads. */
        public Peer(String nick, String realname) throws IOException {
            this.nick = nick;
            socket = new Socket(app.getString(R.string.irc_host), Integer.parseInt(app.getString(R.string.irc_port)));
            out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            Thread reader = new Thread(() -> {
                try {
                    for (String l; (l = in.readLine()) != null; ) {
                        if (l.startsWith("PING ")) send("PONG " + l.substring(5));
                        else lines.add(l);
                    }
                } catch (IOException ignored) {
                }
            });
            reader.setDaemon(true);
            reader.start();
            send("NICK " + nick);
            send("USER peer 0 * :" + realname);
            expect(" 001 ");
        }

        public void send(String line) {
            try {
                synchronized (out) {
                    out.write(line + "\r\n");
                    out.flush();
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        /** Returns the first line from the server that contains text, dropping those before it. */
        public String expect(String text) {
            String[] found = {null};
            await(() -> {
                for (String l; found[0] == null && (l = lines.poll()) != null; ) {
                    if (l.contains(text)) found[0] = l;
                }
                return found[0] != null;
            });
            return found[0];
        }

        /** Registers the current nick with NickServ, which logs it in at once. */
        public void register(String pass) {
            send("PRIVMSG NickServ :REGISTER " + pass + " " + nick + "@x.com");
            expect(" 900 ");
        }
    }
}
