/*
 * Robolectric tests of the KeyCertify screen against a LicenceServer started on port 80 for the
 * whole class, and of DbConnection against a short-lived local HttpServer. The first test waits
 * for the course spinner to fill from the server. It then checks that an empty key and a
 * nine-character key are refused before any certify request is made, that a ten-character key
 * reaches the server once and is refused, and that Back followed by the negative answer keeps the
 * screen open. The second test records the request body and answers with fixed XML, to check how
 * DbConnection fills arrList and arrMap and that form text is sent as UTF-8.
 */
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

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kr.co.taldezo.hkgolf.util.DbConnection;

import licenceserver.LicenceServer;

import org.apache.http.message.BasicNameValuePair;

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
	/**
	 * Shared by all tests in the class; it starts before the first test and stops after the last.
	 */
	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = LicenceServer.start(80);
	}

	@AfterClass
	public static void stopServer() {
		// A delay of 0 stops the server at once, without waiting for open exchanges to finish.
		server.stop(0);
	}

	private static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Gives null while no dialog has been shown, so it can be polled before the first alert
		// appears.
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	private static void confirm(Activity a, String key) {
		((EditText) a.findViewById(R.id.etKey)).setText(key);
		a.findViewById(R.id.imgConfirm).performClick();
		// 200 ms of looper time lets the screen show its alert for the key.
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
		// The spinner holds what the LicenceServer serves, which is four courses in this setup.
		assertEquals(4, courses.getCount());
		assertEquals("한강 컨트리클럽", courses.getItem(0));
		assertEquals("바다뜰 골프리조트", courses.getItem(3));

		// certifyRequests counts the server's certify calls; recording it here shows that neither
		// short key reaches the server.
		int sent = LicenceServer.certifyRequests;
		confirm(a, "");
		assertEquals("인증키를 입력하세요.", alert());
		confirm(a, "ABCDE1234");
		assertEquals("인증키는 10자리 입니다.", alert());
		assertEquals(sent, LicenceServer.certifyRequests);

		// Ten characters pass the screen's own checks and go to the server, which rejects this
		// key; idleUntil is used because the reply does not come within a single idle.
		confirm(a, "ABCDE12345");
		HKGolfAppTest.idleUntil(() -> "등록되지 않은 인증키입니다.".equals(alert()));
		assertEquals(sent + 1, LicenceServer.certifyRequests);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent result = shadowOf(a).getResultIntent();
		assertFalse(a.isFinishing());
		// A refused key must leave either no result or one whose Result is not Success, and
		// dismissing the alert must not close the screen.
		assertTrue(result == null || !"Success".equals(result.getStringExtra("Result")));

		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("인증되지 않았습니다. 종료하시겠습니까?", alert());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("Back then 아니요 must keep the screen open", a.isFinishing());
	}

	@Test
	public void dbConnectionReadsTheMapByItsOwnFieldsAndSendsFormTextAsUtf8() throws Exception {
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		// Port 0 lets the system pick a free port, which is read back from getAddress below.
		HttpServer local = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		local.createContext("/", exchange -> {
			exchange.getRequestBody().transferTo(received);
			// The DOCTYPE declares the id attributes of list and maps as type ID, so a DOM parser
			// can find those elements by id.
			byte[] xml = ("<?xml version=\"1.0\"?><!DOCTYPE root [<!ATTLIST list id ID #IMPLIED>"
					+ "<!ATTLIST maps id ID #IMPLIED>]><root><code>0000</code><msg>ok</msg>"
					+ "<list id=\"list\"><map><a>1</a><b>2</b></map></list>"
					+ "<maps id=\"maps\"><map2><c>7</c><d>8</d></map2></maps></root>").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, xml.length);
			exchange.getResponseBody().write(xml);
			exchange.close();
		});
		local.start();
		try {
			String url = "http://127.0.0.1:" + local.getAddress().getPort() + "/";
			DbConnection db = new DbConnection(RuntimeEnvironment.getApplication());
			// Asks for fields a and b of each map in list, and for d then c of each map in maps;
			// the assertions show that strValue follows the requested order, not the order in the
			// XML.
			db.SendData4ListMap(url, new String[] {"a", "b"}, "list", "maps", new String[] {"d", "c"}, new ArrayList<>());
			// bError reports the failure, and strErrorMsg serves as the assertion message.
			assertFalse(db.strErrorMsg, db.bError);
			assertEquals("1", db.arrList.get(0).strValue[0]);
			assertEquals("8", db.arrMap.get(0).strValue[0]);
			assertEquals("7", db.arrMap.get(0).strValue[1]);

			db.SendDataWithImage(RuntimeEnvironment.getApplication(), url, null, "^FINISH^", new String[0],
					List.of(new BasicNameValuePair("memo", "바람")));
			assertFalse(db.strErrorMsg, db.bError);
			assertTrue(received.toString(StandardCharsets.UTF_8).contains("바람"));
		} finally {
			local.stop(0);
		}
	}
}
