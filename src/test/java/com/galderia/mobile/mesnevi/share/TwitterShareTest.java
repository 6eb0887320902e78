/*
 * Runs the Twitter login and tweet dialogs against a TwitterStandIn server on this machine,
 * through twitter4j set to its URLs. A login shows TwitterLoginDialog, fetches the authorise page
 * its WebView loaded, and hands that page to the dialog's HTMLOUT bridge, which takes the PIN from
 * it. The handler records each result. loggedInTwitter does that and then rebuilds a Twitter from
 * the access token, which the send tests pass to TwitterSendTweetDialog. The dialogs work on other
 * threads and post back, so the tests wait by sleeping and idling the main looper in turns.
 */
package com.galderia.mobile.mesnevi.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;
import twitterstub.TwitterStandIn;

@RunWith(RobolectricTestRunner.class)
public class TwitterShareTest {

	private TwitterStandIn standIn;
	private Activity activity;
	/**
	 * Holds one entry per notifyIsAuthenticate call, in order, so a test checks both the outcome
	 * and that it came exactly once.
	 */
	private final List<Boolean> authenticated = new ArrayList<>();
	private int loginAgainCalls;
	private final TwitterHandler handler = new TwitterHandler() {
		@Override
		public void notifyIsAuthenticate(boolean isAuthenticate) {
			authenticated.add(isAuthenticate);
		}

		@Override
		public void notifyDoLoginAgain() {
			loginAgainCalls++;
		}
	};

	@Before
	public void setUp() throws Exception {
		// Each test gets a new server with this screen name. The send button label and the access
		// token in rightPinLogsIn are expected to carry it.
		standIn = new TwitterStandIn("mesnevi_okur");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	@Test
	public void rightPinLogsIn() throws Exception {
		Twitter twitter = newTwitter();
		passAuthorizePage(twitter, false);
		assertEquals(List.of(true), authenticated);
		// The access token held by the Twitter that logged in carries the server's screen name,
		// which shows the PIN exchange reached the server.
		assertEquals("mesnevi_okur", twitter.getOAuthAccessToken().getScreenName());
	}

	@Test
	public void wrongPinDoesNotLogInAndTheDialogStillCloses() throws Exception {
		TwitterLoginDialog dialog = passAuthorizePage(newTwitter(), true);
		assertEquals(List.of(false), authenticated);
		// The first button in the dialog's view tree still closes it after a failed login. Idling
		// lets the dismissal run.
		find(dialog.getWindow().getDecorView(), Button.class).get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void sendsTextTweet() throws Exception {
		List<Button> buttons = openSendDialog(new TwitterSendTweetDialog(activity, handler, loggedInTwitter(),
				new TwitterLogin(), "Bişnev in ney çün hikâyet mîkuned", 480, 800, "@ ile gönder", "Başka hesap", "Kapat"));
		assertEquals("@mesnevi_okur ile gönder", buttons.get(0).getText().toString());

		List<TwitterStandIn.Tweet> tweets = clickAndAwaitTweet(buttons.get(0));
		assertEquals(1, tweets.size());
		assertEquals("Bişnev in ney çün hikâyet mîkuned", tweets.get(0).text);
		// A text-only dialog sends no media.
		assertNull(tweets.get(0).media);
	}

	@Test
	public void sendsTweetWithNamedAssetImage() throws Exception {
		List<TwitterStandIn.Tweet> tweets = clickAndAwaitTweet(openSendDialog(new TwitterSendTweetDialog(activity, handler,
				loggedInTwitter(), new TwitterLogin(), "Ney", "def_photo.jpg", 480, 800, "@", "Başka hesap", "Kapat")).get(0));
		assertEquals(1, tweets.size());
		assertEquals("Ney", tweets.get(0).text);
		assertEquals("def_photo.jpg", tweets.get(0).mediaName);
		assertArrayEquals(asset("def_photo.jpg"), tweets.get(0).media);
	}

	@Test
	public void sendsDefaultPhotoWhenAssetIsMissing() throws Exception {
		List<TwitterStandIn.Tweet> tweets = clickAndAwaitTweet(openSendDialog(new TwitterSendTweetDialog(activity, handler,
				loggedInTwitter(), new TwitterLogin(), "Ney", "no_such_photo.jpg", 480, 800, "@", "Başka hesap", "Kapat")).get(0));
		assertEquals(1, tweets.size());
		assertEquals("Ney", tweets.get(0).text);
		// When the named asset is missing, def_photo.jpg is sent instead, so the sent bytes equal
		// that asset's bytes.
		assertArrayEquals(asset("def_photo.jpg"), tweets.get(0).media);
	}

	@Test
	public void aTweetThatFailsKeepsTheDialogOpenAndSaysSo() throws Exception {
		TwitterSendTweetDialog dialog = new TwitterSendTweetDialog(activity, handler, loggedInTwitter(),
				new TwitterLogin(), "Ney", 480, 800, "@", "Başka hesap", "Kapat");
		List<Button> buttons = openSendDialog(dialog);
		// The server is stopped before the click so that the tweet request fails. The dialog
		// reports this as a toast starting with "Error: " and stays open.
		standIn.stop();
		buttons.get(0).performClick();
		await(() -> ShadowToast.shownToastCount() > 0);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
		assertTrue(dialog.isShowing());
	}

	@Test
	public void theSendDialogOpensWithoutWaitingForASlowAccountLookup() throws Exception {
		// A server that takes the connection and never answers.
		try (ServerSocket silent = new ServerSocket(0)) {
			// Port 0 picks a free port. The socket's backlog accepts the connection, but nothing
			// reads or replies, so a lookup blocks until the 8000 ms read timeout.
			Twitter twitter = new TwitterFactory(configuration().setRestBaseURL("http://127.0.0.1:" + silent.getLocalPort() + "/1.1/")
					.setOAuthAccessToken("token").setOAuthAccessTokenSecret("secret").setHttpReadTimeout(8000).build()).getInstance();
			long start = System.nanoTime();
			new TwitterSendTweetDialog(activity, handler, twitter, new TwitterLogin(), "Ney", 480, 800, "@", "Başka hesap", "Kapat");
			// 4 s is half the read timeout, so a constructor that waited for the account lookup
			// would fail this check.
			assertTrue(System.nanoTime() - start < 4_000_000_000L);
		}
	}

	@Test
	public void secondButtonAsksToLogInAgain() throws Exception {
		List<Button> buttons = openSendDialog(new TwitterSendTweetDialog(activity, handler, loggedInTwitter(),
				new TwitterLogin(), "Ney", 480, 800, "@", "Başka hesap", "Kapat"));
		assertEquals("Başka hesap", buttons.get(1).getText().toString());
		buttons.get(1).performClick();
		assertEquals(1, loginAgainCalls);
	}

	private Twitter newTwitter() {
		return new TwitterFactory(configuration().build()).getInstance();
	}

	private ConfigurationBuilder configuration() {
		String base = standIn.baseUrl();
		return new ConfigurationBuilder()
				.setOAuthConsumerKey("consumer-key")
				.setOAuthConsumerSecret("consumer-secret")
				.setRestBaseURL(base + "1.1/")
				.setOAuthRequestTokenURL(base + "oauth/request_token")
				.setOAuthAuthorizationURL(base + "oauth/authorize")
				.setOAuthAccessTokenURL(base + "oauth/access_token");
	}

	// Opens the login dialog and hands its page bridge the authorise page it loaded, or that page with another PIN
	private TwitterLoginDialog passAuthorizePage(Twitter twitter, boolean otherPin) throws Exception {
		TwitterLoginDialog dialog = new TwitterLoginDialog(activity, handler, new TwitterLogin(), twitter, 480, 800);
		dialog.show();
		WebView webView = find(dialog.getWindow().getDecorView(), WebView.class).get(0);
		String html = fetch(shadowOf(webView).getLastLoadedUrl());
		if (otherPin) {
			// The 6 skips the length of "<code>", which leaves the text between the tags as the
			// PIN.
			String pin = html.substring(html.indexOf("<code>") + 6, html.indexOf("</code>"));
			// Choosing between two values makes sure the new PIN always differs from the page's.
			// For example, a page PIN of 1234567 becomes 7654321.
			html = html.replace("<code>" + pin + "</code>", "<code>" + (pin.equals("1234567") ? "7654321" : "1234567") + "</code>");
		}
		// The page's script reaches the bridge on a thread of the WebView's own.
		String page = html;
		// obtain runs off the main thread, as it would when called from the page's script.
		// bridge.get() waits for it to finish and rethrows whatever it threw.
		FutureTask<Void> bridge = new FutureTask<>(() -> {
			((TwitterLoginDialog.MyJavaScriptClient) shadowOf(webView).getJavascriptInterface("HTMLOUT")).obtain(page);
			return null;
		});
		new Thread(bridge).start();
		bridge.get();
		// Runs whatever the bridge posted to the main looper before the caller checks the
		// handler's record.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	// Logs in by PIN, then gives a Twitter restored from the access token, as a later share would use it
	private Twitter loggedInTwitter() throws Exception {
		Twitter twitter = newTwitter();
		passAuthorizePage(twitter, false);
		assertEquals(List.of(true), authenticated);
		AccessToken token = twitter.getOAuthAccessToken();
		// The new Twitter is built from the token alone, with no request token or PIN, the way a
		// later share would start.
		return new TwitterFactory(configuration().setOAuthAccessToken(token.getToken())
				.setOAuthAccessTokenSecret(token.getTokenSecret()).build()).getInstance();
	}

	private List<Button> openSendDialog(TwitterSendTweetDialog dialog) throws Exception {
		dialog.show();
		// Buttons come in depth-first order. Index 0 is send and index 1 is the log-in-again
		// button, as the tests use them.
		List<Button> buttons = find(dialog.getWindow().getDecorView(), Button.class);
		// The send button's label comes from a lookup of the account's name in the background.
		await(() -> buttons.get(0).getText().length() > 0);
		return buttons;
	}

	private static void await(BooleanSupplier condition) throws Exception {
		// At 50 ms a step, the 10000 ms limit allows about 200 polls before the assertion fails.
		for (int waited = 0; !condition.getAsBoolean(); waited += 50) {
			assertTrue("still waiting after 10 s", waited < 10000);
			Thread.sleep(50);
			// Sleeping gives background threads real time to progress. Idling then runs what they
			// posted to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private List<TwitterStandIn.Tweet> clickAndAwaitTweet(Button send) throws Exception {
		send.performClick();
		// Blocks for up to 10 s until the server holds one tweet. Idling afterwards lets the
		// dialog handle the reply before the asserts run.
		List<TwitterStandIn.Tweet> tweets = standIn.awaitTweets(1, 10000);
		shadowOf(Looper.getMainLooper()).idle();
		return tweets;
	}

	private byte[] asset(String name) throws Exception {
		try (InputStream in = activity.getAssets().open(name)) {
			return in.readAllBytes();
		}
	}

	private static String fetch(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Walks the tree pre-order and depth-first: a view comes before its children, and children
	 * come in index order. So get(0) is the first match in that walk.
	 */
	private static <T extends View> List<T> find(View view, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}
}
