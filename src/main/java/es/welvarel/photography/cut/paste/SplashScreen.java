package es.welvarel.photography.cut.paste;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The launcher. It keeps the ad popup that the editor shows, shows the app's name for a moment
 * and then hands on to MainActivity.
 */
public class SplashScreen extends Activity {

	/**
	 * Static so the editor can reach it. Each start of the splash replaces it.
	 */
	public static InterstitialAd popup;

	/**
	 * How long the splash stays, in milliseconds.
	 */
	static final int splashTime = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		TextView title = new TextView(this);
		title.setText(R.string.app_name);
		title.setTextSize(32);
		title.setGravity(Gravity.CENTER);
		setContentView(title);

		popup = new InterstitialAd(this);

		// Made on the main thread, so the hand-on runs there after splashTime. finish() keeps back
		// from returning to the splash.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent(SplashScreen.this, MainActivity.class));
				finish();
			}
		}, splashTime);
	}
}
