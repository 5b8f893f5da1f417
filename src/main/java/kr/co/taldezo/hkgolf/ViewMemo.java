/*
 * Shows the memo text and up to two photos stored for one round, identified by the GiSrno extra,
 * and lets the user open the score, card, edit or record screens or mail an HTML report. onCreate
 * copies the intent extras into fields, SetControl binds the views and listeners, then
 * ReadMemoData loads the round's row from HKGolfDb and fills the memo and thumbnails. The two
 * image path fields start empty and only ReadMemoData sets them, so the photo tap handlers do
 * nothing until a photo has been loaded. The score, card, edit-info and edit-record actions finish
 * this activity after starting the next screen, while the mail chooser and the photo viewer open
 * on top of it.
 */
package kr.co.taldezo.hkgolf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import kr.co.taldezo.hkgolf.util.HKGolfDb;
import kr.co.taldezo.hkgolf.util.MakeMailHtml;
import kr.co.taldezo.hkgolf.util.RecycleUtils;
import kr.co.taldezo.hkgolf.util.Util;

public class ViewMemo extends Activity  {	
	private final static String strTitle = "HKGolf";
	private LinearLayout linearLayout1, linearLayout2;
	private ImageView imgLarge, imgBefore, imgPic1, imgPic2, imgScore, imgCard;
	private TextView tvPartner, tvGiInfo;
	private EditText etMemo;
	
	private boolean bDbError;
	private String strGiPartner, strGiInfo;
	private int gi_srno, iGiScore;
	private String strImagePath1 = "";
	private String strImagePath2 = "";
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.view_memo);
                
        Intent intent = getIntent();
        // A missing GiSrno extra becomes -1, which is then used as the row key for every later
        // lookup and for the next screens.
        gi_srno = intent.getIntExtra("GiSrno", -1);
        strGiPartner = intent.getStringExtra("GiPartner");
        strGiInfo = intent.getStringExtra("GiInfo");
        // GiScore arrives as a decimal string, the same form ViewScore and ViewCard are given
        // below; Integer.valueOf throws NumberFormatException if it is absent or not numeric, so
        // callers must always supply it.
        iGiScore = Integer.valueOf(intent.getStringExtra("GiScore"));
                
        // SetControl must run before ReadMemoData, because ReadMemoData writes into etMemo and the
        // picture views that SetControl looks up.
        SetControl();
        
        //Memo 데이터 읽기
        ReadMemoData();
    }    
    
    @Override
    protected void onResume() {
    		super.onResume();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
    		boolean bRtn = true;        
        
        switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK: {
	        			// A hidden linearLayout1 means the enlarged view in linearLayout2 is
	        			// showing, so Back first restores the portrait list layout, and only a
	        			// Back from the list layout finishes the activity.
	        			if(linearLayout1.getVisibility() == View.GONE) {
		        			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    				linearLayout2.setVisibility(View.GONE);
		    				linearLayout1.setVisibility(View.VISIBLE);
	        			} else {
	        				finish();
	        			}
	            break;
	        }
	        default: {
	        		// Other keys get the default handling, and its result is returned unchanged.
	        		bRtn = super.onKeyDown(keyCode, msg);
	            break;
	        }
        }
        
        return bRtn;        
    }
    
    @Override
    protected void onDestroy() {
    		// The whole view tree is handed to RecycleUtils before teardown, then a garbage
    		// collection is requested.
    		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();
    		super.onDestroy();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {    		    		
    		super.onCreateOptionsMenu(menu);
    	
    		//그룹 구분 ID , 메뉴선택시 사용되는 ID, 메뉴의 정렬순서, 메뉴출력 문자열
        menu.add(0, R.id.menuItem3, 0, "정보수정").setIcon(R.drawable.ic_player);
        menu.add(0, R.id.menuItem4, 1, "기록수정").setIcon(R.drawable.ic_ox);
        menu.add(0, R.id.menuItem7, 2, "보내기").setIcon(R.drawable.ic_cloud);        
        
        return true;        
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bRtn = false;
        
        switch (item.getItemId()) {
        		case R.id.menuItem7: {
        			MakeMailHtml mmh = new MakeMailHtml(this, gi_srno, strGiPartner, strGiInfo, iGiScore);    
        			String strHtml = mmh.SetMakeHtml();
        	    	
        			// The file name comes from the first space-separated token of strGiInfo with
        			// its dots removed, e.g. "12.34.56 xyz" gives HKGolf_123456.html, so a second
        			// report for the same token replaces the first.
        			String strToday = strGiInfo.split(" ")[0].replace(".", "");
        			
        			//기존 파일이 있으면 지우고 새로 만든다.
        			String strDir = Util.getGolfFolder(this);
        			String strFile = strDir + "/" + "HKGolf_" + strToday + ".html";
        			File file = new File(strFile);
        			if(file.exists()) {
        				file.delete();
        			}
        			
        			// If the write fails, the user is told and no mail is offered.
        			try {    
        				FileOutputStream fos = new FileOutputStream(file);
        				BufferedWriter buw = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));
        				try { buw.write(strHtml); }
        				finally {
        					// Closing the writer flushes the buffered text into fos before fos is
        					// closed; the finally block runs even when write throws, and that
        					// exception still reaches the catch below.
        					buw.close();
        					fos.close();
        				}
  		            } catch (IOException e) {    		               
  		            		Util.PrintLogInfo(strToday, "IOException Error");
  		            		Util.AlertDialogCommit(this, "알림", "보고서 파일을 만들지 못했습니다.");
  		            		return true;
  		            }            
        			
        			Intent emailIntent = new Intent();
        	    	emailIntent.setAction(Intent.ACTION_SEND);
        	    	
        	    	String strSub = "[HKGOLF] 라운드 결과 Report 입니다." + "(" + strGiInfo + ")";
        	    	emailIntent.putExtra(Intent.EXTRA_SUBJECT, strSub);    		
        	    	emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("보내드리는 첨부파일을 참조해 주세요."));
        			// The report travels as a file Uri in EXTRA_STREAM with type text/html, while
        			// the body is only a fixed note pointing to the attachment.
        			Uri u = Uri.fromFile(file);
        			
                emailIntent.putExtra(Intent.EXTRA_STREAM, u);
                emailIntent.setType("text/html"); 
        	    	
        			// The chooser lets the user pick the sending app; this activity stays open
        			// underneath.
        			this.startActivity(Intent.createChooser(emailIntent, "메일발송"));
        			
        			bRtn = true;
        	    	break;
        	}
        	case R.id.menuItem3:
            //정보수정버튼을 클릭
         	   Intent intent = new Intent(ViewMemo.this, MakeCard.class);
 				// CLEAR_TOP brings an existing MakeCard in the task forward by removing the
 				// activities above it; only the serial is passed, and this screen then finishes.
 				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 				intent.putExtra("GiSrno", gi_srno);
 				startActivity(intent);     	       
 				overridePendingTransition(0, android.R.anim.slide_in_left);
              finish();    		  	
         	   bRtn = true;
         	   break;    			
         case R.id.menuItem4:
             //기록수정버튼을 클릭
         	intent = new Intent(ViewMemo.this, RecordCard.class);
 			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
 			intent.putExtra("GiPartner", strGiPartner);
 			intent.putExtra("CardType", "Front");
 			intent.putExtra("GiSrno", gi_srno);			
 			startActivity(intent);
 			overridePendingTransition(0, android.R.anim.slide_in_left);
 			finish();
         	bRtn = true;
         	break;
        }
		return bRtn;
    }
    
    private void SetControl() {

    		linearLayout1 = (LinearLayout)findViewById(R.id.linearLayout1);
    		linearLayout2 = (LinearLayout)findViewById(R.id.linearLayout2);    	
    		imgLarge = (ImageView)findViewById(R.id.imgLarge);
    		// Tapping the enlarged image has the same effect as Back while it is showing: portrait
    		// orientation and the list layout return.
    		imgLarge.setOnClickListener(new OnClickListener() {
    			public void onClick(View v) {
    	    			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    				linearLayout2.setVisibility(View.GONE);
    				linearLayout1.setVisibility(View.VISIBLE);
    			}
    		});
    	
    		imgBefore = (ImageView)findViewById(R.id.imgBefore);
    		imgBefore.setOnClickListener(new OnClickListener() {
    			public void onClick(View v) {
    				finish();
    			}
    		});
    		
    		imgPic1 = (ImageView)findViewById(R.id.imgPic1);
    		imgPic1.setOnClickListener(new OnClickListener() {
    			public void onClick(View v) {
    				// A photo opens only when its path was loaded; the long press below does the
    				// same and returns true so no click follows it.
    				if(strImagePath1 != null && !"".equals(strImagePath1))
    					ViewLargeImage(1);
    			}
    		});
    		imgPic1.setOnLongClickListener(new OnLongClickListener() {
    			public boolean onLongClick(View v) {
    				if(strImagePath1 != null && !"".equals(strImagePath1))
    					ViewLargeImage(1);
    				return true;
    			}
    		});
    		
    		imgPic2 = (ImageView)findViewById(R.id.imgPic2);
    		imgPic2.setOnClickListener(new OnClickListener() {
    			public void onClick(View v) {
    				if(strImagePath2 != null && !"".equals(strImagePath2))
    					ViewLargeImage(2);
    			}
    		});
    		imgPic2.setOnLongClickListener(new OnLongClickListener() {
    			public boolean onLongClick(View v) {
    				if(strImagePath2 != null && !"".equals(strImagePath2))
    					ViewLargeImage(2);
    				return true;
    			}
    		});
    		
    		tvPartner = (TextView)findViewById(R.id.tvPartner);
    		tvGiInfo = (TextView)findViewById(R.id.tvGiInfo);    		
    		tvGiInfo.setText(strGiInfo);
    		tvPartner.setText(strGiPartner);
    		tvPartner.setSelected(true);
    		
    		etMemo = (EditText)findViewById(R.id.etMemo);
    		
    		imgScore = (ImageView)findViewById(R.id.imgScore);
    		imgScore.setOnClickListener(new OnClickListener() {
    			public void onClick(View v) {
    				//ViewScore 화면으로 이동한다.
    				Intent intent = new Intent(ViewMemo.this, ViewScore.class);
    				intent.putExtra("GiSrno", gi_srno);
    		 	    intent.putExtra("GiPartner", strGiPartner);
    		 	    intent.putExtra("GiInfo", strGiInfo);
    		 	    // The score goes back out as a string so the next screen can parse it the same
    		 	    // way onCreate does.
    		 	    intent.putExtra("GiScore", String.valueOf(iGiScore));    		 	    
    				startActivity(intent);     	       
    				overridePendingTransition(0, android.R.anim.slide_in_left);    				    				
    				finish();
    			}
    		});
    		
    		imgCard = (ImageView)findViewById(R.id.imgCard);
    		imgCard.setOnClickListener(new OnClickListener() {
    			public void onClick(View v) {
    				//ViewCard 화면으로 이동한다.
    				Intent intent = new Intent(ViewMemo.this, ViewCard.class);
    				intent.putExtra("GiSrno", gi_srno); //카드의 순번값
    		 	    intent.putExtra("GiPartner", strGiPartner);
    		 	    intent.putExtra("GiInfo", strGiInfo);
    		 	    intent.putExtra("GiScore", String.valueOf(iGiScore));    		 	    
    				startActivity(intent);     	       
    				overridePendingTransition(0, android.R.anim.slide_in_left);    				    				
    				finish();
    			}
    		});    		
    }
    
    private void ViewLargeImage(final int iType) {
    		// The chosen slot is checked again here, and an empty path raises an alert instead of
    		// opening the viewer.
    		if(iType == 1) {
    			if(strImagePath1 == null || "".equals(strImagePath1)) {
    				Util.AlertDialogCommit(this, "알림", "사진데이타가 없습니다.");
    				return;
    			}
		} else {
			if(strImagePath2 == null || "".equals(strImagePath2)) {
				Util.AlertDialogCommit(this, "알림", "사진데이타가 없습니다.");
				return;
			}
		}
    		
    		Intent intent = new Intent(ViewMemo.this, MemoImage.class);
		// Both paths go to MemoImage so it can show either photo, and ClickNo ("1" or "2") tells
		// it which one was tapped; no transition animation is used.
		intent.putExtra("Source1", strImagePath1);
		intent.putExtra("Source2", strImagePath2);		
		intent.putExtra("ClickNo", String.valueOf(iType));
		startActivity(intent); 
		overridePendingTransition(0, 0);
    }
      
    public void ReadMemoData() {
	   	// bDbError is reset on each call, so an earlier failure does not block a later load.
	   	bDbError = false;
	   	String strMemo = "";
	   	String strPath1 = "";
	   	String strPath2 = "";

		HKGolfDb myDb = new HKGolfDb(this);
		myDb.open();			
				
		Cursor cursor = myDb.GI_fetchDb(gi_srno);

		//데이터를 읽어온다.
		try {
			// Columns 7, 8 and 9 of the round's row hold the memo and the two photo paths; any
			// exception while reading them, such as a cursor with no row, sets bDbError and the
			// memo field and pictures are left unset.
			strMemo = cursor.getString(7);
			strPath1 = cursor.getString(8);
			strPath2 = cursor.getString(9);
		} catch(Exception e) {
			bDbError = true;
		}
		cursor.close();
			
		Util.PrintLogInfo(strTitle, "ViewMemo ReadMemoData" + String.valueOf(bDbError) + " / " + strMemo + " / " + strPath1 + " / " + strPath2);
		//디비작업이 끝나면 닫아줌
		myDb.close();
    		
    		//데이타 셋팅
    		if(!bDbError) {
	   		etMemo.setText(strMemo);
	   		
			//참조값 셋팅
			BitmapFactory.Options options = new BitmapFactory.Options();
    			Bitmap src;
    			BitmapDrawable d;
	   		
	   		if(strPath1 != null && !"".equals(strPath1)) {
	   			// The stored path is appended straight to the golf folder with no separator added,
	   			// so it has to carry its own.
	   			String strDir = Util.getGolfFolder(this) + strPath1;
	   			int iWidth = Util.getBitmapWidth(strDir);
	   			int iSize = 1;
	   			// The subsample factor comes from the file's pixel width: above 2000 gives 4,
	   			// above 1000 gives 2, otherwise 1; e.g. a 2400-pixel-wide photo decodes at 1/4 in
	   			// each dimension, about 600 wide, which keeps the thumbnail's memory small.
	   			if(iWidth > 2000) {
	   				iSize = 4;
	   			} else if(iWidth > 1000) {
	   				iSize = 2;
	   			}	   			
	   			Util.PrintLogInfo(strTitle, "iSize=" + String.valueOf(iSize));
	   			options.inSampleSize = iSize;   
	   			
				src = BitmapFactory.decodeFile(strDir, options);
				d = new BitmapDrawable(src);
				imgPic1.setImageDrawable(d);
				
				// The path is recorded only after the drawable is set, and that is what makes taps
				// on this slot open the viewer.
				strImagePath1 = strPath1;
	   		}
	   		
	  		if(strPath2 != null && !"".equals(strPath2)) {
	  			String strDir = Util.getGolfFolder(this) + strPath2;
	   			int iWidth = Util.getBitmapWidth(strDir);
	   			int iSize = 1;
	   			if(iWidth > 2000) {
	   				iSize = 4;
	   			} else if(iWidth > 1000) {
	   				iSize = 2;
	   			}	   			
	   			Util.PrintLogInfo(strTitle, "iSize=" + String.valueOf(iSize));
	   			// The options object is shared with the first photo, so inSampleSize is reassigned
	   			// here and the second photo uses the factor for its own width.
	   			options.inSampleSize = iSize;	   			
	   			
				src = BitmapFactory.decodeFile(strDir, options);
				d = new BitmapDrawable(src);
				imgPic2.setImageDrawable(d);
				
				strImagePath2 = strPath2;
	   		}
    		}    		    		
    }
        
}
