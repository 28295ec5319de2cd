/*
 * Reports whether the device has a usable network and opens a URL in whichever activity handles
 * viewing it, both through the context from MadDragon.getContext().
 */
package com.fentebex;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.fentebex.maddragon.MadDragon;

public class NetworkUtil {
	public static boolean isNetworkConnected()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) MadDragon.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		// A null active network means offline; otherwise it must be both available and connected,
		// so a network that is still connecting yields false.
		if (networkInfo == null) {
			// There are no active networks.
			return false;
		} else
			if ((networkInfo.isAvailable())&&(networkInfo.isConnected())) {
				return true;
			} else return false;
	}
	
	public static void openURL(String url)
	{
		 Intent intent = new Intent(Intent.ACTION_VIEW);
		    intent.setData(Uri.parse(url));
		    MadDragon.getContext().startActivity(intent);
		
	}
}
