/*
 * Performs the chat login in the background for MobiService.startLogin. onPreExecute runs on the
 * main thread and takes the session, chat and preferences from the service. It asks the service to
 * cancel the login if any of them is missing, the chat mode is already 2, second mode is on, the
 * chat is not offline, or the task is already cancelled. doInBackground waits one second, picks a
 * nick, and sets the session name, password and UTF-8 encoding. When a password is stored it hands
 * GHOST and IDENTIFY lines to the chat, then logs in and sets mode 2.
 */
package org.fenroto.core;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

import org.fenroto.FenroTo;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.util.DeviceInfo;

/**
 * 
 * Description: LoginTask performs the chat login in the background.
 */

public class LoginTask extends AsyncTask<Void, Void, Void> {
	
	/**
	 * Kept for the lookups in onPreExecute and for restartLogin after an I/O failure.
	 */
	@SuppressLint("StaticFieldLeak")
	private MobiService service;

	/**
	 * Filled only in onPreExecute; doInBackground relies on them having been set there.
	 */
	ChatRequestManager session;
	FenroTo chat;
	UserPrefs preferences;

    LoginTask(MobiService service){
        this.service = service;
    }

    @Override
    protected Void doInBackground(Void... params) {
    	try {
	    	Thread.sleep(1000);

            String myName;
	    	
	    	// The nick falls back from the stored nick, to the chat user name, to a Guest name.
	    	// Math.random() of 0.5 gives Guest30001 (0.5*60000+1), and the number always lies
	    	// between 1 and 60000.
	    	if (preferences.getMyNick() == null || preferences.getMyNick().isEmpty()){
		    	if (chat.getUserName() == null || chat.getUserName().isEmpty())
		    		myName = "Guest" + (int) (Math.random() * 60000.0 + 1.0);
		    	else
		    		myName = chat.getUserName();
	    	}else
	    		myName = preferences.getMyNick();
	    		
	    	// Without a chat title or token, the device info supplies the session name and the
	    	// session password.
	    	if (chat.getTitle() != null)
	        	session.setName(chat.getTitle());
			else{
				DeviceInfo deviceInfo = new DeviceInfo(service);
		    	session.setName(deviceInfo.getAppInfo(service));					
			}
			if (chat.getToken() != null)
				session.setPassword(chat.getToken());
			else{
				DeviceInfo deviceInfo = new DeviceInfo(service);
		    	session.setPassword(deviceInfo.getFingerprint());	
			}
            session.setEncoding("UTF-8");

			// These lines are only handed to the chat here; the login itself uses just myName.
			if (preferences.getMyPass() != null && !preferences.getMyPass().isEmpty()){
				ArrayList<String> names = new ArrayList<>();
				names.add("PRIVMSG NICKSERV GHOST " + myName + " " + preferences.getMyPass());
				names.add("PRIVMSG NICKSERV IDENTIFY " + myName + " " + preferences.getMyPass());	
				chat.setNames(names);
			}	
					
			session.login(myName);
			chat.setMode(2);			
    	} catch (IOException ex) {
    		chat.setOffline(true);
    		try {
				Thread.sleep(10000);
    		} catch (InterruptedException e) {
				e.printStackTrace();
			}
    		service.restartLogin();
		} catch (Exception e) {		
		}
    	return null;  
    }

    @Override
    protected void onPreExecute() {  
    	session = service.getSession();
    	chat = service.getChat();
		preferences = service.getPreferences();
		
    	if (session == null || 
    		chat == null || 
    		chat.getMode() == 2 || 
    		chat.isSecondMode() || 
    		!chat.isOffline() ||
    		this.isCancelled()
    	) service.cancelLogin();
    }
}
