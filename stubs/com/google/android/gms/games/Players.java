package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Games' players API. The current player is made from the signed-in account: the
 * account name is the display name, and its id is derived from it. The players that the server
 * offers to invite are static, where a run adds them.
 */
public class Players
{
	public static final List<Player> invitablePlayers = new ArrayList<Player>();

	public interface LoadPlayersResult
	{
		Status getStatus();
		PlayerBuffer getPlayers();
	}

	public String getCurrentPlayerId(GoogleApiClient client)
	{
		return getCurrentPlayer(client).getPlayerId();
	}

	public Player getCurrentPlayer(GoogleApiClient client)
	{
		String account = client.getAccountName();
		return new Player(Integer.toUnsignedString(account.hashCode()), account);
	}

	/**
	 * Play Games loads these players from its server and uses forceReload, but this stub ignores
	 * forceReload and at once returns the first pageSize entries of invitablePlayers.
	 */
	public PendingResult<LoadPlayersResult> loadInvitablePlayers(GoogleApiClient client, int pageSize, boolean forceReload)
	{
		final PlayerBuffer players = new PlayerBuffer(invitablePlayers.subList(0, Math.min(pageSize, invitablePlayers.size())));
		return new PendingResult<LoadPlayersResult>(new LoadPlayersResult() {
			public Status getStatus()
			{
				return new Status(GamesStatusCodes.STATUS_OK);
			}

			public PlayerBuffer getPlayers()
			{
				return players;
			}
		});
	}
}
