/*
 * Main menu screen: it opens the splash screen for a result, opens and closes the database once,
 * and wires four images to the scoring, list, statistics and booking screens. The options menu
 * copies the database file to a backup folder or copies a named backup back over it. Results from
 * request codes 1 and 2 decide whether "Certification" is stored as OK in shared preferences, and
 * request 2 without success ends the activity. The back key asks for confirmation before closing.
 */
package kr.co.taldezo.hkgolf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Calendar;

import kr.co.taldezo.hkgolf.util.HKGolfDb;
import kr.co.taldezo.hkgolf.util.Util;

public class HKGolfApp extends Activity {
	/**
	 * Log tag for the backup and restore paths.
	 */
	private String strTitle = "HKGolf";
	/**
	 * Rebuilt each time the restore item is chosen; the restore button reads the file name from
	 * etFileName.
	 */
	private View vInputName;
	private AlertDialog.Builder addDialog;
	private EditText etFileName;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hkgolf_main);
        
        // Request code 1 is matched in onActivityResult; the zero transitions drop the animation
        // for the splash screen.
        startActivityForResult(new Intent(this, SplashMain.class), 1);
        overridePendingTransition(0, 0);
        
        HKGolfDb golfDb = new HKGolfDb(this);
		golfDb.open();
		golfDb.close();
		SetControl();
        
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
    /**
     * Reads the fixed "yyyy.MM.dd HH:mm:ss" limit string by character position and turns it into
     * milliseconds.
     */
    public void TimeCheck(){
    	long lToday = System.currentTimeMillis();
		String strLimitDay = "2012.05.01 00:00:00";
	
		int iYear = Integer.valueOf(strLimitDay.substring(0, 4)).intValue();
		// Calendar months start at zero, so the month taken from characters 5 to 7 is reduced by
		// one.
		int iMonth = Integer.valueOf(strLimitDay.substring(5, 7)).intValue() - 1;
		int iDay = Integer.valueOf(strLimitDay.substring(8, 10)).intValue();
		int iHour = Integer.valueOf(strLimitDay.substring(11, 13)).intValue();
		int iMin = Integer.valueOf(strLimitDay.substring(14, 16)).intValue();
		int iSec = Integer.valueOf(strLimitDay.substring(17)).intValue();
		
		Calendar cal = Calendar.getInstance();
		cal.set(iYear, iMonth, iDay, iHour, iMin, iSec);
	    long lLimitDay = cal.getTimeInMillis();
	    // Once the current time is past the limit, the blocking dialog below is shown.
	    if(lToday > lLimitDay) AlertDialogFinish();
    }
    
    private void AlertDialogFinish() {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setMessage ("APP을 업그레이드 하신후 사용하시기 바랍니다.");
		// Not cancelable, so only the button closes the dialog, and it also ends the activity.
		ab.setCancelable (false);
	// 예 버튼이 눌러졌을경우의 액션
		ab.setPositiveButton ("종료", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();     
				finish();
			}
		});
		ab.setTitle ("알림");
		ab.show ();
		
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The dialog decides whether to close, so the key is not passed on.
			AlertDialogUserInfo("효권 골프샷을 종료하시겠습니까?");
			return true;
        }
    	return super.onKeyDown(keyCode, event);
    }
    
    private void AlertDialogUserInfo(String strMsg) {
    	AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setMessage(strMsg);
    	ab.setPositiveButton("종료합니다", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
				HKGolfApp.this.finish();
			}
		});
		// The negative button does nothing beyond the default dismissal, so the app stays open.
		ab.setNegativeButton("아니요", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			}
		});
		ab.setTitle("알림");
		ab.show ();
    }
    
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Backup is listed first and restore second; returning true lets the menu appear.
		menu.add (0, R.id.menuItem5, 0, "데이타 백업").setIcon(R.drawable.ic_backup);
		menu.add (0, R.id.menuItem6, 1, "데이타 불러오기").setIcon(R.drawable.ic_import);
		return true;
	}
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
		switch (item.getItemId()) {
			case R.id.menuItem5:
				RunDbBackup();
				break;	
			case R.id.menuItem6:
				// The field is prefilled with the live database's file name; backups made by
				// RunDbBackup are named HKGolf_ followed by the date.
				vInputName = View.inflate(this, R.layout.input_name, null);
				etFileName = (EditText) vInputName.findViewById(R.id.etCourseName);
				etFileName.setText("HKGolf.db");
				addDialog = new AlertDialog.Builder(this);
				addDialog.setTitle("복구파일명을 입력해 주세요.");
				addDialog.setView(vInputName);
				addDialog.setPositiveButton("복구", new DialogInterface.OnClickListener() {
				 public void onClick(DialogInterface dialog, int which){
					 String strName = etFileName.getText().toString();
					 // An empty name shows an alert and leaves the database untouched.
					 if(strName != null && !"".equals(strName)) RunDbRestore(strName);
					 else{
						 Util.AlertDialogCommit(HKGolfApp.this, "알림","파일명을 입력하셔야 합니다.");
						 return;
					 }
				 	}
				});
				addDialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
				addDialog.show();

				break;
			default:
				// Unknown items return false so the framework can handle them.
				result = false;
	         break;
		}
		
		return result;
	}
    
  //-- 데이타베이스 백업하기
  	public void RunDbBackup() {
  		// The date stamp is yyyyMMdd, so a second backup on the same day writes over the first.
  		String strToday = Util.GetDateTime(System.currentTimeMillis(), "yyyyMMdd");
  		
  		// The live database is found through getDatabasePath, so backup and restore use the same
  		// location the database helper uses.
  		String currentDBdir = getDatabasePath("HKGolf.db").getParent() + "/";
  		String currentDBfile = "HKGolf.db";
  		String backupDBdir = Util.getGolfFolder(this);
  		String backupDBfile = "HKGolf_" + strToday + ".db";
  		
  		File originalDB = new File(currentDBdir,currentDBfile);
  		File backupDB = new File(backupDBdir, backupDBfile); 
  		
  		Util.PrintLogInfo(strTitle, "originalDB:" + currentDBdir + currentDBfile);
  		
  		// When the database file does not exist, nothing is copied and no message is shown.
  		if(originalDB.exists()){
  			try{
  				// The nested finally blocks close both channels even when the copy throws;
  				// transferFrom copies src.size() bytes starting at position 0.
  				FileChannel src = new FileInputStream(originalDB).getChannel();
  				try{
  					FileChannel dst = new FileOutputStream(backupDB).getChannel();
  					try{ dst.transferFrom(src, 0, src.size()); }
  					finally{ dst.close(); }
  				}finally{ src.close(); }
  				Util.AlertDialogCommit(this, "알림", "데이타 백업이 완료되었습니다. 경로[" + backupDBdir + "] 에서 찾을 수 있습니다.");
  				
  			}catch(Exception e){
  				Util.AlertDialogCommit(this, "알림", "데이타 백업중 오류가 발생했습니다.");
  			}
  		}
  	}
  	//-- 데이타베이스 복구하기
  	public void RunDbRestore(String strFileName) {
  		String currentDBdir = getDatabasePath("HKGolf.db").getParent() + "/";
  		String currentDBfile = "HKGolf.db";
  		String backupDBdir = Util.getGolfFolder(this);
  		// The name gets a leading slash but is still resolved as a child of backupDBdir by the
  		// File constructor.
  		String backupDBfile = "/" + strFileName;
  		
  		File originalDB = new File(currentDBdir,currentDBfile);
  		File backupDB = new File(backupDBdir, backupDBfile); 
  		
  		Util.PrintLogInfo(strTitle, "backupDB:" + backupDBdir + backupDBfile);
  		
  		if(backupDB.exists()){
  			// The backup is copied beside the current database first, which is replaced only once
  			// the copy is whole, so a failed copy leaves it in place.
  			File restoreDB = new File(currentDBdir, currentDBfile + ".restore");
  			try{
  				FileChannel src = new FileInputStream(backupDB).getChannel();
  				try{
  					FileChannel dst = new FileOutputStream(restoreDB).getChannel();
  					try{ dst.transferFrom(src, 0, src.size()); }
  					finally{ dst.close(); }
  				}finally{ src.close(); }
  				// Deletes the old database before moving the copy into place; a failed rename is
  				// turned into an exception so the catch below runs.
  				if(originalDB.exists()) originalDB.delete();
  				if(!restoreDB.renameTo(originalDB)) throw new IOException("rename");
  				Util.AlertDialogCommit(this, "알림", "데이타가 복구 되었습니다.");
  				
  			}catch(Exception e){
  				// Removes the partial or unmoved copy so a later restore starts clean.
  				restoreDB.delete();
  				Util.AlertDialogCommit(this, "알림", "데이타 복구중 오류가 발생했습니다.");
  			}
  		}else Util.AlertDialogCommit(this, "알림", "데이타 복구중 오류가 발생했습니다." + "경로[" + backupDBdir + backupDBfile + "] 에서 찾을수 없습니다.");

  	}
    
    private void SetControl(){
    	ImageView imgMake = (ImageView)findViewById(R.id.imgMake);
    	imgMake.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String strToday = Util.GetDateTime(System.currentTimeMillis(), "yyyy.MM.dd");
				HKGolfDb golfDb = new HKGolfDb(HKGolfApp.this);
				golfDb.open();
				// Finds today's records by their yyyy.MM.dd date, highest serial number first, so
				// the first row is the newest card.
				String strSql = "Select gi_srno From GolfInfo Where gi_date = '" + strToday + "' order by gi_srno desc ";
				Cursor cursor = golfDb.GI_queryDb(strSql);
				int gi_srno = -1;
				
				// If reading the first column throws, gi_srno stays -1 and that value is passed to
				// MakeCard.
				try{ gi_srno = cursor.getInt(0); }catch(Exception e){ }
				cursor.close();
				golfDb.close();
				
				Intent intent = new Intent(HKGolfApp.this, MakeCard.class);
                intent.putExtra("GiSrno", gi_srno);
                startActivity(intent);
                // The new screen appears without an enter animation, and slide_in_left is used as
                // the exit animation.
                overridePendingTransition(0, android.R.anim.slide_in_left);
			}
    	});
    	
    	ImageView imgView = (ImageView)findViewById(R.id.imgView);
    	imgView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(HKGolfApp.this, ViewList.class);
				startActivity(intent);
				overridePendingTransition(0, android.R.anim.slide_in_left);
			}
    	});
    	
    	ImageView imgStatistic = (ImageView)findViewById(R.id.imgStatistic);
    	imgStatistic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(HKGolfApp.this, StatisticMain.class);
				startActivity(intent);
				overridePendingTransition(0, android.R.anim.slide_in_left);
			}
    	});
    	
    	ImageView imgBook = (ImageView)findViewById(R.id.imgBook);
    	imgBook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(HKGolfApp.this, GolfBook.class);
				// BOOK makes GolfBook load its booking page.
				intent.putExtra("DataType", "BOOK");
				startActivity(intent);
				overridePendingTransition(0, android.R.anim.slide_in_left);
			}
    	});
    	
    	
    	
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
    		Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	SharedPreferences pref = getSharedPreferences("kr.co.taldezo.hkgolf", Activity.MODE_PRIVATE);
    	// Request 1 comes back from the splash screen started in onCreate; request 2 stores the
    	// flag only when its "Result" extra is "Success" and otherwise ends this activity.
    	if(resultCode == Activity.RESULT_OK){
    		if(requestCode == 1){
    			SharedPreferences.Editor editor = pref.edit();
    			editor.putString("Certification", "OK");
    			editor.commit();
    		}else if(requestCode == 2){
    			String strResult = data.getStringExtra("Result");
        		if("Success".equals(strResult)){
        			SharedPreferences.Editor editor = pref.edit();
        			editor.putString("Certification", "OK");
        			editor.commit();
        		}else{
        			finish();
        		}

    		}
    		
    	}
    }
}
