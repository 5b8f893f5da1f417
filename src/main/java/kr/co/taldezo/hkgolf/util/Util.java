/*
 * Static helpers for the app's screens: dialogs, toasts, the soft keyboard, vibration and log
 * lines; saving and measuring JPEG files in one folder on external storage; turning coordinates
 * into a trimmed address line; reshaping packed digit date strings; number grouping, MD5 hex,
 * dp-to-pixel scaling, line wrapping and bitmap rotation. Most methods are independent.
 * SaveBitmapImage depends on getGolfFolder for its directory, GetPx depends on GetScale, and
 * several methods report caught errors through PrintLogInfo instead of throwing.
 */
package kr.co.taldezo.hkgolf.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.os.Environment;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;

public class Util {

	private static Context uContext;

	/**
	 * Shows a dialog whose message is parsed as HTML, with a single button that only dismisses it;
	 * any exception while building or showing the dialog is logged under strTitle.
	 */
	public static void AlertDialogCommit(Context context, String strTitle,
			String strMsg) {
		// Keeps the application context of the last context passed in, so no screen is held.
		uContext = context.getApplicationContext();

		try {
			AlertDialog.Builder adBuilder = new AlertDialog.Builder(context);
			adBuilder.setMessage(Html.fromHtml(strMsg))
					.setPositiveButton("\ud655\uc778",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

			adBuilder.setTitle(strTitle);
			adBuilder.show();
		} catch (Exception e) {
			PrintLogInfo(strTitle, e.getMessage());
		}
	}

	public static void ViewKeypad(Context context, EditText etText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED asks the input method to show even though the user did not request it.
		imm.showSoftInput(etText, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Null gives "", and a string shorter than iLength is returned unchanged; anything else is cut
	 * to iLength characters plus "...", so "abcd" with 4 also becomes "abcd...".
	 */
	public static String GetSubString(String strTarget, int iLength) {
		String strRtn = "";
		if (strTarget == null) {
			strRtn = "";
		} else if (strTarget.length() < iLength) {
			strRtn = strTarget;
		} else {
			strRtn = strTarget.substring(0, iLength) + "...";
		}
		return strRtn;
	}

	/**
	 * Creates the folder and any missing parents on first use; the path string is returned whether
	 * or not mkdirs succeeded.
	 */
	public static String getGolfFolder(Context context) {
		String strPath = Environment.getExternalStorageDirectory().toString();
		strPath = strPath + "/Android/data/HKGolf";
		File file = new File(strPath);
		if (!file.exists()) {
			file.mkdirs();
		}

		return strPath;
	}

	public static void SaveBitmapImage(Context context, String strTitle, String strFilename,
			Bitmap bm, int iSize) {
		String path = getGolfFolder(context);
		File file = new File(path, strFilename);
		// Any earlier file with this name is deleted first, so the new JPEG replaces it.
		if (file.exists()) {
			file.delete();
		}
		OutputStream out = null;
		try {
			file.createNewFile();
			out = new FileOutputStream(file);
			// iSize is passed to compress as the JPEG quality, from 0 to 100.
			bm.compress(Bitmap.CompressFormat.JPEG, iSize, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Flushes and closes the stream whenever it was opened, including after a failed
			// compress.
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (IOException ie) {
				PrintLogInfo(strTitle, ie.getMessage());
			}
		}
		// Logs the saved size; this is 0 when the file was never created.
		PrintLogInfo(strTitle, "Save file : " + String.valueOf(file.length()));
	}

	public static int getBitmapWidth(String fileName) {
		int iWidth = 0;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Only the image header is read, so no pixel memory is allocated; 0 is returned only
			// if an exception escapes decodeFile.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName, opts);
			iWidth = opts.outWidth;
		} catch (Exception e) {
		}
		return iWidth;
	}

	public static int getBitmapHeight(String fileName) {
		int iHeight = 0;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(fileName, opts);
			iHeight = opts.outHeight;
		} catch (Exception e) {
		}
		return iHeight;
	}

	public static void showToast(Context context, CharSequence msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void PrintLogError(String strTitle, String strMsg) {
		Log.e(strTitle, strMsg);
	}

	public static void PrintLogInfo(String strTitle, String strMsg) {
		Log.i(strTitle, strMsg);
	}

	public static String GetAddressWithLocation(String strTitle,
			Context context, String strLatitude, String strLongitude) {
		double dLatitude;
		double dLongitude;
		String strAddress = "";
		// Null, empty or "0" in either coordinate returns "" without a lookup; other non-numeric
		// text makes parseDouble throw, and that exception is not caught here.
		if (strLatitude == null || "".equals(strLatitude)
				|| "0".equals(strLatitude) || strLongitude == null
				|| "".equals(strLongitude) || "0".equals(strLongitude)) {
			return strAddress;
		}

		dLatitude = Double.parseDouble(strLatitude);
		dLongitude = Double.parseDouble(strLongitude);

		Geocoder geocoder = new Geocoder(context, Locale.getDefault());

		try {
			// At most one result is requested; an IOException from the lookup is logged and "" is
			// returned.
			List<Address> list = geocoder.getFromLocation(dLatitude, dLongitude,
					1);
			if (list.size() > 0) {
				Address address = list.get(0);
				strAddress = address.getAddressLine(0);

				// strip the feature name and the country from the first address line
				String strAddress_temp = address.getFeatureName();
				// The feature and country names are removed wherever they appear in the line, not
				// only at its ends; a name the address lacks is skipped.
				if (strAddress_temp != null) strAddress = strAddress.replace(strAddress_temp, "");
				strAddress_temp = address.getCountryName();
				if (strAddress_temp != null) strAddress = strAddress.replace(strAddress_temp, "");
			}
		} catch (IOException e) {
			Log.e(strTitle, "GetAddressWithLocation");
		}

		return strAddress;
	}

	public static String GetMyDateFormat(String strDate) {
		String strYear;
		String strMonth;
		String strDay;
		String strHour;
		String strMin;
		String strReturn = "";

		// Input is packed digits, year first, with or without two trailing seconds digits;
		// "12345678901234" and "123456789012" both give "1234-56-78 90:12", and any other length
		// gives "".
		if (strDate != null && strDate.length() == 14) {
			strYear = strDate.substring(0, 4);
			strMonth = strDate.substring(4, 6);
			strDay = strDate.substring(6, 8);
			strHour = strDate.substring(8, 10);
			strMin = strDate.substring(10, 12);
			strReturn = strYear + "-" + strMonth + "-" + strDay + " " + strHour
					+ ":" + strMin;
		} else if (strDate != null && strDate.length() == 12) {
			strYear = strDate.substring(0, 4);
			strMonth = strDate.substring(4, 6);
			strDay = strDate.substring(6, 8);
			strHour = strDate.substring(8, 10);
			strMin = strDate.substring(10, 12);
			strReturn = strYear + "-" + strMonth + "-" + strDay + " " + strHour
					+ ":" + strMin;
		}
		return strReturn;
	}
	
	public static String GetDateFormatNoYear(String strDate) {
		String strMonth;
		String strDay;
		String strHour;
		String strMin;
		String strReturn = "";

		// Accepts only the 14-character form; "12345678901234" gives "56-78 90:12".
		if (strDate != null && strDate.length() == 14) {
			strMonth = strDate.substring(4, 6);
			strDay = strDate.substring(6, 8);
			strHour = strDate.substring(8, 10);
			strMin = strDate.substring(10, 12);
			strReturn = strMonth + "-" + strDay + " " + strHour
					+ ":" + strMin;
		}
		return strReturn;
	}
	    
	public static String GetDateFormatNoTime(String strDate) {
		String strYear;
		String strMonth;
		String strDay;
		String strReturn = "";

		// Accepts only the 14-character form; "12345678901234" gives "1234-56-78".
		if (strDate != null && strDate.length() == 14) {
			strYear = strDate.substring(0, 4);
			strMonth = strDate.substring(4, 6);
			strDay = strDate.substring(6, 8);
			strReturn = strYear + "-" + strMonth + "-" + strDay;
		}
		return strReturn;
	}
	    
	public static String GetDateTime(long lTime, String strFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
		// A fixed offset of 9 h (32,400,000 ms) ahead of UTC, so the output ignores the device
		// time zone; an invalid strFormat pattern throws IllegalArgumentException.
		SimpleTimeZone timeZone = new SimpleTimeZone(9 * 60 * 60 * 1000, "KST");
		sdf.setTimeZone(timeZone);
		return sdf.format(new Date(lTime));
	}
	
	public static String GetDateAfter(int iAfter) {
		String strReturn = "";
		
		Calendar cal = Calendar.getInstance();
 
		// Calendar.add rolls over month and year boundaries, and a negative iAfter moves back in
		// time; MONTH is zero-based, hence the +1 below, and both month and day are zero-padded to
		// two digits.
		cal.add(Calendar.DATE, iAfter);
		
		String strYear = String.valueOf(cal.get(Calendar.YEAR));
		String strMonth;
		if( (cal.get(Calendar.MONTH)+1) < 10 )
			strMonth = "0" + String.valueOf(cal.get(Calendar.MONTH)+1);
		else
			strMonth = String.valueOf(cal.get(Calendar.MONTH)+1);
		String strDay;
		if(cal.get(Calendar.DAY_OF_MONTH) < 10 )
			strDay = "0" + String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
		else
			strDay = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
		
		strReturn = strYear + "-" + strMonth + "-" + strDay;
		
		return strReturn;
	}
	
	public static String GetMyWonFormat(String strWon) {
		String strReturn = "";
		if(strWon == null)
			return strReturn;
		else if( "".equals(strWon) )
			return strReturn;
		// The text is trimmed, then its thousands are grouped with the default locale's separator,
		// so " 1234567" gives "1,234,567" where commas are used; non-integer text or values
		// outside int range throw NumberFormatException.
		strReturn = String.format("%,d", Integer.valueOf(strWon.trim()));
		return strReturn;
	}

	public static String getMd5(String s) {
		StringBuffer md5 = new StringBuffer();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the same text can hash differently
			// under another charset.
			md.update(s.getBytes());

			byte[] mb = md.digest();
			for (int i = 0; i < mb.length; i++) {
				byte temp = mb[i];
				// A negative byte widens to eight hex digits, e.g. -1 gives "ffffffff"; the
				// padding and the last-two-characters cut give every byte exactly two digits, 32
				// in all. If MD5 is unavailable the result is "".
				String s1 = Integer.toHexString(new Byte(temp));
				if (s1.length() == 1) {
					s1 = "0" + s1;
				}
				s1 = s1.substring(s1.length() - 2);
				md5.append(s1);
			}

		} catch (NoSuchAlgorithmException ne) {
			ne.printStackTrace();
		}

		return md5.toString();
	}

	public static int GetPx(Context context, int dip) {
		// Adding 0.5 before truncation rounds positive results to the nearest pixel: 3 dip at
		// density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dip * GetScale(context) + 0.5f);
	}

	public static void RunVibrate(Context context) {
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates for 300 ms.
		vibrator.vibrate(300);
	}

	public static float GetScale(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static String breakText(Paint textPaint, String strText,
			int breakWidth) {
		StringBuilder sb = new StringBuilder();
		int endValue;
		do {
			// Gets how many leading characters fit in breakWidth; each such chunk becomes one
			// line. The loop stops when the text is used up, or when not even one character fits,
			// in which case the rest is dropped.
			endValue = textPaint.breakText(strText, true, breakWidth, null);
			if (endValue > 0) {
				sb.append(strText.substring(0, endValue)).append("\n");
				strText = strText.substring(endValue);
			}
		} while (endValue > 0);

		if (sb.length() == 0) {
			return "";
		}
		// Removes the newline appended after the last chunk.
		return sb.toString().substring(0, sb.length() - 1);
	}

	public static Bitmap BitmapRotate(Bitmap b, int degrees) {
		Matrix m = new Matrix();
		m.postRotate(degrees);

		// Rotates with filtering on; the source bitmap is then recycled, so callers must use only
		// the returned bitmap.
		Bitmap bMapRotate = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
				b.getHeight(), m, true);
		b.recycle();
		Util.PrintLogInfo("HKGolf", "BitmapRotate");
		return bMapRotate;
	}
}
