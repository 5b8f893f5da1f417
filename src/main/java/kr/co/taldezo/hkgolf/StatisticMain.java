/*
 * Shows the golf statistics menu and turns stored round records into charts. On creation it wires
 * the image buttons. If the GolfInfo table holds no rows, it blocks the screen with a dialog whose
 * only action closes it. Five buttons store a metric code in iType and then query one value per
 * round; RunGraphByDay passes those values to a line chart and starts its Intent. The course
 * button instead builds a bar chart of per-course scores. iType is the state shared by the click
 * handlers, the SQL choice and the chart labels, so it must be set before a query runs; a
 * per-month variant follows the same query-then-chart path with dates on the x axis.
 */
package kr.co.taldezo.hkgolf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kr.co.taldezo.hkgolf.chart.HKBarChart2;
import kr.co.taldezo.hkgolf.chart.HKLineChart;
import kr.co.taldezo.hkgolf.chart.HKLineChart2;
import kr.co.taldezo.hkgolf.util.HKGolfDb;
import kr.co.taldezo.hkgolf.util.RecycleUtils;
import kr.co.taldezo.hkgolf.util.Util;

public class StatisticMain extends Activity {
	/**
	 * Log tag for every Util.PrintLogInfo call in this activity.
	 */
	private static final String strTitle = "HKGolf";
	
	/**
	 * Metric code set by the buttons: 1 total score, 2 to 4 hit rates from the rc_fh, rc_gh and
	 * rc_ph columns, 5 average putts from rc_pus. Any other value falls into the putts branches.
	 */
	private int iType = 0;
	private	boolean		bDbError = false;
	
	private	ImageView	imgBefore,imgAll,imgCourse,imgFh,imgGh,imgRc,imgPt;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistic_main);
        
        // Must run after setContentView, because SetControl looks up the button views in that
        // layout.
        SetControl();
    }


	@Override
	protected void onResume() {

		super.onResume();
		
	}


	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back closes the activity directly, and the event is still forwarded to the superclass
		// handler.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	 }

	@Override
	protected void onDestroy() {
		// Hands the window's whole view tree to RecycleUtils and then requests a garbage
		// collection, both before super.onDestroy runs.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		
		super.onDestroy();
	}
 
	/**
	 * Finds each button and attaches its handler, then counts GolfInfo rows through HKGolfDb. The
	 * empty-data check runs last, after every listener is attached.
	 */
	private void SetControl()
	{
		imgBefore = (ImageView)findViewById(R.id.imgBefore);
		imgBefore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});	
		
		imgAll = (ImageView)findViewById(R.id.imgAll);
		imgAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each metric button sets iType before the shared query, so the SQL and the chart
				// labels follow the same code.
				iType = 1;
				AlertDialogTypeInfo();
			}
		});	
		
		imgCourse = (ImageView)findViewById(R.id.imgCourse);
		imgCourse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The course chart neither reads nor changes iType.
				RunGraphByCourse();
			}
		});	

		imgFh = (ImageView)findViewById(R.id.imgFh);
		imgFh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iType = 2;
				AlertDialogTypeInfo();
			}
		});	
		
		imgGh = (ImageView)findViewById(R.id.imgGh);
		imgGh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iType = 3;
				AlertDialogTypeInfo();
			}
		});	
		
		imgRc = (ImageView)findViewById(R.id.imgRc);
		imgRc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iType = 4;
				AlertDialogTypeInfo();
			}
		});	
		
		imgPt = (ImageView)findViewById(R.id.imgPt);
		imgPt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iType = 5;
				AlertDialogTypeInfo();
			}
		});	
		
		
		// 세팅된 골프장이 없으면 select 막고 막는다. 
		HKGolfDb db = new HKGolfDb(this);
		db.open();
		
		String strSql = "Select count(*) From GolfInfo ";
		Cursor cursor = db.GI_queryDb(strSql);
		int iCount = 0;
		// Any exception while reading column 0 leaves the count at zero, which leads to the finish
		// dialog.
		try{
			iCount = cursor.getInt(0);
		}catch(Exception e){
			iCount=0;
		}
		
		cursor.close();
		db.close();		
		
		// With no rounds recorded there is nothing to chart, so the dialog below offers only a
		// button that closes the activity.
		if( iCount < 1) AlertDialogFinish(); 		
	}

	/**
	 * Non-cancelable, so back presses and outside taps cannot dismiss it; the single positive
	 * button is the only way out, and it finishes the activity.
	 */
	private void AlertDialogFinish()
	{
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setMessage("입력하신 골프정보가 없습니다.");
		ab.setCancelable(false);
		ab.setPositiveButton("종료", 
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				finish();
			}
		});
		
		ab.setTitle("알림");
		ab.show();			
	}
	
	/**
	 * Only delegates to the per-round query, so the caller must already have set iType.
	 */
	private void AlertDialogTypeInfo()
	{
		
		GetGraphDataByDay();

	}


	/**
	 * Opens HKGolf.db and picks one SQL per iType that yields one row per GolfInfo round, in date
	 * order then gi_srno. Each row becomes a double, and the arrays go to RunGraphByDay. If the
	 * database reports not open, it only logs.
	 */
	private void GetGraphDataByDay()
	{
		SQLiteDatabase myDb;			
		Cursor cursor = null;

		myDb = openOrCreateDatabase("HKGolf.db", MODE_PRIVATE, null);

		if (!myDb.isOpen()) {
			Util.PrintLogInfo(strTitle, "openOrCreateDatabase ... Fail");
		} else {

			String strSql = "";

			if( iType == 1 ) {

				// Total per round is gi_score plus the sum of that round's RecordCard rc_score
				// values. A round with no RecordCard rows gives NULL for that sum in SQL.
				strSql = "SELECT A.gi_date, "
						+ "(select A.gi_score + sum(R.rc_score) from RecordCard R Where R.gi_srno = A.gi_srno) "
						+ "FROM GolfInfo A "
						+ "Order By A.gi_date , A.gi_srno ";

			}else if( iType == 2 ) {

				// Column 1 counts holes marked 'o'. Column 2 counts holes whose rc_fh is neither
				// empty nor 'minus', so 'minus' holes are left out of the denominator.
				strSql = "SELECT A.gi_date, "
						+ "( select count(*) from RecordCard R Where R.gi_srno = A.gi_srno and R.rc_fh = 'o' ) , "
						+ " ( select count(*) from RecordCard R Where R.gi_srno = A.gi_srno and (R.rc_fh <> '' and R.rc_fh <> 'minus') ) "
						+ " FROM GolfInfo A "
						+ "Order By A.gi_date , A.gi_srno ";

			}else if( iType == 3 ) {

				// Same shape for rc_gh: 'o' entries over all non-empty rc_gh entries.
				strSql = "SELECT A.gi_date, "
						+ "( select count(*) from RecordCard R Where R.gi_srno = A.gi_srno and R.rc_gh = 'o' ) , "
						+ " ( select count(*) from RecordCard R Where R.gi_srno = A.gi_srno and R.rc_gh <> '' ) "
						+ " FROM GolfInfo A "
						+ "Order By A.gi_date , A.gi_srno ";

			}else if( iType == 4 ) {

				// The numerator counts rc_ph 'o' holes, but the denominator counts holes with
				// rc_gh 'x'. The rate is therefore taken over holes marked 'x' in the green
				// column.
				strSql = "SELECT A.gi_date, "
						+ "( select count(*) from RecordCard R Where R.gi_srno = A.gi_srno and R.rc_ph = 'o' ) , "
						+ " ( select count(*) from RecordCard R Where R.gi_srno = A.gi_srno and R.rc_gh = 'x' ) "
						+ " FROM GolfInfo A "
						+ "Order By A.gi_date , A.gi_srno ";

			}else {

				// Column 1 sums rc_pus and column 2 counts non-empty rc_pus entries, giving
				// average putts per recorded hole.
				strSql = "SELECT A.gi_date, "
						+ "( select sum(R.rc_pus) from RecordCard R Where R.gi_srno = A.gi_srno ) , "
						+ " ( select count(*) from RecordCard R Where R.gi_srno = A.gi_srno and R.rc_pus <> '' ) "
						+ " FROM GolfInfo A "
						+ "Order By A.gi_date , A.gi_srno ";

			}


			cursor = myDb.rawQuery(strSql, null);
			if (cursor != null){
				// On an empty result iTotal is 0, the loop body never runs, and RunGraphByDay
				// still receives two empty arrays.
				cursor.moveToFirst();

				int iTotal = cursor.getCount();				
				double[] score = new double[iTotal];
				double[] xvalue = new double[iTotal];

				for ( int i=0; i<iTotal; i++)
				{
					
					double dValue = 0.0;

					if( iType == 1 ) {
						dValue = cursor.getInt(1);
					}else if( iType == 5 ) {

						int iValue1 = cursor.getInt(1);
						int iValue2 = cursor.getInt(2);

						// Two-decimal average: 32 putts over 18 holes gives 1.777..., which is
						// formatted as "1.78" and parsed back to 1.78. Locale.US keeps the dot as
						// the decimal separator, so parseDouble can read it in any device locale.
						// A zero count gives NaN or Infinity, which both survive the format and
						// parse.
						dValue = Double.parseDouble( String.format(Locale.US, "%.2f", (double)iValue1 / (double)iValue2 ));
						Util.PrintLogInfo(strTitle, String.format("iType(%d)%d %d %f",iType, iValue1, iValue2, dValue ));
					}else {

						int iValue1 = cursor.getInt(1);
						int iValue2 = cursor.getInt(2);

						// Percentage rounded to one decimal: 7 hits out of 11 gives 63.636...,
						// which is formatted as "63.6" and parsed back to 63.6.
						dValue = Double.parseDouble( String.format(Locale.US, "%.1f", (double)iValue1 / (double)iValue2 * 100 ));
						Util.PrintLogInfo(strTitle, String.format("iType(%d)%d %d %f",iType, iValue1, iValue2, dValue ));
					}

					score[i] = dValue;	        

					// The x value is the 1-based position of the round in query order, not its
					// date, so rounds on the same date still get separate points.
					xvalue[i] = i + 1;
					Util.PrintLogInfo(strTitle, String.format("score[%d]:%f x[%d]:%f", i,score[i],i,xvalue[i]));

					cursor.moveToNext();	        					
				}

				RunGraphByDay(xvalue, score);
			}

			cursor.close();	
			myDb.close();
		}		
	}
	
	/**
	 * Configures an HKLineChart2 with title, axis labels, colours and a fixed range chosen by
	 * iType, then loads the points and starts the Intent returned by execute(this). The first two
	 * range arguments are 0 and the point count; the last two are 60 and 110 for total score, 0
	 * and 110 for the rates, and 0 and 5 for putts.
	 */
	private void RunGraphByDay(double[] xvalue, double[] score)
	{
		HKLineChart2 hklinechart2 = new HKLineChart2();
		hklinechart2.setName("name");
		hklinechart2.setDesc("desc");
		// 전체점수
		if( iType == 1 ) {
			
			hklinechart2.setGTitle("전체점수 그래프", "낮을수록 좋음");
			hklinechart2.setXYTitle("날짜 →", "Score");
			hklinechart2.setColor(Color.GREEN, Color.YELLOW, Color.CYAN);
			hklinechart2.setRange(0, score.length, 60, 110);
			
		// 페어웨이 안착율
		}else if( iType == 2 ) {
			
			hklinechart2.setGTitle("페어웨이 안착율", "높을수록 좋음");
			hklinechart2.setXYTitle("날짜 →", "백분류(%)");
			hklinechart2.setColor(Color.GREEN, Color.YELLOW, Color.CYAN);
			hklinechart2.setRange(0, score.length, 0, 110);
			
		// 그린 적중율
		}else if( iType == 3 ) {
			
			hklinechart2.setGTitle("그린 적중율", "높을수록 좋음");
			hklinechart2.setXYTitle("날짜 →", "백분류(%)");
			hklinechart2.setColor(Color.GREEN, Color.YELLOW, Color.CYAN);
			hklinechart2.setRange(0, score.length, 0, 110);
			
		// 리커버리율
		}else if( iType == 4 ) {
			
			hklinechart2.setGTitle("리커버리율", "높을수록 좋음");
			hklinechart2.setXYTitle("날짜 →", "백분류(%)");
			hklinechart2.setColor(Color.GREEN, Color.YELLOW, Color.CYAN);
			hklinechart2.setRange(0, score.length, 0, 110);
			
		// 평균퍼팅수
		}else {
			
			hklinechart2.setGTitle("평균퍼팅수", "낮을수록 좋음");
			hklinechart2.setXYTitle("날짜 →", "Score");
			hklinechart2.setColor(Color.GREEN, Color.YELLOW, Color.CYAN);
			hklinechart2.setRange(0, score.length, 0, 5);
			
		}
		
        // setScore takes the y values first and the x positions second, the reverse of the order
        // this method receives them.
        hklinechart2.setScore(score, xvalue);
        
        Intent intent = hklinechart2.execute(this);
        startActivity(intent);
		
	}
	
	/**
	 * Monthly variant: groups rounds by year and month, totals each metric per month, truncates to
	 * one decimal, and sends the values with one Date per month to RunGraphByMonth.
	 */
	private void GetGraphDataByMonth()
	{
		SQLiteDatabase myDb;			
		Cursor cursor = null;

		myDb = openOrCreateDatabase("HKGolf.db", MODE_PRIVATE, null);

		if (!myDb.isOpen()) {
			Util.PrintLogInfo(strTitle, "openOrCreateDatabase ... Fail");
		} else {

			String strSql = "";

			if( iType == 1 ) {

				// replace turns the dot separators of gi_date into dashes so strftime can parse
				// it, and '%Y.%m' folds every day of a month into one group key. Each correlated
				// subquery repeats that key, so it totals the whole month rather than only row A.
				strSql = "SELECT strftime('%Y.%m',replace(A.gi_date,'.','-')) , " +
						"( " +
						"	select  sum(R.rc_score) " +
						"	from RecordCard R INNER JOIN GolfInfo G  On R.gi_srno = G.gi_srno " +
						"	Where strftime('%Y.%m',replace(G.gi_date,'.','-')) = strftime('%Y.%m',replace(A.gi_date,'.','-')) " +
						") , " +						
						"(  " +
						"	select  sum(G.gi_score) " +
						"	from GolfInfo G  " +
						"	Where strftime('%Y.%m',replace(G.gi_date,'.','-')) = strftime('%Y.%m',replace(A.gi_date,'.','-')) " +
						") " +
						"	, (  " +
						"	select  count(*) " +
						"	from GolfInfo G  " +
						"	Where strftime('%Y.%m',replace(G.gi_date,'.','-')) = strftime('%Y.%m',replace(A.gi_date,'.','-')) " +
						") " + 
						"	 From GolfInfo A group by strftime('%Y.%m',replace(A.gi_date,'.','-')) Order By strftime('%Y.%m',replace(A.gi_date,'.','-'))  " ;

			}else if( iType == 2 ) {

				strSql = "SELECT strftime('%Y.%m',replace(A.gi_date,'.','-')) , " +
						"( " +
						"	select  count(*) " +
						"	from RecordCard R INNER JOIN GolfInfo G  On R.gi_srno = G.gi_srno  " +
						"	Where strftime('%Y.%m',replace(G.gi_date,'.','-')) = strftime('%Y.%m',replace(A.gi_date,'.','-')) and R.rc_fh = 'o' " +
						") , " +						
						"(  " +
						"	select  count(*) " +
						"	from RecordCard R INNER JOIN GolfInfo G  On R.gi_srno = G.gi_srno  " +
						"	Where strftime('%Y.%m',replace(G.gi_date,'.','-')) = strftime('%Y.%m',replace(A.gi_date,'.','-')) and R.rc_fh <> '' " +
						") " +
						"From GolfInfo A group by strftime('%Y.%m',replace(A.gi_date,'.','-')) Order By strftime('%Y.%m',replace(A.gi_date,'.','-'))  " ;

			}else if( iType == 3 ) {

				strSql = "SELECT strftime('%Y.%m',replace(A.gi_date,'.','-')) , " +
						"( " +
						"	select  count(*) " +
						"	from RecordCard R INNER JOIN GolfInfo G  On R.gi_srno = G.gi_srno  " +
						"	Where strftime('%Y.%m',replace(G.gi_date,'.','-')) = strftime('%Y.%m',replace(A.gi_date,'.','-')) and R.rc_gh = 'o' " +
						") , " +						
						"(  " +
						"	select  count(*) " +
						"	from RecordCard R INNER JOIN GolfInfo G  On R.gi_srno = G.gi_srno  " +
						"	Where strftime('%Y.%m',replace(G.gi_date,'.','-')) = strftime('%Y.%m',replace(A.gi_date,'.','-')) and R.rc_gh <> '' " +
						") " +
						"From GolfInfo A group by strftime('%Y.%m',replace(A.gi_date,'.','-')) Order By strftime('%Y.%m',replace(A.gi_date,'.','-'))  " ;


			}else if( iType == 4 ) {

				strSql = "SELECT strftime('%Y.%m',replace(A.gi_date,'.','-')) , " +
						"( " +
						"	select  count(*) " +
						"	from RecordCard R INNER JOIN GolfInfo G  On R.gi_srno = G.gi_srno  " +
						"	Where strftime('%Y.%m',replace(G.gi_date,'.','-')) = strftime('%Y.%m',replace(A.gi_date,'.','-')) and R.rc_ph = 'o' " +
						") , " +						
						"(  " +
						"	select  count(*) " +
						"	from RecordCard R INNER JOIN GolfInfo G  On R.gi_srno = G.gi_srno  " +
						"	Where strftime('%Y.%m',replace(G.gi_date,'.','-')) = strftime('%Y.%m',replace(A.gi_date,'.','-')) and R.rc_ph <> '' " +
						") " +
						"From GolfInfo A group by strftime('%Y.%m',replace(A.gi_date,'.','-')) Order By strftime('%Y.%m',replace(A.gi_date,'.','-'))  " ;

			}else {

				strSql = "SELECT strftime('%Y.%m',replace(A.gi_date,'.','-')) , " +
						"( " +
						"	select  sum(R.rc_pus) " +
						"	from RecordCard R INNER JOIN GolfInfo G  On R.gi_srno = G.gi_srno  " +
						"	Where strftime('%Y.%m',replace(G.gi_date,'.','-')) = strftime('%Y.%m',replace(A.gi_date,'.','-')) " +
						") , " +						
						"(  " +
						"	select  count(*) " +
						"	from RecordCard R INNER JOIN GolfInfo G  On R.gi_srno = G.gi_srno  " +
						"	Where strftime('%Y.%m',replace(G.gi_date,'.','-')) = strftime('%Y.%m',replace(A.gi_date,'.','-')) and R.rc_pus <> '' " +
						") " +
						"From GolfInfo A group by strftime('%Y.%m',replace(A.gi_date,'.','-')) Order By strftime('%Y.%m',replace(A.gi_date,'.','-'))  " ;
			}


			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");			
			cursor = myDb.rawQuery(strSql, null);
			if (cursor != null){
				cursor.moveToFirst();

				int iTotal = cursor.getCount();				
				double[] score = new double[iTotal];
				Date[] xdate = new Date[iTotal];

				for ( int i=0; i<iTotal; i++)
				{
					
					// Appending ".01" makes the month key match the yyyy.MM.dd pattern, so each
					// month is plotted at its first day.
					String strDate = cursor.getString(0) + ".01";
					double dValue = 0.0;
					if( iType == 1 ) {

						int iValue1 = cursor.getInt(1);
						int iValue2 = cursor.getInt(2);
						int iValue3 = cursor.getInt(3);

						// Each group holds at least one GolfInfo row, so iValue3 is never zero.
						// Averages are truncated, not rounded: 250 card strokes and 40 gi_score
						// over 3 rounds give 83.33 and 13.33, which become 83.3 and 13.3 and sum
						// to 96.6.
						double dTemp1 = (double)iValue1 / (double)iValue3;
						double dTemp2 = (double)iValue2 / (double)iValue3;

						dValue = (int)(dTemp1 * 10) / 10.0 + (int)(dTemp2 * 10) / 10.0;
					}else if( iType == 5 ) {

						int iValue1 = cursor.getInt(1);
						int iValue2 = cursor.getInt(2);

						double dTemp = (double)iValue1 / (double)iValue2;
						dValue = (int)(dTemp * 10) / 10.0;
						Util.PrintLogInfo(strTitle, String.format("iType(%d)%d %d %f",iType, iValue1, iValue2, dValue ));
					}else {

						int iValue1 = cursor.getInt(1);
						int iValue2 = cursor.getInt(2);

						double dTemp = (double)iValue1 / (double)iValue2;
						// Truncates to a one-decimal percentage: 2 of 3 gives 0.6666..., times
						// 1000 is 666.6, the cast gives 666, and dividing by 10 gives 66.6.
						dValue = (int)(dTemp * 1000) / 10.0;
						Util.PrintLogInfo(strTitle, String.format("iType(%d)%d %d %f",iType, iValue1, iValue2, dValue ));
					}

					score[i] = dValue;	        

					try{
						// A parse failure is swallowed and leaves xdate[i] null.
						xdate[i] = sdf.parse(strDate);
					}catch(Exception e){}						        

					Util.PrintLogInfo(strTitle, String.format("score[%d]:%f xdate[%d]:%s", i,score[i],i,strDate));

					cursor.moveToNext();	        					
				}

				RunGraphByMonth(score, xdate);
			}

			cursor.close();	
			myDb.close();
		}		
	}
	

	/**
	 * Same pattern as RunGraphByDay, but with HKLineChart and Date x values. The rate charts use
	 * 100 instead of 110 as their last range argument.
	 */
	private void RunGraphByMonth(double[] score, Date[] xdate)
	{
		HKLineChart hklinechart = new HKLineChart();
		hklinechart.setName("name");
		hklinechart.setDesc("desc");
		// 전체점수
		if( iType == 1 ) {
			
			hklinechart.setGTitle("전체점수 그래프", "월별단위");
			hklinechart.setXYTitle("월", "Score");
			hklinechart.setColor(Color.GREEN, Color.YELLOW, Color.CYAN);
			hklinechart.setRange(0, score.length, 60, 110);
			
		// 페어웨이 안착율
		}else if( iType == 2 ) {
			
			hklinechart.setGTitle("페어웨이 안착율", "월별단위");
			hklinechart.setXYTitle("월", "백분류(%)");
			hklinechart.setColor(Color.GREEN, Color.YELLOW, Color.CYAN);
			hklinechart.setRange(0, score.length, 0, 100);
			
		// 그린 적중율
		}else if( iType == 3 ) {
			
			hklinechart.setGTitle("그린 적중율", "월별단위");
			hklinechart.setXYTitle("월", "백분류(%)");
			hklinechart.setColor(Color.GREEN, Color.YELLOW, Color.CYAN);
			hklinechart.setRange(0, score.length, 0, 100);
			
		// 리커버리율
		}else if( iType == 4 ) {
			
			hklinechart.setGTitle("리커버리율", "월별단위");
			hklinechart.setXYTitle("월", "백분류(%)");
			hklinechart.setColor(Color.GREEN, Color.YELLOW, Color.CYAN);
			hklinechart.setRange(0, score.length, 0, 100);
			
		// 평균퍼팅수
		}else {
			
			hklinechart.setGTitle("평균퍼팅수", "월별단위");
			hklinechart.setXYTitle("월", "Score");
			hklinechart.setColor(Color.GREEN, Color.YELLOW, Color.CYAN);
			hklinechart.setRange(0, score.length, 0, 5);
			
		}
		
        hklinechart.setScore(score, xdate);
        
        Intent intent = hklinechart.execute(this);
        startActivity(intent);
		
	}	
	
	
	
	/**
	 * Queries per-course totals, computes an average score for each course, and shows the results
	 * in an HKBarChart2 labelled with course names.
	 */
	private void RunGraphByCourse()
	{
		SQLiteDatabase myDb;			
		Cursor cursor = null;

		myDb = openOrCreateDatabase("HKGolf.db", MODE_PRIVATE, null);

		if (!myDb.isOpen()) {
			Util.PrintLogInfo(strTitle, "openOrCreateDatabase ... Fail");
		} else {

			String strSql = "";
			
			// Rows come from GolfInfo joined to CourseList and grouped by cl_srno, so each course
			// with at least one round appears once. Ordering by cl_name with limit 10 keeps the
			// first ten names alphabetically, not the ten most played.
			strSql = "SELECT C.cl_name,  " +
					"( " +
					"	select  sum(R.rc_score) " +
					"	from RecordCard R INNER JOIN GolfInfo G  On R.gi_srno = G.gi_srno " +
					"	Where G.cl_srno = A.cl_srno " +
					") , " +						
					"(  " +
					"	select  sum(G.gi_score) " +
					"	from GolfInfo G  " +
					"	Where G.cl_srno = A.cl_srno " +
					") " +
					"	, (  " +
					"	select  count(*) " +
					"	from GolfInfo G  " +
					"	Where G.cl_srno = A.cl_srno " +
					") " + 
					"	 FROM GolfInfo A INNER JOIN CourseList C On A.cl_srno = C.cl_srno group by A.cl_srno Order By C.cl_name limit 10 " ;

			


			cursor = myDb.rawQuery(strSql, null);
			if (cursor != null){
				cursor.moveToFirst();

				int iTotal = cursor.getCount();				
				double[] score = new double[iTotal];
				String strCourseName[] = new String[iTotal];

				for ( int i=0; i<iTotal; i++)
				{
					
					strCourseName[i] = cursor.getString(0);
					
					int iValue1 = cursor.getInt(1);
					int iValue2 = cursor.getInt(2);
					int iValue3 = cursor.getInt(3);

					// iValue3 is at least 1, because every group comes from GolfInfo rows. The
					// course score is the truncated average card total plus the truncated average
					// gi_score, as in the monthly total.
					double dTemp1 = (double)iValue1 / (double)iValue3;
					double dTemp2 = (double)iValue2 / (double)iValue3;

					score[i] = (int)(dTemp1 * 10) / 10.0 + (int)(dTemp2 * 10) / 10.0;
					
					Util.PrintLogInfo(strTitle, String.format("score[%d]:%f strCourseName[%d]:%s", i,score[i],i,strCourseName[i]));
					cursor.moveToNext();	        					
				}

				
				
				HKBarChart2 hkbarchart2 = new HKBarChart2();
				hkbarchart2.setName("name");
				hkbarchart2.setDesc("desc");
				hkbarchart2.setGTitle("코스별 점수", "코스단위");
				hkbarchart2.setXYTitle("코스", "Score");
				hkbarchart2.setColor(Color.GREEN, Color.YELLOW, Color.CYAN);
				hkbarchart2.setRange(0, score.length, 60, 110);
		        hkbarchart2.setScore(score);
		        // setName is called twice: earlier with a single String, and here with the course
		        // names, which are in the same order as score.
		        hkbarchart2.setName(strCourseName);
		        
		        Intent intent = hkbarchart2.execute(this);
		        startActivity(intent);		        
				
			}

			cursor.close();	
			myDb.close();
		}				
	}	
	
	
}
