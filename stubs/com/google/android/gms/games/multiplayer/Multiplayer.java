package com.google.android.gms.games.multiplayer;

/**
 * Stand-in for Play Games' multiplayer constants: the key of the invitation's id in a connection hint.
 */
public final class Multiplayer
{
	public static final String EXTRA_INVITATION = "invitation";
}
