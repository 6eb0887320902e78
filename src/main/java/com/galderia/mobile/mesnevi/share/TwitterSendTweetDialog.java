/*
 * Shows a dialog with a title row and three stacked, centered buttons: send the tweet as the
 * signed-in account, switch accounts, and dismiss. The send button's label is filled in by a
 * background task that looks up the account's screen name. Pressing send starts a second
 * background task that posts either plain text or text with an image from the app's assets. That
 * task closes the dialog on success and shows a toast with the error otherwise. Switching accounts
 * is handed to TwitterHandler.notifyDoLoginAgain; this dialog does not close itself.
 */
package com.galderia.mobile.mesnevi.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;

public class TwitterSendTweetDialog extends Dialog {

	private Twitter twitter;
	private TwitterHandler twitterHandler;
	private Context mContext;
	private String tweet;
	private String tweetImagePath;
	private int screenHeight;
	private int screenWidth;
	private String sendTweetWithAccount;
	private String useOtherAccount;
	private String dismissText;
	private TextView txtTitle;
	private Button sendTweet;
	private Button logOut;
	private Button dismiss;
	private LayoutParams layoutParams;
	
	public TwitterSendTweetDialog(Context context, TwitterHandler twitterHandler, 
			Twitter twitter, TwitterLogin login, String tweet, int screenWidth, int screenHeight, String sendTweetWithAccount, 
			String useOtherAccount, String dismissText) {
		super(context);
		this.mContext = context;
		this.twitterHandler = twitterHandler;
		this.twitter = twitter;
		this.tweet = tweet;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.sendTweetWithAccount = sendTweetWithAccount;
		this.useOtherAccount = useOtherAccount;
		this.dismissText = dismissText;
		// "empty" marks a text-only tweet; SendTweetClass checks for this exact value.
		this.tweetImagePath = "empty";
		createDialogGUI();
		
	}
	
	public TwitterSendTweetDialog(Context context, TwitterHandler twitterHandler, 
			Twitter twitter, TwitterLogin login, String tweet, String tweetImagePath, int screenWidth, int screenHeight, String sendTweetWithAccount, 
			String useOtherAccount, String dismissText) {
		super(context);
		this.mContext = context;
		this.twitterHandler = twitterHandler;
		this.twitter = twitter;
		this.tweet = tweet;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.sendTweetWithAccount = sendTweetWithAccount;
		this.useOtherAccount = useOtherAccount;
		this.dismissText = dismissText;
		this.tweetImagePath = tweetImagePath;
		createDialogGUI();
		
	}
	
	private void createDialogGUI() {
		this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.argb(0, 0, 0, 0)));
		// Full width and half the height, in the pixel values passed in.
		this.getWindow().setLayout(screenWidth, screenHeight/2);
		
		LinearLayout linearLayout = new LinearLayout(mContext);
		LinearLayout titleLinearLayout = new LinearLayout(mContext);
		
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		// Alpha 99 of 255 makes the dark panel partly see-through.
		linearLayout.setBackgroundColor(Color.argb(99, 20, 20, 20));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		titleLinearLayout.setBackgroundColor(Color.argb(120, 0, 0, 0));
		// The title row is 5% of the screen height, e.g. 96 px on a 1920-high screen.
		titleLinearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int)(this.screenHeight * 0.05)));
		titleLinearLayout.setPadding(0, 5, 5, 0);
		titleLinearLayout.setOrientation(LinearLayout.VERTICAL);

		
		txtTitle = new TextView(mContext);
		txtTitle.setTypeface(null, Typeface.BOLD);
		txtTitle.setText("Twitter");
		txtTitle.setGravity(Gravity.CENTER);
		txtTitle.setLayoutParams(layoutParams);
		titleLinearLayout.addView(txtTitle);
		
		
		// Each view gets its own LayoutParams, because gravity and margins are later changed per
		// view through getLayoutParams.
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		sendTweet = new Button(mContext);
		sendTweet.setTextColor(Color.BLACK);
		sendTweet.setLayoutParams(layoutParams);
		sendTweet.setTypeface(null, Typeface.BOLD);
		
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		logOut = new Button(mContext);
		logOut.setTextColor(Color.BLACK);
		logOut.setLayoutParams(layoutParams);
		logOut.setTypeface(null, Typeface.BOLD);
		
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		dismiss = new Button(mContext);
		dismiss.setTextColor(Color.BLACK);
		dismiss.setLayoutParams(layoutParams);
		dismiss.setTypeface(null, Typeface.BOLD);
		
		// Buttons are 60% of the width and the panel is at least 80%, so 648 and 864 px on a
		// 1080-wide screen.
		linearLayout.setMinimumWidth((int)(screenWidth * 0.8) );
		
		sendTweet.setWidth((int)(screenWidth * 0.6));
		logOut.setWidth((int)(screenWidth * 0.6));
		dismiss.setWidth((int)(screenWidth * 0.6));
		
		// The send button has no text until this task finishes.
		new getTwitterName().execute();
		logOut.setText(useOtherAccount);
		dismiss.setText(dismissText);
		
		linearLayout.addView(titleLinearLayout);
		linearLayout.addView(sendTweet);
		linearLayout.addView(logOut);
		linearLayout.addView(dismiss);
		
		// Gravity and margins are set after the views are added to the LinearLayout, through the
		// params each view already holds.
		setContentView(linearLayout);
		
		((LinearLayout.LayoutParams)txtTitle.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
		((LinearLayout.LayoutParams)sendTweet.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
		((LinearLayout.LayoutParams)logOut.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
		((LinearLayout.LayoutParams)dismiss.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
		
		((LinearLayout.LayoutParams)sendTweet.getLayoutParams()).setMargins(0, (int)(this.screenHeight * 0.01), 0, (int)(this.screenHeight * 0.01));
		((LinearLayout.LayoutParams)dismiss.getLayoutParams()).setMargins(0, (int)(this.screenHeight * 0.04), 0, (int)(this.screenHeight * 0.01));
		
		sendTweet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The Twitter argument is ignored; doInBackground uses the field.
				new SendTweetClass().execute(twitter);
			}
		});
		
		logOut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				twitterHandler.notifyDoLoginAgain();
			}
		});
		
		dismiss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();		
			}
		});
	}
	
	/**
	 * getScreenName can hit the network, so it runs off the main thread, and the label is applied
	 * in onPostExecute.
	 */
	private class getTwitterName extends AsyncTask<Void, Void, String>{

		// Builds the send button label: puts the screen name at the "@" or prefixes it
		@Override
		protected String doInBackground(Void... params) {
			try {
				// With "Send as @" and screen name "abc" the label becomes "Send as @abc"; every
				// "@" gets the name. Without an "@", "Tweet" becomes "@abcTweet", with no space
				// added.
				if(sendTweetWithAccount.indexOf("@") != -1)
					return sendTweetWithAccount.replace("@", "@" + twitter.getScreenName());
				
				return "@" + twitter.getScreenName() + sendTweetWithAccount;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (TwitterException e) {
				e.printStackTrace();
			}
			// Reached only when the lookup threw; the label text is used unchanged.
			return sendTweetWithAccount;
		}

		@Override
		protected void onPostExecute(String twitterName) {
			// Runs on the main thread, so the button can be updated here.
			sendTweet.setText(twitterName);
		}
	}
	
	class SendTweetClass extends AsyncTask<Twitter,Void,Exception> {

		// Returns the error that kept the tweet from being posted, or null once it is posted
		@Override
		protected Exception doInBackground(Twitter... params) {
			System.out.println("Tweet: " + tweet + ", Size: " + tweet.length());
			// A null or "empty" path means a text-only post.
			if(tweetImagePath != null && !tweetImagePath.equals("empty")){
				Log.d("twitpic path", tweetImagePath);
				StatusUpdate status = new StatusUpdate(tweet);
				InputStream twitpic;
				try {
					// The path is relative to the app's assets folder.
					twitpic = mContext.getAssets().open(tweetImagePath);
					status.setMedia(tweetImagePath, twitpic);	
					twitter.updateStatus(status);
				} catch (IOException e) {
					// Fall back to the default photo when the asset is missing
					try {
						// The fallback image still goes out under tweetImagePath as its media
						// name.
						twitpic = mContext.getAssets().open("def_photo.jpg");
						status.setMedia(tweetImagePath, twitpic);
						try {
							twitter.updateStatus(status);
						} catch (TwitterException e1) {
							e1.printStackTrace();
							return e1;
						}
					} catch (IOException e1) {
						e1.printStackTrace();
						return e1;
					}
					// Reached after a successful fallback post; the original IOException is only
					// logged, and the task goes on to return null.
					e.printStackTrace();
				} catch (TwitterException e) {
					e.printStackTrace();
					return e;
				}
			}else{
				try {
					twitter.updateStatus(tweet);
				} catch (TwitterException e) {
					e.printStackTrace();
					return e;
				}
			}

			// Null signals that the post went through.
			return null;
		}

		@Override
		protected void onPostExecute(Exception error) {
			// The dialog stays open on failure, so the user can press send again.
			if (error == null) {
				dismiss();
			} else {
				Toast.makeText(mContext, "Error: " + error.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

}
