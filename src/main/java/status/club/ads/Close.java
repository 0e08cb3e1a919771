/*
 * Shows an exit screen with three buttons above a web view that displays remote content. Yes sends
 * the whole task to the background and closes this screen. Rate opens this app's store listing and
 * falls back to the web store page. No only closes this screen. The web view loads a URL built
 * from the exit prefix in AdPrefs plus the package name, hands market: links to other apps, and
 * hides itself when the finished page's title looks like an error.
 */
package status.club.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.google.android.gms.R;

public class Close extends Activity {
	/**
	 * Assigned in onCreate once the exit layout is set, and null until then.
	 */
	Button  yesButton;
	Button  rateButton;
	Button  noButton;
	@Override
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exit);
		
		

		yesButton = (Button) findViewById(R.id.Yes);
		rateButton = (Button) findViewById(R.id.Rate);
		noButton = (Button) findViewById(R.id.No);

		final WebView webView = (WebView) findViewById(R.id.webview);

		yesButton.setOnClickListener(new OnClickListener() {
			@Override
			public final void onClick(final View v) {
				
				 // moveTaskToBack(true) backgrounds the task even when this is not its root
				 // activity. finish then removes this screen, so it is not shown when the user
				 // returns.
				 moveTaskToBack(true); finish();
			}

		});

		rateButton.setOnClickListener(new OnClickListener() {
			@Override
			@SuppressLint("InlinedApi")
			public final void onClick(final View v) {
				String AppUrl = "market://details?id=" + getPackageName();
				Uri uri = Uri.parse(AppUrl);
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			    // NO_HISTORY means the store screen is dropped once the user leaves it, so Back
			    // does not lead into it again.
			    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
			      Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET |
			      Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			    try {
			        startActivity(goToMarket);
			    } catch (ActivityNotFoundException e) {
			        // No store app installed: fall back to the web store page
			        startActivity(new Intent(Intent.ACTION_VIEW,
			          Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
			    }
			}
		});
	
		noButton.setOnClickListener(new OnClickListener() {
			@Override
			public final void onClick(final View v) {
				// Unlike Yes, the task stays in front and the previous activity shows again.
				finish();
			}
		});
		// With caching off, each showing fetches the exit content again.
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);

		// Alpha 0x00 makes the view fully transparent, so the layout's background shows through.
		webView.setBackgroundColor(0x00ffffff);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// The package name is appended with no separator, so any query key has to be part of the
		// stored prefix.
		webView.loadUrl(AdPrefs.getExit(this) + getPackageName());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				boolean handledOverride = false;
				Uri resourceUri = Uri.parse(url);
				// Only market: links are handed to another app. Returning false for other links
				// lets the WebView load them itself.
				if (resourceUri.getScheme().equals("market")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						Activity host = (Activity) view.getContext();
						host.startActivity(intent);
						handledOverride = true;
					} catch (ActivityNotFoundException e) {
						Uri uri = Uri.parse(url);
						view.loadUrl("http://play.google.com/store/apps/" +
								uri.getHost() + "?" + uri.getQuery());
						handledOverride = false;
					}
				}
				return handledOverride;
			}

			@Override
			@SuppressLint("DefaultLocale")
			public final void onPageFinished(final WebView view, final String url) {

				// Hide the view when the loaded page looks like an error page or has no title (a
				// failed load)
				if (view.getTitle() == null) {
					webView.setVisibility(View.INVISIBLE);
				} else if (view.getTitle().equals("Default Web Site Page")) {
					webView.setVisibility(View.INVISIBLE);
				} else if (view.getTitle().equals("Not Found")) {
					webView.setVisibility(View.INVISIBLE);
				} else if (view.getTitle().equals("404 Not Found")) {
					webView.setVisibility(View.INVISIBLE);
				} else if (view.getTitle().toLowerCase().indexOf("ERROE".toLowerCase()) != -1) {
					webView.setVisibility(View.INVISIBLE);
				} else if (view.getTitle().toLowerCase().indexOf("Error".toLowerCase()) != -1) {
					webView.setVisibility(View.INVISIBLE);
				} else if (view.getTitle().toLowerCase().indexOf("error".toLowerCase()) != -1) {
					webView.setVisibility(View.INVISIBLE);
				} else if (view.getTitle().toLowerCase().indexOf("Null".toLowerCase()) != -1) {
					webView.setVisibility(View.INVISIBLE);
				} else if (view.getTitle().toLowerCase().indexOf("null".toLowerCase()) != -1) {
					webView.setVisibility(View.INVISIBLE);
				} else if (view.getTitle().toLowerCase().indexOf("NULL".toLowerCase()) != -1) {
					webView.setVisibility(View.INVISIBLE);
				} 
			}
		});

	}

}
