/*
 * Robolectric tests for the MemoImages gallery, which receives two photo names inside the golf
 * folder and the number of the photo that was clicked. start writes two small JPEGs under those
 * names and builds the activity with Source1, Source2 and ClickNo "2". One test checks the
 * gallery's item count, its selection and the navigator dots. The other test tears the screen down
 * before its delayed work has run.
 */
package kr.co.taldezo.hkgolf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import java.io.FileOutputStream;
import java.time.Duration;
import kr.co.taldezo.hkgolf.util.GalleryNavigator;
import kr.co.taldezo.hkgolf.util.OneFlingGallery;
import kr.co.taldezo.hkgolf.util.Util;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MemoImagesTest {

	private ActivityController<MemoImages> start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The names start with '/' because they are appended directly to the golf folder path.
		for (String name : new String[] { "/golf_memo1_0007.jpg", "/golf_memo2_0007.jpg" }) {
			FileOutputStream out = new FileOutputStream(Util.getGolfFolder(context) + name);
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		}
		// ClickNo is passed as a string, and "2" names the second photo.
		Intent intent = new Intent(context, MemoImages.class).putExtra("Source1", "/golf_memo1_0007.jpg")
				.putExtra("Source2", "/golf_memo2_0007.jpg").putExtra("ClickNo", "2");
		return Robolectric.buildActivity(MemoImages.class, intent).setup();
	}

	@Test
	public void galleryShowsBothPhotosAndMarksTheClickedOne() throws Exception {
		MemoImages activity = start().get();
		// Advances virtual time by one second so that delayed work posted to the main looper runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		OneFlingGallery gallery = activity.findViewById(R.id.gallery);
		assertEquals(2, gallery.getAdapter().getCount());
		// ClickNo "2" becomes the zero-based position 1.
		assertEquals(1, gallery.getSelectedItemPosition());

		GalleryNavigator navi = activity.findViewById(R.id.navi);
		// The navigator is not laid out by a parent here, so the test lays it out by hand before
		// drawing it.
		navi.layout(0, 0, 200, 24);
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 24, Bitmap.Config.ARGB_8888));
		navi.draw(canvas);
		// One circle is drawn per photo: gray for the first and white for the selected second
		// photo.
		assertEquals(2, shadowOf(canvas).getCirclePaintHistoryCount());
		assertEquals(Color.GRAY, shadowOf(canvas).getDrawnCircle(0).paint.getColor());
		assertEquals(Color.WHITE, shadowOf(canvas).getDrawnCircle(1).paint.getColor());
	}

	@Test
	public void closingBeforeThePhotosLoadDoesNotCrash() throws Exception {
		// The activity is destroyed before the looper idles, so pending work runs after destroy.
		// The test passes if that does not throw.
		start().pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
	}
}
