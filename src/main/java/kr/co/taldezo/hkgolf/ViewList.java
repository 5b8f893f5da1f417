/*
 * Shows a paged list of saved golf rounds from a local SQLite database, with optional year, course
 * and score filters set in a search dialog, and opens a score screen for a tapped round. Each read
 * follows a fixed chain. ReadStart shows a wait dialog and posts "run" to the main-thread handler,
 * which calls RunThreadData; its thread runs ReadData, and UpdateData then posts "CompleteData" or
 * "ErrorData" back to the same handler. One page of iPageCount rows lands in arrReadList, and the
 * handler appends it to the static arrDataList that both the adapter and the click listener index
 * by list position. A footer row after the last loaded row loads the next page when tapped and is
 * removed once a page comes back short.
 */
package kr.co.taldezo.hkgolf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.co.taldezo.hkgolf.util.HKGolfDb;
import kr.co.taldezo.hkgolf.util.Util;

public class ViewList extends Activity {

	private ListView	lvList;
	private ImageView	imgBefore, imgSearch;

	private View			vFooter;
	private EfficientAdapter 	laAdapter;
	/**
	 * Rows per page; used both as the SQL LIMIT and to find the footer's position in the list.
	 */
	private int 			iPageCount =15;
	/**
	 * Zero-based page index; ReadData uses OFFSET iCurrentPage*iPageCount when it is above zero.
	 */
	private int 			iCurrentPage = 0;
	/**
	 * Rows returned by the most recent ReadData; a value below iPageCount tells the handler there
	 * is no further page.
	 */
	private int 			iCount = 0;
	private boolean		bDbError;	
	/**
	 * Search filters, null until the search dialog is first dismissed; ReadData skips any filter
	 * that is null or empty.
	 */
	private String strYear, strClSrno, strScore, strUpDown;
	
	/**
	 * Static, so it outlives the activity instance and can be read by the static adapter; onCreate
	 * clears it only when the database holds rounds.
	 */
	private static List<ListItem>arrDataList = new ArrayList<ListItem>();
	/**
	 * Page just read on the worker thread; volatile so the main-thread handler sees the list
	 * ReadData assigned.
	 */
	private volatile List<ListItem> arrReadList;
	private final static String strTitle = "HKGolf";
	/**
	 * Wait dialog of the latest ReadStart, dismissed by the handler on either outcome.
	 */
	private static Dialog		my_dialog = null;
	private static Handler  hHandler;

	
	class ListItem {
		/**
		 * Slots: 0 round serial, 1 date, 2 total score or blank, 3 course name, 4 to 6 partner
		 * names, 7 the round's own gi_score value as text.
		 */
		String[]  strValue = new String[8];
		
	}
		
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
 
        setContentView(R.layout.view_list);
        
		/* ========== Wait Dialog Define ==============================*/
		WaitCloseReg();		
		/* ========== Wait Dialog Define  End==========================*/
        
		SetControl();
		
		/* ========== 가져오기 ==============================*/
		HKGolfDb		golfDb = new HKGolfDb(this);
	    golfDb.open();
	    
	    // A count below one shows an alert whose only button finishes the activity; otherwise page
	    // 0 is read.
	    String 	strSql = "Select count(*) From GolfInfo ";
		
	    // This local shadows the iCount field, so the count here has no effect on footer handling.
	    int iCount = 0;
		Cursor		cursor = golfDb.GI_queryDb(strSql);
		try {
			iCount = cursor.getInt(0);
		}
		catch (Exception e){
		}
		cursor.close();
		golfDb.close();
		/* ========== 가져오기  End ==============================*/
		if( iCount < 1) {
			AlertDialogFinish();
		}
		else {
			// Clearing first keeps rows left by an earlier instance out of the static list before
			// page 0 is appended.
			arrDataList.clear();
			/* ========== 처리중 ==============================*/
			iCurrentPage = 0;
			ReadStart();
			/* ========== 처리중 End ==============================*/
		}
		Util.PrintLogInfo(strTitle, "Start ViewList ");
    }

	@Override
    protected void onResume() {
    	super.onResume();
    	
    	Util.PrintLogInfo(strTitle, "onResume ViewList ");
    }
    /*
     * 화면 키버툰 Floaw
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key is still passed on to super.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	Util.PrintLogInfo(strTitle, "Service onDestory()");
    }
    
    /**
     * 버턴 처리부입니다.
     */
    public void SetControl(){
    	
    	vFooter = getLayoutInflater().inflate(R.layout.view_footer, null, false);

		laAdapter = new EfficientAdapter(this);
        
    	lvList = (ListView)findViewById(R.id.lvList);
    	lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Util.PrintLogInfo(strTitle, "position: "+String.valueOf(position));
				
				// The footer sits right after all loaded rows, so with full pages it is at
				// (iCurrentPage+1)*iPageCount; e.g. on page 0 with 15 rows it is position 15, and
				// tapping it reads page 1.
				if( position == (iCurrentPage+1)*iPageCount ) {

					iCurrentPage++;
					ReadStart();
					
				}
				else {

					Util.PrintLogInfo(strTitle, "srno: "+arrDataList.get(position).strValue[0]);
					
					int iSrno = Integer.valueOf(arrDataList.get(position).strValue[0]);
					
					// Non-empty names from slots 4 to 6 are joined with commas and blanks are
					// skipped; e.g. "A", "" and "C" give "A,C".
					String strPartner = "";
					String strInfo = "";
					
					// Parter1
					if( arrDataList.get(position).strValue[4]!=null && !"".equals(arrDataList.get(position).strValue[4]) ) {
						strPartner =  arrDataList.get(position).strValue[4];
					}
					// Parter2
					if( arrDataList.get(position).strValue[5]!=null && !"".equals(arrDataList.get(position).strValue[5]) ) {
						if( "".equals(strPartner) ) {
							strPartner = arrDataList.get(position).strValue[5];
						}
						else {
							strPartner =  strPartner + "," + arrDataList.get(position).strValue[5];
						}
					}
					// Parter3
					if( arrDataList.get(position).strValue[6]!=null && !"".equals(arrDataList.get(position).strValue[6]) ) {
						if( "".equals(strPartner) ) {
							strPartner = arrDataList.get(position).strValue[6];
						}
						else {
							strPartner =  strPartner + "," + arrDataList.get(position).strValue[6];
						}
					}
					// Info is the date followed by the course name.
					strInfo = arrDataList.get(position).strValue[1] + " " + arrDataList.get(position).strValue[3];
					
					Intent intent = new Intent(ViewList.this, ViewScore.class);
					intent.putExtra("GiSrno", iSrno);
					intent.putExtra("GiPartner", strPartner);
					intent.putExtra("GiInfo", strInfo);
					// GiScore carries the round's own gi_score column, not the total shown in the
					// row.
					intent.putExtra("GiScore", arrDataList.get(position).strValue[7]);
				    
					startActivity(intent);
					ViewList.this.overridePendingTransition(0, android.R.anim.slide_in_left);
				}
			}
		});
		lvList.addFooterView(vFooter);
		lvList.setAdapter(laAdapter);		
    	
    	imgBefore = (ImageView)findViewById(R.id.imgBefore);
    	imgBefore.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
    	imgSearch = (ImageView)findViewById(R.id.imgSearch);
    	imgSearch.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				ViewSearchDialog vsDialog = new ViewSearchDialog(ViewList.this, strYear, strClSrno, strScore, strUpDown);
				vsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				// Any dismissal, even one that leaves the filters unchanged, copies the dialog's
				// values back and reloads from page 0.
				vsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					public void onDismiss(DialogInterface dialog) {
						ViewSearchDialog vsDialog = (ViewSearchDialog)dialog;
						strYear = vsDialog.getYear();
						strClSrno = vsDialog.getCourseSrno();
						strScore = vsDialog.getScore();
						strUpDown = vsDialog.getUpDown();
						Util.PrintLogInfo(strTitle, "ViewSearchDialog result:"+String.format("%s / %s / %s / %s", strYear, strClSrno, strScore, strUpDown));
						
						// The list is emptied on screen before the read, and the page resets so
						// the new query starts without an offset.
						arrDataList.clear();
						laAdapter.notifyDataSetChanged();
						iCurrentPage = 0;
						ReadStart();
					}
				});
				vsDialog.show();
			}
		});
    }
    
    /**
     * 골프정보가 없다는 메시지의 Dialog입니다.
     */
	private void AlertDialogFinish(){

		AlertDialog.Builder 	ab = new AlertDialog.Builder(this);
		ab.setMessage("입력하신 골프정보가 없습니다.");					// 메시지부분

		// Not cancelable, so the user can only leave through the button, which finishes the
		// activity.
		ab.setCancelable(false);
		
		// '종료' 버튼 클릭시 발생
		ab.setPositiveButton("종료", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				

				finish();
			}
		});
		
		ab.setTitle("알림");									// Alert창 Title.
		ab.show();
	}

    /**
     * 시간을 두고 Progress 창은 Close 하는 메소드입니다.
     */
    private void WaitCloseReg(){
    	
    	// Created from onCreate on the main thread, so handleMessage and the Runnables posted here
    	// run there; this is why RunThreadData moves the database work onto its own thread.
    	hHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				Util.PrintLogInfo(strTitle, "handleMessage "+msg.obj);
				
				if( "run".equals(msg.obj) ){

					// The "run" message comes from ReadStart, 300 ms after the wait dialog was
					// shown.
					RunThreadData();
				}
				else{

					if("CompleteData".equals(msg.obj)){
						
						if( my_dialog != null ) {
							my_dialog.dismiss();
						}

						// 마지막 페이지면 더보기 Footer를 제거합니다.
						if( iCount >= 0 && iCount < iPageCount ) {
							lvList.removeFooterView(vFooter);
						}
						else{
							if (lvList.getFooterViewsCount() < 1) {
								
								lvList.addFooterView(vFooter);
							}
						}
						
						// ReadData replaces arrReadList with a fresh list on each read, so
						// clearing here only empties the page just appended.
						arrDataList.addAll(arrReadList);
						arrReadList.clear();
						// This code already runs on the main thread, so the refresh runs at once.
						runOnUiThread(new Runnable() {
							  public void run() {
							    laAdapter.notifyDataSetChanged();
							  }
						});

						// 데이터가 없을 경우 알림을 표시합니다.
						if( arrDataList.size() < 1 ) {
						
							Util.AlertDialogCommit(ViewList.this, strTitle, "작성된 카드가 없습니다.");
						}
						Util.PrintLogInfo(strTitle, "notifyDataSetChanged !!!");
	
					} else {
						if( my_dialog != null ) {

							my_dialog.dismiss();
						}
						// On ErrorData the loaded rows stay as they were; only the dialog closes
						// and an error alert shows.
						Util.AlertDialogCommit(ViewList.this, strTitle, "데이타 조회중 오류가 발생했습니다.");
					}
				}
			}
		};
    }
    
	/**
	 * 데이터 읽기  시작하는 메소드입니다. 
	 */
	private void ReadStart(){

		// A new wait dialog for each read; the handler dismisses it when CompleteData or ErrorData
		// arrives.
		my_dialog = new MyWaitDialog(this);
		my_dialog.show();

		Message message = Message.obtain();
		message.obj = "run";
		// The read starts only when the handler takes this message, 300 ms later.
		hHandler.sendMessageDelayed(message, 300);
	}
	
	public void RunThreadData() {

		// ReadData runs off the UI thread and reads a page into its own list; the main-thread
		// handler appends it to the shared static list and refreshes the adapter on "CompleteData".
		// A failed read posts "ErrorData", which closes the wait dialog and says so.
		Thread threadReadData = new Thread(){
			public void run() {
				try{
					/* ========== 데이터 읽기 ==============================*/
					ReadData();
					/* ========== 데이터 읽기  End ==============================*/
					hHandler.post(UpdateData);
				}
				catch(Exception e){
					Util.PrintLogInfo(strTitle, e.getMessage());
					// Setting the flag makes UpdateData post ErrorData instead of CompleteData.
					bDbError = true;
					hHandler.post(UpdateData);
				}
				
				Util.PrintLogInfo(strTitle, "RunThreadData run finsh");
			}
		};
		threadReadData.start();
		Util.PrintLogInfo(strTitle, "threadReadData.start");
	}
	
	private Runnable UpdateData = new Runnable() {
		
		public void run() {

			Message message = Message.obtain();
			
			// bDbError is reset to false at the start of ReadData and set when ReadData throws.
			if( bDbError == false){
				message.obj = "CompleteData";
				hHandler.sendMessageDelayed(message, 100);
			}
			else {
				message.obj = "ErrorData";
				hHandler.sendMessageDelayed(message, 100);
			}
		}
	};
	
    private static class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context cCon;
       
        public EfficientAdapter(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
            cCon = context;
        }

        public int getCount() {
            // Count and rows come straight from the static list, which changes only on the main
            // thread, each change followed by notifyDataSetChanged.
            return arrDataList.size();
        }

        public Object getItem(int position) {
            return arrDataList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
        	
        	//---check if the view already exists---
        	// if so, no need to inflate and findViewById again!

    		ViewHolder holder;
        	
        	
            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            // When convertView is not null, we can reuse it directly, there is no need
            // to reinflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.view_list_row, null);

                // Creates a ViewHolder and store references to the four children views
                // we want to bind data to.
                holder = new ViewHolder();
                holder.tvViewNo = (TextView) convertView.findViewById(R.id.tvViewNo);
                holder.tvViewDate = (TextView) convertView.findViewById(R.id.tvViewDate);
                holder.tvViewCourse = (TextView) convertView.findViewById(R.id.tvViewCourse);
                holder.tvViewScore = (TextView) convertView.findViewById(R.id.tvViewScore);

                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextViews.
                holder = (ViewHolder) convertView.getTag();
            }

            // Bind the data efficiently with the holder.

            holder.tvViewNo.setText(String.valueOf(position+1));
            // The row number is position+1, so numbering runs on across pages; the score cell
            // shows the total from slot 2.
            holder.tvViewDate.setText(arrDataList.get(position).strValue[1]);
            holder.tvViewCourse.setText(arrDataList.get(position).strValue[3]);
            holder.tvViewScore.setText(arrDataList.get(position).strValue[2]);
            
            return convertView;
        }

        static class ViewHolder {
        	TextView tvViewNo;
        	TextView tvViewDate;
        	TextView tvViewCourse;
        	TextView tvViewScore;
        }
    }
    
	/**
	 * 데이터 읽기 하는 메소드입니다.
	 */
	public void ReadData(){
		
		// Cleared here so an error from an earlier read does not turn this read's result into
		// ErrorData.
		bDbError = false;
		
		String 	strSql2 = "", strWhere = "";
		
		if( strYear != null && !"".equals(strYear) ) {

			// Dots in gi_date become dashes so SQLite's strftime can take the year from it; single
			// quotes in the year are doubled for the string literal.
			strWhere = " AND strftime('%Y',replace(A.gi_date,'.','-')) = '"+strYear.replace("'", "''")+"' ";
		}
		
		if( strClSrno != null && !"".equals(strClSrno) ) {

			if( !"".equals(strWhere) ) {
				// The course serial and the score are appended unquoted, so they are compared as
				// numbers.
				strWhere = strWhere + " AND A.cl_srno = "+ strClSrno;
			}
			else {

				strWhere = " AND A.cl_srno = "+ strClSrno;
			}
		}
		
		
		if( strScore != null && !"".equals(strScore) ) {

			// strUpDown "1" keeps totals at or above strScore; any other value, null included,
			// keeps totals at or below it.
			if( "1".equals(strUpDown) ) {

				if( !"".equals(strWhere) ) {
					strWhere = strWhere + " AND score >= "+ strScore;
				}
				else {

					strWhere = " AND score >= "+ strScore;
				}
			}
			else {
				if( !"".equals(strWhere) ) {
					strWhere = strWhere + " AND score <= "+ strScore;
				}
				else {
					strWhere = " AND score <= "+ strScore;
				}
			}
		}
		
		HKGolfDb			myDb = new HKGolfDb(this);	

		myDb.open();
		
		// "Where 1" is always true, so every filter can begin with AND. The score column adds the
		// sum of the round's RecordCard rc_score values to A.gi_score; with no RecordCard rows
		// that sum is NULL, and so is the total.
		strSql2 = "Select A.gi_srno, A.cl_srno, A.gi_date, A.gi_partner1, A.gi_partner2, A.gi_partner3,  (A.gi_score + (Select sum(R.rc_score) from RecordCard R where R.gi_srno = A.gi_srno ) ) score, A.gi_score From GolfInfo A Where 1 ";
		strSql2 = strSql2 + strWhere;
		strSql2 = strSql2 + " Order by A.gi_date desc, A.gi_srno ";
		// E.g. page 2 adds Limit 15 Offset 30, giving rows 31 to 45 in date-descending order.
		strSql2 = strSql2 + " Limit "+ String.valueOf(iPageCount);
		if( iCurrentPage > 0 ) {
			strSql2 = strSql2 + " Offset "+ String.valueOf((iCurrentPage*iPageCount));
		}
		Util.PrintLogInfo(strTitle, "strSql2:"+strSql2);
		Cursor cursor = myDb.GI_queryDb(strSql2);
		
		ListItem DataItem;
		List<ListItem> arrRows = new ArrayList<ListItem>();
		String strSql = "";
		int i=0;
		int rowcount = cursor.getCount();
		cursor.moveToFirst();
		
		for(i=0; i<rowcount; i++){

			DataItem = new ListItem();
			
		    DataItem.strValue[0] = String.valueOf(cursor.getInt(0));
		    DataItem.strValue[1] = cursor.getString(2);
		    // A total of 0 is stored as blank, so the row shows no score.
		    if( cursor.getInt(6) == 0 ){

		    	DataItem.strValue[2] = "";
		    } else {
		    	DataItem.strValue[2] = String.valueOf(cursor.getInt(6));
		    	
		    }
		    DataItem.strValue[4] = cursor.getString(3);
		    DataItem.strValue[5] = cursor.getString(4);
		    DataItem.strValue[6] = cursor.getString(5);
		    DataItem.strValue[7] = cursor.getString(7);
		    
		    int 			cl_srno = cursor.getInt(1);
		    
			strSql = "Select cl_name From CourseList Where cl_srno = "+String.valueOf(cl_srno);
		    // One course-name query per row, on the same open database.
		    Cursor 		cl_cursor = myDb.CL_queryDb(strSql);
		    DataItem.strValue[3] = cl_cursor.getString(0);
		    
		    cl_cursor.close();
		    
			arrRows.add(DataItem);
		    
		    cursor.moveToNext();
		}

		// Kept in the field for the handler's footer check.
		iCount = rowcount;
		cursor.close();
    	myDb.close();
    	// Published only after the cursor and database are closed; RunThreadData then posts
    	// UpdateData.
    	arrReadList = arrRows;
    	
 		Util.PrintLogInfo(strTitle, "ReadDataCount:"+arrRows.size());
	}
	

}
