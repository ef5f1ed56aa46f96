/*
 * Shows a first-run slide tour, or on later launches a timed boot ad, before opening the index
 * screen. init reads a preference flag. When it is unset, init hides the splash, adds four slides
 * and sets the flag. Otherwise showAd starts loading the ad image and checks the result four
 * seconds later. If the image loaded, the ad shows and a Timer posts a tick each second to
 * handlerAd, which ends the countdown. Skip, done and getStarted all go straight to the index
 * screen.
 */
package com.example.myapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;

import com.example.constants.ConstantsUrl;
import com.pelrelia.common.ui.IndexActivity;
import com.pelrelia.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Timer;
import java.util.TimerTask;

public class DefaultIntro extends AppIntro {

	/**
	 * Preference key. The value "1" means the tour was already shown; any other value, or no
	 * value, shows it.
	 */
	public static final String PREF_WELCOME_HIDE = "welcome_hide";
	/**
	 * Set by the loader callback when the image arrives. Only the four-second check in showAd
	 * reads it.
	 */
	private boolean isAdOk = false;
	private boolean showWelcome = false;

	@Override
	public void init(Bundle savedInstanceState) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		// A missing key reads as "0", so the first launch gets the slides.
		if (!preferences.getString(PREF_WELCOME_HIDE, "0").equals("1")) {
			splash.setVisibility(View.GONE);
			addSlide(new FirstSlide(), getApplicationContext());
			addSlide(new SecondSlide(), getApplicationContext());
			addSlide(new ThirdSlide(), getApplicationContext());
			addSlide(new FourthSlide(), getApplicationContext());

			// commit writes the flag before returning, so the next launch takes the ad path.
			preferences.edit().putString(PREF_WELCOME_HIDE, "1").commit();
		} else {
			showAd();
		}
	}

	private void showAd() {
		ImageLoaderUtil.displayImage(ConstantsUrl.URL_AD, ivAd,
				DefaultIntro.this, null, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						isAdOk = true;
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
		// The image has four seconds to load. A load that finishes later is never seen, since
		// isAdOk is read only here.
		handlerAd.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isAdOk) {
					ivAd.setVisibility(View.VISIBLE);
					splash.setVisibility(View.GONE);
					// The first tick comes after one second, then one every second.
					timer.schedule(task, 1000, 1000);
				} else {
					if (showWelcome) {
						splash.setVisibility(View.GONE);
					} else {
						loadMainActivity();
					}
				}

			}
		}, 4000);

	}

	// 仅仅为了做一个倒计时
	private int mTimeCount = 0;
	private int TIME = 3000;

	/**
	 * The Timer thread reaches the views only through this handler, which runs on the thread that
	 * built the activity.
	 */
	Handler handlerAd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				// mTimeCount rises once per tick on the timer thread before the tick is posted, so
				// the countdown ends on the third tick.
				if (mTimeCount > 2) {
					timer.cancel();
					if (showWelcome) {
						ivAd.setVisibility(View.GONE);
					} else {
						loadMainActivity();
					}
				}
				ImageLoaderUtil.displayImage(ConstantsUrl.URL_AD, splash,
						DefaultIntro.this, null);
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	Timer timer = new Timer();
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			mTimeCount++;
			Message message = new Message();
			message.what = 11;
			handlerAd.sendMessage(message);
		}
	};

	/**
	 * Leaving the intro ends the check and the countdown, so nothing opens later.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
		handlerAd.removeCallbacksAndMessages(null);
	}

	/**
	 * Finishing this activity keeps Back from returning to the intro.
	 */
	private void loadMainActivity() {
		Intent intent = new Intent(this, IndexActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onSkipPressed() {
		loadMainActivity();
	}

	@Override
	public void onDonePressed() {
		loadMainActivity();
	}

	public void getStarted(View v) {
		loadMainActivity();
	}
}
