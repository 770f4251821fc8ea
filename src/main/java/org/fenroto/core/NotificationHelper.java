/*
 * Builds and posts the app's notifications. On Android O and later, the constructor creates three
 * channels: a low-importance system channel, plus high-importance mentions and info channels, all
 * without sound and vibrating according to the stored preference. buildServiceNotification makes
 * the ongoing notification for the foreground service. showMessageNotification chooses its
 * behaviour by id: 11 is pinned on the system channel, 13 uses the info channel with expanded
 * text, 14 sets a file-preview layout, and other ids use the mentions channel. Before Lollipop
 * both paths fall back to the bare Notification constructor and call setLatestEventInfo by
 * reflection.
 */
package org.fenroto.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.lang.reflect.Method;

import org.fenroto.R;
import org.fenroto.activity.ActivityMain;
import org.fenroto.graphics.StickerResourceLookup;
import org.fenroto.prefs.UserPrefs;

@SuppressWarnings("deprecation")
public class NotificationHelper extends ContextWrapper {
	private android.app.NotificationManager notificationManager;
	private UserPrefs preferences;
    /**
     * Overwritten by each build call; the methods return or post whatever the last build left
     * here.
     */
    private NotificationCompat.Builder builder;
	private Context context;
	private Notification notification;
	
	NotificationHelper(Context context){
		super(context);
		this.context = context;
		this.preferences = new UserPrefs(context);
		notificationManager = (android.app.NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		
		  // Creating a channel that already exists only updates its name and description. A later
		  // change to the vibrate preference therefore does not reach channels created earlier.
		  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
	        {
			  boolean vibrate = preferences.isVibrate();
			  
	            // Low importance lets the service notification show without sound or heads-up
	            // display.
	            NotificationChannel systemChannel = new NotificationChannel("channel_system",getResources().getString(R.string.channel_system),android.app.NotificationManager.IMPORTANCE_LOW);
	            systemChannel.setDescription(getResources().getString(R.string.channel_system));
	            systemChannel.enableVibration(vibrate);
	            systemChannel.enableLights(false);
	            systemChannel.setSound(null, null);
	            systemChannel.setImportance(android.app.NotificationManager.IMPORTANCE_LOW);
	            // The pattern waits 500 ms and vibrates for 500 ms; the trailing zeros add
	            // nothing.
	            systemChannel.setVibrationPattern(vibrate?new long[]{500,500,0,0,0}:new long[0]);
	            systemChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
	            
	            notificationManager.createNotificationChannel(systemChannel);
	            
	            NotificationChannel mentionsChannel = new NotificationChannel("channel_mentions",getResources().getString(R.string.channel_mentions),android.app.NotificationManager.IMPORTANCE_HIGH);
	            mentionsChannel.setDescription(getResources().getString(R.string.channel_mentions));
	            mentionsChannel.enableVibration(vibrate);
	            mentionsChannel.enableLights(true);
	            mentionsChannel.setLightColor(Color.GREEN);
	            mentionsChannel.setSound(null, null);
	            mentionsChannel.setImportance(android.app.NotificationManager.IMPORTANCE_HIGH);
	            mentionsChannel.setVibrationPattern(vibrate?new long[]{500,500,0,0,0}:new long[0]);
	            mentionsChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
	            
	            notificationManager.createNotificationChannel(mentionsChannel);
	            
	            NotificationChannel infoChannel = new NotificationChannel("channel_info",getResources().getString(R.string.channel_info),android.app.NotificationManager.IMPORTANCE_HIGH);
	            infoChannel.setDescription(getResources().getString(R.string.channel_info));
	            infoChannel.enableVibration(vibrate);
	            infoChannel.enableLights(true);
	            infoChannel.setLightColor(Color.GREEN);
	            infoChannel.setSound(null, null);
	            infoChannel.setImportance(android.app.NotificationManager.IMPORTANCE_HIGH);
	            infoChannel.setVibrationPattern(vibrate?new long[]{500,500,0,0,0}:new long[0]);
	            infoChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
	            
	            notificationManager.createNotificationChannel(infoChannel);
	        }
		  
	}
	
	/**
	 * Draws a filled oval over the bitmap's bounds, then draws the source with SRC_IN so only the
	 * pixels inside the oval remain. A non-square input gives an ellipse. The input is recycled,
	 * so callers must not use it afterwards.
	 */
	private static Bitmap toCircle(Bitmap bitmap) {

	    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
	            bitmap.getHeight(), Bitmap.Config.ARGB_8888);

	    Canvas canvas = new Canvas(output);

	    final Paint paint = new Paint();

	    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

	    final RectF rectF = new RectF(rect);

	    paint.setAntiAlias(true);

	    // Starts fully transparent so the area outside the oval stays clear.
	    canvas.drawARGB(0, 0, 0, 0);

	    canvas.drawOval(rectF, paint);

	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

	    canvas.drawBitmap(bitmap, rect, rect, paint);

	    bitmap.recycle();

	    return output;
	}
	
	/**
	 * Fills a canvas of the same size with the colour and draws the sticker on top, so its
	 * transparent parts show the colour. It then crops the result to a circle; the source bitmap
	 * is recycled.
	 */
	private Bitmap colorAvatar(Bitmap avatar, int colorAvatar){
		Bitmap output = Bitmap.createBitmap(avatar.getWidth(),
	            avatar.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);
	    final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, avatar.getWidth(), avatar.getHeight());

	    paint.setAntiAlias(true);
	    paint.setColor(colorAvatar);
	    canvas.drawRect(rect, paint);

	    canvas.drawBitmap(avatar, rect, rect, paint);
	    avatar.recycle();
	    
	    return toCircle(output);
	}
	
    public Notification buildServiceNotification() {
    	Intent intent = new Intent(context, ActivityMain.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 and only FLAG_IMMUTABLE, which Android 12 requires: an equal intent reuses
        // the same PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // The app icon is the large image in both API branches.
        Bitmap avatar = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon);

        // Before Lollipop the builder is skipped and setLatestEventInfo is called by reflection,
        // because newer SDKs lack it. A failure leaves the notification without its title and
        // text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            notification = new Notification(R.mipmap.icon, getResources().getString(R.string.app_name), System.currentTimeMillis());
            try {
                Method deprecatedMethod = notification.getClass().getMethod("setLatestEventInfo", new Class[] {Context.class, CharSequence.class, CharSequence.class, PendingIntent.class });
                deprecatedMethod.invoke(notification, context, getResources().getString(R.string.app_name), getResources().getString(R.string.notification_connected), contentIntent);

            } catch (Exception e) { }

        } else {
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On O and later a channel id is required; this uses the low-importance system
                // channel.
                builder = new NotificationCompat.Builder(context, "channel_system");
            }
            else builder = new NotificationCompat.Builder(context);
            
            builder.setContentTitle(getResources().getString(R.string.app_name));
            builder.setContentText(getResources().getString(R.string.notification_connected));

            builder.setSmallIcon(R.drawable.notification);
            builder.setLargeIcon(avatar);
            builder.setWhen(System.currentTimeMillis());
            builder.setContentIntent(contentIntent);
            builder.setVibrate(new long[0]);
            builder.setLights(Color.GREEN, 3000, 3000);
            builder.setCategory("progress");
            builder.setPriority(0);
            builder.setAutoCancel(false);
            builder.setOngoing(true);
            notification = builder.build();
        }
        // Replaces all flags with the ongoing flag, on both branches.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
		return(notification);
    }	
   
	public void cancelNotification(int nid){
		notificationManager.cancel(nid);
	}
	
	public void postNotification(int nid, Notification notification){
		notificationManager.notify(nid,notification);
	}
	
	public void showMessageNotification(int nid, String from, String message_text, boolean vibrate, boolean sound, int mMentions, boolean lights, String filename, String filecolor) { 	
		String from_short = from;
		String message_text_short = message_text;

		// Id 11 is pinned and not cancelled on tap, every other id is cancelled on tap, and id 13
		// alone gets the big-text style.
		boolean pinned = nid == 11;
		boolean clearable = nid != 11;
		boolean big = nid == 13;
		
    	Intent intent = new Intent(context, ActivityMain.class);

        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        // The sender replaces ACTION_MAIN as the action. PendingIntent matching compares actions,
        // so each sender gets its own PendingIntent even though every one uses request code 0.
        intent.setAction(from);

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Bitmap avatar = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon);
        
        // A null or empty filename keeps the app icon. A non-empty name loads the sticker resource
        // and tints it with filecolor, a hex string without the hash, so FF0000 becomes #FF0000
        // red. A malformed colour throws from parseColor, and then nothing is posted.
        if (filename == null)
			avatar = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon);
		else if (!filename.isEmpty()) {
			int color = Color.parseColor("#" + filecolor);
			
			Integer resource = StickerResourceLookup.getResourceId(filename);
			
			Bitmap avatar_source = BitmapFactory.decodeResource(context.getResources(), resource);
			avatar = colorAvatar(avatar_source, color);
			
		}
		
		// Vibration needs both the caller's flag and the stored preference.
		boolean vibrateNotification = vibrate && preferences.isVibrate();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // The message text doubles as the ticker shown on older devices.
            notification = new Notification(R.mipmap.icon, message_text_short, System.currentTimeMillis());
            try {
                Method deprecatedMethod = notification.getClass().getMethod("setLatestEventInfo", new Class[] {Context.class, CharSequence.class, CharSequence.class, PendingIntent.class });
                deprecatedMethod.invoke(notification, context, from_short, message_text_short, contentIntent);

                if (vibrateNotification) notification.defaults |= Notification.DEFAULT_VIBRATE;
                if (sound) notification.defaults |= Notification.DEFAULT_SOUND;

            } catch (Exception e) { }

        } else {
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        		String CHANNEL_ID;
        		if (nid == 11) CHANNEL_ID = "channel_system";
        		else if (nid == 13) CHANNEL_ID = "channel_info";
        		else CHANNEL_ID = "channel_mentions";
	            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
	        }
	        else {            
	        	builder = new NotificationCompat.Builder(context);
	        }


        	// For id 14, filecolor holds a file path. That file is decoded and cut to a 300 by 300
        	// thumbnail for the expanded layout.
        	if (nid == 14){
        		RemoteViews expandedView = new RemoteViews(this.getPackageName(), R.layout.layout_notification_file);
				Bitmap avatar_source = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(filecolor),300, 300);
				expandedView.setTextViewText(R.id.notification_title, message_text_short);
				expandedView.setImageViewBitmap(R.id.notification_preview, avatar_source);

        		builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        		builder.setCustomBigContentView(expandedView);
			}
	        
	        builder.setContentTitle(from_short);
	        builder.setContentText(message_text_short);
	        NotificationCompat.BigTextStyle bigStyle = null;
	        if (big) {
	        	bigStyle = new NotificationCompat.BigTextStyle();
	        	bigStyle.bigText(message_text_short);
	        }
	        builder.setStyle(bigStyle);
            
            builder.setSmallIcon(R.drawable.notification);
            builder.setLargeIcon(avatar);
            builder.setWhen(System.currentTimeMillis());
            builder.setContentIntent(contentIntent);
            // Same 500 ms pattern as the channels; below O this setting takes effect instead of a
            // channel.
            builder.setVibrate(vibrateNotification ? new long[]{500,500,0,0,0} : new long[0]);
            builder.setCategory("progress");
            // lights only moves the priority from default (0) to high (1); no light colour is set
            // here.
            builder.setPriority(lights ? 1 : 0);
            builder.setAutoCancel(clearable);
            builder.setOngoing(pinned);
            // mMentions is the service-wide total, not this sender's count.
            builder.setNumber(mMentions);
            

            notification = builder.build();
        }
		// These run on both branches, so notifications before Lollipop also get the number, flags
		// and defaults.
		notification.number = mMentions;	        
        if (pinned) notification.flags = Notification.FLAG_ONGOING_EVENT;
		if (sound) notification.defaults |= Notification.DEFAULT_SOUND;
        if (vibrateNotification) notification.defaults |= Notification.DEFAULT_VIBRATE;
        
        // Posting under an id that is already shown replaces that notification.
        postNotification(nid,notification);
    }
}
