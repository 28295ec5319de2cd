// Stand-in for AppLovin's interstitial dialog (obfuscated members): shows a loaded ad until the user closes it.
package com.applovin.adview;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

public class AppLovinInterstitialAdDialog extends Dialog {
	private AppLovinAdDisplayListener display;
	private AppLovinAdClickListener click;
	AppLovinAdLoadListener load;

	AppLovinInterstitialAdDialog(Activity activity) {
		super(activity);
	}

	public void a(AppLovinAdDisplayListener l) {
		display = l;
	}

	public void a(AppLovinAdLoadListener l) {
		load = l;
	}

	public void a(AppLovinAdClickListener l) {
		click = l;
	}

	// Shows the ad: tapping it is a click; closing the dialog any way hides the ad.
	public void a(AppLovinAd ad) {
		TextView view = new TextView(getContext());
		view.setText("Ad");
		view.setOnClickListener(v -> click.adClicked(ad));
		setContentView(view);
		setOnDismissListener(d -> display.adHidden(ad));
		show();
		display.adDisplayed(ad);
	}

	public void b() {
		dismiss();
	}
}
