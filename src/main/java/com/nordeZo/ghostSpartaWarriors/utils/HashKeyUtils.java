/*
 * Computes a Base64 SHA digest of the app's signing certificate, read through PackageManager.
 * Returns null when the signature array is empty or the package lookup or digest fails.
 */
package com.nordeZo.ghostSpartaWarriors.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashKeyUtils {

    public static String getHashKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // The loop returns on its first pass, so only signatures[0] is ever hashed.
            for (int i = 0; i < info.signatures.length; i++) {
                Signature signature = info.signatures[i];
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                byte[] data = md.digest();
                // Base64.DEFAULT ends its output with a newline, so callers comparing this string
                // must allow for it.
                return Base64.encodeToString(data, Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
        }
        return null;
    }
}
