/*
 * Shows the splash layout and closes with RESULT_OK either 2.5 seconds after creation or when a
 * broadcast with the registered action arrives, whichever comes first. Back does nothing, so these
 * are the only two ways out.
 */
package kr.co.taldezo.hkgolf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import kr.co.taldezo.hkgolf.util.Util;

public class SplashMain extends Activity {

	private String strTitle = "HKGolf";
	private Handler hHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash_main);

		registerFinishedReceiver();

		Util.PrintLogInfo(strTitle, "SplashMain");

		initialize();
	}

	@Override
	public void onBackPressed() {

		// 아무일도 하지않는다.
	}

	private void initialize() {

		(hHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				Util.PrintLogInfo(strTitle, "Splash Finish1");

				SplashFinish();
			}
		}).sendEmptyMessageDelayed(0, 2500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterFinishedReceiver();
		// Removing message 0 keeps the delayed close from running after destruction; the receiver
		// is unregistered first so a late broadcast cannot reach this screen.
		hHandler.removeMessages(0);
	}

	private BroadcastReceiver finishedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			SplashFinish();
		}
	};

	private void registerFinishedReceiver() {

		IntentFilter filter = new IntentFilter("kr.co.taldezo.bbmarket.action.splashfinish");
		registerReceiver(finishedReceiver, filter);
	}

	private void unregisterFinishedReceiver() {
		unregisterReceiver(finishedReceiver);
	}

	public void SplashFinish() {

		Intent intent = new Intent();
		setResult(RESULT_OK, intent);

		finish();
		overridePendingTransition(0, 0);
	}
}
