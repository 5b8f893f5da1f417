/*
 * Shows the saved scorecard for one golf round. onCreate reads the round's key, partner, info text
 * and base score from the launching Intent. It binds the views, creates the handler and queues a
 * "run" message. The handler starts a reader thread, which loads the round's rows into one list
 * for holes below 10 and one for holes above 9, then posts UpdateData back to the handler.
 * UpdateData closes the wait dialog, builds one icon row per hole and fills in the half and
 * overall scores. The menu and image buttons either pass the same round on to another screen and
 * finish this one, or write an HTML report file and offer it through a send chooser.
 */
package kr.co.taldezo.hkgolf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import kr.co.taldezo.hkgolf.util.HKGolfDb;
import kr.co.taldezo.hkgolf.util.MakeMailHtml;
import kr.co.taldezo.hkgolf.util.Util;

public class ViewCard extends Activity{
  /**
   * Static, so it is shared by every instance, and each onCreate replaces it. Both the "run"
   * message and UpdateData execute on the thread whose looper it was bound to.
   */
  private static Handler hHandler;
  /**
   * ReadData resets this to false before reading, and UpdateData draws nothing while it is true.
   */
  private boolean bDbError;
    
  private LinearLayout llFront;
  private LinearLayout llBack;
  /**
   * The front pair shows the sum of the front rows' score column and, only for a base score of 72,
   * that sum plus 36; the back pair does the same for the back rows.
   */
  private TextView tvFScore;
  private TextView tvFTotal;
  private TextView tvBScore;
  private TextView tvBTotal;
  /**
   * tvScore shows front plus back sums, and tvTotal shows iGiScore plus that figure.
   */
  private TextView tvScore;
  private TextView tvTotal;
  private TextView tvPartner;
  private TextView tvGiInfo;
	private static final String strTitle = "HKGolf";
	private String strGiInfo;
	/**
	 * Defaults to -1 when the Intent carries no "GiSrno"; it keys the SQL queries and is passed on
	 * to every screen opened from here.
	 */
	private int gi_srno;
	private String strGiPartner;
	private int iGiScore;
	private ImageView imgBefore;
	private ImageView imgScore;
	private ImageView imgMemo;

	@Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.view_card);

    // Both row lists are emptied before this card's rows are read.
    arrDataList1.clear();
    arrDataList2.clear();

    Intent intent = getIntent();
    gi_srno = intent.getIntExtra("GiSrno", -1);
    strGiPartner = intent.getStringExtra("GiPartner");
    strGiInfo = intent.getStringExtra("GiInfo");
    // The score arrives as a string; a missing or non-numeric extra makes Integer.valueOf throw
    // and onCreate fails.
    iGiScore = Integer.valueOf(intent.getStringExtra("GiScore"));
    Util.PrintLogInfo(strTitle, String.format("gi_srno:%d strGiPartner:%s strGiInfo:%s iGiScore:%d", 
                                               gi_srno, strGiPartner,  strGiInfo, iGiScore));

    // Order matters: the handler must exist before ReadStart sends to it, and SetControl needs
    // strGiInfo and strGiPartner already read.
    WaitCloseReg();
    SetControl();

    ReadStart();
    
    Util.PrintLogInfo(strTitle, "Start ViewCard ");

  } 

  @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key is still handed to the superclass, whose result
		// is returned.
		if(keyCode == KeyEvent.KEYCODE_BACK ) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
  @Override
  protected void onDestroy() { 
      super.onDestroy(); 
      Util.PrintLogInfo(strTitle, "Service onDestory()");
  } 
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
	  super.onCreateOptionsMenu(menu); 
	  menu.add(0, R.id.menuItem3, 0, "정보수정").setIcon(R.drawable.ic_player);
	  menu.add(0, R.id.menuItem4, 1, "기록수정").setIcon(R.drawable.ic_ox);
	  menu.add(0, R.id.menuItem7, 2, "보내기").setIcon(R.drawable.ic_cloud);
	  return true ; 
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      boolean ret = false ; 
      
      switch (item.getItemId()) { 
      case R.id.menuItem3: 
          // Opens MakeCard with only the round key, then finishes so this screen does not stay
          // beneath it.
          Intent i1 = new Intent(this, MakeCard.class); 
          //intent 시 플래그를 설정하면 액티비티를 초기화한다.  
          i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
          i1.putExtra("GiSrno", gi_srno);
          startActivity(i1); 
          overridePendingTransition(0, android.R.anim.slide_in_left);
          finish();
          ret = true ; 
          break;
      case R.id.menuItem4:
          // RecordCard receives the partner and round key, and "Front" as the card type.
          Intent i2 = new Intent(this, RecordCard.class); 
          i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
          i2.putExtra("GiPartner", strGiPartner);
          i2.putExtra("CardType", "Front");
          i2.putExtra("GiSrno", gi_srno);

          startActivity(i2); 
          overridePendingTransition(0, android.R.anim.slide_in_left);
          finish();
          ret = true ; 
          break ; 
      case R.id.menuItem7:
        MakeMailHtml mmh = new MakeMailHtml(ViewCard.this, gi_srno, strGiPartner, strGiInfo, iGiScore);
        String strHtml = mmh.SetMakeHtml();

        // Takes the first space-separated token of the info text and drops its dots, e.g. "12.34
        // abc" gives "1234". A text with no space is used whole.
        String strToday = strGiInfo.split(" ")[0].replace(".", "");
        
        String strDir = Util.getGolfFolder(ViewCard.this);
        // The file is named HKGolf_<token>.html in the golf folder. An existing file with that
        // name is deleted first, so a new report replaces an older one with the same token.
        String strFile = strDir + "/HKGolf_" + strToday + ".html";
        File myFile = new File(strFile);
        if (myFile.exists()) myFile.delete();
        
        // If writing fails, it is logged and told to the user, and no mail is offered.
        try{
           FileOutputStream fos = new FileOutputStream(myFile);
           // Written as UTF-8. The finally block closes the writer and stream even when write
           // throws, and the IOException then reaches the catch below.
           BufferedWriter buw = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));
           try { buw.write(strHtml); }
           finally {
              buw.close();
              fos.close();
           }

          } 
          catch (IOException e) {
            Util.PrintLogInfo(strToday, "IOException Error");
            Util.AlertDialogCommit(ViewCard.this, "알림", "보고서 파일을 만들지 못했습니다.");
            return true;
          }
        
        //이메일 보내기 
        Intent emailIntent = new Intent(); 
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "[HKGOLF] 라운드 결과 Report 입니다.(" + strGiInfo + ")");
        emailIntent.putExtra(Intent.EXTRA_TEXT,                                                  
                   Html.fromHtml("보내드리는 첨부파일을 참조해 주세요."));        
        // The report travels as a file Uri in EXTRA_STREAM with type text/html. The chooser lets
        // the user pick any app that accepts the send.
        Uri u = Uri.fromFile(myFile);
        emailIntent.putExtra(Intent.EXTRA_STREAM, u);
        emailIntent.setType("text/html");                             
        startActivity(Intent.createChooser(emailIntent, "메일발송"));
        ret = true ; 
          break;
      } 
    // Stays false for any other item id, telling the framework the selection was not handled here.
    return ret ; 

  }
  
  public void SetControl() {
    llFront = (LinearLayout) findViewById(R.id.llFront);
    llBack  = (LinearLayout) findViewById(R.id.llBack);
    
    tvFScore  = (TextView) findViewById(R.id.tvFScore);
    tvFTotal  = (TextView) findViewById(R.id.tvFTotal);
    tvBScore  = (TextView) findViewById(R.id.tvBScore);
    tvBTotal  = (TextView) findViewById(R.id.tvBTotal);
    tvScore  = (TextView) findViewById(R.id.tvScore);
    tvTotal  = (TextView) findViewById(R.id.tvTotal);
    tvPartner = (TextView) findViewById(R.id.tvPartner);
    tvGiInfo  = (TextView) findViewById(R.id.tvGiInfo);
    
    tvGiInfo.setText(strGiInfo);
    tvPartner.setText(strGiPartner);
    tvPartner.setSelected(true);
    
    imgBefore = (ImageView) findViewById(R.id.imgBefore);
    // Returns to the previous screen by finishing this one.
    imgBefore.setOnClickListener(new View.OnClickListener() {
  		@Override
  		public void onClick(View v) {
  			finish();
  		}
  	});
    
    imgScore = (ImageView) findViewById(R.id.imgScore);
    imgScore.setOnClickListener(new View.OnClickListener() {
  		@Override
  		public void onClick(View v) {
            // ViewScore gets the same four extras this screen expects, with GiScore again as a
            // string, and this screen finishes.
            Intent i = new Intent(ViewCard.this, ViewScore.class); 
            i.putExtra("GiSrno", gi_srno);
            i.putExtra("GiPartner", strGiPartner);
            i.putExtra("GiInfo", strGiInfo);
            i.putExtra("GiScore", String.valueOf(iGiScore));
            
            startActivity(i);
            overridePendingTransition(0, android.R.anim.slide_in_left);
            finish() ; 			
		}
  	});

    imgMemo = (ImageView) findViewById(R.id.imgMemo);
    imgMemo.setOnClickListener(new View.OnClickListener() {
  		@Override
  		public void onClick(View v) {
            // Same hand-off as the score button, but to ViewMemo.
            Intent i = new Intent(ViewCard.this, ViewMemo.class); 
            i.putExtra("GiSrno", gi_srno);
            i.putExtra("GiPartner", strGiPartner);
            i.putExtra("GiInfo", strGiInfo);
            i.putExtra("GiScore", String.valueOf(iGiScore));
            
            startActivity(i);
            overridePendingTransition(0, android.R.anim.slide_in_left);
            finish();			
		}
  	});
  }
  
  private void WaitCloseReg() {
  	//메시지 처리
  	hHandler = new Handler() {
  		@Override
  		public void handleMessage(Message msg) {
  			Util.PrintLogInfo(strTitle, "handleMessage "+msg.obj);
  			if("run".equals(msg.obj)){
  				RunThreadData();
  			}
  		}
      };
  }  
  /**
   * Static, so UpdateData dismisses whichever wait dialog was shown most recently.
   */
  private static Dialog my_dialog = null;
  private void ReadStart() {
      my_dialog = new MyWaitDialog(this);
      my_dialog.show();       
      
   	// The dialog is shown first and the read is queued rather than run inline, so reading starts
   	// only after onCreate has returned and the looper takes the message.
   	Message msg = Message.obtain();
  	msg.obj = "run";
  	hHandler.sendMessage(msg);
  }
  
  /**
   * Rebuilds the front block from scratch, one inflated row per list entry in the order the cursor
   * returned them.
   */
  private void AddCardViewFront() {
	  llFront.removeAllViews();
	  for(int i = 0; i < arrDataList1.size(); i++) {
	    	View convertView = View.inflate(this, R.layout.view_card_row, null);
	    	LinearLayout layoutSub = (LinearLayout) convertView.findViewById(R.id.layoutSub);
	    	ImageView imgHole = (ImageView) convertView.findViewById(R.id.imgHole);
	    	ImageView imgFh = (ImageView) convertView.findViewById(R.id.imgFh);
	    	ImageView imgGh = (ImageView) convertView.findViewById(R.id.imgGh);
	    	ImageView imgPs = (ImageView) convertView.findViewById(R.id.imgPs);
	    	ImageView imgPus = (ImageView) convertView.findViewById(R.id.imgPus);
	    	ImageView imgScore = (ImageView) convertView.findViewById(R.id.imgScore);
	    	//배경
	    	if (i % 2 == 1 ){
	    		layoutSub.setBackgroundColor(Color.parseColor("#E9EAA6"));
	    	}else{
	    		layoutSub.setBackgroundColor(Color.parseColor("#F1F2AA"));
	    	}
	    	//image Resource id입력
	    	int resID = getResources().getIdentifier("h" + String.format("%02d", i + 1), "drawable", getPackageName());
	    	Drawable drawable = getResources().getDrawable(resID);
	    	imgHole.setImageDrawable(drawable);
	    	
	    	// Columns 1 to 5 of the row each become one icon via GetImageInfo. Column 0, the hole
	    	// number, is not drawn.
	    	drawable = GetImageInfo(arrDataList1.get(i).strValue[1], 1);
	    	if (drawable != null) imgFh.setImageDrawable(drawable);
	    	
	    	drawable = GetImageInfo(arrDataList1.get(i).strValue[2], 2);
	    	if (drawable != null) imgGh.setImageDrawable(drawable);
	    	
	    	drawable = GetImageInfo(arrDataList1.get(i).strValue[3], 3);
	    	if (drawable != null) imgPs.setImageDrawable(drawable);
	    	
	    	drawable = GetImageInfo(arrDataList1.get(i).strValue[4], 4);
	    	if (drawable != null) imgPus.setImageDrawable(drawable);
	    	
	    	drawable = GetImageInfo(arrDataList1.get(i).strValue[5], 5);
	    	if (drawable != null) imgScore.setImageDrawable(drawable);	    	
	    	
	    	llFront.addView(convertView);
	  }
  }
  /**
   * Same row building as the front block but for arrDataList2 into llBack. Icons are numbered by
   * position in this list, so its first row also gets "h01".
   */
  private void AddCardViewBack() {
	  llBack.removeAllViews();
	  for(int i = 0; i < arrDataList2.size(); i++) {
	    	View convertView = View.inflate(this, R.layout.view_card_row, null);
	    	LinearLayout layoutSub = (LinearLayout) convertView.findViewById(R.id.layoutSub);
	    	ImageView imgHole = (ImageView) convertView.findViewById(R.id.imgHole);
	    	ImageView imgFh = (ImageView) convertView.findViewById(R.id.imgFh);
	    	ImageView imgGh = (ImageView) convertView.findViewById(R.id.imgGh);
	    	ImageView imgPs = (ImageView) convertView.findViewById(R.id.imgPs);
	    	ImageView imgPus = (ImageView) convertView.findViewById(R.id.imgPus);
	    	ImageView imgScore = (ImageView) convertView.findViewById(R.id.imgScore);
	    	//배경
	    	if (i % 2 == 1 ){
	    		layoutSub.setBackgroundColor(Color.parseColor("#E9EAA6"));
	    	}else{
	    		layoutSub.setBackgroundColor(Color.parseColor("#F1F2AA"));
	    	}
	    	//image Resource id입력
	    	int resID = getResources().getIdentifier("h" + String.format("%02d", i + 1), "drawable", getPackageName());
	    	Drawable drawable = getResources().getDrawable(resID);
	    	imgHole.setImageDrawable(drawable);

	    	drawable = GetImageInfo(arrDataList2.get(i).strValue[1], 1);
	    	if (drawable != null) imgFh.setImageDrawable(drawable);
	    	
	    	drawable = GetImageInfo(arrDataList2.get(i).strValue[2], 2);
	    	if (drawable != null) imgGh.setImageDrawable(drawable);
	    	
	    	drawable = GetImageInfo(arrDataList2.get(i).strValue[3], 3);
	    	if (drawable != null) imgPs.setImageDrawable(drawable);
	    	
	    	drawable = GetImageInfo(arrDataList2.get(i).strValue[4], 4);
	    	if (drawable != null) imgPus.setImageDrawable(drawable);
	    	
	    	drawable = GetImageInfo(arrDataList2.get(i).strValue[5], 5);
	    	if (drawable != null) imgScore.setImageDrawable(drawable);
	    	
	    	llBack.addView(convertView);
	  }
  }
  
	/**
	 * Sums the score column of each half. A null or empty value counts as 0, and "-2", "-1" and
	 * "0" map to those numbers. For example, "1", "0", null and "-1" sum to 0. Any other text goes
	 * through Integer.valueOf, so a non-numeric value such as "x" throws here on the handler's
	 * thread.
	 */
	private void ReadComplete() {
		int iScore;
		int iFScore = 0;
		int iBScore = 0;
		int iTScore;
		for (int i = 0 ; i < arrDataList1.size();i++){
			if(arrDataList1.get(i).strValue[5] != null){
				String strScore = arrDataList1.get(i).strValue[5];
				if("-2".equals(strScore)) iScore = -2;
				else if("-1".equals(strScore)) iScore = -1;
				else if("0".equals(strScore)) iScore = 0;
				else if(!"".equals(strScore)) iScore = Integer.valueOf(strScore);
				else  iScore = 0;
			}else {
				iScore = 0;
			}
			iFScore = iFScore + iScore;
		}
		// With a front sum of 5 the front total reads 41, but it is set only when the base score
		// is 72.
		iTScore = iFScore + 36;
		tvFScore.setText(String.valueOf(iFScore));
	    Util.PrintLogInfo(strTitle, String.format("iFScore:%d iTScore:%d", iFScore, iTScore));
		  
		  
		if(iGiScore == 72) tvFTotal.setText(String.valueOf(iTScore));
		for (int i = 0 ; i < arrDataList2.size();i++){
			if(arrDataList2.get(i).strValue[5] != null){
				String strScore = arrDataList2.get(i).strValue[5];
				if("-2".equals(strScore)) iScore = -2;
				else if("-1".equals(strScore)) iScore = -1;
				else if("0".equals(strScore)) iScore = 0;
				else if(!"".equals(strScore)) iScore = Integer.valueOf(strScore);
				else  iScore = 0;
			}else {
				iScore = 0;
			}
			iBScore = iBScore + iScore;
		}
		iTScore = iBScore + 36;
		tvBScore.setText(String.valueOf(iBScore));
		if(iGiScore == 72) tvBTotal.setText(String.valueOf(iTScore));

		Util.PrintLogInfo(strTitle, String.format("iBScore:%d iTScore:%d", iBScore, iTScore));
		  
		// For example, a base of 72, a front sum of 5 and a back sum of 3 give 8 in tvScore and 80
		// in tvTotal.
		iTScore = iFScore + iBScore;
		tvScore.setText(String.valueOf(iTScore));
		Util.PrintLogInfo(strTitle, String.format("iBScore:%d iBScore:%d iTScore:%d", iFScore, iBScore, iTScore));

		iTScore = iGiScore + iTScore;
	    Util.PrintLogInfo(strTitle, String.format("iGiScore:%d iTScore:%d iAScore:%d", iGiScore, iTScore - iGiScore, iTScore));
	    tvTotal.setText(String.valueOf(iTScore));
	}  
	  
	/**
	 * Each call starts a new thread so the database read stays off the handler's thread. An
	 * exception skips the post, so nothing is drawn and the wait dialog is left as it is.
	 */
	public void RunThreadData()  {
	  	Thread threadReadData = new Thread() {
	  		public void run() {
	  			try {
	  				ReadData();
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
	
  /**
   * Runs on hHandler's thread after the read finishes, so the views are touched only there.
   */
  private Runnable UpdateData = new Runnable() {
		public void run() {
			if(my_dialog != null) my_dialog.dismiss(); 
			if(!bDbError) {
				AddCardViewFront();
				AddCardViewBack();
				ReadComplete();
			}
		}
	};	
  //기록카드 읽는 함수
	public void ReadData() {
		// Runs on the reader thread. It clears both lists, opens the database, fills one list per
		// query, then closes the database.
		bDbError = false;
		arrDataList1.clear();
		arrDataList2.clear();
		
		HKGolfDb myDb = new HKGolfDb(this);
	    myDb.open();
	    // The integer key is concatenated into the SQL. The < 10 and > 9 conditions put each hole
	    // number in exactly one list, and the column order fixes the strValue index of each field.
	    String strSql = "Select rc_hole, rc_fh, rc_gh, rc_ph, rc_pus, rc_score" +
                        " From RecordCard Where gi_srno = " +  String.valueOf(gi_srno) +
                        " and rc_hole < 10 ";
	    
	    Cursor cursor = myDb.RC_queryDb(strSql);
	    
	    //# row갯수
	    int rowcount = cursor.getCount();
        // Rows are walked by count after moveToFirst, so a round with no rows yields an empty
        // list.
        cursor.moveToFirst();
	    
	    for (int i = 0; i < rowcount; i++) {
	    	ListItem item = new ListItem();
	    	
	    	// The hole number is read as an int and stored as text.
	    	item.strValue[0] = String.valueOf(cursor.getInt(0)); 
	    	item.strValue[1] = cursor.getString(1); 
	    	item.strValue[2] = cursor.getString(2);
	    	item.strValue[3] = cursor.getString(3);
	    	item.strValue[4] = cursor.getString(4);
	    	item.strValue[5] = cursor.getString(5);
	    	
	    	arrDataList1.add(item);
	    	cursor.moveToNext();
	    }
	    cursor.close();
	    
	    strSql = "Select rc_hole, rc_fh, rc_gh, rc_ph, rc_pus, rc_score" +
                 " From RecordCard Where gi_srno = " +  String.valueOf(gi_srno) +
                 " and rc_hole > 9 ";
	    
	    cursor = myDb.RC_queryDb(strSql);
	    
	    //# row갯수
	    rowcount = cursor.getCount();
        cursor.moveToFirst();
	    
	    for (int i = 0; i < rowcount; i++) {
	    	ListItem item = new ListItem();
	    	
	    	item.strValue[0] = String.valueOf(cursor.getInt(0)); 
	    	item.strValue[1] = cursor.getString(1); 
	    	item.strValue[2] = cursor.getString(2);
	    	item.strValue[3] = cursor.getString(3);
	    	item.strValue[4] = cursor.getString(4);
	    	item.strValue[5] = cursor.getString(5);
	    	
	    	arrDataList2.add(item);
	    	cursor.moveToNext();
	    }
	    cursor.close();
	    
	    
	    
	    // Closed only after both cursors have been read and closed.
	    myDb.close();
	    Util.PrintLogInfo(strTitle, "ReadDataCount:" + arrDataList1.size() + " / " + arrDataList2.size());
	    
	}  	
	
  /**
   * Maps a stored value to a score icon by exact string match. Anything unmatched, including null,
   * "" or "4", gets score_space, so a drawable is returned for every input.
   */
  public Drawable GetImageInfo(String strNo, int iType) {
	  Drawable drawable;
	  if ("0".equals(strNo)){
		  drawable = getResources().getDrawable(R.drawable.score_0);
	  }else if ("1".equals(strNo)){
		  drawable = getResources().getDrawable(R.drawable.score_1);
	  }else if ("2".equals(strNo)){
		  drawable = getResources().getDrawable(R.drawable.score_2);
	  }else if ("3".equals(strNo)){
		  drawable = getResources().getDrawable(R.drawable.score_3);
	  }else if ("-1".equals(strNo)){
		  drawable = getResources().getDrawable(R.drawable.score_m1);
	  }else if ("-2".equals(strNo)){
		  drawable = getResources().getDrawable(R.drawable.score_m2);
	  }else if ("minus".equals(strNo)){
		  drawable = getResources().getDrawable(R.drawable.score_minus);
	  }else if ("x".equals(strNo)){
		  drawable = getResources().getDrawable(R.drawable.score_x);
	  }else if ("o".equals(strNo)){
		  drawable = getResources().getDrawable(R.drawable.score_o);
	  }else{
		  drawable = getResources().getDrawable(R.drawable.score_space);
	  }
	  
	  return drawable;
  }
	
  /**
   * Each instance has its own lists; they are written by its reader thread and read on the
   * handler's thread.
   */
  private List<ListItem> arrDataList1 = new ArrayList<ListItem>();
  /**
   * arrDataList1 holds rows with rc_hole below 10 and this list holds rows above 9. Both are
   * cleared in onCreate and again at the start of ReadData.
   */
  private List<ListItem> arrDataList2 = new ArrayList<ListItem>();
  
  /**
   * One hole row: index 0 is rc_hole, then rc_fh, rc_gh, rc_ph, rc_pus and rc_score at index 5,
   * matching the query's column order.
   */
  class ListItem {
	    String[] strValue = new String[6];
  }
	
}
