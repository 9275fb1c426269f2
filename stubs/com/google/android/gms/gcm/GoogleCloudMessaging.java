package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the GCM client and service, which can't be had here. register gives the
 * registration ID that the service would: one derived from the sender IDs and the app's package,
 * the same each time; an empty sender ID is refused as an invalid sender.
 */
public class GoogleCloudMessaging
{
	private final Context mContext;

	private GoogleCloudMessaging(Context context)
	{
		mContext = context;
	}

	public static GoogleCloudMessaging getInstance(Context context)
	{
		return new GoogleCloudMessaging(context.getApplicationContext());
	}

	/**
	 * GCM asks its servers for the ID, but this stub computes it locally as a name-based UUID, so
	 * no network failure can occur.
	 */
	public String register(String... senderIds) throws IOException
	{
		String senders = String.join(",", senderIds);
		for (String senderId : senderIds)
		{
			if (senderId == null || senderId.isEmpty())
			{
				throw new IOException("INVALID_SENDER");
			}
		}
		String key = mContext.getPackageName() + ":" + senders;
		return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString();
	}
}
