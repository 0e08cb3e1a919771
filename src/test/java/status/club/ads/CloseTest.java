/*
 * Exercises the Close exit screen: how it is reached from MainActivity and what its buttons do. It
 * also covers the web view, which loads the saved exit address and sends store links out. Each
 * test opens a fresh Close.
 */
package status.club.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.welvarel.photography.cut.paste.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CloseTest {

	Context app = RuntimeEnvironment.getApplication();

	Close open() {
		return Robolectric.buildActivity(Close.class).setup().get();
	}

	@Test
	public void backOnTheMainScreenOpensTheExitScreen() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onBackPressed();
		// Back on the main screen opens Close instead of finishing MainActivity.
		assertEquals(Close.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void yesLeavesTheAppAndNoReturns() {
		Close close = open();
		close.findViewById(R.id.Yes).performClick();
		// Yes sends the whole task to the background as well as finishing.
		assertTrue(shadowOf(close).isTaskMovedToBack());
		assertTrue(close.isFinishing());

		close = open();
		close.findViewById(R.id.No).performClick();
		// No only finishes Close, so MainActivity shows again.
		assertFalse(shadowOf(close).isTaskMovedToBack());
		assertTrue(close.isFinishing());
	}

	@Test
	public void rateOpensTheStoreOrElseItsWebPage() {
		Close close = open();
		close.findViewById(R.id.Rate).performClick();
		// With no activity checks, the store URI is started first.
		assertEquals("market://details?id=" + app.getPackageName(),
				shadowOf(close).getNextStartedActivity().getDataString());

		// no store app: only a browser takes the page
		String page = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
		// Starting now fails for any intent nothing resolves, so the store URI fails and Rate
		// falls back to the web page.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		close.findViewById(R.id.Rate).performClick();
		assertEquals(page, shadowOf(close).getNextStartedActivity().getDataString());
	}

	@Test
	public void theWebViewLoadsTheSavedExitAddress() {
		// With no exit address saved, the stored value reads "0" and the package name is appended
		// to it.
		assertEquals("0" + app.getPackageName(),
				shadowOf((WebView) open().findViewById(R.id.webview)).getLastLoadedUrl());
		AdPrefs.saveExit(app, "http://localhost/exit?id=");
		// The package name is appended to whatever exit prefix has been saved.
		assertEquals("http://localhost/exit?id=" + app.getPackageName(),
				shadowOf((WebView) open().findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void marketLinksGoToTheStoreAndOthersStayInTheWebView() {
		Close close = open();
		WebView webView = (WebView) close.findViewById(R.id.webview);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// A market link returns true, so the web view does not load it, and is started as an
		// activity instead.
		assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=x.y"));
		assertEquals("market://details?id=x.y", shadowOf(close).getNextStartedActivity().getDataString());
		// Any other link returns false, is left to the web view and starts no activity.
		assertFalse(client.shouldOverrideUrlLoading(webView, "http://localhost/page"));
		assertNull(shadowOf(close).getNextStartedActivity());
	}

	/** A page as the web view reports it after loading, with the given title. */
	WebView page(final String title) {
		// Overrides only getTitle, so the client sees the given title as if a page had loaded.
		return new WebView(app) {
			@Override
			public String getTitle() {
				return title;
			}
		};
	}

	@Test
	public void errorPagesAreHidden() {
		Close close = open();
		WebView webView = (WebView) close.findViewById(R.id.webview);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageFinished(page("Welcome"), "http://localhost/");
		assertEquals(View.VISIBLE, webView.getVisibility());
		client.onPageFinished(page("Server Error"), "http://localhost/");
		// A page titled with an error hides the web view.
		assertEquals(View.INVISIBLE, webView.getVisibility());

		webView = (WebView) open().findViewById(R.id.webview);
		shadowOf(webView).getWebViewClient().onPageFinished(page("404 Not Found"), "http://localhost/");
		assertEquals(View.INVISIBLE, webView.getVisibility());

		// a failed load leaves no title
		webView = (WebView) open().findViewById(R.id.webview);
		shadowOf(webView).getWebViewClient().onPageFinished(page(null), "http://localhost/");
		// A null title, as after a failed load, hides the web view too.
		assertEquals(View.INVISIBLE, webView.getVisibility());
	}
}
