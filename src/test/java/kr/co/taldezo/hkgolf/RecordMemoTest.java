/*
 * Robolectric tests for RecordMemo, which stores a memo text and two photos per round, and for the
 * MemoImage viewer. Media is a test ContentProvider registered under the MediaStore authority: it
 * turns a path into a content URI whose id is a list index, and query turns that id back into the
 * DATA path. choose clicks a photo slot and picks an item from its source dialog: 0 opens the
 * camera, 1 the album and 2 deletes the photo. jpeg writes a 40x20 JPEG with a given EXIF
 * orientation, and assertRound checks the memo and image columns of GolfInfo.
 */
package kr.co.taldezo.hkgolf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import kr.co.taldezo.hkgolf.util.HKGolfDb;
import kr.co.taldezo.hkgolf.util.Util;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class RecordMemoTest {

	/**
	 * It is created under MediaStore.AUTHORITY, so the activity's resolver calls to that authority
	 * reach this provider.
	 */
	public static class Media extends ContentProvider {
		final List<String> files = new ArrayList<>();
		Uri add(String path) {
			files.add(path);
			// The index of the new path is the URI's id: the first add returns id 0, the second id
			// 1.
			return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size() - 1);
		}
		/**
		 * The method name and extras are ignored. The arg string is always recorded as a path, and
		 * its URI is returned under EXTRA_STREAM.
		 */
		public Bundle call(String method, String path, Bundle e) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, add(path));
			return out;
		}
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			// The id must come from add(), because it is used directly as the list index.
			c.addRow(new Object[] { files.get((int) ContentUris.parseId(u)) });
			return c;
		}
		public boolean onCreate() { return true; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void photosAreTurnedByExifAndStoredWithTheMemoAndShownAgain() throws Exception {
		int srno = RecordCardTest.round();
		Media media = Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY).get();
		RecordMemo memo = start(srno);
		((EditText) memo.findViewById(R.id.etMemo)).setText("windy");
		IntentForResult camera = choose(memo, R.id.imgPic1, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera's EXTRA_OUTPUT URI resolves through Media to the file the camera would write,
		// and the test writes that file itself.
		File shot = new File(media.files.get((int) ContentUris.parseId(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))));
		// A 180° turn keeps the width at 40, so saved1 is 40 wide. The album photo is turned 270°,
		// which swaps its sides, so saved2 is 20 wide.
		jpeg(shot, ExifInterface.ORIENTATION_ROTATE_180);
		shadowOf(memo).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		IntentForResult album = choose(memo, R.id.imgPic2, 1);
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		Uri picked = media.add(jpeg(new File(shot.getParent(), "album.jpg"), ExifInterface.ORIENTATION_ROTATE_270).getPath());
		shadowOf(memo).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
		String name1 = String.format("/golf_memo1_%04d.jpg", srno), name2 = String.format("/golf_memo2_%04d.jpg", srno);
		BufferedImage saved1 = ImageIO.read(golf(name1)), saved2 = ImageIO.read(golf(name2));
		assertEquals(40, saved1.getWidth());
		assertEquals(20, saved2.getWidth());
		float[] turn = new float[9];
		// A 270° rotation matrix holds sin 270° at MSKEW_Y, which is -1.
		shadowOf(bitmap(memo, R.id.imgPic2)).getCreatedFromMatrix().getValues(turn);
		assertEquals(-1f, turn[Matrix.MSKEW_Y], 0.001f);
		// The camera's temporary file is gone once its turned copy has been saved.
		assertFalse(shot.exists());

		// imgBefore saves the memo and both photo names, then closes the screen.
		memo.findViewById(R.id.imgBefore).performClick();
		HKGolfAppTest.idleUntil(memo::isFinishing);
		assertRound(srno, "windy", name1, name2);
		// A new screen reloads the text and both photos at their saved widths, 40 and 20.
		RecordMemo again = start(srno);
		assertEquals("windy", ((EditText) again.findViewById(R.id.etMemo)).getText().toString());
		assertEquals(40, bitmap(again, R.id.imgPic1).getWidth());
		assertEquals(20, bitmap(again, R.id.imgPic2).getWidth());
	}

	@Test
	public void longPressOpensTheLargePhotoAndDeleteEmptiesTheSlot() throws Exception {
		int srno = RecordCardTest.round();
		String name = String.format("/golf_memo1_%04d.jpg", srno);
		jpeg(golf(name), ExifInterface.ORIENTATION_NORMAL);
		HKGolfDb db = new HKGolfDb(RuntimeEnvironment.getApplication()).open();
		// Only slot 1 gets a file and a stored name. Slot 2 stays empty.
		db.GI_updateMemoDb(srno, "", name, "");
		db.close();
		RecordMemo memo = start(srno);
		// A long press on the empty slot shows the no-photo alert and starts nothing.
		memo.findViewById(R.id.imgPic2).performLongClick();
		assertEquals("사진데이타가 없습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(memo).getNextStartedActivity());
		memo.findViewById(R.id.imgPic1).performLongClick();
		Intent large = HKGolfAppTest.next(memo, MemoImage.class);
		assertEquals(name, large.getStringExtra("Source1"));
		assertEquals("", large.getStringExtra("Source2"));
		// ClickNo is "1" for slot 1, and Source2 is empty because slot 2 has no photo.
		assertEquals("1", large.getStringExtra("ClickNo"));

		MemoImage image = Robolectric.buildActivity(MemoImage.class, large).setup().get();
		ImageView view = image.findViewById(R.id.ivImage);
		assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		float[] before = new float[9], after = new float[9];
		view.getImageMatrix().getValues(before);
		// A drag from (10,10) to (60,30) must move the image matrix by 50 in x and 20 in y.
		touch(view, MotionEvent.ACTION_DOWN, 10, 10);
		touch(view, MotionEvent.ACTION_MOVE, 60, 30);
		touch(view, MotionEvent.ACTION_UP, 60, 30);
		view.getImageMatrix().getValues(after);
		assertEquals(before[Matrix.MTRANS_X] + 50, after[Matrix.MTRANS_X], 0.01f);
		assertEquals(before[Matrix.MTRANS_Y] + 20, after[Matrix.MTRANS_Y], 0.01f);
		// The two pointers start 40 apart and move 80 apart, so the distance doubles and the scale
		// must double as well.
		pinch(view, MotionEvent.ACTION_POINTER_DOWN, 20);
		pinch(view, MotionEvent.ACTION_MOVE, 40);
		view.getImageMatrix().getValues(after);
		assertEquals(before[Matrix.MSCALE_X] * 2, after[Matrix.MSCALE_X], 0.01f);

		// Item 2 deletes the photo file and puts the placeholder drawable back in the slot.
		choose(memo, R.id.imgPic1, 2);
		assertFalse(golf(name).exists());
		assertEquals(R.drawable.photo, shadowOf(((ImageView) memo.findViewById(R.id.imgPic1)).getDrawable()).getCreatedFromResId());
		memo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		HKGolfAppTest.idleUntil(memo::isFinishing);
		// Back saves the cleared state: the memo and both image columns are empty.
		assertRound(srno, "", "", "");
		// On a device a deleted photo decodes to null; the host is told to do the same.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// Opening MemoImage on the deleted file must show the no-photo alert.
		Robolectric.buildActivity(MemoImage.class, large).setup();
		assertEquals("사진데이타가 없습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aScreenMadeAgainWhileTheCameraIsOpenKeepsThePhoto() throws Exception {
		int srno = RecordCardTest.round();
		Media media = Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY).get();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordMemo.class).putExtra("GiSrno", srno);
		ActivityController<RecordMemo> controller = Robolectric.buildActivity(RecordMemo.class, intent).setup();
		IntentForResult camera = choose(controller.get(), R.id.imgPic2, 0);
		Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		jpeg(new File(media.files.get((int) ContentUris.parseId(shot))), ExifInterface.ORIENTATION_NORMAL);
		// The activity is rebuilt while the camera request is still open. The new instance must
		// still know the slot and output file the result belongs to.
		controller.recreate();
		shadowOf(controller.get()).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		assertEquals(40, bitmap(controller.get(), R.id.imgPic2).getWidth());
		assertTrue(golf(String.format("/golf_memo2_%04d.jpg", srno)).exists());
	}

	static RecordMemo start(int srno) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordMemo.class).putExtra("GiSrno", srno)
				.putExtra("GiPartner", "Kim,Lee");
		return Robolectric.buildActivity(RecordMemo.class, intent).setup().get();
	}

	static IntentForResult choose(RecordMemo memo, int slot, int item) {
		memo.findViewById(slot).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the request started by the chosen item so the test can answer it.
		return shadowOf(memo).getNextStartedActivityForResult();
	}

	static File golf(String name) {
		return new File(Util.getGolfFolder(RuntimeEnvironment.getApplication()) + name);
	}

	static File jpeg(File file, int orientation) throws Exception {
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", file);
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
		return file;
	}

	static Bitmap bitmap(Activity activity, int id) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}

	static void touch(ImageView view, int action, float x, float y) {
		// A single-pointer event at (x, y).
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	static void pinch(ImageView view, int action, float spread) {
		MotionEvent.PointerProperties[] p = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] c = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		// The second pointer needs a distinct id. spread is each finger's offset from x=100, so a
		// spread of 20 puts them 40 apart.
		p[1].id = 1;
		c[0].x = 100 - spread;
		c[1].x = 100 + spread;
		c[0].y = c[1].y = 100;
		// pointerCount is 2, with both pointers at y=100.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	static void assertRound(int srno, String memo, String image1, String image2) {
		HKGolfDb db = new HKGolfDb(RuntimeEnvironment.getApplication()).open();
		Cursor c = db.GI_fetchDb(srno);
		// Columns 7, 8 and 9 of GI_fetchDb are checked as the memo, image 1 and image 2.
		assertEquals(memo, c.getString(7));
		assertEquals(image1, c.getString(8));
		assertEquals(image2, c.getString(9));
		c.close();
		db.close();
	}
}
