package com.google.android.gms.games;

/**
 * Stand-in for a Play Games player. The stand-in's players have no icon image.
 */
public class Player
{
	private final String mPlayerId;
	private final String mDisplayName;

	/**
	 * Play Games declares Player as an interface, but this stub makes players through this
	 * constructor.
	 */
	public Player(String playerId, String displayName)
	{
		mPlayerId = playerId;
		mDisplayName = displayName;
	}

	public String getPlayerId()
	{
		return mPlayerId;
	}

	public String getDisplayName()
	{
		return mDisplayName;
	}

	public String getIconImageUrl()
	{
		return null;
	}
}
