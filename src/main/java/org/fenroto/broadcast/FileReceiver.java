/*
 * Serialises file-transfer events into intents and, on receipt, unpacks them into MessageCallback
 * calls. Every builder writes into one shared set of keys: nick, data, type, a boolean result and,
 * for some builders, a path or an id. The data key holds a payload, a size or a path depending on
 * the builder. onReceive discards intents that lack an action or extras, then picks the callback
 * by exact action match. Missing keys read as null for strings, 0 for ints and false for booleans.
 */
package org.fenroto.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.fenroto.listeners.MessageCallback;

/**
 * Routes file-transfer actions to MessageCallback. Builders take the action string while onReceive
 * matches fixed "org.fenroto.file.*" literals, so the two must agree.
 */
public class FileReceiver extends BroadcastReceiver {
	
	/**
	 * Receives every matched file action; it is assigned once in the constructor.
	 */
	private final MessageCallback listener;
	
	public FileReceiver(MessageCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * Key names shared by all builders and by onReceive. Renaming one on either side stops that
	 * value from reaching the callback.
	 */
	private static final String FILE_TYPE = "org.fenroto.file.type";
	private static final String FILE_NICK = "org.fenroto.file.nick";
	private static final String FILE_DATA = "org.fenroto.file.data";
	
	/**
	 * The argument order here (type, nick, data) matches the order of onFileSendForm's arguments,
	 * while most other builders put type last.
	 */
	public static Intent sendFormIntent(String BROADCAST_SEND_FORM, int type, String nick, String data) {
		Intent intent = new Intent(BROADCAST_SEND_FORM);
		intent.putExtra(FILE_TYPE, type);
		intent.putExtra(FILE_NICK, nick);
		intent.putExtra(FILE_DATA, data);
		return intent;
	}
	
	/**
	 * Writes no type, so an intent from this builder that reaches the check branch gives
	 * onFileCheck a type of 0.
	 */
	public static Intent fileDataIntent(String BROADCAST_FILE_CHECK, String nick, String data) {
		Intent intent = new Intent(BROADCAST_FILE_CHECK);
		intent.putExtra(FILE_NICK, nick);
		intent.putExtra(FILE_DATA, data);
		return intent;
	}
	
	/**
	 * Its parameter names the send-cancel action, and that branch passes only the nick and data to
	 * onFileSendCancel.
	 */
	public static Intent fileSendIntent(
			String BROADCAST_SEND_CANCEL, 
			String nick, 
			String data,
			int type) {
		Intent intent = new Intent(BROADCAST_SEND_CANCEL);
		intent.putExtra(FILE_NICK, nick);
		intent.putExtra(FILE_DATA, data);
		intent.putExtra(FILE_TYPE, type);
		return intent;
	}
	
	private static final String FILE_PATH = "org.fenroto.file.path";
	
	public static Intent filePathIntent(
			String BROADCAST_FILE_SEND_FORM,
			String nick, 
			String data, 
			String path) {
		Intent intent = new Intent(BROADCAST_FILE_SEND_FORM);
		intent.putExtra(FILE_NICK, nick);
		intent.putExtra(FILE_DATA, data);
		intent.putExtra(FILE_PATH, path);
		return intent;
	}
	
	private static final String FILE_BOOLEAN = "org.fenroto.file.boolean";
	
	/**
	 * The result flag is stored under the boolean key. The response-message branch returns it as
	 * onFileResponse's first argument, and the type it reads is 0 because this builder writes
	 * none.
	 */
	public static Intent fileResponseIntent(
			String BROADCAST_FILE_REQUEST_RESPONSE_MESSAGE,
			boolean result, 
			String nick, 
			String data) {
		Intent intent = new Intent(BROADCAST_FILE_REQUEST_RESPONSE_MESSAGE);
		intent.putExtra(FILE_BOOLEAN, result);
		intent.putExtra(FILE_NICK, nick);
		intent.putExtra(FILE_DATA, data);
		return intent;
	}
	
	/**
	 * The size goes under the data key, so onFileCheckResponse receives it as its third argument.
	 */
	public static Intent fileCheckResponseIntent(
			String BROADCAST_FILE_CHECK_RESPONSE, 
			boolean result, 
			String nick, 
			String size,
			int type) {
		Intent intent = new Intent(BROADCAST_FILE_CHECK_RESPONSE);
		intent.putExtra(FILE_BOOLEAN, result);
		intent.putExtra(FILE_NICK, nick);
		intent.putExtra(FILE_DATA, size);
		intent.putExtra(FILE_TYPE, type);
		return intent;
	}
	
	/**
	 * Only fileRequestResponseIntent writes the id; intents for every other action leave it unset.
	 */
	private static final String FILE_ID = "org.fenroto.file.id";  
	
	/**
	 * Writes all five keys read by the request-response branch, so every argument of
	 * onFileRequestResponse comes from this call. For example, result true, nick "a", size "10",
	 * id "x" and type 1 arrive in that order.
	 */
	public static Intent fileRequestResponseIntent(
			String BROADCAST_FILE_REQUEST_RESPONSE, 
			boolean result,
			String nick, 
			String size,
			String id,
			int type) {
		Intent intent = new Intent(BROADCAST_FILE_REQUEST_RESPONSE);
		intent.putExtra(FILE_BOOLEAN, result);
		intent.putExtra(FILE_NICK, nick);
		intent.putExtra(FILE_DATA, size);
		intent.putExtra(FILE_ID, id);
		intent.putExtra(FILE_TYPE, type);
		return intent;
	}
	
	/**
	 * The size goes under the data key, and the request branch passes nick, size and type straight
	 * through to onFileRequest.
	 */
	public static Intent fileRequestIntent(
			String BROADCAST_FILE_REQUEST, 
			String nick, 
			String size,
			int type) {
		Intent intent = new Intent(BROADCAST_FILE_REQUEST);
		intent.putExtra(FILE_NICK, nick);
		intent.putExtra(FILE_DATA, size);
		intent.putExtra(FILE_TYPE, type);
		return intent;
	}
	
	/**
	 * Writes the same keys as fileCheckResponseIntent but with a path in the data slot. The value
	 * alone cannot tell a size from a path; only the builder that made the intent decides which it
	 * is.
	 */
	public static Intent fileCheckIntent(
			String BROADCAST_FILE_CHECK_RESPONSE, 
			boolean result, 
			String nick, 
			String path,
			int type) {
		Intent intent = new Intent(BROADCAST_FILE_CHECK_RESPONSE);
		intent.putExtra(FILE_BOOLEAN, result);
		intent.putExtra(FILE_NICK, nick);
		intent.putExtra(FILE_DATA, path);
		intent.putExtra(FILE_TYPE, type);
		return intent;
	}
	
	private static final String FILE_REASON = "org.fenroto.file.reason";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent.getAction() == null) return;
		// Checked once here, because every file branch reads extras.
		if(intent.getExtras() == null) return;
		
		String action = intent.getAction();

		// Exact string comparison: an action such as "org.fenroto.file.request.cancel" matches
		// only its own branch, never the shorter "org.fenroto.file.request".
		if(action.equals("org.fenroto.file.check")) {
			listener.onFileCheck(
					intent.getExtras().getString(FILE_NICK),
					intent.getExtras().getString(FILE_DATA),
					intent.getExtras().getInt(FILE_TYPE));
		} else if(action.equals("org.fenroto.file.check.response")) {
			listener.onFileCheckResponse(
					intent.getExtras().getBoolean(FILE_BOOLEAN),
					intent.getExtras().getString(FILE_NICK),
					intent.getExtras().getString(FILE_DATA),
					intent.getExtras().getString(FILE_REASON),
					intent.getExtras().getInt(FILE_TYPE));
		} else if(action.equals("org.fenroto.file.request")) {
			listener.onFileRequest(
					intent.getExtras().getString(FILE_NICK),
					intent.getExtras().getString(FILE_DATA),
					intent.getExtras().getInt(FILE_TYPE));
		} else if(action.equals("org.fenroto.file.request.cancel")) {
			listener.onFileRequestCancel(
					intent.getExtras().getString(FILE_NICK),
					intent.getExtras().getString(FILE_DATA));
		} else if(action.equals("org.fenroto.file.send.cancel")) {
			listener.onFileSendCancel(
					intent.getExtras().getString(FILE_NICK),
					intent.getExtras().getString(FILE_DATA));
		} else if(action.equals("org.fenroto.file.send.form")) {
			listener.onFileSendForm(
					intent.getExtras().getInt(FILE_TYPE),
					intent.getExtras().getString(FILE_NICK),
					intent.getExtras().getString(FILE_DATA));
		} else if(action.equals("org.fenroto.file.request.response")) {
			listener.onFileRequestResponse(
					intent.getExtras().getBoolean(FILE_BOOLEAN),
					intent.getExtras().getString(FILE_NICK),
					intent.getExtras().getString(FILE_DATA),
					intent.getExtras().getString(FILE_ID),
					intent.getExtras().getInt(FILE_TYPE));
		} else if(action.equals("org.fenroto.file.request.response.message")) {
			listener.onFileResponse(
					intent.getExtras().getBoolean(FILE_BOOLEAN),
					intent.getExtras().getString(FILE_NICK),
					intent.getExtras().getString(FILE_DATA),
					intent.getExtras().getInt(FILE_TYPE));
		}
	}
}
