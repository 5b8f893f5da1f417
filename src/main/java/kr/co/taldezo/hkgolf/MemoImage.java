/*
 * Shows one of two memo photos full screen, picked by the ClickNo extra, and lets the user pan
 * with one finger and pinch-zoom with two. SetControl runs on every resume and on configuration
 * change. It binds the touch listener, decodes the file (downsampled when wide) and centres it
 * with a fresh matrix. The touch listener keeps a gesture mode and a snapshot matrix taken when
 * the gesture starts, and rebuilds the live matrix from that snapshot on each move.
 */
package kr.co.taldezo.hkgolf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import kr.co.taldezo.hkgolf.util.Util;

// Memo image
public class MemoImage extends Activity {

	private String strClickNo;
	/**
	 * Holds two relative file names from the Intent; ClickNo "1" or "2" picks index 0 or 1.
	 */
	private String[] strSrc = new String[2];

	private ImageView ivImage;

	private final String strTitle = "HKGolf";
    
    /**
     * matrix is the live transform on the image, and savedMatrix is its copy taken when a drag or
     * pinch begins. SetControl creates both.
     */
    Matrix matrix;
    Matrix savedMatrix;

    /**
     * Moves between NONE, DRAG and ZOOM as touches go down and up, and decides how ACTION_MOVE is
     * applied.
     */
    int mode = NONE;
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;

    /**
     * start is the first touch point of a drag, mid is the pinch centre, and oldDist is the finger
     * spacing when the pinch began.
     */
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

//1. 화면구성.		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memo_image);

//2. 입력 Parameter를 받는다.		
		
		Intent myIntent = getIntent();
		strSrc[0] = myIntent.getStringExtra("Source1");
		strSrc[1] = myIntent.getStringExtra("Source2");
		strClickNo = myIntent.getStringExtra("ClickNo");
		Util.PrintLogInfo("HKGolf", "strClickNo = " + strClickNo);
	}
	
	@Override
	protected void onResume() {
		// Because SetControl is called here, the image is decoded again and re-centred each time
		// the screen comes back to the front.
		super.onResume();

//3. 화면 설정
		
		SetControl();
	}

	/**
	 * Key Event
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the image for the new screen size, so the current pan and zoom are dropped.
		SetControl();
	}

	public void SetControl() {
		ivImage = (ImageView)findViewById(R.id.ivImage);
	
		ivImage.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				
		        ImageView view = (ImageView) v;
		        //diplay the current event
		        dumpEvent(event);
		         
		        //begin the matrix transformation
		        switch (event.getAction() & MotionEvent.ACTION_MASK) {
		        
		        case MotionEvent.ACTION_DOWN: 
		        	// Saves the matrix and touch point so every later move is measured from the
		        	// start of the drag.
		        	savedMatrix.set(matrix);
	                 start.set(event.getX(), event.getY());
	                 Util.PrintLogInfo("HKGolf", "mode=DRAG");                 
	                 mode = DRAG;
		        	break;
		        	
		        // Lifting any finger ends the gesture. After a pinch, the remaining finger does
		        // not drag until a new touch-down.
		        case MotionEvent.ACTION_POINTER_UP:
		        case MotionEvent.ACTION_UP:
		        	mode = NONE;
		        	 Util.PrintLogInfo("HKGolf", "mode=NONE");
		        	 break;
		        	 
		        case MotionEvent.ACTION_POINTER_DOWN:
		        	oldDist = spacing(event);
		        	Util.PrintLogInfo("HKGolf", "oldDist=" + oldDist);
		        	
		        	// A spacing of 10 px or less is ignored, so a near-zero start distance can't
		        	// give a huge scale ratio.
		        	if (oldDist > 10f) {
	                 savedMatrix.set(matrix);
	                 midPoint(mid, event);
	                 mode = ZOOM;
	                 Util.PrintLogInfo("HKGolf", "mode=ZOOM");
		        	}
		        	break;
		        	
		        case MotionEvent.ACTION_MOVE:
		        	if( mode == DRAG ) {
		        		// The matrix is reset to the snapshot before each translate, so the offset
		        		// is the total since touch-down and does not add up per event.
		        		matrix.set(savedMatrix);
			               matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
		        	}
		        	else if (mode == ZOOM) {
	        			float newDist = spacing(event);
	        			Util.PrintLogInfo("HKGolf", "newDist=" + newDist);
	        			if (newDist > 10f) {
	        				matrix.set(savedMatrix);
	        				// Scales about the pinch centre by the ratio to the start spacing. For
	        				// example, 200 px growing to 300 px gives 1.5.
	        				float scale = newDist / oldDist;
	        				matrix.postScale(scale, scale, mid.x, mid.y);
	        			}
		        	}
		        	break;
		        }
		        view.setImageMatrix(matrix);
				return true;			//false 면 여기서 끝난다.
			}
		});
		
		int iClickNo, iSize=1;
		String strPath, strDir;
		// Expects "1" or "2"; the number is turned into an index into strSrc.
		iClickNo = Integer.parseInt(strClickNo);
		strPath = strSrc[iClickNo-1];
		strDir = Util.getGolfFolder(this) + strPath;			//file full path
		int iW = 0, iH = 0;
		
		// A width above 2000 decodes at 1/4 size and one above 1000 at 1/2. For example, 2400 px
		// is decoded about 600 px wide.
		int width = Util.getBitmapWidth(strDir);
		
		if(width > 2000)
			iSize = 4;
		else if(width > 1000)
			iSize = 2;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = iSize;
		Bitmap bit = BitmapFactory.decodeFile(strDir, options);
		// If decoding fails, an alert is shown and the method returns before any matrix is
		// created.
		if(bit == null) {
			Util.AlertDialogCommit(this, "알림", "사진데이타가 없습니다.");
			return;
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int sW = dm.widthPixels;
		int sH = dm.heightPixels;
		iW = bit.getWidth();
		iH = bit.getHeight();
		
		float fX, fY;
		
		// Centres the image with integer division before the float conversion. For example, a
		// screen width of 720 and an image width of 600 give 60, and a 1000 px image gives -140.
		if(sW > iW)
			fX = (sW - iW) / 2;
		else
			fX = ((iW-sW) / 2 * -1);

		if(sH > iH)
			fY = (sH - iH) / 2;
		else
			fY = ((iH-sH) / 2 * -1);

		// New matrices here drop any earlier pan or zoom.
		matrix = new Matrix();
	    savedMatrix = new Matrix();

		ivImage.setImageBitmap(bit);
		Util.PrintLogInfo("HKGolf", String.format("iSzie %d, Width %d(%d)Height %d(%d) ==> %f, %f", 
				iSize, iW, sW, iH, sH, fX, fY));
		matrix.setTranslate(fX, fY);
		ivImage.setImageMatrix(matrix);
		Util.PrintLogInfo("HKGolf", "SetControl");
	}

	/** Show an event in the LogCat view, for debugging */
    private void dumpEvent(MotionEvent event) {
       // The array is indexed by the masked action code; the codes 7 to 9 have no name and show as
       // a number with "?".
       String names[] = { "DOWN" , "UP" , "MOVE" , "CANCEL" , "OUTSIDE" ,
          "POINTER_DOWN" , "POINTER_UP" , "7?" , "8?" , "9?" };
       StringBuilder sb = new StringBuilder();
       int action = event.getAction();
       int actionCode = action & MotionEvent.ACTION_MASK;
       sb.append("event ACTION_" ).append(names[actionCode]);
       if (actionCode == MotionEvent.ACTION_POINTER_DOWN
             || actionCode == MotionEvent.ACTION_POINTER_UP) {
          // For pointer down or up events, the shifted action bits give the pointer index.
          sb.append("(pid " ).append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
          sb.append(")" );
       }
       sb.append("[" );
       
       for (int i = 0; i < event.getPointerCount(); i++) {
          sb.append("#" ).append(i);
          sb.append("(pid " ).append(event.getPointerId(i));
          sb.append(")=" ).append((int) event.getX(i));
          sb.append("," ).append((int) event.getY(i));
          if (i + 1 < event.getPointerCount())
             sb.append(";" );
       }
       
       sb.append("]" );
       Util.PrintLogInfo("HKGolf", sb.toString());
    }

    /** Determine the space between the first two fingers */
    private float spacing(MotionEvent event) {
       // Straight-line distance between pointers 0 and 1. For example, offsets of 3 and 4 give 5.
       float x = event.getX(0) - event.getX(1);
       float y = event.getY(0) - event.getY(1);
       return FloatMath.sqrt(x*x + y*y);
    }

    /** Calculate the mid point of the first two fingers */
    private void midPoint(PointF point, MotionEvent event) {
       // Averages the first two pointers' coordinates to find the pinch centre.
       float x = event.getX(0) + event.getX(1);
       float y = event.getY(0) + event.getY(1);
       point.set(x / 2, y / 2);
    }
}
