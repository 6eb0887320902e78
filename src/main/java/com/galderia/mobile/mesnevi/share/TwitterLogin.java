package com.galderia.mobile.mesnevi.share;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class TwitterLogin {

	private RequestToken requestToken;

	// Gets a new request token and returns the page where the user authorises it, null when that fails
	public String doAuth(Twitter twitter) {
		try {
			requestToken = twitter.getOAuthRequestToken();
			// requestToken.getAuthorizationURL() would read twitter4j's global configuration, not this Twitter's
			return twitter.getConfiguration().getOAuthAuthorizationURL() + "?oauth_token=" + requestToken.getToken();
		} catch (TwitterException e) {
			e.printStackTrace();
			return null;
		}
	}

	// Exchanges the PIN shown on the authorise page for the access token
	public AccessToken getAccessToken(String pin, Twitter twitter) throws TwitterException {
		return twitter.getOAuthAccessToken(requestToken, pin);
	}
}
