package com.zalsaria.bikerush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * Receives GCM callbacks and turns each incoming message into a status-bar notification that opens
 * UnityPlayerNativeActivity.
 */
public class GCMIntentService extends GCMBaseIntentService{
	
	//sender id, same as project number
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public GCMIntentService() {
        // Passed to the base service, which uses it for its own registration handling.
        super(SENDER_ID);
        android.util.Log.d("GCMIntentService", SENDER_ID);
    }
 
    @Override
    protected void onRegistered(Context context, String registrationId) {
        android.util.Log.d("onRegistered", registrationId);
    }
   
    @Override
    protected void onUnregistered(Context context, String registrationId) {
      android.util.Log.d("onUnregistered", registrationId);
    }
    
    /**
     * Every message is posted under the same fixed notification ID, so a new one replaces the
     * previous one instead of stacking. A missing "message" extra shows as the text "null".
     */
    @SuppressWarnings("deprecation")
	@Override
    protected void onMessage(Context context, Intent intent) {
    	android.util.Log.d("onMessage", String.valueOf(intent.getExtras()));
        
    	//ticker text of the notification
    	CharSequence notifyText = "Bike Blast";
    	
    	//extract the notification manager as 'n'
    	NotificationManager n = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    	
    	//declare a new notification object
    	Notification _notification = new Notification(
    	/*set the icon*/R.drawable.notif_icon,  
    	/*set the ticker*/notifyText,              
    	/*get time now*/System.currentTimeMillis());       
    	
    	//declare the intent as pendingIntent
    	PendingIntent pendingIntent = PendingIntent.getActivity(
    	/*service context*/this, 
    	/*no request code*/0,
    	/*launch new intent to UnityPlayerNativeActivity*/new Intent(this, UnityPlayerNativeActivity.class),
    	/*no flags*/0);

    	//Pass parameters        
    	_notification.setLatestEventInfo(this,             
    	/*title*/"Bike Blast",        
    	/*message text*/String.valueOf(intent.getExtras().getString("message")),
    	/*pass pendingIntent as parameter*/pendingIntent);
    	
    	//invoke the notification
    	n.notify(1002036458,_notification);
    }
    
    @Override
    protected void onError(Context context, String errorId) {
            android.util.Log.d("onError", errorId);
    }
}
