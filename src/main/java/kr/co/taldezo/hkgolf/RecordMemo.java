/*
 * Lets the user edit the memo text and up to two photos of one record, whose key arrives as the
 * "GiSrno" extra. onCreate reads the record's row through HKGolfDb and shows it. Tapping a photo
 * slot sets iImageNo and opens a four-choice dialog. Camera or album results come back to
 * onActivityResult, which shrinks the image, rotates it, shows it and saves it under a fixed name
 * for that record and slot. Back (key or image) shows a wait dialog and queues a "run" message; a
 * worker thread then writes memo and paths, and UpdateData closes the screen if bDbError stays
 * false.
 */
package kr.co.taldezo.hkgolf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import kr.co.taldezo.hkgolf.util.HKGolfDb;
import kr.co.taldezo.hkgolf.util.RecycleUtils;
import kr.co.taldezo.hkgolf.util.Util;

public class RecordMemo extends Activity {

	/**
	 * Camera output file URI set by PhotoAction, or the content URI returned by an album pick;
	 * kept in the instance state so the camera result can still find its file.
	 */
	private Uri mImageCaptureUri;
	private LinearLayout linearLayout1;
	private LinearLayout linearLayout2;
	private ImageView imgBefore, imgPic1, imgPic2, imgLarge;
	/**
	 * Paths relative to the golf folder, starting with "/"; an empty string means the slot has no
	 * photo, and these values are what WriteData stores.
	 */
	private String strImagePath1 = "", strImagePath2 = "";
	/**
	 * iGetImageChoice is the dialog item index plus one (1 camera, 2 album, 3 delete, 4 view);
	 * iImageNo is the slot (1 or 2) the dialog and result callbacks act on, 0 until a slot is
	 * tapped.
	 */
	private int iGetImageChoice = 1, iImageNo = 0;
	private EditText etMemo;
	private String strGiPartner;

    /**
     * Request codes matched in onActivityResult.
     */
    private static final int PICK_FROM_CAMERA = 0;
	private static final int PICK_FROM_ALBUM = 1;
	private static final int CROP_FROM_CAMERA = 2;

	/**
	 * Set by ReadMemoData or WriteData (on the worker thread) and read by UpdateData on the main
	 * thread after WriteData has returned.
	 */
	private boolean bDbError;

	/**
	 * Record key, -1 when the extra is absent; it is also zero-padded into photo file names.
	 */
	private int gi_srno;

	/**
	 * The wait dialog of this screen; UpdateData dismisses whatever dialog is stored here.
	 */
	private Dialog my_dialog = null;

	private static final String strTitle = "HKGolf";
	private Handler hHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.record_memo);
		Intent intent = getIntent();
		strGiPartner = intent.getStringExtra("GiPartner");
		gi_srno = intent.getIntExtra("GiSrno", -1);
		// A screen made again while the camera was open gets back the photo's file and slot.
		if (savedInstanceState != null) {
			mImageCaptureUri = savedInstanceState.getParcelable("CaptureUri");
			iImageNo = savedInstanceState.getInt("ImageNo");
		}


		// The handler must exist before any save can start, and SetControl must bind etMemo and
		// the image views before ReadMemoData fills them.
		WaitCloseReg();

		SetControl();

		ReadMemoData();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without this, a screen rebuilt while the camera app was open would reach
		// PICK_FROM_CAMERA with a null mImageCaptureUri.
		outState.putParcelable("CaptureUri", mImageCaptureUri);
		outState.putInt("ImageNo", iImageNo);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean retValue = true;

		// Returning true stops the default back handling, so the screen closes only through the
		// save path.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// When the first layout is hidden, back restores it in portrait instead of saving.
			if (linearLayout1.getVisibility() == View.GONE) {
				
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		// 세로화면 고정

				linearLayout2.setVisibility(View.GONE);
				linearLayout1.setVisibility(View.VISIBLE);
			} else {
				MemoWriteStart();
			}
		} else {
			retValue = super.onKeyDown(keyCode, event);
		}
		return retValue;
	}

	@Override
	protected void onDestroy() {
			
		// Frees the view tree's images before the activity goes away.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		
		super.onDestroy();
	}

	private void SetControl() {

		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
		imgLarge = (ImageView) findViewById(R.id.imgLarge);
		imgLarge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		// 세로화면 고정
				
				linearLayout2.setVisibility(View.GONE);
				linearLayout1.setVisibility(View.VISIBLE);
			}
		});

		imgBefore = (ImageView) findViewById(R.id.imgBefore);
		imgBefore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MemoWriteStart();
			}
		});

		imgPic1 = (ImageView) findViewById(R.id.imgPic1);
		imgPic1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The slot is stored before the dialog opens because every later callback reads it
				// from this field.
				iImageNo = 1;
				getImageAlert();
			}
		});
		imgPic1.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				ViewLargeImage(1);
				return true;
			}
		});

		imgPic2 = (ImageView) findViewById(R.id.imgPic2);
		imgPic2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iImageNo = 2;
				getImageAlert();
			}
		});
		imgPic2.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				ViewLargeImage(2);
				return true;
			}
		});

		etMemo = (EditText) findViewById(R.id.etMemo);

		TextView tvPartner = (TextView) findViewById(R.id.tvPartner);
		// The partner name is shown only when present; setSelected puts the TextView in selected
		// state.
		if (strGiPartner != null && !("".equals(strGiPartner))) {
			tvPartner.setText(strGiPartner);
			tvPartner.setSelected(true);
		}

	}

	/**
	 * Refuses with an alert when the requested slot has no path; otherwise passes both paths and
	 * the clicked slot as the string "1" or "2" to MemoImage.
	 */
	private void ViewLargeImage(int iType) {

		if (iType == 1) {
			if (strImagePath1 == null || "".equals(strImagePath1)) {
				Util.AlertDialogCommit(RecordMemo.this, "알림", "사진데이타가 없습니다.");
				return;
			}
		} else {
			if (strImagePath2 == null || "".equals(strImagePath2)) {
				Util.AlertDialogCommit(RecordMemo.this, "알림", "사진데이타가 없습니다.");
				return;
			}
		}

		// 다른 Activity로 값을 전달.
		Intent intent = new Intent(RecordMemo.this, MemoImage.class);
		intent.putExtra("Source1", strImagePath1);
		intent.putExtra("Source2", strImagePath2);
		intent.putExtra("ClickNo", String.valueOf(iType));

		startActivity(intent);
		// Zero resources turn off the transition animation.
		overridePendingTransition(0, 0);		
	}

	private void WaitCloseReg() {

		// Created in onCreate on the main thread, so handleMessage runs there; messages other than
		// "run" are only logged.
		hHandler = new Handler() {
			public void handleMessage(Message msg) {
				Util.PrintLogInfo(strTitle, "handleMessage " + msg.obj);
				if ("run".equals(msg.obj)) {

					RunThreadData();
				}
			}
		};
	}

	private void MemoWriteStart() {

		my_dialog = new MyWaitDialog(this);
		my_dialog.show();

		Message msg = Message.obtain();
		msg.obj = "run";
		// Queuing the message instead of calling RunThreadData directly defers the save to a later
		// turn of the main loop, after the current click or key event has returned.
		hHandler.sendMessage(msg);

	}

	/**
	 * UpdateData is posted back to the main thread only after WriteData returns without throwing.
	 */
	public void RunThreadData() {

		Thread threadReadData = new Thread() {

			public void run() {

				// 쓰레드작업처리
				try {
					WriteData();

					hHandler.post(UpdateData);
				} catch (Exception e) {
					Util.PrintLogInfo(strTitle, e.getMessage());
				}

				Util.PrintLogInfo(strTitle, "RunThreadData run finsh");
			}
		};
		threadReadData.start();
		Util.PrintLogInfo(strTitle, "threadReadData.start");
	}

	private Runnable UpdateData = new Runnable() {

		public void run() {

			if (my_dialog != null) {
				my_dialog.dismiss();
			}

			// On a failed write the screen stays open with the user's edits.
			if (bDbError == false) {
				finish();
			}
		};
	};

	/**
	 * Reads columns 7, 8 and 9 (memo, photo 1 path, photo 2 path) of the cursor from GI_fetchDb;
	 * any exception while reading sets bDbError and leaves the views empty.
	 */
	public void ReadMemoData() {

		bDbError = false;
		String strMemo = "", strPath1 = "", strPath2 = "";

		HKGolfDb myDb = new HKGolfDb(this);
		myDb.open();

		Cursor cur = myDb.GI_fetchDb(gi_srno);
		try {

			strMemo = cur.getString(7);
			strPath1 = cur.getString(8);
			strPath2 = cur.getString(9);

		} catch (Exception e) {
			bDbError = true;
		}
		cur.close();

		Util.PrintLogInfo(strTitle, "RecordMemo ReadMemoData" + String.valueOf(bDbError) + " / " + strMemo + " / " + strPath1
				+ " / " + strPath2);

		myDb.close();

		if (bDbError == false) {

			etMemo.setText(strMemo);

			BitmapFactory.Options options;
			options = new BitmapFactory.Options();

			if (strPath1 != null && !"".equals(strPath1)) {

				String strDir = Util.getGolfFolder(this) + strPath1;

				// Down-sampling by width: above 2000 px the factor is 4, above 1000 px it is 2,
				// else 1; for example 3000 px decodes at 750 px and 1500 px also at 750 px.
				int iSize = 1;
				int width = Util.getBitmapWidth(strDir);

				if (width > 2000)
					iSize = 4;
				else if (width > 1000)
					iSize = 2;
				Util.PrintLogInfo(strDir, "iSize=" + String.valueOf(iSize));

				// The options object is shared with the second photo, which sets inSampleSize
				// again, so no factor carries over.
				options.inSampleSize = iSize;
				Bitmap src = BitmapFactory.decodeFile(strDir, options);
				BitmapDrawable d = new BitmapDrawable(src);

				imgPic1.setImageDrawable(d);

				// Keeping the stored path lets WriteData write it back unchanged and lets delete
				// and view find the file.
				strImagePath1 = strPath1;
			}

			if (strPath2 != null && !"".equals(strPath2)) {

				String strDir = Util.getGolfFolder(this) + strPath2;

				int iSize = 1;
				int width = Util.getBitmapWidth(strDir);

				if (width > 2000)
					iSize = 4;
				else if (width > 1000)
					iSize = 2;
				Util.PrintLogInfo(strDir, "iSize=" + String.valueOf(iSize));

				options.inSampleSize = iSize;
				Bitmap src = BitmapFactory.decodeFile(strDir, options);
				BitmapDrawable d = new BitmapDrawable(src);

				imgPic2.setImageDrawable(d);

				strImagePath2 = strPath2;
			}

		}
	}

	/**
	 * Runs on the worker thread; any false result from GI_updateMemoDb sets bDbError, which later
	 * keeps the screen open.
	 */
	public void WriteData() {

		String strMemo = etMemo.getText().toString();

		bDbError = false;

		HKGolfDb myDb = new HKGolfDb(RecordMemo.this);
		myDb.open();

		if (!myDb.GI_updateMemoDb(gi_srno, strMemo, strImagePath1, strImagePath2)) {
			bDbError = true;
		}

		Util.PrintLogInfo(strTitle, "RecordMemo updateMemoDb" + String.valueOf(bDbError) + " / " + strImagePath1 + " / "
				+ strImagePath2);

		myDb.close();
	}

	private void PhotoAction() {

		/* 사진촬영 */
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The millisecond timestamp gives each capture its own temporary file in the external
		// storage root.
		String url = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
		mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), url));

		// The camera app writes the full-size picture to this file instead of returning it in the
		// result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		startActivityForResult(intent, PICK_FROM_CAMERA);
	}

	private void AlbumAction() {

		// 앨범
		Intent intent = new Intent(Intent.ACTION_PICK);
		// The pick result carries a MediaStore content URI, which getPath turns into a file path.
		intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, PICK_FROM_ALBUM);
	}

	public void getImageAlert() {

		final String[] strItems = { "사진촬영", "앨범선택", "사진삭제", "사진보기" };

        // Reset because the dialog always opens with item 0 checked; without it an earlier choice
        // would run while the list shows item 0.
        iGetImageChoice = 1;

        // Dialog 생성
        new AlertDialog.Builder(this)
        .setTitle("업로드할 이미지를 선택하세요")
        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton){
            	if (iGetImageChoice == 1) {
            		PhotoAction();
            	} else if (iGetImageChoice == 2) {
            		AlbumAction();
            	} else if (iGetImageChoice == 3) {
            		// 사진 삭제.
            		String strDir = Util.getGolfFolder(RecordMemo.this);

            		Drawable drawable = getResources().getDrawable(R.drawable.photo);
            		File f;

            		if (iImageNo == 1) {
            			imgPic1.setImageDrawable(drawable);
            			f = new File(strDir, strImagePath1);
            			if(f.exists()){
            				f.delete();
            			}

            			strImagePath1 = "";
            		} else if (iImageNo == 2) {
            			imgPic2.setImageDrawable(drawable);
            			f = new File(strDir, strImagePath2);
            			if(f.exists()) {
            				f.delete();
            			}

            			strImagePath2 = "";
            		}
            	} else if (iGetImageChoice == 4) {
           			if (iImageNo == 1)
            			ViewLargeImage(1);
            		else
            			ViewLargeImage(2);
            	}
            	// The chosen action runs only on the positive button; picking a list item just
            	// records it.
            	dialog.dismiss();
            }
        })
        .setNegativeButton("취소", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton){

                dialog.dismiss();
            }
        })
        .setSingleChoiceItems(strItems, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton){
            	switch(whichButton) {
            	case 0 :
            		iGetImageChoice = 1; break;
            	case 1 :
            		iGetImageChoice = 2; break;
            	case 2 :
            		iGetImageChoice = 3; break;
            	case 3 :
            		iGetImageChoice = 4; break;
            	}
            }
        })
        .show();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		// Cancelled or failed picks leave the slots and paths unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}

		Bitmap photo = null;
		String strImgPath = "";

		switch (requestCode) {
		case PICK_FROM_ALBUM:

			/* 사진앨범 */
			mImageCaptureUri = data.getData();

			strImgPath = getPath(mImageCaptureUri);
			Util.PrintLogInfo(strTitle, "strImgPath=" + strImgPath);

			BitmapFactory.Options options;
			options = new BitmapFactory.Options();

			if (strImgPath != null && !"".equals(strImgPath)) {

				int iSize = 1;
				int width = Util.getBitmapWidth(strImgPath);

				if (width > 2000)
					iSize = 4;
				else if (width > 1000)
					iSize = 2;
				Util.PrintLogInfo(strTitle, "iSize=" + String.valueOf(iSize));

				options.inSampleSize = iSize;
				photo = BitmapFactory.decodeFile(strImgPath, options);

				// 사진회전
				int degree = GetExifOrientation(strImgPath);
				// Photos stored with an EXIF rotation are turned upright before display and
				// saving.
				if (degree != 0)
					photo = Util.BitmapRotate(photo, degree);

				if (iImageNo == 1) {
					imgPic1.setImageBitmap(photo);
					// The name is fixed per record and slot, so a new photo overwrites the old
					// file; gi_srno 12 in slot 1 gives "/golf_memo1_0012.jpg".
					strImagePath1 = "/golf_memo1_" + String.format("%04d", gi_srno) + ".jpg";
					Util.SaveBitmapImage(RecordMemo.this, strTitle, strImagePath1, photo, 100);
				} else if (iImageNo == 2) {
					imgPic2.setImageBitmap(photo);
					strImagePath2 = "/golf_memo2_" + String.format("%04d", gi_srno) + ".jpg";
					Util.SaveBitmapImage(RecordMemo.this, strTitle, strImagePath2, photo, 100);
				}
			}

			break;

		case PICK_FROM_CAMERA:

			// The file path from the URI made by PhotoAction, or restored from the instance state.
			strImgPath = mImageCaptureUri.getPath();
			Util.PrintLogInfo(strTitle, "strImgPath=" + strImgPath);
			options = new BitmapFactory.Options();

			if (strImgPath != null && !"".equals(strImgPath)) {

				int iSize = 1;
				int width = Util.getBitmapWidth(strImgPath);

				if (width > 2000)
					iSize = 4;
				else if (width > 1000)
					iSize = 2;
				Util.PrintLogInfo(strTitle, "iSize=" + String.valueOf(iSize));

				options.inSampleSize = iSize;
				photo = BitmapFactory.decodeFile(strImgPath, options);

				// 사진회전
				int degree = GetExifOrientation(strImgPath);
				if (degree != 0)
					photo = Util.BitmapRotate(photo, degree);

				if (iImageNo == 1) {
					imgPic1.setImageBitmap(photo);
					strImagePath1 = "/golf_memo1_" + String.format("%04d", gi_srno) + ".jpg";
					Util.SaveBitmapImage(RecordMemo.this, strTitle, strImagePath1, photo, 100);
				} else if (iImageNo == 2) {
					imgPic2.setImageBitmap(photo);
					strImagePath2 = "/golf_memo2_" + String.format("%04d", gi_srno) + ".jpg";
					Util.SaveBitmapImage(RecordMemo.this, strTitle, strImagePath2, photo, 100);
				}

				// 촬영용 임시 파일 삭제
				File f = new File(strImgPath);
				if (f.exists()) {
					f.delete();
				}
			}

			break;

		case CROP_FROM_CAMERA:

			/* 사진 cloping */

			// 크롭이 된 이후의 이미지를 넘겨 받습니다.
			// 이미지뷰에 이미지를 보여준다거나 부가적인 작업 이후에
			// 임시 파일을 삭제합니다.
			final Bundle extras = data.getExtras();

			if (extras != null) {

				// The bitmap comes from the "data" extra, and the file behind mImageCaptureUri is
				// deleted afterwards.
				photo = extras.getParcelable("data");
				if (iImageNo == 1) {
					imgPic1.setImageBitmap(photo);
					strImagePath1 = "/golf_memo1_" + String.format("%04d", gi_srno) + ".jpg";

					Util.SaveBitmapImage(RecordMemo.this, strTitle, strImagePath1, photo, 100);
				} else if (iImageNo == 2) {
					imgPic2.setImageBitmap(photo);
					strImagePath2 = "/golf_memo2_" + String.format("%04d", gi_srno) + ".jpg";

					Util.SaveBitmapImage(RecordMemo.this, strTitle, strImagePath2, photo, 100);
				}

			}

			// 임시 파일 삭제

			File f = new File(mImageCaptureUri.getPath());
			if (f.exists()) {
				f.delete();
			}

			break;
		}
	}

	/**
	 * Only the 90, 180 and 270 rotation tags map to degrees; any other tag value, a missing tag or
	 * a file that cannot be read gives 0.
	 */
	private int GetExifOrientation(final String filepath) {

		int degree = 0;

		ExifInterface exif = null;

		try {
			exif = new ExifInterface(filepath);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (exif != null) {

			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation != -1) {

				// We only recognize a subset of orientation tag values
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;

				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;

				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				}
			}
		}

		return degree;
	}

	// 사진 Uri값으로 파일 경로 얻기
	private String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

}
