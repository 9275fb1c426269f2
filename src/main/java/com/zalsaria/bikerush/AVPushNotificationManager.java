/*
 * Keeps one lazily created object that gets a Google Cloud Messaging registration ID for a sender.
 * It caches that ID in the "GCMPreferences" shared preferences together with the app's
 * versionCode, and registers again when no ID is cached or the versionCode no longer matches. Call
 * init first, once AVUnityActivity.CurrentInstance is set, because the GCM client, the preferences
 * and the package info all come from that activity. Registration runs on an AsyncTask thread. A
 * new ID is passed to sendRegistrationIDToBackend, then stored, and the result message is logged
 * in either case.
 */
package com.zalsaria.bikerush;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zalsaria.activities.AVUnityActivity;
import com.zalsaria.utility.AVUtility;

public class AVPushNotificationManager
{
	//
	// Members.
	//
	private String m_SenderId = "";
	/**
	 * Set in init; getGcmInstance creates it again only if it is still null.
	 */
	private GoogleCloudMessaging m_GCM = null;
	/**
	 * An empty value means there is no usable ID. init fills it from preferences, and the
	 * background registration thread overwrites it.
	 */
	private String m_RegistrationID = "";
	private final String prefkey_RegistrationID = "av_gcm_reg_id";
	/**
	 * Holds the versionCode that was current when the ID was saved; any mismatch makes the cached
	 * ID unusable.
	 */
	private final String prefkey_RegisteredAppVersion = "av_gcm_app_version";
	
	
	
	//
	// Instance.
	//
	private static AVPushNotificationManager _Instance = null;
	/**
	 * The first call creates the instance, and every later call returns that same object.
	 */
	public static AVPushNotificationManager getInstance()
	{
		if (_Instance == null) 
		{
			_Instance = new AVPushNotificationManager();
		}
		
		return _Instance; 
	}
	
	
	
	//
	// Setup the Notification service.
	//
	public void init(String senderId)
	{
		m_SenderId = senderId;
		
        // CurrentInstance must already be non-null here, since every helper below reads the
        // activity from it.
        m_GCM = GoogleCloudMessaging.getInstance(AVUnityActivity.CurrentInstance);
        // This returns "" both when nothing is stored and when the app version changed, so either
        // case leads to a fresh registration below.
        m_RegistrationID = getRegistrationId(AVUnityActivity.CurrentInstance.getApplicationContext());
		
		if (m_RegistrationID == null || m_RegistrationID.isEmpty())
		{
			System.out.println("REGISTER BACKGROUND");
			// register blocks on the network, so it runs off the calling thread.
			performRegistrationInBackground();
		}
	}
	
	
	
	//
	// Resend the token to the backend.
	//
    public void resendToken() {
        // Nothing is sent before an ID exists, for example before init or after a failed
        // registration.
        if (m_RegistrationID != null && !m_RegistrationID.isEmpty()) {
            sendRegistrationIDToBackend();
        }
    }
	
	
	
	//
	// Retrieves the registration ID from local storage
	//
    private String getRegistrationId(Context context)
    {
        SharedPreferences prefs = getGCMPreferences();
        String regId = prefs.getString(prefkey_RegistrationID, "");

        // The empty case is checked first, so a missing ID is reported as not found rather than as
        // a version change.
        if (regId.isEmpty())
        {
        	AVUtility.DebugOut("AVPushNotificationManager", "AVPushNotificationManager.getRegistrationId: Registration ID not found.");
            
        	return "";
        }
        else if (hasAppVersionChanged(prefs))
        {
        	AVUtility.DebugOut("AVPushNotificationManager", "AVPushNotificationManager.getRegistrationId: Application version has changed.");
        	
        	return "";
        }
        else
        	return regId;
    }



    //
    // Threaded registration.
    //
    private void performRegistrationInBackground()
    {
        // The three null Void arguments are ignored by doInBackground.
        new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... params)
            {
            	System.out.println("REGISTER BACKGROUND 2");
            	performRegistration();
                return null;
            }
        }.execute(null, null, null);
    }

    
    
    //
    // Responsible for registering with Google Cloud Messaging, passing
    // the registration ID on and storing it locally.
    //
    private void performRegistration()
    {
    	System.out.println("TRY REGISTER");
    	
        String msg = "";
        
        try
        {
            // register blocks until GCM answers. If it throws, the field is not assigned and the
            // send and store steps are skipped, so nothing is cached and the next init tries
            // again.
            m_RegistrationID = getGcmInstance().register(m_SenderId);
            msg = "Device successfully registered: " + m_RegistrationID;
    
            // Both the send and the store read m_RegistrationID, which was just assigned.
            sendRegistrationIDToBackend();
            storeRegistrationID();
            
        }
        catch (Exception ex)
        {
            // The exception's message replaces the success text, so the completion log shows the
            // failure reason.
            msg = ex.getLocalizedMessage();
        }

        onPerformRegistrationComplete(msg);
    }



    //
    // Hands the registration ID to the backend; currently it is only printed.
    //
    private void sendRegistrationIDToBackend()
    {
        System.out.println("REGISTER SEND TO BACK " + m_RegistrationID);
    }
    
    
    
    //
    // Stores the registration ID locally for future messages.
    //
    private void storeRegistrationID()
    {
        final SharedPreferences prefs = getGCMPreferences();
        // Saving the version code here lets hasAppVersionChanged notice an app update on a later
        // init.
        int appVersion = getAppVersion();
        
        AVUtility.DebugOut("AVPushNotificationManager", "AVPushNotificationManager.storeRegistrationID: Saving regID + appVersion - " + m_RegistrationID + " / " + appVersion);
        
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(prefkey_RegistrationID, m_RegistrationID);
        editor.putInt(prefkey_RegisteredAppVersion, appVersion);
        // commit writes synchronously; here it runs on the registration thread.
        editor.commit();
    }
    
    
    
    //
    // Call back for registrations.
    //
    private void onPerformRegistrationComplete(String msg)
    {
        System.out.println("REGISTER COMPLETE");
    	AVUtility.DebugOut("AVPushNotificationManager", "onPerformRegistrationComplete: " + msg);
    }



    //
    // Utils.
    //
    private boolean hasAppVersionChanged(SharedPreferences prefs)
    {
        // A missing key reads as MIN_VALUE, which never equals a real version or the -1 fallback,
        // so it counts as changed. Example: stored 12 and current 13 gives true, getRegistrationId
        // returns "", and the app registers again.
        return prefs.getInt(prefkey_RegisteredAppVersion, Integer.MIN_VALUE) != getAppVersion();
    }
    
    
    
    private int getAppVersion()
    {
        try
        {
            Context context = AVUnityActivity.CurrentInstance.getApplicationContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        }
        catch (Exception e)
        {
            Log.e("AVSharedScripts", "Exception while getting package info: " + e.getLocalizedMessage());
            // On failure -1 is stored alongside the ID and compared again at the next start.
            return -1;
        }
    }
    
    
    private GoogleCloudMessaging getGcmInstance()
    {
    	if (m_GCM == null)
    	{
    		m_GCM = GoogleCloudMessaging.getInstance(AVUnityActivity.CurrentInstance);
    	}
    	
    	return m_GCM;
    }
    
    
    private SharedPreferences getGCMPreferences()
    {
    	// One private preferences file holds both keys for every read and write above.
    	return AVUnityActivity.CurrentInstance.getSharedPreferences("GCMPreferences", Context.MODE_PRIVATE);
    }
}
