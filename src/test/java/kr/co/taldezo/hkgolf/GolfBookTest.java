/*
 * Robolectric tests of the GolfBook web screen as ManualMain's first button opens it, with
 * DataType BOOK. One test reads the book page from the assets and takes the first target the page
 * passes to window.android.callAndroid. It calls the bridge with that target as the page would,
 * expecting an ACTION_VIEW activity for it. It then expects no activity once the web view has
 * moved on to another page. The other test checks that Back steps through the web view's history
 * and finishes the screen only when none is left.
 */
package kr.co.taldezo.hkgolf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GolfBookTest.ZoomWebView.class)
public class GolfBookTest {
	static final String BOOK = "file:///android_asset/hkbook/book.html";

	@Implements(WebView.class)
	public static class ZoomWebView extends ShadowWebView {
		@Implementation
		protected View getZoomControls() {
			return new View(RuntimeEnvironment.getApplication());
		}
	}

	@Test
	public void manualOpensTheBookWhoseLinkOpensOutside() throws Exception {
		GolfBook book = start();
		ShadowWebView web = shadowOf((WebView) book.findViewById(R.id.webview));
		assertEquals(BOOK, web.getLastLoadedUrl());

		// The target is taken from the page that ships in the assets, so the test follows whatever
		// link that page names.
		String page = new String(book.getAssets().open("hkbook/book.html").readAllBytes(), "UTF-8");
		Matcher link = Pattern.compile("window\\.android\\.callAndroid\\('([^']+)'\\)").matcher(page);
		assertTrue(link.find());
		Object bridge = web.getJavascriptInterface("android");
		Method callAndroid = bridge.getClass().getMethod("callAndroid", String.class);
		// setAccessible lets the reflective call go through even when the bridge's class is not
		// public.
		callAndroid.setAccessible(true);
		callAndroid.invoke(bridge, link.group(1));
		// Idling runs anything the bridge posted to the main thread before the started activity is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(book).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(link.group(1), view.getDataString());

		// The pushed entry makes the web view's current page something other than the book.
		web.pushEntryToHistory("https://example.com/");
		callAndroid.invoke(bridge, "https://example.com/x");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(book).getNextStartedActivity());
	}

	@Test
	public void backStepsBackThenLeavesOnTheBook() {
		GolfBook book = start();
		WebView webView = book.findViewById(R.id.webview);
		// Two history entries give Back exactly one step to go back before the screen has to
		// close.
		shadowOf(webView).pushEntryToHistory(BOOK);
		shadowOf(webView).pushEntryToHistory("file:///android_asset/hkbook/next.html");
		back(book);
		assertEquals(BOOK, webView.getUrl());
		assertFalse(book.isFinishing());
		back(book);
		assertTrue(book.isFinishing());
	}

	static GolfBook start() {
		ManualMain manual = Robolectric.buildActivity(ManualMain.class).setup().get();
		manual.findViewById(R.id.button1).performClick();
		Intent intent = shadowOf(manual).getNextStartedActivity();
		assertEquals(GolfBook.class.getName(), intent.getComponent().getClassName());
		assertEquals("BOOK", intent.getStringExtra("DataType"));
		return Robolectric.buildActivity(GolfBook.class, intent).setup().get();
	}

	static void back(GolfBook book) {
		// Sends a full press and release, as a device would.
		book.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		book.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
