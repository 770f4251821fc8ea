/*
 * Android service that owns the chat session, the XMPP connection callbacks, the unread mention
 * counts and the notifications. onCreate loads preferences, binds the shared FenroTo instance to
 * this service and starts the keep-alive scheduler. onStartCommand enters or leaves foreground
 * mode, or clears mentions, depending on the intent action. addConversation and
 * addConversationAndNotify raise the counts, keep one ItemHistory per normalized tag and broadcast
 * the number of conversations, and clearMentions reverses this for one tag. LoginTask handles
 * login and ConnectTask handles connecting. The Smack listener callbacks reset the chat's ready
 * flag and region.
 */
package org.fenroto.core;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.ping.PingManager;
import org.fenroto.FenroTo;
import org.fenroto.R;
import org.fenroto.broadcast.BundleReceiver;
import org.fenroto.broadcast.ServerReceiver;
import org.fenroto.graphics.CustomToast;
import org.fenroto.model.ItemHistory;
import org.fenroto.prefs.UserPrefs;

/**
 * 
 * Description: MobiService keeps the chat connection and the notification state in the background.
 */
public class MobiService extends Service implements ConnectionListener{
	private final ServiceBinder binder = new ServiceBinder(MobiService.this);
	private FenroTo chat = new FenroTo();	
    /**
     * Keyed by normalizeKey(tag) and kept in insertion order, with one entry per tag. Its size is
     * the number the bundle broadcasts report.
     */
    public final LinkedHashMap<String, ItemHistory> conversations = new LinkedHashMap<>(); 
    /**
     * Built by a field initializer, which runs before onCreate has set preferences.
     */
    private ChatRequestManager session = new ChatRequestManager(this, MobiService.this);
	private LoginTask loginTask;
	/**
	 * Running total of unread mentions across all conversations. Each add call raises it,
	 * clearMentions lowers it with a floor of zero, and notifications show it as their number.
	 */
	private int mMentions = 0;
	private boolean inForeground = false;
	private ScheduledExecutorService scheduler;
	
	/**
	 * Null until setConnection is called; KeepAliveTask reads it directly to send presence.
	 */
	AbstractXMPPConnection connection;
	UserPrefs preferences;
	
	private FileTransferManager fileTransferManager;
	
	/**
	 * autoReconnect starts true, so the first KeepAliveTask run restarts the session. A later run
	 * sets connected, and that enables the lost-server check there.
	 */
	boolean connected = false;
	boolean autoReconnect = true;
    
    @SuppressLint("UseSparseArrays")
    public MobiService() {}
    
    
	/** 
	 * 	Puts the service into the foreground with its persistent notification.
	 */
    private void startForegroundMode() {
        inForeground = true;
        Notification notification = new NotificationHelper(this).buildServiceNotification();
		// Id 11 is also the pinned, ongoing case in showMessageNotification, so showNotification
		// replaces this same notification.
		startForeground(11, notification);
		
		(new NotificationHelper(this)).postNotification(11,notification);
    }

    /** 
     * 	Leaves the foreground, disconnects and stops the service.
     */
    private void stopForegroundMode() {
        inForeground = false;
        // The scheduler stops first so no new KeepAliveTask run starts while the connection is
        // torn down.
        stopScheduler();
        cancelNotification(11);
		disconnect();
        stopForeground(true);
        stopSelf();
    }

    /**
     * String concatenation turns a null tag into the text null, so every map key is non-null.
     */
    public String normalizeKey(String k) { return "" + k; }
    
	
	public void startScheduler(){
		// Each call creates a new executor and stores it in the field. The first run comes after
		// 30 seconds and the runs then repeat every 30 seconds.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(new KeepAliveTask(MobiService.this), 30, 30, TimeUnit.SECONDS);
	}
	
	public void cancelNotification(int nid){
		NotificationHelper notificationHelper = new NotificationHelper(MobiService.this);
		notificationHelper.cancelNotification(nid);
	}
	
	/**
	 * Removes the tag's conversation and subtracts its count. For example, a total of 5 with a tag
	 * holding 3 leaves 2, and the floor covers counts larger than the total. A null or unknown tag
	 * changes nothing and cancels no notification.
	 */
	public synchronized void clearMentions(String tag, int nid) {
		if (tag == null) return;
		ItemHistory to_consume = conversations.remove(normalizeKey(tag));
		if (to_consume == null) return;
		mMentions -= to_consume.getCount();
		to_consume.reset();
		if (mMentions < 0) mMentions = 0;
		cancelNotification(nid);
		
		final Bundle params = new Bundle();
		// Reports how many conversations still have mentions, not the mention total.
		params.putInt("extra_mentions", conversations.size());
		
		sendBroadcast(BundleReceiver.bundleIntent("fenroto.broadcast.bundle", params));
	}


	public void sendMessageNotification(String from, String message_text, boolean vibrate, boolean sound, boolean lights, String filename, String filecolor) {
        // The room's index in the chat serves as the notification id, so each room replaces its
        // own notification.
        int nid = chat.indexOfRoomId(from);
    	NotificationHelper notificationHelper = new NotificationHelper(this);
        notificationHelper.showMessageNotification(nid, from, message_text, vibrate, sound, mMentions, lights, filename, filecolor);
    }
    
    public void showNotification(String body, boolean vibrate) {
    	NotificationHelper notificationHelper = new NotificationHelper(this);
        // Posts under id 11, so this replaces the foreground notification and stays ongoing. The
        // vibrate flag is also passed as lights, which raises the priority.
        notificationHelper.showMessageNotification(11, getString(R.string.app_name), body, vibrate, false, 0, vibrate, "", "");
    }	
	
    /*-----------------------------------------------------------------------------------------------------------------------
     *											Connection
     *-----------------------------------------------------------------------------------------------------------------------*/

	public void setConnection(AbstractXMPPConnection connection){
		this.connection = connection;
	}

	/**
	 * Called from authenticated. It sets a 60-second ping interval, pings the server and registers
	 * the failure listener, ignoring any ping error so the rest still runs. It then marks the chat
	 * ready, with the user's address as the region, and broadcasts the connection state.
	 */
	public void setupConnection(XMPPConnection connection){
		PingManager pingManager = PingManager.getInstanceFor(connection);
		pingManager.setPingInterval(60);

        try {
			pingManager.pingMyServer();
			pingManager.pingMyServer(true, 60L);
			pingManager.pingServerIfNecessary();
			pingManager.registerPingFailedListener(new PingFailureListener(MobiService.this));
		} catch (Exception e) {}

		chat.setReady(true);
		chat.setRegion(connection.getUser().toString());
		fileTransferManager = FileTransferManager.getInstanceFor(connection);

		final Intent intent = ServerReceiver.serverBoolIntent("fenroto.broadcast.file.server.connected", connection.isConnected());
		sendBroadcast(intent);
	}


	@Override
	public void authenticated(XMPPConnection xmppConnection, boolean resumed) {
		setupConnection(xmppConnection);
	}
    
    /*-----------------------------------------------------------------------------------------------------------------------
    	 *											Conversation
     *-----------------------------------------------------------------------------------------------------------------------*/
	
	public synchronized void addConversation(ItemHistory item){
		// The item count and mMentions grow on every call. The map keeps only the first item
		// stored under a tag, so a later, different instance with the same tag counts only toward
		// the total.
		if (item == null) return;
		item.increment();
		mMentions++;
		String key = normalizeKey(item.getTag());
		if (!conversations.containsKey(key))
			conversations.put(key, item);

		final Bundle params = new Bundle();
		params.putInt("extra_mentions", conversations.size());
		sendBroadcast(BundleReceiver.bundleIntent("fenroto.broadcast.bundle", params));
	}
	
	/**
	 * Same bookkeeping as addConversation, followed by a notification that shows the updated
	 * total.
	 */
	public synchronized void addConversationAndNotify(ItemHistory item, String from, String message_text, boolean vibrate, boolean sound, boolean lights, String filename, String filecolor){
		if (item == null) return;
		item.increment();
		mMentions++;
		String key = normalizeKey(item.getTag());
		if (!conversations.containsKey(key))
			conversations.put(key, item);
		
		sendMessageNotification(from, message_text, vibrate, sound, lights, filename, filecolor);

		final Bundle params = new Bundle();
		params.putInt("extra_mentions", conversations.size());
		sendBroadcast(BundleReceiver.bundleIntent("fenroto.broadcast.bundle", params));
	}
	
	public void setAutoReconnect(boolean autoReconnect){
		this.autoReconnect = autoReconnect;
	}

	
	public void stopScheduler() {
		// Returns early before the first start or after a shutdown, so onDestroy and
		// stopForegroundMode can both call it.
		if (this.scheduler == null) return;
		if (this.scheduler.isShutdown()) return;
		this.scheduler.shutdown();
	}

	public void setConnected(boolean connected){
		this.connected = connected;
	}

	public FenroTo getChat(){
		return this.chat;
	}

	@Override
	public void connected(XMPPConnection connection) {
		// Clears state only for a null or unconnected connection; readiness is set later, in
		// setupConnection.
		if (connection == null || !connection.isConnected()){
			chat.setReady(false);
			chat.setRegion("");
		}
	}

	@Override
	public void connectionClosed() {
		Intent intent;
		intent = ServerReceiver.lostIntent("fenroto.broadcast.server.lost");
		sendBroadcast(intent);
		
	    chat.setReady(false);
	    chat.setRegion(""); 
	}
	
	@Override
	public void connectionClosedOnError(Exception e) {
		Intent intent;
		intent = ServerReceiver.lostIntent("fenroto.broadcast.server.lost");
		sendBroadcast(intent);
		
	    chat.setReady(false);
	    chat.setRegion(""); 
	}
	
	/**
	 * All these session accessors return the same object, and they synchronize on the service, the
	 * lock the conversation methods also use.
	 */
	public synchronized ChatRequestManager getSession() { return session; }
	public synchronized AbstractXMPPConnection getConnection() { return connection; }
	public synchronized ChatRequestManager getRequestManager() { return session; }
	public synchronized ChatRequestManager getRoster() { return session; }
	public synchronized ChatRequestManager getClient() { return session; }
	public synchronized ChatRequestManager getRoomManager() { return session; }
	public synchronized ChatRequestManager getBanManager() { return session; }
	public synchronized ChatRequestManager getRoomInfo() { return session; }
	public synchronized ChatRequestManager getOrderedRooms() { return session; }
	public FileTransferManager getFileTransferManager(){ return fileTransferManager; }
	public UserPrefs getPreferences(){ return preferences; }
	public boolean isConnected() { return connected; }
	
	
	/*-----------------------------------------------------------------------------------------------------------------------
	 *											Life Cicle
	 *-----------------------------------------------------------------------------------------------------------------------*/


	public void restartLogin(){
		// Restarts only when a live login task exists. cancelLogin clears the field and startLogin
		// creates a fresh task, because an AsyncTask can run only once.
		if (loginTask == null || loginTask.isCancelled()) return;

		cancelLogin();
		startLogin();
	}
	
	public void reconnect(){
		// disconnect clears the ready flag, so startKeepAlive goes on to start a ConnectTask. With
		// no connection set, the flag stays as it was and startKeepAlive may return without
		// connecting.
		disconnect();
		startKeepAlive();
	}
	
	public void startLogin() {
		// In mode 2 no new login starts and any pending task is cancelled.
		if (chat.getMode() == 2)
			cancelLogin();
		else{
			loginTask = new LoginTask(this);
			loginTask.execute();
		}
    }
	
    public void startKeepAlive() {
        // While the chat is ready, repeated calls start no extra ConnectTask threads.
        if (chat.isReady()) return;
        ConnectTask connectTask = new ConnectTask(MobiService.this);
        connectTask.start();
    }
    
	/**
	 * Quits the chat session for good; a lost connection is then not logged in again.
	 */
	public void release() {
		session.release();
	}
	
	public void cancelLogin() {
		if (loginTask == null || loginTask.isCancelled()) return;
        // cancel(true) interrupts the worker if it is running. Clearing the field makes later
        // restartLogin and cancelLogin calls return early.
        loginTask.cancel(true);
        loginTask = null;
    }
	
	public void disconnect(){
		if (connection == null) return;
		connection.disconnect();
		
		chat.setReady(false);
	    chat.setRegion(""); 
	}
	
	@Override
	public ServiceBinder onBind(Intent intent) {
		return binder;	 
	}
    
	 @Override
	 public void onCreate() {
		 super.onCreate();

		 // Preferences must exist before LoginTask or KeepAliveTask reads them. The scheduler
		 // starts last, and its first run comes 30 seconds later.
		 preferences = new UserPrefs(getBaseContext());
		 // Replaces the FenroTo created by the field initializer with the shared instance.
		 chat = FenroTo.getInstance();
		 chat.setMobiService(MobiService.this);

		 startScheduler();
	 }
	 		 
	 @Override
	 public void onDestroy() {
		 super.onDestroy();
		 // stopForegroundMode also disconnects, cancels the notification and stops the service,
		 // even if the service never entered the foreground.
		 stopScheduler();
		 stopForegroundMode();
	 }
	 
	 @Override
	 public int onStartCommand(Intent intent, int flags, int startId) {
		 super.onStartCommand(intent,flags,startId);

		 // A sticky restart delivers a null intent, which this check skips.
		 if (intent!=null && intent.getAction()!=null) {
			 String action = intent.getAction();

			 if (action.equals("ACTION_START_FOREGROUND_SERVICE")) {
				 if (!inForeground) startForegroundMode();
			 } else if (action.equals("ACTION_STOP_FOREGROUND_SERVICE")) {
				 stopForegroundMode();
			 } else if (action.equals("ACTION_ACK_NEW_MENTIONS")) {
				 // Id 12 is used when the intent carries no id.
				 int nextNid = intent.getIntExtra("EXTRA_ACK_CONV_ID", 12);
				 String conversation_tag = intent.getStringExtra("EXTRA_ACK_CONV_TITLE");
				 clearMentions(conversation_tag, nextNid);				 
			 }
		 }
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	 }
	 
     @Override
     public void onTaskRemoved(Intent rootIntent) {
    	 CustomToast toast = new CustomToast(MobiService.this, getResources().getString(R.string.task_removed), 2);
    	 toast.show();
     }
}
