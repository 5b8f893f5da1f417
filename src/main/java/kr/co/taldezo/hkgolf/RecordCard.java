/*
 * Shows and edits one round's scorecard nine holes at a time, keyed by the GiSrno extra and split
 * into a front and back half by strCardType and the hole offset iHole. Each load shows a wait
 * dialog and posts "run" to hHandler, whose handler starts a worker thread. That thread creates
 * the 18 hole rows on first use, reads the current half into arrReadList and signals back through
 * UpdateData. On "CompleteData" the UI thread copies those rows into the static arrDataList, which
 * the static EfficientAdapter reads to draw each hole's row of value images. Tapping a cell opens
 * a NumberListDialog; when it closes with a choice, ChangeImage updates the row in memory, its
 * images and the RecordCard table, including the derived column 3. The options menu gathers the
 * round's summary from GolfInfo and CourseList and opens ViewScore.
 */
package kr.co.taldezo.hkgolf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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

public class RecordCard extends Activity
{
	private static final String strTitle = "HKGolf";
	
	/**
	 * Static so the static EfficientAdapter can read it; only the UI thread replaces its contents,
	 * on "CompleteData", while ChangeImage edits its rows in place.
	 */
	private static List<ListItem> arrDataList = new ArrayList<ListItem>();
	/**
	 * Rows built by the worker thread in ReadData; volatile so the UI thread sees the finished
	 * list when the handler copies it.
	 */
	private volatile List<ListItem> arrReadList;
	/**
	 * Round key from the GiSrno extra, used in every RecordCard query and update; -1 means the
	 * extra was missing.
	 */
	private static int gi_srno;
	/**
	 * Either "Front" or "Back"; any value other than "Front" is treated as the back nine.
	 */
	private static String strCardType;
	/**
	 * Hole offset of the shown half, 0 for front and 9 for back; list position plus this offset is
	 * the zero-based hole index passed to NumberListDialog, and one more than that is the hole
	 * number written to the database.
	 */
	static int iHole;
	private String strGiPartner;
	/**
	 * Result of the last RC_inputInitDb call; -1 marks a failed insert.
	 */
	private static long lRowID;
	/**
	 * Set by ReadData when a row insert fails and read by UpdateData to choose between
	 * "CompleteData" and "ErrorData"; ChangeImage also sets it when an update fails.
	 */
	private static boolean bDbError;
	/**
	 * Wait dialog shown by ReadStart and dismissed by the handler on either result message.
	 */
	private static Dialog my_dialog = null;
	
	/**
	 * Created in onCreate on the main thread, so its messages and posted runnables run on the UI
	 * thread.
	 */
	private static Handler hHandler;
	
	private ImageView imgBefore;
	private ImageView imgFront;
	private ImageView imgBack;
	private ImageView imgMemo;
	private TextView tvCHole;
	
	
	private ListView lvList;
	/**
	 * Footer row holding the front, back and memo buttons, inflated in SetControl and added below
	 * the hole rows.
	 */
	private View vFooter; 
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_card);
		
		Intent intent = getIntent();
		gi_srno = intent.getIntExtra("GiSrno", -1);
		strGiPartner = intent.getStringExtra("GiPartner");
		strCardType = intent.getStringExtra("CardType");
		// Without a round key no card rows can be read or created, so the screen alerts and
		// closes.
		if(gi_srno == -1)
		{
			Util.AlertDialogCommit(this, "알림", "카드번호가 생성되지 않았습니다.");
			finish();
		}
		// The starting half comes from the CardType extra; anything but "Front" starts on the back
		// nine with offset 9.
		if("Front".equals(strCardType))
		{
			iHole = 0;
		}
		else
		{
			iHole = 9;
		}
		
		// The list is static and keeps rows from any earlier instance, so it is emptied before the
		// adapter is bound.
		arrDataList.clear();
		
		// The handler must exist before onResume runs, since ReadStart sends to it.
		WaitCloseReg();
		SetControl();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The card is reread from the database each time the screen returns to the foreground.
		ReadStart();
		Util.PrintLogInfo(strTitle, "onResume RecordCard ");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			AlertDialogUserInfo("카드작성을 종료하시겠습니까?");
			// The confirmation dialog decides whether to close
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
	    super.onConfigurationChanged(newConfig);
	    
	    // Only the header text is restored here; the list and footer keep their current state.
	    if("Front".equals(strCardType))
	    {
	    	tvCHole.setText("FRONT 9");
	    }
	    else
	    {
	    	tvCHole.setText("BACK 9");
	    }
	    
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		menu.add(0, R.id.menuItem8, 0, "당일통계").setIcon(R.drawable.ic_stat);
		menu.add(0, R.id.menuItem9, 1, "그린정보").setIcon(R.drawable.ic_green);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean bReturn = false;
		
		// Returns true only for the daily statistics item; the green information item falls
		// through with false.
		switch (item.getItemId())
		{
			case R.id.menuItem8:
				//당일통계
				int cl_srno = 0; 
				int gi_score = 0;
				String cl_name = "";
				String gi_date = "";
				String gi_partner1 = "";
				String gi_partner2 = "";
				String gi_partner3 = "";
				String strSql = "";
				Cursor cursor;
				// Defaults to this round; set to -1 below if its GolfInfo row cannot be read.
				int vs_srno = gi_srno;
				
				HKGolfDb myDb = new HKGolfDb(this);
				myDb.open();
				
				//cl_srno, gi_date 
				strSql = "Select cl_srno, gi_date, gi_partner1, gi_partner2, gi_partner3, gi_score From GolfInfo Where gi_srno = " + gi_srno;
				// Any exception while reading the columns lands in the catch below; fields read
				// before the failure keep their values and the rest keep their defaults of zero
				// and empty strings.
				cursor = myDb.GI_queryDb(strSql);
				
				try
				{
					cl_srno = cursor.getInt(0);
					gi_date = cursor.getString(1);
					gi_partner1 = cursor.getString(2);
					gi_partner2 = cursor.getString(3);
					gi_partner3 = cursor.getString(4);
					gi_score = cursor.getInt(5);
				}
				catch(Exception e)
				{
					// If the GolfInfo row cannot be read, ViewScore gets -1; this screen keeps its card.
					vs_srno = -1;
				}
				cursor.close();
				
				//cl_name
				if(cl_srno > 0)
				{
					// The course name is looked up only when a positive course key was read;
					// otherwise it stays empty.
					strSql = "Select cl_name From CourseList Where cl_srno = " + cl_srno;
					cursor = myDb.CL_queryDb(strSql);
					
					// A missing course row leaves cl_name empty.
					try
					{
						cl_name = cursor.getString(0);
					}
					catch(Exception e)
					{
						
					}
					cursor.close();
				}
				
				myDb.close();
				
				//gi_partner
				String strPartner = "";
				// Joins the non-empty partner names with commas, skipping null and empty ones; for
				// "A", "" and "C" the result is "A,C".
				if(!(gi_partner1 == null || "".equals(gi_partner1)))
				{
					strPartner = gi_partner1;
				}
				
				if(!(gi_partner2 == null || "".equals(gi_partner2)))
				{
					if("".equals(strPartner))
					{
						strPartner = gi_partner2;
					}
					else
					{
						strPartner = strPartner + "," + gi_partner2;
					}
				}
				
				if(!(gi_partner3 == null || "".equals(gi_partner3)))
				{
					if("".equals(strPartner))
					{
						strPartner = gi_partner3;
					}
					else
					{
						strPartner = strPartner + "," + gi_partner3;
					}
				}
				
				// Summary line of the round date and course name separated by a space; with no
				// course name it ends in a trailing space.
				String strGiInfo = gi_date + " " + cl_name;
				
				Intent intent = new Intent(this, ViewScore.class);
				// REORDER_TO_FRONT brings an existing ViewScore instance forward instead of
				// stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("GiSrno", vs_srno);
				intent.putExtra("GiPartner", strPartner);
				intent.putExtra("GiInfo", strGiInfo);
				// The score is passed as a string, not an int.
				intent.putExtra("GiScore", String.valueOf(gi_score));
	 			startActivity(intent);
	 			overridePendingTransition(0, android.R.anim.slide_in_left);
	 			
				bReturn = true;
				break;
			case R.id.menuItem9:
				break;
				
		}
		return bReturn;
	}
	
	private void AlertDialogUserInfo(String strMsg)
	{
		// Only the positive button closes the activity; the negative button just lets the dialog
		// dismiss.
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setMessage(strMsg);
		ab.setPositiveButton("종료합니다", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				finish();
			}
		});
		ab.setNegativeButton("아니요", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				
			}
		});
		ab.setTitle("알림");
		ab.show();
	}
	
	private void SetControl()
	{
		tvCHole = (TextView)findViewById(R.id.tvCHole);
		
		imgBefore = (ImageView)findViewById(R.id.imgBefore);
		// The back-arrow image closes the card without the confirmation that the hardware back key
		// shows.
		imgBefore.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		
		//footer
		vFooter = getLayoutInflater().inflate(R.layout.record_card_footer, null, false);
		
		// Footer views are looked up in vFooter rather than the activity layout, since the footer
		// is not attached yet.
		imgFront = (ImageView)vFooter.findViewById(R.id.imgFront);
		// Always switches to the front nine.
		imgFront.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				strCardType = "Front";
				iHole = 0;
				
				ReadStart();
			}
		});
		
		imgBack = (ImageView)vFooter.findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Toggles halves; the offset must change together with strCardType, because the
				// adapter and ChangeImage read both.
				if("Front".equals(strCardType))
				{
					strCardType = "Back";
					iHole = 9;
				}
				else
				{
					strCardType = "Front";
					iHole = 0;
				}
				
				// ReadStart reloads the list for the new half, and the handler then updates the
				// header and the toggle image.
				ReadStart();
			}
		});
		
		imgMemo = (ImageView)vFooter.findViewById(R.id.imgMemo);
		imgMemo.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Opens the memo screen for the same round and partner string.
				Intent intent = new Intent(RecordCard.this, RecordMemo.class);
				
				intent.putExtra("GiPartner", strGiPartner);
				intent.putExtra("GiSrno", gi_srno);
				startActivity(intent);
				overridePendingTransition(0, android.R.anim.slide_in_left);
			}
		});
		
		// All footer buttons start hidden; the back toggle and memo buttons are shown only after a
		// successful load, and nothing in this class shows the front button.
		imgFront.setVisibility(View.GONE);
		imgBack.setVisibility(View.GONE);
		imgMemo.setVisibility(View.GONE);
		
		// The adapter must exist before the handler's "CompleteData" branch calls
		// notifyDataSetChanged.
		laAdapter = new EfficientAdapter(this);
		
		// Bind to our new adapter.
		lvList = (ListView) findViewById(R.id.lvList);
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				Util.PrintLogInfo(strTitle, "position: " + String.valueOf(position));
			}
		});
		
		// addFooterView comes before setAdapter, which older ListView versions require.
		lvList.addFooterView(vFooter);
		lvList.setAdapter(laAdapter);
		
		//header
		if("Front".equals(strCardType))
	    {
	    	tvCHole.setText("FRONT 9");
	    }
	    else
	    {
	    	tvCHole.setText("BACK 9");
	    }
	}

	private void WaitCloseReg()
	{
		hHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				Util.PrintLogInfo("HKGolf", "handleMessage " + msg.obj);
				// "run" comes from ReadStart and starts the worker thread; "CompleteData" and
				// "ErrorData" come from UpdateData.
				if("run".equals(msg.obj))
				{
					RunThreadData();
				}
				else if("CompleteData".equals(msg.obj))
				{
					if(my_dialog != null)
					{
						my_dialog.dismiss();
					}
					// The worker's rows replace the shown ones here on the UI thread, so the
					// adapter never reads a list that is still being filled.
					arrDataList.clear();
					arrDataList.addAll(arrReadList);
					
					// This code already runs on the main thread, so runOnUiThread runs the notify
					// at once.
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							laAdapter.notifyDataSetChanged();
						}
					});
					
					Drawable drawable;
					
					// The toggle button's image follows the half now shown: bu02 on the front nine
					// and bu01 on the back.
					if("Front".equals(strCardType))
					{
						drawable = getResources().getDrawable(R.drawable.bu02);
						imgBack.setImageDrawable(drawable);
						
						tvCHole.setText("FRONT 9");
					}
					else
					{
						drawable = getResources().getDrawable(R.drawable.bu01);
						imgBack.setImageDrawable(drawable);
						
						tvCHole.setText("BACK 9");
					}
					
					imgBack.setVisibility(View.VISIBLE);
					imgMemo.setVisibility(View.VISIBLE);
					lvList.setSelection(0);
					
					Util.PrintLogInfo(strTitle, "notifyDataSetChanged !!!");
				}
				else
				{
					// On "ErrorData" or any other message, only the wait dialog closes and
					// arrDataList keeps its previous rows.
					if(my_dialog != null)
					{
						my_dialog.dismiss();
					}
				}
			}
		};
	}
	
	private void ReadStart()
	{
		// A new wait dialog is made for each load and stays up until the handler gets a result
		// message.
		my_dialog = new MyWaitDialog(this);
		my_dialog.show();

		// The thread is not started here; the "run" message makes the handler start it after this
		// call returns.
		Message msg = Message.obtain();
		msg.obj = "run";
		hHandler.sendMessage(msg);
	}
	/**
	 * Starts one worker thread per load; an exception in ReadData is only logged.
	 */
	public void RunThreadData()
	{
		Thread threadReadData = new Thread()
		{
			public void run()
			{
				try
				{
					ReadData();
				} 
				catch (Exception e)
				{
					Util.PrintLogInfo("HKGolf", e.getMessage());
				}
				
				Util.PrintLogInfo("HKGolf", "RunThreadData run finsh");
			}
		};

		//Start the thread running.
		threadReadData.start();
		Util.PrintLogInfo("HKGolf", "threadReadData.start");
	}
	
	/**
	 * Runs on the worker thread: makes sure the round has hole rows, reads the shown half, and
	 * hands the result to the UI thread through UpdateData.
	 */
	public void ReadData()
	{
		Cursor cursor;
		int i;
		String strSql = "";
		int rowcount = 0;
		
		// Reset for this load so an earlier failure does not mark it.
		bDbError = false;
		// ReadData runs on a worker thread while the adapter reads arrDataList on the UI thread, so
		// the rows are read into their own list and "CompleteData" moves them into arrDataList.
		List<ListItem> arrRows = new ArrayList<ListItem>();
		
		HKGolfDb myDb = new HKGolfDb(this);
		myDb.open();
		
		// Create the 18 hole rows if the card has none yet
		strSql = "Select rc_hole, rc_fh, rc_gh, rc_ph, rc_pus, rc_score From RecordCard Where gi_srno = " + gi_srno;
		cursor = myDb.RC_queryDb(strSql);
		
		rowcount = cursor.getCount();
		// No rows means a new card, so 18 rows are inserted with hole numbers 1 to 18; the first
		// failed insert stops the loop and flags the error.
		if(rowcount < 1)
		{
			cursor.close();
			
			for(i = 0; i < 18; i++)
			{
				lRowID = myDb.RC_inputInitDb(gi_srno, i + 1);
				
				if(lRowID == -1)
				{
					bDbError = true;
					break;
				}
			}
			
		}
		else
		{
			cursor.close();
		}
		
		// The half is picked by rc_hole: below 10 for the front and above 9 for the back, so holes
		// 1 to 9 and 10 to 18.
		if("Front".equals(strCardType))
		{
			strSql = "Select rc_hole, rc_fh, rc_gh, rc_ph, rc_pus, rc_score From RecordCard Where gi_srno = " + gi_srno + " and rc_hole < 10";
		}
		else
		{
			strSql = "Select rc_hole, rc_fh, rc_gh, rc_ph, rc_pus, rc_score From RecordCard Where gi_srno = " + gi_srno + " and rc_hole > 9";
		}
		
		cursor = myDb.RC_queryDb(strSql);
		rowcount = cursor.getCount();
		
		//Move to the top in the cursor
		cursor.moveToFirst();
		
		// Loops by the count taken above, so the cursor moves exactly once per row.
		for(i = 0; i < rowcount; i++)
		{
			//Create a new row to be added.
			ListItem item = new ListItem();
			
			// Index 0 keeps the hole number as text; indexes 1 to 5 hold rc_fh, rc_gh, rc_ph,
			// rc_pus and rc_score, matching the view types 1 to 5 used by the adapter and
			// ChangeImage.
			item.strValue[0] = String.valueOf(cursor.getInt(0));
			item.strValue[1] = cursor.getString(1);
			item.strValue[2] = cursor.getString(2);
			item.strValue[3] = cursor.getString(3);
			item.strValue[4] = cursor.getString(4);
			item.strValue[5] = cursor.getString(5);
			// Add the new row to the ArrayList.
			arrRows.add(item);
			// Move to the next row in the cursor.
			cursor.moveToNext();

		}

		// Close the database after it's been read.
		cursor.close();
		myDb.close();
		// The finished list is published before UpdateData is posted, so the handler copies a
		// complete list.
		arrReadList = arrRows;
		
		//UI Thread에서 설정
		hHandler.post(UpdateData);
		
		Util.PrintLogInfo(strTitle, "ReadDataCount:" + arrRows.size());
	}
	/**
	 * Runs on the UI thread through hHandler.post and sends the result message 100 ms later.
	 */
	private Runnable UpdateData = new Runnable()
	{
		public void run()
		{
			Message msg = Message.obtain();

			if(bDbError == false)
			{
				msg.obj = "CompleteData";
				hHandler.sendMessageDelayed(msg, 100);
			}
			else
			{
				msg.obj = "ErrorData";
				hHandler.sendMessageDelayed(msg, 100);
			}
		}
	};
	

	/**
	 * One hole row of six strings indexed as in ReadData; a null or unrecognised value is drawn as
	 * its column's placeholder image.
	 */
	class ListItem
	{
		String[] strValue = new String[6];
	}
	/**
	 * Created in SetControl and shared with the handler, which refreshes it after each load.
	 */
	private EfficientAdapter laAdapter;

	/**
	 * Static nested class, so it reaches the activity's state only through the static fields
	 * arrDataList, strCardType, iHole and gi_srno.
	 */
	static class EfficientAdapter extends BaseAdapter
	{
		/**
		 * Holds the six image views of one inflated row so recycled rows skip findViewById.
		 */
		static class ViewHolder
		{
			ImageView imgHole;
			ImageView imgFh;
			ImageView imgGh;
			ImageView imgPs;
			ImageView imgPus;
			ImageView imgScore;
		}
		/**
		 * Ties a row position to that row's five value images; one instance is set as the tag of
		 * each value image so a click can find its row.
		 */
		static class TagItem
		{
			int iTagPosition;
			ImageView imgTag1;
			ImageView imgTag2;
			ImageView imgTag3;
			ImageView imgTag4;
			ImageView imgTag5;
		}
		
		private LayoutInflater mInflater;
		Context cCon;
		/**
		 * Row of the last tapped cell; set in each click handler before the dialog opens and read
		 * by ChangeImage when it closes.
		 */
		TagItem tiCurrent;

		public EfficientAdapter(Context context)
		{
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
			cCon = context;
			
			tiCurrent = new TagItem();
		}

		/**
		 * The number of items in the list is the number of loaded holes.
		 * 
		 * @see android.widget.ListAdapter#getCount()
		 */
		public int getCount()
		{
			return arrDataList.size();
		}

		/**
		 * Returns the row data at the given position.
		 * 
		 * @see android.widget.ListAdapter#getItem(int)
		 */
		public Object getItem(int position)
		{
			return arrDataList.get(position);
		}

		/**
		 * Use the array index as a unique id.
		 * 
		 * @see android.widget.ListAdapter#getItemId(int)
		 */
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Make a view to hold each row.
		 * 
		 * @see android.widget.ListAdapter#getView(int, android.view.View,
		 *      android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A ViewHolder keeps references to children views to avoid
			// unnecessary calls
			// to findViewById() on each row.
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to reinflate it. We only inflate a new View when the convertView
			// supplied
			// by ListView is null.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.record_card_row, null);

				// Creates a ViewHolder and store references to the children
				// views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.imgHole = (ImageView) convertView.findViewById(R.id.imgHole);
				holder.imgFh = (ImageView) convertView.findViewById(R.id.imgFh);
				holder.imgGh = (ImageView) convertView.findViewById(R.id.imgGh);
				holder.imgPs = (ImageView) convertView.findViewById(R.id.imgPs);
				holder.imgPus = (ImageView) convertView.findViewById(R.id.imgPus);
				holder.imgScore = (ImageView) convertView.findViewById(R.id.imgScore);
				

				convertView.setTag(holder);
			}
			else
			{
				// Get the ViewHolder back to get fast access to the image views.
				holder = (ViewHolder) convertView.getTag();
			}

			// Bind the data efficiently with the holder.
			Util.PrintLogInfo(strTitle, "data(" + String.valueOf(position) + "): "
			+ arrDataList.get(position).strValue[0] + " / " 
			+ arrDataList.get(position).strValue[1] + " / " 
			+ arrDataList.get(position).strValue[2] + " / "
			+ arrDataList.get(position).strValue[3] + " / "
			+ arrDataList.get(position).strValue[4] + " / "
			+ arrDataList.get(position).strValue[5] + " / " + "no= card_" + String.format("%02d", Integer.valueOf(arrDataList.get(position).strValue[0])) + "h");
			
			// The hole badge name is built from the list position, not the stored hole number:
			// position 0 gives "back_01h" on the front nine and "card_01h" on the back.
			int resID = 0;
			
			if("Front".equals(strCardType))
			{
				resID = cCon.getResources().getIdentifier("back_" + String.format("%02d", position + 1) + "h", "drawable", cCon.getPackageName());
			}
			else
			{
				resID = cCon.getResources().getIdentifier("card_" + String.format("%02d", position + 1) + "h", "drawable", cCon.getPackageName());
			}

			Drawable drawable = cCon.getResources().getDrawable(resID);
			holder.imgHole.setImageDrawable(drawable);

			// Each branch of GetImageInfo assigns a drawable, falling back to the column
			// placeholder for unrecognised values.
			drawable = GetImageInfo(arrDataList.get(position).strValue[1], 1);
			if (drawable != null)
			{
				holder.imgFh.setImageDrawable(drawable);
			}
			
			// A fresh TagItem per bind, so recycled views point at their current position rather
			// than the one they were inflated for.
			final TagItem ti = new TagItem();
			ti.iTagPosition = position;
			ti.imgTag1 = holder.imgFh;
			ti.imgTag2 = holder.imgGh;
			ti.imgTag3 = holder.imgPs;
			ti.imgTag4 = holder.imgPus;
			ti.imgTag5 = holder.imgScore;
			
			holder.imgFh.setTag(ti);
			holder.imgFh.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					tiCurrent = (TagItem)v.getTag();
					Util.PrintLogInfo(strTitle, "Fh " + String.valueOf(tiCurrent.iTagPosition));
					
					// The dialog gets the zero-based hole index and the column type; position 2 on
					// the back nine gives 9 + 2 = 11.
					NumberListDialog nl_dialog = new NumberListDialog(cCon, iHole + tiCurrent.iTagPosition, 1);
					nl_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					nl_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
					{
			             @Override
			             public void onDismiss(DialogInterface dialog) 
			             {
			            	 NumberListDialog nl_dialog = (NumberListDialog)dialog;
			            	 String strClickImage = nl_dialog.getClickImage();
			            	 int iViewType = nl_dialog.getViewType();
			            	 
			            	 // A view type of -1 leaves the cell and the database unchanged.
			            	 if(iViewType != -1)
			            	 {
			            		 ChangeImage(strClickImage, iViewType);
			            	 }
			             }
			           });
					nl_dialog.show();
				}
			});
			
			drawable = GetImageInfo(arrDataList.get(position).strValue[2], 2);
			
			if (drawable != null)
			{
				holder.imgGh.setImageDrawable(drawable);
			}
			
			holder.imgGh.setTag(ti);
			holder.imgGh.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					tiCurrent = (TagItem)v.getTag();
					Util.PrintLogInfo(strTitle, "Gh " + String.valueOf(tiCurrent.iTagPosition));

					NumberListDialog nl_dialog = new NumberListDialog(cCon, iHole + tiCurrent.iTagPosition, 2);
					nl_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					nl_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
					{
			             @Override
			             public void onDismiss(DialogInterface dialog) 
			             {
			            	 NumberListDialog nl_dialog = (NumberListDialog)dialog;
			            	 String strClickImage = nl_dialog.getClickImage();
			            	 int iViewType = nl_dialog.getViewType();
			            	 
			            	 if(iViewType != -1)
			            	 {
			            		 ChangeImage(strClickImage, iViewType);
			            	 }
			             }
			           });
					nl_dialog.show();
				}
			});
			
			drawable = GetImageInfo(arrDataList.get(position).strValue[3], 3);
			if (drawable != null)
			{
				holder.imgPs.setImageDrawable(drawable);
			}
			
			holder.imgPs.setTag(ti);
			// Column 3 has no picker; ChangeImage derives it from columns 2 and 5.
			holder.imgPs.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
				}
			});
			
			drawable = GetImageInfo(arrDataList.get(position).strValue[4], 4);
			if (drawable != null)
			{
				holder.imgPus.setImageDrawable(drawable);
			}
			
			holder.imgPus.setTag(ti);
			holder.imgPus.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					tiCurrent = (TagItem)v.getTag();
					Util.PrintLogInfo(strTitle, "Pus " + String.valueOf(tiCurrent.iTagPosition));

					NumberListDialog nl_dialog = new NumberListDialog(cCon, iHole + tiCurrent.iTagPosition, 4);
					nl_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					nl_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
					{
			             @Override
			             public void onDismiss(DialogInterface dialog) 
			             {
			            	 NumberListDialog nl_dialog = (NumberListDialog)dialog;
			            	 String strClickImage = nl_dialog.getClickImage();
			            	 int iViewType = nl_dialog.getViewType();
			            	 
			            	 if(iViewType != -1)
			            	 {
			            		 ChangeImage(strClickImage, iViewType);
			            	 }
			             }
			           });
					nl_dialog.show();
				}
			});
			
			drawable = GetImageInfo(arrDataList.get(position).strValue[5], 5);
			if (drawable != null)
			{
				holder.imgScore.setImageDrawable(drawable);
			}
			
			holder.imgScore.setTag(ti);
			holder.imgScore.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					tiCurrent = (TagItem)v.getTag();
					Util.PrintLogInfo(strTitle, "Score " + String.valueOf(tiCurrent.iTagPosition));

					NumberListDialog nl_dialog = new NumberListDialog(cCon, iHole + tiCurrent.iTagPosition, 5);
					nl_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					nl_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
					{
			             @Override
			             public void onDismiss(DialogInterface dialog) 
			             {
			            	 NumberListDialog nl_dialog = (NumberListDialog)dialog;
			            	 String strClickImage = nl_dialog.getClickImage();
			            	 int iViewType = nl_dialog.getViewType();
			            	 
			            	 if(iViewType != -1)
			            	 {
			            		 ChangeImage(strClickImage, iViewType);
			            	 }
			             }
			           });
					nl_dialog.show();
				}
			});
			
			return convertView;
		}
		
		/**
		 * Maps a stored value to its image: "0" to "3", "-1", "-2", "minus", "x" and "o" have
		 * their own drawables, and anything else, including null and empty, shows the placeholder
		 * for column iType, with any type above 4 using the score placeholder.
		 */
		public Drawable GetImageInfo(String strNo, int iType)
		{
			Drawable drawable;
			if("0".equals(strNo))
			{
				drawable = cCon.getResources().getDrawable(R.drawable.num_0);
			}
			else if("1".equals(strNo))
			{
				drawable = cCon.getResources().getDrawable(R.drawable.num_1);
			}
			else if("2".equals(strNo))
			{
				drawable = cCon.getResources().getDrawable(R.drawable.num_2);
			}
			else if("3".equals(strNo))
			{
				drawable = cCon.getResources().getDrawable(R.drawable.num_3);
			}
			else if("-1".equals(strNo))
			{
				drawable = cCon.getResources().getDrawable(R.drawable.num_m1);
			}
			else if("-2".equals(strNo))
			{
				drawable = cCon.getResources().getDrawable(R.drawable.num_m2);
			}
			else if("minus".equals(strNo))
			{
				drawable = cCon.getResources().getDrawable(R.drawable.num_minus);
			}
			else if("x".equals(strNo))
			{
				drawable = cCon.getResources().getDrawable(R.drawable.num_x);
			}
			else if("o".equals(strNo))
			{
				drawable = cCon.getResources().getDrawable(R.drawable.num_o);
			}
			else 
			{
				if(iType == 1)
				{
					drawable = cCon.getResources().getDrawable(R.drawable.num_fh);
				}
				else if(iType == 2)
				{
					drawable = cCon.getResources().getDrawable(R.drawable.num_gh);
				}
				else if(iType == 3)
				{
					drawable = cCon.getResources().getDrawable(R.drawable.num_ps);
				}
				else if(iType == 4)
				{
					drawable = cCon.getResources().getDrawable(R.drawable.num_pus);
				}
				else
				{
					drawable = cCon.getResources().getDrawable(R.drawable.num_score);
				}
			}
			
			return drawable;
		}
		
		/**
		 * Applies a dialog choice to the row in tiCurrent: stores it in arrDataList, updates the
		 * tapped image, recomputes column 3 when column 2 or 5 changed, then writes the same
		 * values to the database.
		 */
		public void ChangeImage(String strClickImage, int iViewType)
		{
			arrDataList.get(tiCurrent.iTagPosition).strValue[iViewType] = strClickImage;
			
			Drawable drawable = GetImageInfo(strClickImage, iViewType);
			
			if (drawable != null)
			{
				if(iViewType == 1)
				{
					tiCurrent.imgTag1.setImageDrawable(drawable);
				}
				else if(iViewType == 2)
				{
					tiCurrent.imgTag2.setImageDrawable(drawable);
					
					// Column 3 follows from columns 2 and 5: "o" in column 2 sets it to "minus";
					// otherwise a score of -2, -1 or 0 sets "o", any other score sets "x", and no
					// score clears it to the placeholder.
					if("o".equals(strClickImage))
					{
						arrDataList.get(tiCurrent.iTagPosition).strValue[3] = "minus";
						drawable = cCon.getResources().getDrawable(R.drawable.num_minus);
					}
					else if(!("-1".equals(arrDataList.get(tiCurrent.iTagPosition).strValue[5]) || "-2".equals(arrDataList.get(tiCurrent.iTagPosition).strValue[5]) || "0".equals(arrDataList.get(tiCurrent.iTagPosition).strValue[5])))
					{
						if(arrDataList.get(tiCurrent.iTagPosition).strValue[5] == null || "".equals(arrDataList.get(tiCurrent.iTagPosition).strValue[5]))
						{
							arrDataList.get(tiCurrent.iTagPosition).strValue[3] = "";
							drawable = cCon.getResources().getDrawable(R.drawable.num_ps);
						}
						else
						{
							arrDataList.get(tiCurrent.iTagPosition).strValue[3] = "x";
							drawable = cCon.getResources().getDrawable(R.drawable.num_x);
						}
					}
					else
					{
						arrDataList.get(tiCurrent.iTagPosition).strValue[3] = "o";
						drawable = cCon.getResources().getDrawable(R.drawable.num_o);
					}
					
					tiCurrent.imgTag3.setImageDrawable(drawable);
				}
				else if(iViewType == 3)
				{
					tiCurrent.imgTag3.setImageDrawable(drawable);
				}
				else if(iViewType == 4)
				{
					tiCurrent.imgTag4.setImageDrawable(drawable);
				}
				else
				{
					tiCurrent.imgTag5.setImageDrawable(drawable);
					
					// When column 2 is "o", column 3 stays as set by that choice; otherwise a
					// score of -2, -1 or 0 gives "o" and any other score "x", so choosing "1" with
					// column 2 at "x" shows and stores "x".
					if(!"o".equals(arrDataList.get(tiCurrent.iTagPosition).strValue[2]))
					{
						if(!("-2".equals(strClickImage) || "-1".equals(strClickImage) || "0".equals(strClickImage)))
						{
							drawable = cCon.getResources().getDrawable(R.drawable.num_x);
							arrDataList.get(tiCurrent.iTagPosition).strValue[3] = "x";
						}
						else
						{
							drawable = cCon.getResources().getDrawable(R.drawable.num_o);
							arrDataList.get(tiCurrent.iTagPosition).strValue[3] = "o";
						}
						tiCurrent.imgTag3.setImageDrawable(drawable);
					}
				}
			}
			
			// Uses the same static flag that ReadData resets; each failed write below sets it.
			bDbError = false;
			
			HKGolfDb myDb = new HKGolfDb(cCon);
			myDb.open();
			
			// The hole number is 1-based: the back nine's third row, position 2, writes hole 9 + 2
			// + 1 = 12.
			if(myDb.RC_updateOneDb(gi_srno, iHole + tiCurrent.iTagPosition + 1, iViewType, strClickImage) == false)
			{
				bDbError = true;
			}
			
			// The column 3 writes repeat the rules used for the images above, so the stored and
			// shown values match.
			if(drawable != null)
			{
				if(iViewType == 2)
				{
					if("o".equals(strClickImage))
					{
						if(myDb.RC_updateOneDb(gi_srno, iHole + tiCurrent.iTagPosition + 1, 3, "minus") == false)
						{
							bDbError = true;
						}
					}
					else if(!("-1".equals(arrDataList.get(tiCurrent.iTagPosition).strValue[5]) || "-2".equals(arrDataList.get(tiCurrent.iTagPosition).strValue[5]) || "0".equals(arrDataList.get(tiCurrent.iTagPosition).strValue[5])))
					{
						if(arrDataList.get(tiCurrent.iTagPosition).strValue[5] == null || "".equals(arrDataList.get(tiCurrent.iTagPosition).strValue[5]))
						{
							if(myDb.RC_updateOneDb(gi_srno, iHole + tiCurrent.iTagPosition + 1, 3, "") == false)
							{
								bDbError = true;
							}
						}
						else
						{
							if(myDb.RC_updateOneDb(gi_srno, iHole + tiCurrent.iTagPosition + 1, 3, "x") == false)
							{
								bDbError = true;
							}
						}
					}
					else
					{
						if(myDb.RC_updateOneDb(gi_srno, iHole + tiCurrent.iTagPosition + 1, 3, "o") == false)
						{
							bDbError = true;
						}
					}
				}
				else if(iViewType == 5)
				{
					if(!"o".equals(arrDataList.get(tiCurrent.iTagPosition).strValue[2]))
					{
						if(!("-2".equals(strClickImage) || "-1".equals(strClickImage) || "0".equals(strClickImage)))
						{
							if(myDb.RC_updateOneDb(gi_srno, iHole + tiCurrent.iTagPosition + 1, 3, "x") == false)
							{
								bDbError = true;
							}
						}
						else
						{
							if(myDb.RC_updateOneDb(gi_srno, iHole + tiCurrent.iTagPosition + 1, 3, "o") == false)
							{
								bDbError = true;
							}
						}
					}
				}
			}
			
			myDb.close();
		}
	}
}
