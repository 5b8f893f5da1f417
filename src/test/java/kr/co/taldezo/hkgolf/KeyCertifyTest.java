package kr.co.taldezo.hkgolf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.SpinnerAdapter;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import licenceserver.LicenceServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class KeyCertifyTest {
	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = LicenceServer.start(80);
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	private static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	private static void confirm(Activity a, String key) {
		((EditText) a.findViewById(R.id.etKey)).setText(key);
		a.findViewById(R.id.imgConfirm).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	@Test
	public void coursesLoadAndEveryKeyIsRefused() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
		KeyCertify a = Robolectric.buildActivity(KeyCertify.class).setup().get();
		HKGolfAppTest.idleUntil(() -> {
			Spinner sp = a.findViewById(R.id.spGolfCourse);
			return sp.getAdapter() != null && sp.getAdapter().getCount() > 0;
		});
		SpinnerAdapter courses = ((Spinner) a.findViewById(R.id.spGolfCourse)).getAdapter();
		assertEquals(4, courses.getCount());
		assertEquals("한강 컨트리클럽", courses.getItem(0));
		assertEquals("바다뜰 골프리조트", courses.getItem(3));

		int sent = LicenceServer.certifyRequests;
		confirm(a, "");
		assertEquals("인증키를 입력하세요.", alert());
		confirm(a, "ABCDE1234");
		assertEquals("인증키는 10자리 입니다.", alert());
		assertEquals(sent, LicenceServer.certifyRequests);

		confirm(a, "ABCDE12345");
		HKGolfAppTest.idleUntil(() -> "등록되지 않은 인증키입니다.".equals(alert()));
		assertEquals(sent + 1, LicenceServer.certifyRequests);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent result = shadowOf(a).getResultIntent();
		assertFalse(a.isFinishing());
		assertTrue(result == null || !"Success".equals(result.getStringExtra("Result")));

		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("인증되지 않았습니다. 종료하시겠습니까?", alert());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("Back then 아니요 must keep the screen open", a.isFinishing());
	}
}
