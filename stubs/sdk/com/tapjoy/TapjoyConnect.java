// Stand-in for Tapjoy's TapjoyConnect: connection, offer wall, full-screen ad and tap points in memory.
package com.tapjoy;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class TapjoyConnect {
	// Server side: whether a full-screen ad is available, the tap points balance and its currency.
	static boolean fullScreenAdAvailable;
	static int points;
	static String currency;
	public static final List<String> actions = new ArrayList<>();
	public static boolean logging;
	public static int resumes, pauses;
	private static TapjoyConnect instance;

	private final Context context;
	private TapjoyViewNotifier viewNotifier;
	private TapjoyEarnedPointsNotifier earnedNotifier;
	private boolean fullScreenAdFetched;

	private TapjoyConnect(Context context) {
		this.context = context;
	}

	public static void seedFullScreenAd(boolean available) {
		fullScreenAdAvailable = available;
	}

	// The user earns tap points in the given currency.
	public static void creditTapPoints(String currencyName, int amount) {
		currency = currencyName;
		points += amount;
		if (instance != null && instance.earnedNotifier != null)
			instance.earnedNotifier.earnedTapPoints(amount);
	}

	/**
	 * Always reports success and ignores the app id, secret key and flags, so connectFail is never
	 * called, unlike the real service, which can fail.
	 */
	public static void requestTapjoyConnect(Context context, String appId, String secretKey, Hashtable<String, String> flags, TapjoyConnectNotifier notifier) {
		instance = new TapjoyConnect(context);
		notifier.connectSuccess();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public static void enableLogging(boolean enable) {
		logging = enable;
	}

	public void setTapjoyViewNotifier(TapjoyViewNotifier notifier) {
		viewNotifier = notifier;
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		earnedNotifier = notifier;
	}

	public void showOffers() {
		show(0);
	}

	public void getFullScreenAd(TapjoyFullScreenAdNotifier notifier) {
		fullScreenAdFetched = fullScreenAdAvailable;
		if (fullScreenAdFetched)
			notifier.getFullScreenAdResponse();
		else
			notifier.getFullScreenAdResponseFailed(204);
	}

	public void showFullScreenAd() {
		if (fullScreenAdFetched) {
			fullScreenAdFetched = false;
			show(1);
		}
	}

	// Opens the view as a dialog; the user closing it (button, back or dismiss) closes the view.
	private void show(int type) {
		Dialog d = new Dialog(context);
		Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(v -> d.dismiss());
		d.setContentView(close);
		d.setOnDismissListener(x -> {
			viewNotifier.viewWillClose(type);
			viewNotifier.viewDidClose(type);
		});
		viewNotifier.viewWillOpen(type);
		d.show();
		viewNotifier.viewDidOpen(type);
	}

	/**
	 * Never calls getUpdatePointsFailed, because the balance is read from memory.
	 */
	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints(currency, points);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		if (amount > points) {
			notifier.getSpendPointsResponseFailed("Balance " + points + " is less than " + amount);
		} else {
			points -= amount;
			notifier.getSpendPointsResponse(currency, points);
		}
	}

	public void actionComplete(String actionId) {
		actions.add(actionId);
	}

	public void appResume() {
		resumes++;
	}

	public void appPause() {
		pauses++;
	}
}
