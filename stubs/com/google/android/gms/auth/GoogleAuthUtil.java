package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

/**
 * Stand-in for Google Play services' token helper. It hands on to Android's AccountManager: the
 * token of the scope for the "com.google" account of that name. Blocks; call it off the main thread.
 */
public final class GoogleAuthUtil
{
	public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

	public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException
	{
		Account account = new Account(accountName, GOOGLE_ACCOUNT_TYPE);
		Bundle result;
		try
		{
			// Asks the account's authenticator through AccountManager, where GoogleAuthUtil asks
			// Google Play services.
			result = AccountManager.get(context).getAuthToken(account, scope, null, false, null, null).getResult();
		}
		catch (OperationCanceledException | AuthenticatorException e)
		{
			throw new GoogleAuthException(e.getMessage());
		}
		String token = result.getString(AccountManager.KEY_AUTHTOKEN);
		if (token == null)
		{
			throw new UserRecoverableAuthException("NeedPermission", (Intent) result.getParcelable(AccountManager.KEY_INTENT));
		}
		return token;
	}
}
