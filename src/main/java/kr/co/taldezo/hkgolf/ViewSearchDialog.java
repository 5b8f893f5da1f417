/*
 * Presents a search filter dialog for rounds with year, course, score and an up-or-down choice,
 * prefilled from the constructor arguments. SetControl fills the year spinner from the current
 * year downward, loads the course list into the static arrDataList through ReadDataCourse,
 * restores the passed values and attaches listeners that keep the return fields current. The
 * commit image sets bCommit and dismisses, while Back clears it. The getters return the chosen
 * values only after a commit and empty strings otherwise, so callers read them once the dialog has
 * been dismissed.
 */
package kr.co.taldezo.hkgolf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kr.co.taldezo.hkgolf.util.HKGolfDb;
import kr.co.taldezo.hkgolf.util.Util;

public class ViewSearchDialog extends Dialog {		
	private final static String strTitle = "HKGolf";
	
	/**
	 * This static list is shared by all instances and rebuilt by every ReadDataCourse call; entry
	 * i appears at course spinner position i + 1, because position 0 is "전체".
	 */
	private static List<ListItem> arrDataList = new ArrayList<ListItem>();
    class ListItem {
		/**
		 * Index 0 holds the course serial as a string, and index 1 holds the course name shown in
		 * the spinner.
		 */
		String[] strValue = new String[2];
    }	
    
	private Context cContext;
	private Spinner spYear, spCourse;
	private EditText etScore;
	private ImageView imgUp, imgDown, imgCommit;
	
	/**
	 * The flag stays false until the commit image is tapped, and every getter checks it.
	 */
	private boolean bCommit;
	private String strRtnCourse, strInputScore, strRtnUpDown;
	private int iRtnYear;
	
	public ViewSearchDialog(Context context, String sYear, String sClSrno, String sScore, String sUpDown) {
		super(context);
		
		cContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_search);		
		
		//넘어오는 파라메터의 처리
		if(sYear != null && !"".equals(sYear))
			iRtnYear = Integer.valueOf(sYear);
		else
			iRtnYear = 0;	
		
		// A null or empty year becomes 0, meaning no year filter; the course serial, score and
		// up/down value are kept as given and later applied to the widgets by SetControl.
		strRtnCourse = sClSrno;		
		strInputScore = sScore;
		strRtnUpDown = sUpDown;
		
		SetControl();
		
		Util.PrintLogInfo(strTitle, "Start ViewSearchDialog ");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {


		// Back cancels: bCommit is cleared before dismissing, so all getters return empty strings.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			//이 다이얼로그창에서는 없는 것으로 ^^.
			bCommit = false;
			dismiss();
		}
		
		return super.onKeyDown(keyCode, msg);
	}
	
    public void SetControl() {
    	//년도를 세팅을 해준다.
    		List<String> listYear = new ArrayList<String>();
    		Calendar cal = Calendar.getInstance();
    		int iYear = cal.get(Calendar.YEAR);
    		
    		//항목을 추가
    		listYear.add("전체");
    		
    		//년도를 추가
    		for(int i = 0; i < iYear - 2010; i++) {    	
    			// With current year Y, positions 1 to Y - 2010 hold Y, Y - 1 and so on down to
    			// 2011; onItemSelected reverses this with Y - position + 1, so position 1 gives Y.
    			listYear.add(String.valueOf(iYear - i));
    		}
    		
    		spYear = (Spinner)findViewById(R.id.spYear);
    		ArrayAdapter<String> adapter = new ArrayAdapter<String>(cContext, R.layout.my_spinner, listYear);
    		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    		spYear.setOnItemSelectedListener(new OnItemSelectedListener() {
    			public void onItemSelected(AdapterView<?> parent, View view,
    					int position, long id) {
    				// Position 0, "전체", sets the year to 0, which getYear turns into an empty
    				// string.
    				if(position == 0) 
    					iRtnYear  = 0;
    				else {
    					Calendar cal = Calendar.getInstance();
    			    		int iYear = cal.get(Calendar.YEAR);    					
    					iRtnYear = iYear - position + 1;
    				}
    				
    				Util.PrintLogInfo(strTitle, "onItemSelected postion=" + String.valueOf(position));
    			}

			public void onNothingSelected(AdapterView<?> parent) {
			}	
    		});
    		spYear.setAdapter(adapter);    		
    	
    		//골프장 이름은 DB로 부터 읽어오는 형태로 가야한다.    	    		
    		List<String> listCourse = new ArrayList<String>();    		
    		// arrDataList has to be filled before the names are copied and before the course
    		// listener indexes into it.
    		ReadDataCourse();
    		
    		listCourse.add("전체");
    		
    		for(int i = 0; i < arrDataList.size(); i++) {    	
    			listCourse.add(arrDataList.get(i).strValue[1]);
    		}
    		
    		spCourse = (Spinner)findViewById(R.id.spCourse);
    		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(cContext, R.layout.my_spinner, listCourse);
    		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    		spCourse.setOnItemSelectedListener(new OnItemSelectedListener() {
    			public void onItemSelected(AdapterView<?> parent, View view,
    					int position, long id) {
    				Util.PrintLogInfo(strTitle, "onItemSelected postion=" + String.valueOf(position));
    				
    				//아무것도 선택하지 않은경우면 ""을 리턴
    				if(position == 0)
    					strRtnCourse = "";
    				else
    					strRtnCourse = arrDataList.get(position - 1).strValue[0];
    			}

			public void onNothingSelected(AdapterView<?> parent) {
			}   		    			
    		});
    		spCourse.setAdapter(adapter1);
    		    		
    		etScore = (EditText)findViewById(R.id.etScore);
    		
    		imgUp = (ImageView)findViewById(R.id.imgUp);
    		imgUp.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				Drawable drawable = cContext.getResources().getDrawable(R.drawable.bu07);
    				imgDown.setImageDrawable(drawable);    				
    				drawable = cContext.getResources().getDrawable(R.drawable.bu08_ov);
    				imgUp.setImageDrawable(drawable);
    				// "1" means up and "2" means down; the chosen button gets its _ov image and
    				// the other gets the plain one.
    				strRtnUpDown = "1";
     			}
    		});
    		
    		imgDown = (ImageView)findViewById(R.id.imgDown);
    		imgDown.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				Drawable drawable = cContext.getResources().getDrawable(R.drawable.bu08);
    				imgUp.setImageDrawable(drawable);    						
    				drawable = cContext.getResources().getDrawable(R.drawable.bu07_ov);    				
    				imgDown.setImageDrawable(drawable);
    				strRtnUpDown = "2";
    			}
    		});
    		
    		imgCommit = (ImageView)findViewById(R.id.imgCommit);
    		imgCommit.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				bCommit = true;
    	     		dismiss();
    			}
    		});    		
    		
    		//값을 적용함.
    		if(iRtnYear > 0) {
	    		// This uses the same year-to-position mapping as the list: the index i with Y - i
	    		// equal to the passed year selects position i + 1, and a year that is not in the
	    		// list selects nothing here.
	    		for(int i = 0; i < iYear - 2010; i++) {
	    			if(iYear - i == iRtnYear) {
	    				spYear.setSelection(i + 1);
	    				break;
	    			}    				
	    		}    		
    		} 		
    		    		    			
    		if(strRtnCourse != null && !"".equals(strRtnCourse)) {
	    		for(int i = 0; i < arrDataList.size(); i++) {
	    			if(strRtnCourse.equals(arrDataList.get(i).strValue[0])) {
	    				spCourse.setSelection(i + 1);
	    				break;
	    			}    				
	    		}       			
    		}
    		       		
    		if(strInputScore != null && !"".equals(strInputScore)) {
    			etScore.setText(strInputScore);
    		}    		    		    		
    		
    		// Any value other than "1" highlights down, and an absent value defaults to "2".
    		if(strRtnUpDown != null && !"".equals(strRtnUpDown)) {
    			if("1".equals(strRtnUpDown)) {
    				Drawable drawable = cContext.getResources().getDrawable(R.drawable.bu07);
    				imgDown.setImageDrawable(drawable);    				
    				drawable = cContext.getResources().getDrawable(R.drawable.bu08_ov);
    				imgUp.setImageDrawable(drawable);    				
    			} else {
    				Drawable drawable = cContext.getResources().getDrawable(R.drawable.bu08);
    				imgUp.setImageDrawable(drawable);    						
    				drawable = cContext.getResources().getDrawable(R.drawable.bu07_ov);    				
    				imgDown.setImageDrawable(drawable);
    			} 			
    		} else {
    			strRtnUpDown = "2";
    		}
    }    
        
	public void ReadDataCourse() {
		//arrayList 초기화
		arrDataList.clear();
		
    	    	//DB를 읽어와야 한다.
    		HKGolfDb myDb = new HKGolfDb(cContext);		
    		myDb.open();			
    				
    		Cursor cursor = myDb.CL_fetchAllDbs();
		// Every row of CL_fetchAllDbs is read by count, with column 0 as the integer serial and
		// column 1 as the name; an empty table leaves only "전체" in the course spinner.
		int rowcount = cursor.getCount();
		cursor.moveToFirst();
		
		for (int i = 0; i < rowcount; i++) {
			ListItem item = new ListItem();
			
			item.strValue[0] = String.valueOf(cursor.getInt(0));
			item.strValue[1] = cursor.getString(1);
			
			arrDataList.add(item);			
			cursor.moveToNext();
		}
		
		cursor.close();

    		//디비작업이 끝나면 닫아줌
    		myDb.close();			    		    		
	
		Util.PrintLogInfo(strTitle, "ReadDataCourse:" + arrDataList.size());
	}      	
		
	public String getYear() {
		String strName = "";
		
		if(bCommit) {
			if(iRtnYear == 0)
				strName = "";
			else
				strName = String.valueOf(iRtnYear);
		}
		
		return strName;	
    }
      
	public String getCourseSrno() {
    		return (bCommit ? strRtnCourse : "");
    }
    
	public String getScore() {
		String strScore = "";
		
		if(bCommit)
			strScore = etScore.getText().toString();
		
		return (bCommit ? strScore : "");
    }
	
	public String getUpDown() {
    		return (bCommit ? strRtnUpDown : "");
    }
}
