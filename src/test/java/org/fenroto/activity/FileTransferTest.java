package org.fenroto.activity;

import static org.fenroto.ChatHarness.app;
import static org.fenroto.ChatHarness.await;
import static org.fenroto.login.LoginScreenTest.message;
import static org.fenroto.login.LoginScreenTest.toastText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.fenroto.ChatHarness;
import org.fenroto.ChatHarness.Peer;
import org.fenroto.FenroTo;
import org.fenroto.R;
import org.fenroto.audio.AudioItem;
import org.fenroto.camera.CameraItem;
import org.fenroto.gallery.GalleryImage;
import org.fenroto.model.ChatMessage;
import org.fenroto.prefs.UserPrefs;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;
import org.jivesoftware.smackx.ping.PingManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Files between the app and another user in a private chat: the peer commands travel over the IRC
 * session, the file over XMPP. The other user is the harness's raw IRC peer plus a Smack client.
 */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {

    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final ChatHarness h = new ChatHarness();
    private final String me = "ap_" + h.id;
    private final LinkedBlockingQueue<FileTransferRequest> offers = new LinkedBlockingQueue<>();
    private Peer peer;
    private XMPPTCPConnection xmpp;
    private ActivityMain main;

    @After
    public void tearDown() throws Exception {
        if (xmpp != null) xmpp.disconnect();
        h.stop();
    }

    /** The app with files on and these permissions, the peer's private chat listed; the peer is on XMPP too. */
    private void start(String... permissions) throws Exception {
        shadowOf(app).grantPermissions(permissions);
        new UserPrefs(app).setEnabledFiles(true);
        peer = h.peer("pe");
        peer.send("JOIN #r" + h.id);
        peer.expect(" 366 ");
        main = h.start(me, "", "#r" + h.id);
        xmpp = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(app.getString(R.string.xmpp_domain))
                .setHostAddress(InetAddress.getByName(app.getString(R.string.xmpp_host)))
                .setPort(Integer.parseInt(app.getString(R.string.xmpp_port)))
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setResource("peer").performSaslAnonymousAuthentication().build());
        xmpp.connect().login();
        FileTransferManager.getInstanceFor(xmpp).addFileTransferListener(offers::add);
        peer.send("PRIVMSG " + me + " :hi");
        await(() -> ChatHarness.row(main, peer.nick) != null && !FenroTo.getInstance().getRegion().isEmpty());
    }

    private void open() {
        ChatHarness.row(main, peer.nick).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The peer sends a peer command to the app. */
    private void command(String cmd) {
        peer.send("PRIVMSG " + me + " :\u0001" + cmd + "\u0001");
    }

    /** The peer gets this peer command from the app. */
    private void expectCommand(String cmd) {
        peer.expect("PRIVMSG " + peer.nick + " :\u0001" + cmd + "\u0001");
    }

    private ChatMessage last() {
        return FenroTo.getInstance().getRoom(peer.nick).getLast();
    }

    /** The chat's view showing text, once it shows. */
    private View shown(String text) {
        await(() -> ChatHarness.view(main.findViewById(R.id.viewPager), text) != null);
        return ChatHarness.view(main.findViewById(R.id.viewPager), text);
    }

    /** The button in the bubble that shows text. */
    private View bubbleButton(String text, int button) {
        return ((View) shown(text).getParent()).findViewById(button);
    }

    private void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static File picture(String name, int width, int height) throws Exception {
        File file = new File(app.getFilesDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** A voice message the host's media player and metadata reader know as millis long. */
    private static File voice(File file, int millis) throws Exception {
        Files.write(file.toPath(), new byte[3000]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse(file.getPath())),
                MediaMetadataRetriever.METADATA_KEY_DURATION, Integer.toString(millis));
        return file;
    }

    /** The peer accepts the next offer and saves it; returns the file once it is complete. */
    private File receive(String description) throws Exception {
        await(() -> !offers.isEmpty());
        FileTransferRequest offer = offers.poll();
        assertEquals(description, offer.getDescription());
        File file = new File(app.getCacheDir(), offer.getFileName());
        IncomingFileTransfer in = offer.accept();
        in.receiveFile(file);
        await(in::isDone);
        assertEquals(IncomingFileTransfer.Status.complete, in.getStatus());
        return file;
    }

    /** The peer sends the file over XMPP under name; the description is "<nick>:<type>", type 1 camera, 2 audio. */
    private void send(File file, String name, String description) throws Exception {
        OutgoingFileTransfer out = FileTransferManager.getInstanceFor(xmpp)
                .createOutgoingFileTransfer(JidCreate.entityFullFrom(FenroTo.getInstance().getRegion()));
        out.sendStream(new FileInputStream(file), name, file.length(), description);
    }

    /** What the source screen the app started for a result returns: its extras back, plus the item. */
    private void chosen(String key, Parcelable item) {
        ShadowActivity.IntentForResult launch = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(launch.intent, Activity.RESULT_OK, new Intent().putExtras(launch.intent).putExtra(key, item));
    }

    /** The peer asks to send, the app accepts. */
    private void accepted(int type) {
        command("REQUEST:" + type);
        tap(bubbleButton(peer.nick + " " + main.getString(R.string.file_request), R.id.rr_request_accept));
        expectCommand("REQUEST_YES:" + FenroTo.getInstance().getRegion() + "-" + type);
    }

    @Test
    public void offerChecksThePeerThenRequestsAndTheRequestCanBeCancelled() throws Exception {
        start(READ, WRITE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        open();
        tap(main.findViewById(R.id.b_file_gallery));
        expectCommand("CHECK:1");
        tap(main.findViewById(R.id.b_file_camera));
        expectCommand("CHECK:2");
        tap(main.findViewById(R.id.b_file_audio));
        expectCommand("CHECK:3");
        command("CHECK_YES:3");
        expectCommand("REQUEST:3");
        tap(bubbleButton(main.getString(R.string.file_request_waiting), R.id.rs_request_cancel));
        expectCommand("REQUEST_CANCEL");
        await(() -> last().getPosition() == 0);
    }

    @Test
    public void incomingRequestIsCheckedNotifiedThenDeclinedCancelledOrAccepted() throws Exception {
        start(READ, WRITE);
        command("CHECK:2");
        expectCommand("CHECK_YES:2");
        command("REQUEST:2");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(manager).getAllNotifications().stream().anyMatch(n -> peer.nick.equals(n.extras.getString(Notification.EXTRA_TITLE))
                && main.getString(R.string.file_request).equals(n.extras.getString(Notification.EXTRA_TEXT))));
        open();
        tap(bubbleButton(peer.nick + " " + main.getString(R.string.file_request), R.id.rr_request_cancel));
        expectCommand("REQUEST_NO");
        await(() -> last().getPosition() == 0);
        command("REQUEST:2");
        await(() -> last().getPosition() == 2);
        command("REQUEST_CANCEL");
        await(() -> last().getPosition() == 0);
        assertEquals(main.getString(R.string.cancelled) + ":" + peer.nick, toastText());
        accepted(2);
    }

    @Test
    public void eachSourceIsSentToThePeerWithItsBubble() throws Exception {
        start(READ, WRITE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        open();
        File picture = picture("big.jpg", 1224, 816);
        File voice = voice(new File(app.getFilesDir(), "voice.aac"), 5000);
        // Like the host's, the decoder finds no picture in a voice message.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // type asked for, its form button, the chooser's row or -1, the chosen item, the description's type, the bubble
        Object[][] sources = {
                {"", R.string.button_send_file, 0, "chat.gallery.item", new GalleryImage(1, picture.getPath(), Uri.fromFile(picture), 9000, "image/jpeg", 1), 0, 5},
                {"-2", R.string.button_send_camera, -1, "chat_camera_item", new CameraItem("shot.jpg", picture.getPath()), 1, 5},
                {"-3", R.string.button_send_audio, -1, "chat_audio_item", new AudioItem("voice.aac", voice.getPath()), 2, 6},
        };
        for (Object[] s : sources) {
            command("REQUEST_YES:" + xmpp.getUser() + s[0]);
            tap(shown(main.getString((Integer) s[1])));
            if ((Integer) s[2] >= 0) {
                shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick((Integer) s[2]);
            }
            chosen((String) s[3], (Parcelable) s[4]);
            File got = receive(me + ":" + s[5]);
            await(() -> last().getPosition() == (Integer) s[6]);
            if ((Integer) s[6] == 5) {
                BufferedImage image = ImageIO.read(got);
                assertEquals(612, image.getWidth());
                assertEquals(408, image.getHeight());
            } else {
                assertArrayEquals(Files.readAllBytes(voice.toPath()), Files.readAllBytes(got.toPath()));
            }
        }
        assertEquals("00:05", ((TextView) main.findViewById(R.id.pa_timer_end)).getText().toString());
    }

    @Test
    public void failedTransfersShowAnErrorAndCancelAndAQuitClearsTheForm() throws Exception {
        start(READ, WRITE, Manifest.permission.CAMERA);
        open();
        CameraItem shot = new CameraItem("shot.jpg", picture("shot.jpg", 60, 40).getPath());
        command("REQUEST_YES:nojid-2");
        tap(shown(main.getString(R.string.button_send_camera)));
        chosen("chat_camera_item", shot);
        expectCommand("REQUEST_CANCEL");
        shown("ERROR: " + main.getString(R.string.transfer_error_other_id));
        await(() -> last().getPosition() == 1 && FenroTo.getInstance().getRoom(peer.nick).getItems().stream().noneMatch(m -> m.getPosition() == 7));

        accepted(2);
        send(new File(app.getFilesDir(), "shot.jpg"), "..", peer.nick + ":1");
        expectCommand("REQUEST_CANCEL");
        shown("ERROR: R-3");
        await(() -> FenroTo.getInstance().getRoom(peer.nick).getItems().stream().noneMatch(m -> m.getPosition() == 7));

        String jid = xmpp.getUser().toString();
        xmpp.disconnect();
        command("REQUEST_YES:" + jid + "-2");
        tap(shown(main.getString(R.string.button_send_camera)));
        chosen("chat_camera_item", shot);
        expectCommand("REQUEST_CANCEL");
        shown("ERROR: " + main.getString(R.string.transfer_error_net));

        command("REQUEST_YES:" + jid + "-2");
        shown(main.getString(R.string.button_send_camera));
        peer.send("QUIT");
        await(() -> last().getPosition() == 1);
    }

    @Test
    public void receivedPictureIsSavedScannedShownAndOpensInThePreview() throws Exception {
        start(READ, WRITE);
        open();
        accepted(2);
        File shot = picture("shot.jpg", 60, 40);
        send(shot, "no_" + h.id + ".jpg", peer.nick);
        send(shot, "no_" + h.id + ".jpg", peer.nick + ":x");
        send(shot, "../../shot_" + h.id + ".jpg", peer.nick + ":1");
        await(() -> last().getPosition() == 5);
        File saved = new File(Environment.getExternalStorageDirectory(), "Fenroto/shot_" + h.id + ".jpg");
        assertEquals(saved.getPath(), last().getTitle());
        assertEquals(60, ImageIO.read(saved).getWidth());
        assertFalse(new File(saved.getParentFile(), "no_" + h.id + ".jpg").exists());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())
                && Uri.fromFile(saved).equals(i.getData())));

        await(() -> main.findViewById(R.id.pi_image_valid).getVisibility() == View.VISIBLE);
        tap((View) main.findViewById(R.id.pi_image_content).getParent());
        ActivityPreview preview = Robolectric.buildActivity(ActivityPreview.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(60, ((ImageView) preview.findViewById(R.id.image_preview)).getDrawable().getIntrinsicWidth());
        preview.findViewById(R.id.close_preview).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void receivedVoiceMessagePlaysInItsBubble() throws Exception {
        start(READ, WRITE);
        open();
        accepted(3);
        // Known to the media player under the path the app saves it to, as 75 s long.
        File voice = voice(new File(Environment.getExternalStorageDirectory(), "Fenroto/voice_" + h.id + ".aac"), 75000);
        File sent = new File(app.getFilesDir(), "voice.aac");
        Files.move(voice.toPath(), sent.toPath());
        send(sent, voice.getName(), peer.nick + ":2");
        await(() -> last().getPosition() == 6);
        ImageView play = main.findViewById(R.id.pa_play);
        SeekBar seekBar = main.findViewById(R.id.pa_seekbar);
        assertEquals(75000, seekBar.getMax());
        assertEquals("01:15", ((TextView) main.findViewById(R.id.pa_timer_end)).getText().toString());
        tap(play);
        assertEquals(R.drawable.button_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ChatHarness.run(700);
        assertTrue(seekBar.getProgress() >= 1000);
        tap(play);
        assertEquals(R.drawable.button_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void permissionAnswersTurnFilesOnOrOff() throws Exception {
        start();
        open();
        tap(main.findViewById(R.id.b_file_camera));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(445, request.requestCode);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(445, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(main.getString(R.string.permissions_accept), toastText());
        tap(main.findViewById(R.id.b_file_camera));
        expectCommand("CHECK:2");

        UserPrefs prefs = new UserPrefs(app);
        for (int code : new int[]{444, 445, 446}) {
            main.onRequestPermissionsResult(code, new String[]{READ}, new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals(main.getString(R.string.permissions_denied), toastText());
            assertFalse(prefs.isEnabledFiles());
            main.onRequestPermissionsResult(code, new String[]{READ}, new int[]{PackageManager.PERMISSION_GRANTED});
            assertTrue(prefs.isEnabledFiles());
        }
        main.onRequestPermissionsResult(446, new String[]{READ}, new int[]{PackageManager.PERMISSION_DENIED});
        tap(main.findViewById(R.id.b_file_gallery));
        assertEquals(main.getString(R.string.file_transfer_send_disabled), toastText());
        assertEquals(ActivityMenu.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fileButtonBeforeXmppIsUpSaysTheFileCannotBeSent() throws Exception {
        // Smack sets up each new connection under PingManager's class lock: XMPP stays down while it is held.
        synchronized (PingManager.class) {
            shadowOf(app).grantPermissions(READ, WRITE);
            new UserPrefs(app).setEnabledFiles(true);
            peer = h.peer("pe");
            main = h.start(me, "");
            peer.send("PRIVMSG " + me + " :hi");
            await(() -> ChatHarness.row(main, peer.nick) != null);
            open();
            tap(main.findViewById(R.id.b_file_gallery));
            assertEquals(main.getString(R.string.send_error), toastText());
        }
    }

    @Test
    public void refusalsAnswerNoAndSayWhy() throws Exception {
        start(READ, WRITE, Manifest.permission.CAMERA);
        open();
        tap(main.findViewById(R.id.b_file_camera));
        expectCommand("CHECK:2");
        command("CHECK_NO");
        await(() -> (peer.nick + " " + main.getString(R.string.file_received_disabled)).equals(toastText()));
        command("REQUEST_NO");
        shown(peer.nick + " " + main.getString(R.string.file_request_denied));
        command("REQUEST_YES:" + xmpp.getUser() + "-2");
        shown(main.getString(R.string.button_send_camera));
        tap(main.findViewById(R.id.b_file_camera));
        assertEquals(main.getString(R.string.file_transfer_send_exists), toastText());

        new UserPrefs(app).setEnabledFiles(false);
        command("CHECK");
        expectCommand("CHECK_NO");
        shown("Intento de envio Rechazado");
        command("REQUEST");
        tap(bubbleButton(peer.nick + " " + main.getString(R.string.file_request), R.id.rr_request_accept));
        expectCommand("REQUEST_NO");
        assertEquals(main.getString(R.string.file_transfer_send_disabled), toastText());
    }
}
