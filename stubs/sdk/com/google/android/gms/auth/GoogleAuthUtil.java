// Stand-in for Google Play services' GoogleAuthUtil: issues access tokens for the signed-in account and remembers them.
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.games.Games;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class GoogleAuthUtil {
    private static final Map<String, String> sIssued = new ConcurrentHashMap<>();

    public static class GoogleAuthException extends Exception {
        GoogleAuthException(String message) {
            super(message);
        }
    }

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        // Real Play services throws UserRecoverableAuthException when consent is missing; this
        // throws only the plain GoogleAuthException.
        if (!Games.sGranted || !Games.sAccount.equals(accountName)) {
            throw new GoogleAuthException("account not signed in: " + accountName);
        }
        String token = UUID.randomUUID().toString();
        sIssued.put(token, accountName);
        return token;
    }

    public static String accountForToken(String token) {
        return sIssued.get(token);
    }
}
