/*
 * Shows the statistics of one golf round beside matching figures over every stored round, and lets
 * the user open the card, memo, info or record screens or mail an HTML report. onCreate reads the
 * round number, info text and score from the launching intent, loads the partner list, binds the
 * views, then fills them through the MakeQuery methods. Each MakeQuery method only builds SQL
 * strings and passes them, with a pair of TextViews, to one of three RunQuery methods. Those
 * methods open the database, read single integers and format a percentage, a count with an
 * average, or a two-decimal ratio. The round number in gi_srno is shared by all queries and every
 * outgoing intent.
 */
package kr.co.taldezo.hkgolf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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

/**
 * Activity whose intent must carry GiSrno as an int and GiInfo and GiScore as strings; ViewCard
 * and ViewMemo are started with the same keys.
 */
public class ViewScore extends Activity {

	/**
	 * Serves as the log tag in the query helpers and as the alert title when the round number is
	 * invalid.
	 */
	private static final String strTitle = "HKGolf";
	
	// 골프정보
	private ImageView imgBefore, imgCard, imgMemo;
	private TextView tvGiInfo, tvPartner;
	
	/**
	 * Round number from the intent; -1 means it was absent or its GolfInfo row could not be read,
	 * and ReadScoreData then runs no queries.
	 */
	private int gi_srno = -1;
	/**
	 * Score extra parsed from a string; it goes to MakeMailHtml and is sent on as a string to
	 * ViewCard and ViewMemo.
	 */
	private int iGiScore = 0;
	private String strGiInfo = "";
	/**
	 * Comma-joined partner names from GetPartner, shown in tvPartner and passed to RecordCard,
	 * ViewCard, ViewMemo and the mail report.
	 */
	private String strGiPartner = "";
	
	private boolean bDbError = false;
	
	/**
	 * Per-round values for this gi_srno; each is the first view passed to a RunQuery method.
	 */
	private TextView tvFh, tvGh, tvPs, tvPt, tvAPt, tvGAPt, tv3Pt, tvBt, tvOt, tvPrate, tvScore;
	/**
	 * Figures from queries with no gi_srno filter, so they cover every stored round; each is the
	 * second view passed with its per-round partner.
	 */
	private TextView tvA_Fh, tvA_Gh, tvA_Ps, tvA_Pt, tvA_APt, tvA_GAPt, tvA_3Pt, tvA_Bt, tvA_Ot, tvA_Prate, tvA_Score;
	
	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_score);
        
        // 호출화면에서 넘어오는 데이터 확인
        Intent i = getIntent();
        gi_srno = i.getIntExtra("GiSrno", -1);
        strGiInfo = i.getStringExtra("GiInfo");
        iGiScore = Integer.valueOf(i.getStringExtra("GiScore"));
        // GetPartner must run before SetControl, which writes strGiPartner into tvPartner. It may
        // also reset gi_srno to -1, and ReadScoreData then catches that.
        strGiPartner = GetPartner();
        
        // The views must be looked up before ReadScoreData writes into them.
        SetControl();
        ReadScoreData();
    }

    @Override
	protected void onResume() {
		super.onResume();
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	protected void onDestroy() {
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
		super.onDestroy();
	}
	
	/**
	 * Reads the three partner columns of this round's GolfInfo row and joins the non-empty ones
	 * with commas, without stray separators. Example: partner1 empty, partner2 "K", partner3 "L"
	 * gives "K,L"; all empty gives an empty string. If reading the row throws, gi_srno becomes -1
	 * and the result is empty.
	 */
	private String GetPartner() {
		String strPartner = "";
		String strPartner1 = "", strPartner2 = "", strPartner3 = "";
		
		HKGolfDb myDb = new HKGolfDb(this);
		myDb.open();
		
		// Partners are read by column index 2, 3 and 4, so the select list must keep this order.
		String strSql = "Select cl_srno, gi_date, gi_partner1, gi_partner2, gi_partner3, gi_score From GolfInfo Where gi_srno = " + gi_srno;
		Cursor cursor = myDb.GI_queryDb(strSql);
		try {
			strPartner1 = cursor.getString(2);
			strPartner2 = cursor.getString(3);
			strPartner3 = cursor.getString(4);
		} catch (Exception e) {
			gi_srno = -1;
		}
		cursor.close();
		myDb.close();
		
		if (strPartner1 != null && (!"".equals(strPartner1))) {
			strPartner = strPartner1;
		}
		
		if (strPartner2 != null && (!"".equals(strPartner2))) {
			if ("".equals(strPartner)) strPartner = strPartner2;
			else strPartner = strPartner + "," + strPartner2;
		}
		
		if (strPartner3 != null && (!"".equals(strPartner3))) {
			if ("".equals(strPartner)) strPartner = strPartner3;
			else strPartner = strPartner + "," + strPartner3;
		}
		
		return strPartner;
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The ids added here are the cases handled in onOptionsItemSelected.
		menu.add(0, R.id.menuItem3, 0, "정보수정").setIcon(R.drawable.ic_player);
		menu.add(0, R.id.menuItem4, 1, "기록수정").setIcon(R.drawable.ic_ox);
		menu.add(0, R.id.menuItem7, 2, "보내기").setIcon(R.drawable.ic_cloud);
		
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean state = false;
		Intent intent;
		
		switch (item.getItemId()) {
		case R.id.menuItem3: // 정보수정
			intent = new Intent(this, MakeCard.class);
			// REORDER_TO_FRONT brings an existing MakeCard to the front instead of adding another.
			// This screen then finishes, so it is not left in the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("GiSrno", gi_srno);
	        startActivity(intent);
			overridePendingTransition(0, android.R.anim.slide_in_left);
			finish();
			state = true;
			break;
			
		case R.id.menuItem4: // 기록수정
			intent = new Intent(this, RecordCard.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("GiPartner", strGiPartner);
			// RecordCard gets the same round number, the partner list and the card type "Front".
			intent.putExtra("CardType", "Front");
	        intent.putExtra("GiSrno", gi_srno);
	        startActivity(intent);
			overridePendingTransition(0, android.R.anim.slide_in_left);
			finish();
			state = true;
			break;
			
		case R.id.menuItem7: // 보내기
			
			// The report body is built from the same round number, partners, info text and score
			// shown on this screen.
			MakeMailHtml mmh = new MakeMailHtml(this, gi_srno, strGiPartner, strGiInfo, iGiScore);
			
			String strHtml = mmh.SetMakeHtml();
			
			// The file name uses the first space-separated token of strGiInfo with dots removed.
			// For example "12.34 X" gives "1234", so the file is HKGolf_1234.html in the golf
			// folder, and an earlier report with that name is deleted first.
			String strToday = strGiInfo.split(" ")[0].replace(".", "");
			
			String strDir = Util.getGolfFolder(this);
			String strFile = strDir + "/HKGolf_"+ strToday + ".html";
			File file = new File(strFile);
			if(file.exists()) file.delete();
			
			// A write failure is logged and told to the user, and no mail is offered.
			try {
				FileOutputStream fos = new FileOutputStream(file);
				BufferedWriter buw = new BufferedWriter(new OutputStreamWriter(fos,"UTF8"));
			    // The inner finally closes the writer and the stream even when the write throws,
			    // before the outer catch reports the IOException.
			    try { buw.write(strHtml); }
			    finally {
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
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "[HKGOLF] 라운드 결과 Report 입니다.(" + strGiInfo + ")");
			emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("보내드리는 첨부파일을 참조해 주세요."));
			// The written file is attached by a file Uri with type text/html, and a chooser lets
			// the user pick the sending app.
			Uri u = Uri.fromFile(file);
			emailIntent.putExtra(Intent.EXTRA_STREAM, u);
			emailIntent.setType("text/html");
			startActivity(Intent.createChooser(emailIntent, "메일발송"));
			
			state = true;
			break;
		}
		
		return state;
	}
	
	
	/**
	 * Wires the three navigation images, shows the info and partner text and looks up the 22
	 * statistic views. It relies on strGiInfo and strGiPartner already being set.
	 */
	private void SetControl() {
		
		imgBefore = (ImageView) findViewById(R.id.imgBefore);
		imgBefore.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		
		imgCard = (ImageView) findViewById(R.id.imgCard);
		imgCard.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// ViewCard receives the four values this screen reads. The score is turned back
				// into a string because onCreate parses GiScore from a string extra.
				Intent intent = new Intent(ViewScore.this, ViewCard.class);
				
				intent.putExtra("GiSrno", gi_srno);
				intent.putExtra("GiPartner", strGiPartner);
				intent.putExtra("GiInfo", strGiInfo);
				intent.putExtra("GiScore", String.valueOf(iGiScore));
				startActivity(intent);
				overridePendingTransition(0, android.R.anim.slide_in_left);
				finish();
			}
		});
		
		imgMemo = (ImageView) findViewById(R.id.imgMemo);
		imgMemo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same extras as the card button, sent to ViewMemo instead.
				Intent intent = new Intent(ViewScore.this, ViewMemo.class);
				
				intent.putExtra("GiSrno", gi_srno);
				intent.putExtra("GiPartner", strGiPartner);
				intent.putExtra("GiInfo", strGiInfo);
				intent.putExtra("GiScore", String.valueOf(iGiScore));
				startActivity(intent);
				overridePendingTransition(0, android.R.anim.slide_in_left);
				finish();
			}
		});
		
		tvPartner = (TextView) findViewById(R.id.tvPartner);
		tvGiInfo = (TextView) findViewById(R.id.tvGiInfo);
		
		tvGiInfo.setText(strGiInfo);
		tvPartner.setText(strGiPartner);
		// A selected TextView is what lets marquee ellipsizing scroll, if the layout enables it
		// for long partner lists.
		tvPartner.setSelected(true);
		
		tvFh = (TextView) findViewById(R.id.tvFh);
		tvGh = (TextView) findViewById(R.id.tvGh);
		tvPs = (TextView) findViewById(R.id.tvPs);
		tvPt = (TextView) findViewById(R.id.tvPt);
		tvAPt = (TextView) findViewById(R.id.tvAPt);
		tvGAPt = (TextView) findViewById(R.id.tvGAPt);
		tv3Pt = (TextView) findViewById(R.id.tv3Pt);
		tvBt = (TextView) findViewById(R.id.tvBt);
		tvOt = (TextView) findViewById(R.id.tvOt);
		tvPrate = (TextView) findViewById(R.id.tvPrate);
		tvScore = (TextView) findViewById(R.id.tvScore);

		tvA_Fh = (TextView) findViewById(R.id.tvA_Fh);
		tvA_Gh = (TextView) findViewById(R.id.tvA_Gh);
		tvA_Ps = (TextView) findViewById(R.id.tvA_Ps);
		tvA_Pt = (TextView) findViewById(R.id.tvA_Pt);
		tvA_APt = (TextView) findViewById(R.id.tvA_APt);
		tvA_GAPt = (TextView) findViewById(R.id.tvA_GAPt);
		tvA_3Pt = (TextView) findViewById(R.id.tvA_3Pt);
		tvA_Bt = (TextView) findViewById(R.id.tvA_Bt);
		tvA_Ot = (TextView) findViewById(R.id.tvA_Ot);
		tvA_Prate = (TextView) findViewById(R.id.tvA_Prate);
		tvA_Score = (TextView) findViewById(R.id.tvA_Score);
	}
	
	
	/**
	 * Fills every statistic pair in a fixed order, one MakeQuery call per row, and each call opens
	 * and closes its own database connection. A gi_srno of zero or less, including the -1 left by
	 * a failed GetPartner read, only shows an alert and leaves the views untouched.
	 */
	public void ReadScoreData() {
		bDbError = false;
		
		if (gi_srno > 0) {
			MakeQueryFh();
			MakeQueryGh();
			MakeQueryPs();
			MakeQueryPt();
			MakeQueryAPt();
			MakeQueryGAPt();
			MakeQuery3Pt();
			MakeQueryBt();
			MakeQueryOt();
			MakeQueryPrate();
			MakeQueryScore();
			
		} else {
			Util.AlertDialogCommit(this, strTitle, "스코어 일련번호가 유효하지 않습니다.");
		}
	}
	
	/**
	 * Six queries for RunQuery1: an existence check on this round, its holes whose rc_fh is
	 * neither empty nor 'minus', and those with rc_fh = 'o', then the same three without the round
	 * filter. Example: 9 'o' among 14 eligible holes shows 64.3%.
	 */
	public void MakeQueryFh() {
		String strSql1 = "SELECT count(*) FROM GolfInfo Where gi_srno = "+ gi_srno;
		String strSql2 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = "+ gi_srno +" and A.rc_fh <> '' and A.rc_fh <> 'minus' ";
		String strSql3 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = "+ gi_srno +" and A.rc_fh = 'o' ";
		String strSql4 = "SELECT count(*) FROM GolfInfo Order By gi_date desc , gi_srno limit 10 ";	
		String strSql5 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where A.rc_fh <> '' and A.rc_fh <> 'minus' Order By B.gi_date desc , B.gi_srno limit 10 ";
		String strSql6 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where A.rc_fh = 'o' Order By B.gi_date desc , B.gi_srno  limit 10";
		
		RunQuery1(tvFh, tvA_Fh, strSql1, strSql2, strSql3, strSql4, strSql5, strSql6);
	}
	
	/**
	 * Same shape as MakeQueryFh but on rc_gh: holes with rc_gh = 'o' over holes where rc_gh is not
	 * empty.
	 */
	public void MakeQueryGh() {
		String strSql1 = "SELECT count(*) FROM GolfInfo Where gi_srno = "+ gi_srno;
		String strSql2 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = "+ gi_srno +" and A.rc_gh <> '' ";
		String strSql3 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = "+ gi_srno +" and A.rc_gh = 'o' ";
		String strSql4 = "SELECT count(*) FROM GolfInfo Order By gi_date desc , gi_srno limit 10 ";
		String strSql5 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where A.rc_gh <> '' Order By B.gi_date desc , B.gi_srno limit 10";
		String strSql6 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where A.rc_gh = 'o' Order By B.gi_date desc , B.gi_srno limit 10";
		
		RunQuery1(tvGh, tvA_Gh, strSql1, strSql2, strSql3, strSql4, strSql5, strSql6);
	}
	
	/**
	 * The denominator counts holes with rc_gh = 'x', while the numerator counts holes with rc_ph =
	 * 'o', so the percentage relates two different columns.
	 */
	public void MakeQueryPs() {
		String strSql1 = "SELECT count(*) FROM GolfInfo Where gi_srno = "+ gi_srno;
		String strSql2 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = "+ gi_srno +" and A.rc_gh = 'x' ";
		String strSql3 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = "+ gi_srno +" and A.rc_ph = 'o' ";
		String strSql4 = "SELECT count(*) FROM GolfInfo Order By gi_date desc , gi_srno limit 10 ";
		String strSql5 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where A.rc_gh = 'x' Order By B.gi_date desc , B.gi_srno limit 10 ";
		String strSql6 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where A.rc_ph = 'o' Order By B.gi_date desc , B.gi_srno limit 10 ";
		
		RunQuery1(tvPs, tvA_Ps, strSql1, strSql2, strSql3, strSql4, strSql5, strSql6);
	}
	
	/**
	 * Feeds RunQuery2: the first view shows this round's rc_pus total, the second divides the
	 * rc_pus total over all rows by the GolfInfo row count.
	 */
	public void MakeQueryPt() {
		String strSql1 = "SELECT sum(A.rc_pus) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = " + gi_srno + " ";
		String strSql2 = "SELECT count(*) FROM GolfInfo Order By gi_date desc , gi_srno limit 10 ";
		String strSql3 = "SELECT sum(A.rc_pus) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Order By B.gi_date desc , B.gi_srno limit 10 ";
		
		RunQuery2(tvPt, tvA_Pt, strSql1, strSql2, strSql3);
	}
	
	/**
	 * Feeds RunQuery3: this round's rc_pus sum divided by its holes with a non-empty rc_pus, then
	 * the same ratio over all rows. Example: 32 over 18 holes shows 1.78.
	 */
	public void MakeQueryAPt() {
		String strSql1 = "SELECT count(*) FROM GolfInfo Where gi_srno = "+ gi_srno;
		String strSql2 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = "+ gi_srno +" and A.rc_pus <> '' ";
		String strSql3 = "SELECT sum(A.rc_pus) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = " + gi_srno + " ";
		String strSql4 = "SELECT count(*) FROM GolfInfo Order By gi_date desc , gi_srno limit 10 ";
		String strSql5 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where A.rc_pus <> '' Order By B.gi_date desc , B.gi_srno limit 10 ";
		String strSql6 = "SELECT sum(A.rc_pus) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Order By B.gi_date desc , B.gi_srno limit 10 ";
		
		RunQuery3(tvAPt, tvA_APt, strSql1, strSql2, strSql3, strSql4, strSql5, strSql6);
	}
	
	/**
	 * Like MakeQueryAPt, but both the hole count and the rc_pus sum are limited to holes with
	 * rc_gh = 'o'.
	 */
	public void MakeQueryGAPt() {
		String strSql1 = "SELECT count(*) FROM GolfInfo Where gi_srno = "+ gi_srno;
		String strSql2 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = "+ gi_srno +" and A.rc_gh = 'o' ";
		String strSql3 = "SELECT sum(A.rc_pus) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = "+ gi_srno +" and A.rc_gh = 'o' ";
		String strSql4 = "SELECT count(*) FROM GolfInfo Order By gi_date desc , gi_srno limit 10  ";
		String strSql5 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where A.rc_gh = 'o'  Order By B.gi_date desc , B.gi_srno limit 10 ";
		String strSql6 = "SELECT sum(A.rc_pus) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where A.rc_gh = 'o'  Order By B.gi_date desc , B.gi_srno limit 10 ";
		
		RunQuery3(tvGAPt, tvA_GAPt, strSql1, strSql2, strSql3, strSql4, strSql5, strSql6);
	}
	
	/**
	 * Counts this round's holes whose rc_pus is '3'; the second view divides that count over all
	 * rows by the GolfInfo row count.
	 */
	public void MakeQuery3Pt() {
		String strSql1 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = "+ gi_srno +" and A.rc_pus = '3' ";
		String strSql2 = "SELECT count(*) FROM GolfInfo Order By gi_date desc , gi_srno limit 10 ";
		String strSql3 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where A.rc_pus = '3'  Order By B.gi_date desc , B.gi_srno limit 10 ";
		
		RunQuery2(tv3Pt, tvA_3Pt, strSql1, strSql2, strSql3);
	}
	
	/**
	 * Counts this round's holes with an rc_score of '-2' or '-1'; the second view divides the same
	 * count over all rows by the GolfInfo row count.
	 */
	public void MakeQueryBt() {
		String strSql1 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = "+ gi_srno +" and (A.rc_score = '-2' or A.rc_score = '-1') ";	
		String strSql2 = "SELECT count(*) FROM GolfInfo  Order By gi_date desc , gi_srno limit 10 ";
		String strSql3 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where A.rc_score = '-2' or A.rc_score = '-1'  Order By B.gi_date desc , B.gi_srno limit 10 ";
		
		RunQuery2(tvBt, tvA_Bt, strSql1, strSql2, strSql3);
	}

	/**
	 * Sums rc_score for this round; the second view divides the sum over all rows by the GolfInfo
	 * count. Example: 28 over 4 rounds shows 7.0.
	 */
	public void MakeQueryOt() {
		String strSql1 = "SELECT Sum(A.rc_score) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = "+ gi_srno;
		String strSql2 = "SELECT count(*) FROM GolfInfo  Order By gi_date desc , gi_srno limit 10 ";
		String strSql3 = "SELECT Sum(A.rc_score) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno  Order By B.gi_date desc , B.gi_srno limit 10 ";
		
		RunQuery2(tvOt, tvA_Ot, strSql1, strSql2, strSql3);
	}
	
	/**
	 * Percentage of holes with an rc_score of -2, -1 or 0 among holes with any rc_score, for this
	 * round and then over all rows.
	 */
	public void MakeQueryPrate() {
		String strSql1 = "SELECT count(*) FROM GolfInfo Where gi_srno = "+ gi_srno;
		String strSql2 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = "+ gi_srno +" and A.rc_score <> '' ";
		String strSql3 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = "+ gi_srno +" and (A.rc_score = '-2' or A.rc_score = '-1' or A.rc_score = '0') ";
		String strSql4 = "SELECT count(*) FROM GolfInfo  Order By gi_date desc , gi_srno limit 10 ";
		String strSql5 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where A.rc_score <> ''  Order By B.gi_date desc , B.gi_srno limit 10 ";
		String strSql6 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where A.rc_score = '-2' or A.rc_score = '-1' or A.rc_score = '0'  Order By B.gi_date desc , B.gi_srno limit 10 ";
		
		RunQuery1(tvPrate, tvA_Prate, strSql1, strSql2, strSql3, strSql4, strSql5, strSql6);
	}
	
	/**
	 * The first query adds this round's gi_score to the sum of its holes' rc_score through a
	 * correlated subquery, so gi_score 72 with a sum of 15 shows 87. The second view sums that
	 * total over GolfInfo and divides it by the GolfInfo count.
	 */
	public void MakeQueryScore() {
		String strSql1 = "SELECT A.gi_score + (select sum(R.rc_score) from RecordCard R Where R.gi_srno = A.gi_srno) FROM GolfInfo A Where A.gi_srno = "+ gi_srno + " ";
		String strSql2 = "SELECT count(*) FROM GolfInfo  Order By gi_date desc , gi_srno limit 10 ";
		String strSql3 = "SELECT Sum(A.gi_score + (select sum(R.rc_score) from RecordCard R Where R.gi_srno = A.gi_srno)) FROM GolfInfo A Order By A.gi_date desc , A.gi_srno limit 10 ";
		
		RunQuery2(tvScore, tvA_Score, strSql1, strSql2, strSql3);
	}
	
	
	/**
	 * Computes two percentages from six single-value queries. In each half the first query is a
	 * gate: a result of 0 shows "0%" and skips the other two. Otherwise the third result is
	 * divided by the second and shown with one decimal, and a zero divisor also shows "0%". A
	 * query that throws leaves its value at 0.
	 */
	public void RunQuery1(TextView tv1, TextView tv2, String strSql1, String strSql2, String strSql3, String strSql4, String strSql5, String strSql6) {
		int iTodayCount, iTCount, iCount;
		
		SQLiteDatabase myDb;
		myDb = openOrCreateDatabase("HKGolf.db", MODE_PRIVATE, null);
		
		if (!myDb.isOpen()) {
			Util.PrintLogInfo(strTitle, "openOrCreateDatabase ... Fail");
		} else {
			iTodayCount = 0;
			String strSql = strSql1;
			Cursor cursor = myDb.rawQuery(strSql, null);
			// moveToFirst puts the cursor on the single aggregate row, and getInt(0) reads it; an
			// exception is swallowed so the value keeps its default.
			if (cursor != null) cursor.moveToFirst();
			try {
				iTodayCount = cursor.getInt(0);
			} catch(Exception e) {
			}
			cursor.close();
			Util.PrintLogInfo(strTitle, String.format("strSql : %s (%d)", strSql, iTodayCount));
			
			// For an existing round the gate count is 1; 0 means no GolfInfo row has this gi_srno,
			// and the percentage is forced to 0%.
			if (iTodayCount == 0) {
				tv1.setText("0%");
			} else {
				iTCount = 0;
				strSql = strSql2;
				cursor = myDb.rawQuery(strSql, null);
				if (cursor != null) cursor.moveToFirst();
				try {
					iTCount = cursor.getInt(0);
				} catch(Exception e) {
				}
				cursor.close();
				
				iCount = 0;
				strSql = strSql3;
				cursor = myDb.rawQuery(strSql, null);
				if (cursor != null) cursor.moveToFirst();
				try {
					iCount = cursor.getInt(0);
				} catch(Exception e) {
				}
				cursor.close();
				
				// 결과값을 가져오자...
				Util.PrintLogInfo(strTitle, String.format("%d / %d", iCount, iTCount));
				if (iTCount == 0) {
					tv1.setText("0%");
				} else {
					// The float cast avoids integer division: 9 / 14 gives 0.643, and times 100 it
					// is formatted as 64.3%.
					tv1.setText(String.format("%2.1f%%", (float)iCount / iTCount * 100f));
				}
			}
			
			strSql = strSql4;
			cursor = myDb.rawQuery(strSql, null);
			if (cursor != null) cursor.moveToFirst();
			try {
				iTodayCount = cursor.getInt(0);
			} catch(Exception e) {
			}
			cursor.close();
			Util.PrintLogInfo(strTitle, String.format("strSql : %s (%d)", strSql, iTodayCount));
			
			if (iTodayCount == 0) {
				tv2.setText("0%");
			} else {
				iTCount = 0;
				strSql = strSql5;
				cursor = myDb.rawQuery(strSql, null);
				if (cursor != null) cursor.moveToFirst();
				try {
					iTCount = cursor.getInt(0);
				} catch(Exception e) {
				}
				cursor.close();
				
				iCount = 0;
				strSql = strSql6;
				cursor = myDb.rawQuery(strSql, null);
				if (cursor != null) cursor.moveToFirst();
				try {
					iCount = cursor.getInt(0);
				} catch(Exception e) {
				}
				cursor.close();
				
				// 결과값을 가져오자...
				Util.PrintLogInfo(strTitle, String.format("%d / %d", iCount, iTCount));
				if (iTCount == 0) {
					tv2.setText("0%");
				} else {
					tv2.setText(String.format("%2.1f%%", (float)iCount / iTCount * 100f));
				}
			}
			
			// The connection is closed only on the branch where it opened, after every cursor has
			// been closed.
			myDb.close();
		}
	}

	/**
	 * Shows the raw result of the first query in tv1, then divides the third result by the second
	 * for tv2 with one decimal. Unlike RunQuery1 there is no gate, so tv1 always receives a
	 * number, 0 if its query throws.
	 */
	public void RunQuery2(TextView tv1, TextView tv2, String strSql1, String strSql2, String strSql3) {
		int iTodayCount, iTCount, iCount;
		
		SQLiteDatabase myDb;
		myDb = openOrCreateDatabase("HKGolf.db", MODE_PRIVATE, null);
		
		if (!myDb.isOpen()) {
			Util.PrintLogInfo(strTitle, "openOrCreateDatabase ... Fail");
		} else {
			iTodayCount = 0;
			String strSql = strSql1;
			Cursor cursor = myDb.rawQuery(strSql, null);
			if (cursor != null) cursor.moveToFirst();
			try {
				iTodayCount = cursor.getInt(0);
			} catch(Exception e) {
			}
			cursor.close();
			Util.PrintLogInfo(strTitle, String.format("strSql : %s (%d)", strSql, iTodayCount));
			tv1.setText(String.valueOf(iTodayCount));
			
			iTCount = 0;
			strSql = strSql2;
			cursor = myDb.rawQuery(strSql, null);
			if (cursor != null) cursor.moveToFirst();
			try {
				iTCount = cursor.getInt(0);
			} catch(Exception e) {
			}
			cursor.close();
			
			iCount = 0;
			strSql = strSql3;
			cursor = myDb.rawQuery(strSql, null);
			if (cursor != null) cursor.moveToFirst();
			try {
				iCount = cursor.getInt(0);
			} catch(Exception e) {
			}
			cursor.close();
			// 결과값을 가져오자...
			Util.PrintLogInfo(strTitle, String.format("%d / %d", iCount, iTCount));
			if (iTCount == 0) {
				tv2.setText("0");
			} else {
				// Example: 18 over 12 rounds gives 1.5, shown as "1.5"; a zero divisor shows "0"
				// instead.
				tv2.setText(String.format("%2.1f", (float)iCount / iTCount));
			}
			
			
			myDb.close();
		}
	}

	/**
	 * Same gate structure as RunQuery1, but it shows the plain ratio to two decimals instead of a
	 * percentage, and "0" when the gate or the divisor is zero. Example: 32 / 18 = 1.777... shows
	 * 1.78.
	 */
	public void RunQuery3(TextView tv1, TextView tv2, String strSql1, String strSql2, String strSql3, String strSql4, String strSql5, String strSql6) {
		int iTodayCount, iTCount, iCount;
		
		SQLiteDatabase myDb;
		myDb = openOrCreateDatabase("HKGolf.db", MODE_PRIVATE, null);
		
		if (!myDb.isOpen()) {
			Util.PrintLogInfo(strTitle, "openOrCreateDatabase ... Fail");
		} else {
			iTodayCount = 0;
			String strSql = strSql1;
			Cursor cursor = myDb.rawQuery(strSql, null);
			if (cursor != null) cursor.moveToFirst();
			try {
				iTodayCount = cursor.getInt(0);
			} catch(Exception e) {
			}
			cursor.close();
			Util.PrintLogInfo(strTitle, String.format("strSql : %s (%d)", strSql, iTodayCount));
			
			if (iTodayCount == 0) {
				tv1.setText("0");
			} else {
				iTCount = 0;
				strSql = strSql2;
				cursor = myDb.rawQuery(strSql, null);
				if (cursor != null) cursor.moveToFirst();
				try {
					iTCount = cursor.getInt(0);
				} catch(Exception e) {
				}
				cursor.close();
				
				iCount = 0;
				strSql = strSql3;
				cursor = myDb.rawQuery(strSql, null);
				if (cursor != null) cursor.moveToFirst();
				try {
					iCount = cursor.getInt(0);
				} catch(Exception e) {
				}
				cursor.close();
				
				// 결과값을 가져오자...
				Util.PrintLogInfo(strTitle, String.format("%d / %d", iCount, iTCount));
				if (iTCount == 0) {
					tv1.setText("0");
				} else {
					// The cast keeps the fraction that int division would drop, which the
					// two-decimal format then rounds.
					tv1.setText(String.format("%2.2f", (float)iCount / iTCount));
				}
			}
			
			strSql = strSql4;
			cursor = myDb.rawQuery(strSql, null);
			if (cursor != null) cursor.moveToFirst();
			try {
				iTodayCount = cursor.getInt(0);
			} catch(Exception e) {
			}
			cursor.close();
			Util.PrintLogInfo(strTitle, String.format("strSql : %s (%d)", strSql, iTodayCount));
			
			if (iTodayCount == 0) {
				tv2.setText("0");
			} else {
				iTCount = 0;
				strSql = strSql5;
				cursor = myDb.rawQuery(strSql, null);
				if (cursor != null) cursor.moveToFirst();
				try {
					iTCount = cursor.getInt(0);
				} catch(Exception e) {
				}
				cursor.close();
				
				iCount = 0;
				strSql = strSql6;
				cursor = myDb.rawQuery(strSql, null);
				if (cursor != null) cursor.moveToFirst();
				try {
					iCount = cursor.getInt(0);
				} catch(Exception e) {
				}
				cursor.close();
				
				// 결과값을 가져오자...
				Util.PrintLogInfo(strTitle, String.format("%d / %d", iCount, iTCount));
				if (iTCount == 0) {
					tv2.setText("0");
				} else {
					tv2.setText(String.format("%2.2f", (float)iCount / iTCount));
				}
			}
			
			// As in RunQuery1, the connection opened for these six queries is closed here only
			// when it opened.
			myDb.close();
		}
	}
}
