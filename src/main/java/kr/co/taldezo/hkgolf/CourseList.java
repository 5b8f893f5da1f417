package kr.co.taldezo.hkgolf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kr.co.taldezo.hkgolf.util.HKGolfDb;
import kr.co.taldezo.hkgolf.util.Util;

/**
 * Activity that lists course names, lets the user add one and returns the chosen course as the
 * activity result. The list and handler are static, so the adapter and its row delete buttons can
 * reach them.
 */
public class CourseList extends Activity {
	private boolean bDbError;
	static Handler hHandler;
	private static final String strTitle = "HKGolf";
	/**
	 * Shared by every instance of this activity and by the static adapter. onCreate clears it, and
	 * UpdateData refills it on the UI thread from the rows ReadData read on a worker thread.
	 */
	static List<ListItem> arrDataList = new ArrayList<ListItem>();
	private volatile List<ListItem> arrReadList;
	private int iSelectNo;

	private EfficientAdapter laAdapter;
	private ListView lvList;
	static Dialog my_dialog = null;

	private View vInputName;
	private EditText etCourseName;
	private AlertDialog.Builder addDialog;
	private long lRowID;
	
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        setContentView(R.layout.course_list);

        // -1 means nothing picked.
        iSelectNo = -1;
		arrDataList.clear();

		// The handler must exist before ReadStart sends its "run" message.
		WaitCloseReg();
		SetControl();

		ReadStart();

		Util.PrintLogInfo(strTitle, "Start CourseListDialog ");
	}
    
	/* 하드웨어에서 전송된 키 이벤트를 처리 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 키코드가 KEYCODE_BACK인 경우 발생되는 이벤트
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// No pick, so no result: the caller keeps its course.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Util.PrintLogInfo(strTitle, "Service onDestory()");
	}
	
	public void SetControl() {
		laAdapter = new EfficientAdapter(CourseList.this);
		lvList = (ListView) findViewById(R.id.lvList);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 항목 선택시..
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				iSelectNo = position;
				SetIntent();

				finish();
			}
		});
		lvList.setAdapter(laAdapter);

		ImageView imgRegist = (ImageView) findViewById(R.id.imgRegist);
		imgRegist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				vInputName = View.inflate(CourseList.this, R.layout.input_name, null);

				etCourseName = (EditText) vInputName.findViewById(R.id.etCourseName);

				addDialog = new AlertDialog.Builder(CourseList.this);
				addDialog.setTitle("골프장 코스명을 입력하세요.");
				addDialog.setView(vInputName);
				addDialog.setPositiveButton("등록", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface v, int which) {
						String strName = etCourseName.getText().toString();
						// getText().toString() does not return null, so only the empty string is
						// rejected. A name of spaces is still accepted.
						if ( strName != null && !"".equals(strName) ) {
							// WriteData runs on the UI thread before the reload, so the reload
							// already sees the new row.
							WriteData(strName);
							ReadStart();
						} else {
							Util.AlertDialogCommit(CourseList.this, "알림", "골프장 코스명을 입력하셔야 합니다.");
						}
					}
				});
				addDialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface v, int which) {
						// Canceled.
					}
				});
				addDialog.show();
			}
		});
	}
	
	public void SetIntent() {
		String strName = "";
		int cl_srno = 0;
		if ( iSelectNo > -1 ) {
			// Index 1 holds the course name and index 0 holds cl_srno as text. iSelectNo is a list
			// position, so it is only valid while arrDataList has not been reloaded.
			strName = arrDataList.get(iSelectNo).strValue[1];
			cl_srno = Integer.valueOf(arrDataList.get(iSelectNo).strValue[0]);
		}

		Intent intent = new Intent();
		intent.putExtra("cl_srno", cl_srno);
		intent.putExtra("cl_name", strName);
		setResult(RESULT_OK, intent);
	}

	private void WaitCloseReg() {
		// 쓰레드간의 메세지 전달 설정.
		hHandler = (new Handler() {
			public void handleMessage(Message msg) {
				Util.PrintLogInfo(strTitle, "handleMessage " + msg.obj);

				if ("run".equals(msg.obj)) {
					RunThreadData();
				}
			}
		});
	}

	// 쓰레드를 생성 실행한다.
	private void ReadStart() {
		// The wait dialog is dismissed by UpdateData. If ReadData throws, UpdateData is never
		// posted and the dialog stays up.
		my_dialog = new MyWaitDialog(CourseList.this);
		my_dialog.show();

		Message msg = Message.obtain();
		msg.obj = "run";
		hHandler.sendMessage(msg);
	}
	
	public void RunThreadData() {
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
	
	// 쓰레드에 의해서 데이터 처리가................
	private Runnable UpdateData = new Runnable() {
		// Runs on the UI thread through hHandler.post. The runOnUiThread call below therefore runs
		// at once.
		public void run() {
			if (my_dialog != null) {
				my_dialog.dismiss();
			}
			if (!bDbError) {
				arrDataList.clear();
				arrDataList.addAll(arrReadList);
				// 전달받은 데이터를 화면에 표시
				runOnUiThread(new Runnable() {
					public void run() {
						laAdapter.notifyDataSetChanged();
					}
				});
				
				Util.PrintLogInfo(strTitle, "notifyDataSetChanged !!!");
			}
			
			// 처리메세지
			if ( arrDataList.size() < 1 ) {
				Util.AlertDialogCommit(CourseList.this, strTitle, "골프장 코스명을 등록해 주세요.");
			}
		}
	};

	public void ReadData() {
		// ReadData always clears this flag, so a failed insert flag from WriteData is reset before
		// UpdateData reads it.
		bDbError = false;

		// 데이터 읽어오기
		List<ListItem> arrRows = new ArrayList<ListItem>();
		// DB 접근을 한다.
		HKGolfDb myDb = new HKGolfDb(CourseList.this);
		myDb.open();
		
		Cursor cursor = myDb.CL_fetchAllDbs();
		int rowcount = cursor.getCount();
		// On an empty cursor moveToFirst fails, but rowcount is 0 and the loop never reads.
		cursor.moveToFirst();
		for (int i = 0; i < rowcount; i++) {
			ListItem item = new ListItem();
			item.strValue[0] = String.valueOf(cursor.getInt(0));
			item.strValue[1] = cursor.getString(1);
			arrRows.add(item);
			cursor.moveToNext();
		}
		cursor.close();
		myDb.close();
		arrReadList = arrRows;
		
		Util.PrintLogInfo(strTitle, "ReadDataCount:" + arrRows.size());
	}
	
	public void WriteData(String strCourseName) {
		bDbError = false;
		HKGolfDb myDb = new HKGolfDb(CourseList.this);
		
		myDb.open();
		// sqlEscapeString quotes the name, so a name containing ' cannot break the query.
		String strSql = "Select count(*) From CourseList Where cl_name = " + DatabaseUtils.sqlEscapeString(strCourseName);
		Cursor cursor = myDb.CL_queryDb(strSql);
		// This reads column 0 without moving the cursor first, so it relies on CL_queryDb
		// returning a cursor already on its row.
		int iCount = cursor.getInt(0);
		cursor.close();
		// A duplicate name is not inserted. ReadStart still runs afterwards and simply reloads the
		// same list.
		if ( iCount < 1 ) {
			lRowID = myDb.CL_inputDb(strCourseName);
			// -1 is treated as an insert failure and suppresses the list refresh in UpdateData.
			if (lRowID == -1) {
				bDbError = true;
			}
		} else {
			Util.AlertDialogCommit(CourseList.this, "알림", "이미 등록되어 있는 코스명 입니다.");
		}
		myDb.close();
		
	}

	/**
	 * Static, so it reads the outer static list and handler instead of an activity reference.
	 */
	static class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		Context cCon;

		public EfficientAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			cCon = context;
		}

		/**
		 * The number of items in the list is determined by the number of course names in our array.
		 */
		public int getCount() {
			return arrDataList.size();
		}

		/**
		 * Returns the course item at the given position.
		 */
		public Object getItem(int position) {
			return arrDataList.get(position);
		}

		/**
		 * Use the array index as a unique id.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid unneccessary calls to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is no need to re-inflate it. We only inflate a new View when the
			// convertView supplied by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.course_list_row, null);

				// Creates a ViewHolder and store references to the two children views
				holder = new ViewHolder();
				holder.tvCourseName = (TextView) convertView.findViewById(R.id.tvCourseName);
				holder.imgDelete = (ImageView) convertView.findViewById(R.id.imgDelete);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			holder.tvCourseName.setText(arrDataList.get(position).strValue[1]);
			// The position is stored on the button because the row view is recycled. The listener
			// reads the tag back instead of using the captured position.
			holder.imgDelete.setTag(position);
			holder.imgDelete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int iPosition = Integer.valueOf(v.getTag().toString());
					
					HKGolfDb myDb = new HKGolfDb(cCon);
					myDb.open();
					
					// A course referenced by any GolfInfo row cannot be deleted. Only an unused
					// course is removed.
					String strSql = "Select count(*) From GolfInfo Where cl_srno = "+arrDataList.get(iPosition).strValue[0];
					Cursor cursor = myDb.GI_queryDb(strSql);
					int iCount = cursor.getInt(0);
					cursor.close();
					if ( iCount < 1 ) {
						myDb.CL_deleteDb(Integer.valueOf(arrDataList.get(iPosition).strValue[0]));
						// This reuses the ReadStart sequence, so a delete is followed by the same
						// threaded reload.
						my_dialog = new MyWaitDialog(cCon);
						my_dialog.show();
						
						Message msg = Message.obtain();
						msg.obj = "run";
						hHandler.sendMessage(msg);
					} else {
						Util.AlertDialogCommit(cCon, "알림", "사용중인 코스명 입니다. 삭제하실수 없습니다.");
					}
					myDb.close();
				}
			});

			return convertView;
		}

		static class ViewHolder {
			TextView tvCourseName;
			ImageView imgDelete;
		}
	}

	class ListItem {
		String[] strValue = new String[2];
	}
}
