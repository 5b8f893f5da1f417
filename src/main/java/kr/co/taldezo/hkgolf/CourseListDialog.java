package kr.co.taldezo.hkgolf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
 * Dialog version of CourseList. The caller reads the choice through getCourseName and
 * getCourseSrno after dismiss. The list is static, so every instance of this dialog shares it.
 */
public class CourseListDialog extends Dialog {
	private boolean bDbError;
	private Handler hHandler;
	private static final String strTitle = "HKGolf";
	private static List<ListItem> arrDataList = new ArrayList<ListItem>();
	private volatile List<ListItem> arrReadList;
	private int iSelectNo;

	private Context cContext;
	private EfficientAdapter laAdapter;
	private ListView lvList;
	private Dialog my_dialog = null;

	private View vInputName;
	private EditText etCourseName;
	private AlertDialog.Builder addDialog;
	private long lErrorCode;
	
    public CourseListDialog(Context context)
    {
    	super(context);
    	cContext = context;
        // -1 means no pick, so the getters return "" and 0.
        iSelectNo = -1;

    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.course_list);
        
        // hHandler must be assigned before ReadStart posts "run" to it.
        WaitCloseReg();
		SetControl();
		
		ReadStart();
		
		Util.PrintLogInfo(strTitle, "Start CourseListDialog ");
    }
    
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void SetControl() {
		laAdapter = new EfficientAdapter(cContext);
		lvList = (ListView) findViewById(R.id.lvList);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is kept so that the getters can resolve it after dismiss. It is
				// only valid until the shared list is reloaded.
				iSelectNo = position;

				dismiss();
			}
		});
		lvList.setAdapter(laAdapter);

		ImageView imgRegist = (ImageView) findViewById(R.id.imgRegist);
		imgRegist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				vInputName = View.inflate(cContext, R.layout.input_name, null);

				etCourseName = (EditText) vInputName.findViewById(R.id.etCourseName);

				addDialog = new AlertDialog.Builder(cContext);
				addDialog.setTitle("골프장 코스명을 입력하세요.");
				addDialog.setView(vInputName);
				addDialog.setPositiveButton("등록", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface v, int which) {
						String strName = etCourseName.getText().toString();
						// Only the empty string is rejected. Unlike CourseList, duplicate names
						// are inserted here without any check.
						if ( strName != null && !"".equals(strName) ) {
							WriteData(strName);
							ReadStart();
						} else {
							Util.AlertDialogCommit(cContext, "알림", "골프장 코스명을 입력하셔야 합니다.");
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

	public String getCourseName() {
		String strName = "";
		// The name is at index 1. It assumes the list has not been reloaded since the pick.
		if ( iSelectNo > -1 ) {
			strName = arrDataList.get(iSelectNo).strValue[1];
		}
		return strName;
	}

	public int getCourseSrno() {
		int cl_srno = 0;
		if ( iSelectNo > -1 ) {
			// cl_srno is stored as text at index 0 and parsed back here.
			cl_srno = Integer.valueOf(arrDataList.get(iSelectNo).strValue[0]);
		}
		return cl_srno;
	}
	
	// 쓰레드를 생성 실행한다.
	private void ReadStart() {
		// Dismissed in UpdateData. If ReadData throws, it is never dismissed.
		my_dialog = new MyWaitDialog(cContext);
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
					// The handler belongs to the constructing thread, so UpdateData runs there and
					// not on this worker.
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
		public void run() {
			if (my_dialog != null) {
				my_dialog.dismiss();
			}
			if (!bDbError) {
				arrDataList.clear();
				arrDataList.addAll(arrReadList);
				// 전달받은 데이터를 화면에 표시
				laAdapter.notifyDataSetChanged();
				Util.PrintLogInfo(strTitle, "notifyDataSetChanged !!!");
			}
		}
	};

	public void ReadData() {
		// Reset on every read, so an insert failure flagged by WriteData is lost before UpdateData
		// checks it.
		bDbError = false;

		// 데이터 읽어오기
		List<ListItem> arrRows = new ArrayList<ListItem>();
		// DB 접근을 한다.
		HKGolfDb myDb = new HKGolfDb(cContext);
		myDb.open();
		
		Cursor cursor = myDb.CL_fetchAllDbs();
		int rowcount = cursor.getCount();
		// With zero rows the loop body never runs, so the failed moveToFirst is harmless.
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
	}
	
	public void WriteData(String strCourseName) {
		bDbError = false;
		HKGolfDb myDb = new HKGolfDb(cContext);
		
		myDb.open();
		lErrorCode = myDb.CL_inputDb(strCourseName);
		// -1 from CL_inputDb is taken as an insert failure.
		if (lErrorCode == -1) {
			bDbError = true;
		}
		myDb.close();
	}

	/**
	 * Static, so rows bind straight from the outer static list. Rows here have no delete button.
	 */
	private static class EfficientAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context cCon;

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

				// Creates a ViewHolder and store a reference to the child view
				holder = new ViewHolder();
				holder.tvCourseName = (TextView) convertView.findViewById(R.id.tvCourseName);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			holder.tvCourseName.setText(arrDataList.get(position).strValue[1]);

			return convertView;
		}

		static class ViewHolder {
			TextView tvCourseName;
		}
	}

	class ListItem {
		String[] strValue = new String[2];
	}
}
