/*
 * Shows up to two photos in a swipeable gallery with a position indicator, starting at the photo
 * numbered by the ClickNo extra; their relative paths arrive as the Source1 and Source2 intent
 * extras. onCreate stores the extras, shows a wait dialog and posts SetImages one second later on
 * the main thread. SetImages decodes the files through createResourceList, wires the adapter and
 * indicator, and closes the dialog. onDestroy releases the adapter, drops the pending post and
 * recycles the view tree.
 */
package kr.co.taldezo.hkgolf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import kr.co.taldezo.hkgolf.util.GalleryNavigator;
import kr.co.taldezo.hkgolf.util.ImageAdapter;
import kr.co.taldezo.hkgolf.util.OneFlingGallery;
import kr.co.taldezo.hkgolf.util.RecycleUtils;
import kr.co.taldezo.hkgolf.util.Util;

public class MemoImages extends Activity
{
	private final String strTitle = "HKGolf";
	/**
	 * Index 0 holds the Source1 path and index 1 the Source2 path; either may be null, and
	 * createResourceList skips null entries.
	 */
	private String[] strSrc = new String[2];
	private String strClickNo;
	private Handler hHandler;
	private ImageAdapter mAdapter;
	/**
	 * Holds a dialog only from onCreate until the end of SetImages.
	 */
	private Dialog	my_dialog=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memo_images);
		
		Intent intent = getIntent();
		strSrc[0] = intent.getStringExtra("Source1");
		strSrc[1] = intent.getStringExtra("Source2");
		strClickNo = intent.getStringExtra("ClickNo");
		
		hHandler = new Handler();
				
		// 컨트롤 설정
		SetControl();
		
		my_dialog = new MyWaitDialog(MemoImages.this);
		my_dialog.show();
		hHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				SetImages();
			}
		}, 1000);
	}
	
	// 복귀 버튼 누름
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 뒤로가기
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	
	
	public void SetControl()
	{
		Util.PrintLogInfo(strTitle, "SetControl");

	}
	
	// 이미지 설정
	public void SetImages()
	{
		ArrayList<Drawable> mResourceList = createResourceList();
		
		mAdapter = new ImageAdapter(MemoImages.this, mResourceList);
		OneFlingGallery gallery = (OneFlingGallery) findViewById(R.id.gallery);
		final GalleryNavigator navi = (GalleryNavigator) findViewById(R.id.navi);
		// The indicator count equals the number of decoded photos, so it is 1 when one source was
		// null.
		navi.setSize(mResourceList.size());
		gallery.setAdapter(mAdapter);

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				navi.setPosition(position);
				navi.invalidate();
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		// 사진 인덱스
		int iNo = Integer.valueOf(strClickNo)-1;
		Util.PrintLogInfo(strTitle, "strClickNo:"+String.valueOf(iNo));

		// ClickNo is 1-based and gallery positions are 0-based, so ClickNo "2" selects position 1.
		gallery.setSelection(iNo);
		navi.setPosition(iNo);
		navi.invalidate();
		
		// 대기 창 종료
		my_dialog.dismiss();
		my_dialog = null;
	}
	
	@Override
	protected void onDestroy()
	{
		// 이미지 설정 전에 종료될 수 있음
		if(mAdapter != null) mAdapter.recycle();
		// Drops the delayed SetImages post, so leaving within the first second does not run it on
		// a destroyed activity.
		hHandler.removeCallbacksAndMessages(null);

		RecycleUtils.recursiveRecycle(getWindow().getDecorView());

		System.gc();
		super.onDestroy();
	}

	public ArrayList<Drawable> createResourceList()
	{
		ArrayList<Drawable> resourceList = new ArrayList<Drawable>();

		for(int i=0; i<2; i++)
		{
			String strPath = strSrc[i];
			if(strPath == null) continue;

			// 사진이 있는 경우
			String strDir = Util.getGolfFolder(MemoImages.this)+strPath;
			
			Bitmap bitmap = null;
			Drawable drawable = null;

			// 사진 크기
			int iWidth = Util.getBitmapWidth(strDir);
			int iSize = 1;
			// Downsamples by width: 2500 px decodes at inSampleSize 4 (625 px wide), 1500 px at 2
			// (750 px), and 1000 px or less at full size.
			if(iWidth > 2000) iSize = 4;
			else if(iWidth > 1000) iSize = 2;
			else iSize = 1;
			
			Util.PrintLogInfo(strTitle, "iSize="+String.valueOf(iSize));
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = iSize;

			bitmap = BitmapFactory.decodeFile(strDir, options);
			drawable = new BitmapDrawable(bitmap);

			resourceList.add(drawable);
		}
		return resourceList;
	}
}
