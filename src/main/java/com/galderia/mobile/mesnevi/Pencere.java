package com.galderia.mobile.mesnevi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lansato.mesnevi.CoreClass;

/**
 * The window, zoomed in: shows the zoomed room that CoreClass holds. A tap, back or a pause hands
 * control back to the room, which then plays zoom_out_pencere.
 */
public class Pencere extends Activity {

	private CoreClass coreClass;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		coreClass = CoreClass.getInstance();
		ImageView window = new ImageView(this);
		window.setBackgroundDrawable(coreClass.getScreenShot());
		window.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		setContentView(window);
	}

	private void close() {
		coreClass.setIntentOpen(false);
		coreClass.setIsonResumeOpen(true);
		coreClass.removeScreenShot();
		finish();
	}

	@Override
	public void onBackPressed() {
		close();
	}

	@Override
	protected void onPause() {
		super.onPause();
		close();
	}
}
