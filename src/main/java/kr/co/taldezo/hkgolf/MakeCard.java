/*
 * Lets the user create or edit the header of a golf card: course, date, up to three partners and a
 * par of 71, 72 or 73. When it is started with a positive GiSrno extra, it loads that saved row
 * into the form. Each of the Front, Back and Memo buttons, and Back on an existing card, checks
 * the form, records the next step in iNextNo, shows a wait dialog and posts a "run" message to
 * hHandler. The handler starts a worker thread that inserts or updates the row and then posts
 * UpdateData, which opens the next screen with the row id. WaitCloseReg must have created hHandler
 * before any WriteStart call.
 */
package kr.co.taldezo.hkgolf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Calendar;

import kr.co.taldezo.hkgolf.util.HKGolfDb;
import kr.co.taldezo.hkgolf.util.Util;

// 새로운 카드 작성 Activity
public class MakeCard extends Activity {

	private String strTitle = "HKGolf";
	
	private int		cl_srno;			//골프장정보 sequence
	/**
	 * A value of -1 marks a new card; it comes from the Intent default or from a reset. A positive
	 * value is an existing row, which makes the save an update instead of an insert and lets
	 * Delete act.
	 */
	private int		gi_srno;			//전송받은 골프카드 sequence
	/**
	 * Holds the par that is saved with the card. The radio listeners set it, it starts at 72, and
	 * InitData replaces it with the stored value.
	 */
	private int     gi_score;			//Par Base
	/**
	 * Holds the id passed on as GiSrno after a save: gi_srno on an update, or the new row id (or
	 * -1) on an insert.
	 */
	private long    lRowID;				//골프카드 sequence
	/**
	 * Each action button sets this just before WriteStart, and UpdateData reads it after the save
	 * to choose where to go.
	 */
	private int		iNextNo;			//다음 action 1 ==> 앞장, 2 ==> 뒷장, 3 ==> 메모, 4 ==> 종료

	private TextView tvCourse;
	private EditText etDate;
	private EditText etPartner1;
	private EditText etPartner2;
	private EditText etPartner3;
	private RadioButton rdPar71;
	private RadioButton rdPar72;
	private RadioButton rdPar73;

	private Handler 	hHandler;				//골프 카드 정보 Update
	/**
	 * WriteData sets this on the worker thread and UpdateData reads it on the main thread. When it
	 * is true, UpdateData only dismisses the dialog, so the user stays on the form.
	 */
	private boolean bDbError;
	private Dialog my_dialog=null;
	private Calendar calDateTime;		// 날짜 Dialog Box
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
//1. Intent 정보를 읽어 온다.		
		
		setContentView(R.layout.make_card);
	
		Intent myIntent = getIntent();   
		// With the extra absent the default -1 gives new-card mode. SetControl checks this value
		// later to decide whether to load a row.
		gi_srno = myIntent.getIntExtra("GiSrno", -1);

//2. 조회하고 있을 동안 Dialogbox 설정		
        
		WaitCloseReg();		//Thread로 읽고 있을 동안 Dialogbox 를 Display

//3. 화면 Display

		SetControl();
	}

	/**
	 * Key Event
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Back 키를 눌렀을 경우
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// An existing card is checked and saved on Back before closing; a new, unsaved card is
        	// just closed without a write.
        	if( gi_srno > 0) {		//입력모드가 아닐 경우
        		// If a field is empty, CheckData shows an alert, and true is still returned, so
        		// the screen stays open with nothing saved.
        		if(CheckData()) {
        			iNextNo = 4;
        			WriteStart();
        		}
        	}
        	else finish();
        	// The save closes the screen itself, so the key is not passed on.
        	return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	/**
	 * Menu Create
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Adds the New item, which clears the form, and the Delete item, which removes the shown
		// card.
		menu.add(0, R.id.menuItem1, 0, "새로작성").setIcon(R.drawable.ic_card);
		menu.add(0, R.id.menuItem2, 1, "삭제").setIcon(R.drawable.ic_delete);
		return true;
	}
	
	/**
	 * Option Menu 선택시 Action 처리
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		HKGolfDb myDb;
    	switch (item.getItemId()) {
    	case R.id.menuItem1:			//새로 작성
    		// Resets to new-card state. The radio is checked explicitly and gi_score is also set,
    		// because setChecked does not fire the click listeners that normally keep gi_score in
    		// step.
    		gi_srno = -1;
    		cl_srno = 0;
    		tvCourse.setText("");
    		etDate.setText("");
    		etPartner1.setText("");
    		etPartner2.setText("");
    		etPartner3.setText("");
    		gi_score = 72;
    		rdPar72.setChecked(true);
    		break;
    	case R.id.menuItem2:			//삭제
    		myDb = new HKGolfDb(this);
    		myDb.open();

        	// Only deletes when a saved card is shown; a failed delete says so and keeps the form.
        	if(gi_srno > 0) {			//기존의 데이터가 Display되어 있다면 삭제
        		// The card row is deleted first, and its linked records are removed only if that
        		// succeeds. A failure in the second delete only sets bDbError, and the user is
        		// still told the card was deleted.
        		if(!myDb.GI_deleteDb(gi_srno)) {
        			bDbError = true;
        			myDb.close();
        			Util.AlertDialogCommit(this, "알림", "삭제하지 못했습니다.");
        			break;
        		}
        		else {
            		if(!myDb.RC_deleteDbByGi(gi_srno))		bDbError = true;
            		Util.AlertDialogCommit(this, "알림", "삭제되었습니다. ");
            		Util.PrintLogInfo(strTitle, "MakeCard Delete " );
        		}
        	}
       		// After a delete, or when no saved card was shown, the form returns to the same
       		// new-card state as the New item.
       		myDb.close();
       		
       		gi_srno = -1;
    		cl_srno = 0;
    		tvCourse.setText("");
    		etDate.setText("");
    		etPartner1.setText("");
    		etPartner2.setText("");
    		etPartner3.setText("");
    		gi_score = 72;
    		rdPar72.setChecked(true);
    		break;
    	default:
    		// Unknown items return false so the platform can handle them.
    		ret = false;
    	}
    	return ret;
	}
	
	//=======================================================
	//골프카드 입력 Dialog

	//-------------------------------------------------------
	//	Date Picker 설정
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			Util.PrintLogInfo(strTitle, "year: " + String.valueOf(year) + " month: "
					+ String.valueOf(monthOfYear) + " day: " + String.valueOf(dayOfMonth));
			
			String strYear, strMonth, strDay;
			strYear = String.valueOf(year);
			// monthOfYear is zero-based, so 1 is added and both parts are padded to two digits.
			// For example, monthOfYear 2 and dayOfMonth 7 become "03" and "07", giving a
			// year.03.07 text.
			if( (monthOfYear+1) < 10 ) strMonth = "0" + (String.valueOf(monthOfYear+1));
			else strMonth = String.valueOf(monthOfYear+1);
			if( dayOfMonth < 10 ) strDay = "0" + String.valueOf(dayOfMonth);
			else strDay = String.valueOf(dayOfMonth);

			etDate.setText(strYear+"."+strMonth+"."+strDay);
		}
	};

	/*
     * 화면설정.
     */
	private void SetControl() {

        // Date 입력시 Date Picker Display
        etDate = (EditText) this.findViewById(R.id.etDate);
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The picker always opens at today's date, not at the date already in etDate.
            	calDateTime = Calendar.getInstance();
                new DatePickerDialog(MakeCard.this, dateSetListener, calDateTime
                        .get(Calendar.YEAR), calDateTime
                        .get(Calendar.MONTH), calDateTime
                        .get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        tvCourse = (TextView) this.findViewById(R.id.tvCourse);
        // Course 클릭시 Course Listview Display
        tvCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent myIntent = new Intent( MakeCard.this, CourseList.class );
				// Request code 1 is matched in onActivityResult, which takes the course id and
				// name from the result.
				startActivityForResult(myIntent, 1);
				overridePendingTransition(0,0);				//Animation Effect 제거.
            }
        });
        tvCourse.setSelected(true);		// Focus 를 유지하고 있어야 함.

        etPartner1 = (EditText) this.findViewById(R.id.etPartner1);
        etPartner2 = (EditText) this.findViewById(R.id.etPartner2);
        etPartner3 = (EditText) this.findViewById(R.id.etPartner3);

        ImageView ivBefore = (ImageView) findViewById(R.id.imgBefore);			//이전
		ivBefore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Leaves the screen without checking or saving the form.
				finish();
			}
		});

        ImageView ivFront = (ImageView) findViewById(R.id.imgFront);			//앞면 열기
		ivFront.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 카드 입력 및 수정
				if(CheckData()) {
					iNextNo = 1;		//첫번째 카드로
					WriteStart();
				}
			}
		});

        ImageView ivBack = (ImageView) findViewById(R.id.imgBack);			//뒷면 열기
		ivBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 카드 입력 및 수정
				if(CheckData()) {
					iNextNo = 2;		//두번째 카드로
					WriteStart();
				}
			}
		});

        ImageView ivMemo = (ImageView) findViewById(R.id.imgMemo);			//메모 열기
		ivMemo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 카드 입력 및 수정
				if(CheckData()) {
					iNextNo = 3;		//세번째 카드로
					WriteStart();
				}
			}
		});

        // Radio Button Par72
        rdPar72 = (RadioButton) findViewById(R.id.rdPar72);
        // gi_score is never read back from the radio state at save time, so these listeners are
        // the only link between the user's choice and the saved par.
        rdPar72.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	gi_score = 72;		//par 72
            }
        });

        // Radio Button Par71
        rdPar71 = (RadioButton) findViewById(R.id.rdPar71);
        rdPar71.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	gi_score = 71;		//Par 71
            }
        });

        // Radio Button Par73
        rdPar73 = (RadioButton) findViewById(R.id.rdPar73);
        rdPar73.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	gi_score = 73;		//Par 73
            }
        });
        
        // Sets the default par for a new card; InitData overrides it for a saved one.
        rdPar72.setChecked(true);
        gi_score = 72;
        
        // InitData writes into the views found above, so it must run after all of them are bound.
        if( gi_srno > 0) {
        	InitData();
        }
	}
	
	//----------------------------------------------------------------------------------//
	// 데이터 Query Data Display
	//----------------------------------------------------------------------------------//
	private void InitData() {
		HKGolfDb myDb = new HKGolfDb(this);
		myDb.open();

		// Selects one card's fields by its id; the integer id is placed directly into the query
		// text.
		String strSql = "Select cl_srno, gi_date, gi_partner1, gi_partner2, gi_partner3, gi_score From GolfInfo Where gi_srno = " + gi_srno;
		Cursor myCursor = myDb.GI_queryDb(strSql);
		// If reading the row throws, gi_srno becomes -1, so a later save inserts a new row instead
		// of updating. Columns are read by position in the order of the select.
		try {
			cl_srno 		= myCursor.getInt(0);
			String gi_date			= myCursor.getString(1);
			String gi_partner1		= myCursor.getString(2);
			String gi_partner2		= myCursor.getString(3);
			String gi_partner3		= myCursor.getString(4);
			gi_score 		= myCursor.getInt(5);
			etDate.setText(gi_date);
			etPartner1.setText(gi_partner1);
			etPartner2.setText(gi_partner2);
			etPartner3.setText(gi_partner3);
			// Any stored par other than 72 or 71 is shown as 73.
			if(gi_score == 72) rdPar72.setChecked(true);
			else if(gi_score == 71) rdPar71.setChecked(true);
			else rdPar73.setChecked(true);
		}
		catch(Exception e) {
			//전송 받은 자료가 없음 ==> 공백
			gi_srno = -1;
		}
		myCursor.close();

		// The course name is looked up only when a course id was loaded. A failed read leaves the
		// course text empty, and CheckData will then ask for a course.
		if(cl_srno > 0) {
			strSql = "Select cl_name From CourseList Where cl_srno = " + cl_srno;
			myCursor = myDb.CL_queryDb(strSql);
			try {
				String cl_name 		= myCursor.getString(0);
				tvCourse.setText(cl_name);
			}
			catch(Exception e) {
				
			}
			myCursor.close();
		}
		myDb.close();
	}

	//----------------------------------------------------------------------------------//
	// 입력 데이터 Check
	//----------------------------------------------------------------------------------//
	private boolean CheckData() {
		
		boolean bRet = false;
		String strDate = etDate.getText().toString();			//Golf Date
		String strCourse = tvCourse.getText().toString();		//Course Name
		
		// Checks stop at the first empty field, date before course, and move focus to that field.
		if( strDate == null || "".equals(strDate) ) {			//날짜가 공백이면 Check
			Util.AlertDialogCommit(this, "알림", "날짜정보를 선택하셔야 합니다.");
			etDate.requestFocus();
		}
		else if( strCourse == null || "".equals(strCourse) ) {			//코스명이 공백이면 Check
			Util.AlertDialogCommit(this, "알림", "골프장 코스명을 선택하셔야 합니다.");
			tvCourse.requestFocus();
		}
		else
			bRet = true;
		
		return bRet;
	}

	//----------------------------------------------------------------------------------//
	//Thread 실행 Function
	//----------------------------------------------------------------------------------//
	private void WaitCloseReg() {
		// The handler is created on the main thread, so handleMessage runs there. Only a "run"
		// message starts the save thread.
		hHandler = new Handler() {
			public void handleMessage(Message msg) {
				Util.PrintLogInfo(strTitle, "handleMessage " + msg.obj);
				if( "run".equals(msg.obj) ) {
					RunThreadData();
				}
			}
		};
	}

	//----------------------------------------------------------------------------------//
	//동반자명을 ","로 Delimiter 하여 하나의것으로 묶는다.
	//----------------------------------------------------------------------------------//
	private String GetPartner() {
		
		// Joins the non-empty partner names with commas and skips the empty ones. For example, "",
		// "A", "B" gives "A,B", and all empty gives "".
		String strRet = "";
		String strPartner1 = etPartner1.getText().toString();
		String strPartner2 = etPartner2.getText().toString();
		String strPartner3 = etPartner3.getText().toString();
		if( strPartner1 != null && !"".equals(strPartner1) )
			strRet = strPartner1;
		if(strPartner2 != null && !"".equals(strPartner2)) {
			if("".equals(strRet)) strRet = strPartner2;
			else	strRet = strRet + "," + strPartner2;
		}
		if(strPartner3 != null && !"".equals(strPartner3)) {
			if("".equals(strRet)) strRet = strPartner3;
			else	strRet = strRet + "," + strPartner3;
		}
		return strRet;
	}
	
	//----------------------------------------------------------------------------------//
	//Write Data
	//----------------------------------------------------------------------------------//
	private void WriteStart() {			//Run Thread
		// The dialog is shown before the message is queued, and UpdateData dismisses it after the
		// save.
		my_dialog = new MyWaitDialog(this);
		my_dialog.show();
		Message msg = Message.obtain();
		msg.obj = "run";
		hHandler.sendMessage(msg);
	}

	//Thread 동작
	public void RunThreadData() {
		
		Thread threadReadData = new Thread() {
			public void run() {
				
				try {
					// UpdateData is posted only after WriteData returns. An exception is logged
					// and skips the post.
					WriteData();
					hHandler.post(UpdateData);
				}
				catch (Exception e) {
					Util.PrintLogInfo(strTitle, e.getMessage());
				}
				
				Util.PrintLogInfo(strTitle, "RunThreadData run finsh");
			}
		};
		threadReadData.start();
		Util.PrintLogInfo(strTitle, "threadReadData.start");
	}

	//------------------------------------------------------------------------
	// DB에 Data Write
	//------------------------------------------------------------------------
	public void WriteData() {
		
		String strPartner1 	= etPartner1.getText().toString();
		String strPartner2 	= etPartner2.getText().toString();
		String strPartner3 	= etPartner3.getText().toString();
		String strDate			= etDate.getText().toString();

		// Cleared on every save so that an earlier failure does not block this one.
		bDbError = false;

		HKGolfDb myDb = new HKGolfDb(this);
		myDb.open();

		// A positive gi_srno updates the existing row; otherwise a new row is inserted, and its
		// id, or -1 on failure, goes into lRowID.
		if( gi_srno > 0 ) {				//기존 수정
			if(!myDb.GI_updateDb(gi_srno, cl_srno, strDate, strPartner1, strPartner2, strPartner3, gi_score))
				bDbError = true;
			else {
				lRowID = gi_srno;
			}
		}
		else {
			lRowID = myDb.GI_inputDb(cl_srno, strDate, strPartner1, strPartner2, strPartner3, gi_score );
			if(lRowID == -1) bDbError = true;
			Util.PrintLogInfo(strTitle, "MakeCard New lRowID:" + String.valueOf(lRowID));
		}
		myDb.close();
	}

	//	Data 저장 결과
	private Runnable UpdateData = new Runnable() {
		public void run() {
			if(my_dialog != null)
    			my_dialog.dismiss();
			// On success, step 4 just closes the screen. Steps 1 and 2 open the front or back
			// card, and any other step opens the memo. Each passes the joined partners and the row
			// id, then closes this form.
			if( !bDbError ) {
				if(iNextNo == 4) finish();
				else {
					Intent myIntent;
	            	if(iNextNo == 1) {
	            		myIntent = new Intent( MakeCard.this, RecordCard.class );
	            		myIntent.putExtra("CardType", "Front");
	            	}
	            	else if(iNextNo == 2) {
	            		myIntent = new Intent( MakeCard.this, RecordCard.class );
	            		myIntent.putExtra("CardType", "Back");
	            	}
	            	else {
		            	myIntent = new Intent( MakeCard.this, RecordMemo.class );
		            	myIntent.putExtra("CardType", "Memo" );
	            	}
	            	String strPartner = GetPartner();
	            	myIntent.putExtra("GiPartner", strPartner );
					// The long row id is narrowed to the int that the next screen reads as GiSrno.
					myIntent.putExtra("GiSrno", (int)lRowID );
	            	startActivity(myIntent);
					overridePendingTransition(0,android.R.anim.slide_in_left);
	            	finish();
				}
			}
	   }
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the course picker is taken; a cancelled pick leaves the course
		// unchanged. A missing id falls back to 0.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			cl_srno = data.getIntExtra("cl_srno", 0);
			String cl_name = data.getStringExtra("cl_name");
			tvCourse.setText(cl_name);
		}
	}	
}
