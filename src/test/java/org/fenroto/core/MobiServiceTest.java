/*
 * Tests MobiService after a full app start through ChatHarness, which tearDown stops after each
 * test. The helpers read a posted notification's text and search every toast shown so far. The
 * cases cover the foreground notification (id 11, its channel and the main screen as its target)
 * and the stop action. They also cover a keep-alive run that finds a dropped session, warns the
 * user and logs in again, and the toast shown when the task is removed.
 */
package org.fenroto.core;

import static org.fenroto.ChatHarness.await;
import static org.fenroto.login.LoginScreenTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.fenroto.ChatHarness;
import org.fenroto.ChatHarness.Peer;
import org.fenroto.FenroTo;
import org.fenroto.R;
import org.fenroto.activity.ActivityMain;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** MobiService from the app's start: its foreground notification and actions, a lost connection, a removed task. */
@RunWith(RobolectricTestRunner.class)
public class MobiServiceTest {

    /**
     * Each test gets its own harness, and the nick is built from that harness's id.
     */
    private final ChatHarness h = new ChatHarness();
    private final String me = "ap_" + h.id;

    @After
    public void tearDown() throws Exception {
        // Stops the harness even when a test fails, so the next test starts fresh.
        h.stop();
    }

    /** The text of the posted notification id, or null. */
    private static String text(int id) {
        NotificationManager manager = (NotificationManager) ChatHarness.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(manager).getNotification(id);
        // Returns null once the notification has been cancelled, as after the stop action.
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static boolean toastShown(int text) {
        // Checks every toast shown so far rather than only the latest, matching on the toast
        // view's R.id.text.
        return shadowOf(ChatHarness.app).getShownToasts().stream().anyMatch(t ->
                ChatHarness.app.getString(text).contentEquals(((TextView) t.getView().findViewById(R.id.text)).getText()));
    }

    @Test
    public void runsInTheForegroundUntilTheStopAction() throws Exception {
        h.start(me, "");
        MobiService service = h.service.get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(11, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("channel_system", notification.getChannelId());
        assertEquals(ActivityMain.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("Connected", text(11));

        // Robolectric queues intents sent to a service that is already running, so
        // deliverServiceIntents hands this one over.
        ChatHarness.app.startService(new Intent(ChatHarness.app, MobiService.class).setAction("ACTION_STOP_FOREGROUND_SERVICE"));
        h.deliverServiceIntents();
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(text(11));
    }

    @Test
    public void aLiveConnectionStaysQuietAndALostOneWarnsAndLogsInAgain() throws Exception {
        MobiService service = h.start(me, "").getServiceBinder().getService();
        await(() -> FenroTo.getInstance().isReady());    // XMPP up too, so only the keep-alive can speak
        // The timer's runs, 30 s apart, are made here: the first one and a later one.
        service.stopScheduler();
        new KeepAliveTask(service).run();
        new KeepAliveTask(service).run();
        ChatHarness.run(500);
        assertFalse(toastShown(R.string.notification_lost_connection));

        // The server drops the app and refuses its nick for a while, so its own new login fails.
        Peer oper = h.peer("op");
        oper.send("OPER admin fenroto");
        oper.expect(" 381 ");
        oper.send("KILL " + me + " :gone");
        // A 60 s QLINE on the nick makes the app's own reconnect fail, and the 3 s run below
        // confirms that it stays out.
        oper.send("QLINE " + me + " 60 :away");
        await(() -> !service.getSession().isConnected());
        ChatHarness.run(3000);
        assertFalse(service.getSession().isConnected());
        // Lifts the ban; the PING/PONG round trip makes sure the server has handled it before the
        // next keep-alive run.
        oper.send("QLINE " + me);
        oper.send("PING :back");
        oper.expect("PONG");

        // This run finds the session down: it shows the lost-connection toast, sets the
        // notification text to Disconnected, and logs in again.
        new KeepAliveTask(service).run();
        ShadowLooper.idleMainLooper();
        assertTrue(toastShown(R.string.notification_lost_connection));
        assertEquals("Disconnected", text(11));
        await(() -> service.getSession().isConnected() && FenroTo.getInstance().isSecondMode());
    }

    @Test
    public void removingTheTaskLeavesAToast() {
        // The service is only created, never started or bound, so it makes no connection.
        ServiceController<MobiService> service = Robolectric.buildService(MobiService.class).create();
        service.get().onTaskRemoved(new Intent());
        assertEquals(ChatHarness.app.getString(R.string.task_removed), toastText());
        service.destroy();
    }
}
