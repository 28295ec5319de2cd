// Stand-in for PlayHaven's full-screen content activity: returns the placement tag and how the user closed it.
package com.playhaven.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.playhaven.android.Placement;

public class FullScreen extends Activity {
	public static Intent a(Context context, Placement placement, int displayOptions) {
		return new Intent(context, FullScreen.class).putExtra("placementTag", placement.tag);
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		// Shows only a Close button, not the placement's content.
		Button close = new Button(this);
		close.setText("Close");
		close.setOnClickListener(v -> close(g.CLOSE));
		setContentView(close);
	}

	@Override
	public void onBackPressed() {
		close(g.BACK);
	}

	private void close(g type) {
		setResult(RESULT_OK, new Intent().putExtra("placementTag", getIntent().getStringExtra("placementTag")).putExtra("dismissType", type));
		finish();
	}
}
