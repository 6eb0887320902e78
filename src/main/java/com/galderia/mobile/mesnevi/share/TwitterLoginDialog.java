/*
 * Shows a near-full-screen dialog with a WebView that loads the authorization address returned by
 * TwitterLogin.doAuth, and a round-cornered "X" button that dismisses it. When a page finishes
 * loading at the Twitter authorize address, the WebView client runs JavaScript that passes the
 * page body's HTML to the bridge registered as HTMLOUT. The bridge cuts out the PIN, trades it for
 * an access token through TwitterLogin, sets that token on the shared Twitter object and reports
 * the outcome to TwitterHandler. All setup runs in the constructor, so loading starts before show
 * is called. onStop pauses and then destroys the WebView.
 */
package com.galderia.mobile.mesnevi.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import twitter4j.Twitter;
import twitter4j.auth.AccessToken;

public class TwitterLoginDialog extends Dialog {
	
	private String authURL;
	/**
	 * Set to null by the bridge after a failed token exchange, so onStop then skips stopping and
	 * destroying it.
	 */
	private WebView myWebView;
	private Twitter twitter;
	private Context mContext;
	private TwitterLogin twitterLogin;
	private TwitterHandler twitterHandler;
	private int screenHeight;
	private int screenWidth;
	private Button btnTwitterExit;
	private RelativeLayout relativeLayout;
	
	public TwitterLoginDialog(Context context, TwitterHandler twitterHandler, TwitterLogin login, Twitter twitter, int screenWidth, int screenHeight) {
		super(context);
		this.twitterHandler = twitterHandler;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.twitter = twitter;
		this.mContext = context;
		this.twitterLogin = login;
		screenHandlerDoLogin();
	}
	
	private void screenHandlerDoLogin() {
		this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.argb(0, 0, 0, 0)));
		// Sizes are in pixels taken from the caller; on a 1080x1920 screen the window is
		// 1058x1881.
		this.getWindow().setLayout((int)(this.screenWidth * 0.98), (int)(this.screenHeight * 0.98));
		
		relativeLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams layouParams = new RelativeLayout.LayoutParams((int)(this.screenWidth * 0.98), (int)(this.screenHeight * 0.98));
		relativeLayout.setLayoutParams(layouParams);
		
		btnTwitterExit = new Button(mContext);
		// Square button, 10% of the screen width per side, so 108x108 on a 1080-wide screen.
		btnTwitterExit.setWidth((int)(this.screenWidth * 0.1));
		btnTwitterExit.setHeight((int)(this.screenWidth * 0.1));
		myWebView = new WebView(mContext);
		RelativeLayout.LayoutParams rel_btn = new RelativeLayout.LayoutParams(
	    		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		myWebView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	    btnTwitterExit.setLayoutParams(rel_btn);
	    btnTwitterExit.setText("X");
	    
	    // Eight radii, one x/y pair per corner, clockwise from top-left; all are 10% of the width
	    // except the bottom-right y radius, which is 1%.
	    float[] outerR = new float[] {  (int)(this.screenWidth * 0.1), (int)(this.screenWidth * 0.1), 
				 (int)(this.screenWidth * 0.1), (int)(this.screenWidth * 0.1), (int)(this.screenWidth * 0.1), (int)(this.screenWidth * 0.01), (int)(this.screenWidth * 0.1), (int)(this.screenWidth * 0.1)};
	    RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
	    ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
	    shapeDrawable.getPaint().setColor(android.graphics.Color.BLACK);
	    // Alpha 100 of 255 gives a semi-transparent black behind the white "X".
	    shapeDrawable.getPaint().setAlpha(100);
	    btnTwitterExit.setBackgroundDrawable(shapeDrawable);
	    btnTwitterExit.setTextColor(android.graphics.Color.WHITE);
	    btnTwitterExit.setTypeface(null, Typeface.BOLD);
	    
	    // The button is added after the WebView, so it draws on top of it.
	    relativeLayout.addView(myWebView);
	    relativeLayout.addView(btnTwitterExit);
	    
	    ((RelativeLayout.LayoutParams)myWebView.getLayoutParams()).setMargins((int)(this.screenWidth * 0.05), (int)(this.screenWidth * 0.07), 0, 0);
	    setContentView(relativeLayout);
		// Replaces MATCH_PARENT with the full screenHeight after the content view is set.
		myWebView.getLayoutParams().height = screenHeight;
		authURL = twitterLogin.doAuth(twitter);
		
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		// Drops session cookies so the login page does not pick up an earlier session.
		CookieManager.getInstance().removeSessionCookie();
		myWebView.setWebViewClient(new MyWebViewClient());
		myWebView.clearCache(true);
		myWebView.clearHistory();
		// The name "HTMLOUT" must match the window.HTMLOUT call injected in onPageFinished.
		myWebView.addJavascriptInterface(new MyJavaScriptClient(), "HTMLOUT");
		btnTwitterExit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		Log.i("Twitter Login Dialog", "authURL: " + authURL);
		// A null address gets one more doAuth attempt before loading.
		if (authURL == null){
			authURL = twitterLogin.doAuth(twitter);
		}
		myWebView.loadUrl(authURL);
	}

	@Override
	protected void onStop() {
		Log.i("Twitter Login Dialog", "onStop Destroy WebView");
		if (myWebView != null) {
			myWebView.stopLoading();
			myWebView.pauseTimers();
		}
		super.onStop();
		relativeLayout.removeAllViews();
		if (myWebView != null) {
			myWebView.destroy();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Undoes the process-wide pauseTimers from onStop.
		myWebView.resumeTimers();
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
	    public void onPageFinished(WebView view, String url) {
	        super.onPageFinished(view, url);
	        Log.i("Twitter Login", "On Page Finish, URL: " + url);
	        // Exact string match, so the same page with a query string or trailing slash does not
	        // trigger the PIN read.
	        if (url.equals("https://api.twitter.com/oauth/authorize")) {
	        	Log.i("Twitter Login", "On Page Finish Next Step");
	        	// Pass the page HTML to the JavaScript bridge so the PIN can be read
	            myWebView.loadUrl("javascript:window.HTMLOUT.obtain(document.body.innerHTML);");
	        }
	    }
	}
	
    public class MyJavaScriptClient {
    	
    	// Reads the PIN shown between <code> tags and exchanges it for an access token
    	@JavascriptInterface
    	public void obtain(String PIN) {
    		// For "<p><code>1234567</code></p>", "<code>" is at 3, substring(3 + 6) gives
    		// "1234567</code></p>", "</code>" is at 7, and the PIN becomes "1234567". HTML without
    		// "<code>" is ignored.
    		int index = PIN.indexOf("<code>");
    		Log.i("Twitter Login", "index: " + index);
    		if (index != -1) {
    			PIN = PIN.substring(index + 6);
    			index = PIN.indexOf("</code>");
    			PIN = PIN.substring(0, index);		
    			Log.i("Twitter Login", "Pin alindi");
    			try {
    				AccessToken access = twitterLogin.getAccessToken(PIN, twitter);
    				twitter.setOAuthAccessToken(access);
					// Called on the bridge thread, not the main thread.
					twitterHandler.notifyIsAuthenticate(true);
				} catch (final Exception e) {
					// The bridge runs on the WebView's own thread, and a toast needs the main one.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
					e.printStackTrace();
					myWebView = null;
					twitterHandler.notifyIsAuthenticate(false);
				}	
    		}
    	}
    }
}
