package com.google.android.gms.games;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Games' buffer of loaded players; close releases them.
 */
public class PlayerBuffer
{
	private final List<Player> mPlayers;

	public PlayerBuffer(List<Player> players)
	{
		mPlayers = new ArrayList<Player>(players);
	}

	public int getCount()
	{
		return mPlayers.size();
	}

	public Player get(int index)
	{
		return mPlayers.get(index);
	}

	public void close()
	{
		mPlayers.clear();
	}
}
