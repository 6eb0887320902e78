/*
 * Forwards every view click, as its view id, and every animation end to the MainActivity it was
 * built with. Animation start and repeat events are ignored.
 */
package com.lansato.mesnevi;

import android.view.View;
import android.view.animation.Animation;

import com.galderia.mobile.mesnevi.MainActivity;

public class MainActivityListner implements View.OnClickListener, Animation.AnimationListener{
	private MainActivity mainActivity;
	
	public MainActivityListner(MainActivity mainActivity) {
		this.mainActivity=mainActivity;
	}

	@Override
	public void onClick(View v) {
		mainActivity.notifyMainActivityOnClick(v.getId());
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		mainActivity.notifyMainActivityAnimationEnd();
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		
	}

}
