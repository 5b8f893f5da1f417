/*
 * Builds an HTML round report for one round key (gi_srno) from the local SQLite tables GolfInfo
 * and RecordCard, and returns it as a string. SetMakeHtml runs three steps in a fixed order.
 * ReadScoreData1 calls eleven metric builders; each passes SQL to one of three RunQuery helpers
 * and copies the resulting pair out of the shared liResult. ReadScoreData2 loads the per-hole rows
 * into arrDataList, pads the list to 18 entries and sums the front and back nine. GetHtml then
 * joins all those fields into fixed tables, with per-round values in the 당일 column and values
 * taken over all stored records in the 평균 column.
 */
package kr.co.taldezo.hkgolf.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance describes the single round passed to the constructor. Metric and score fields
 * start null. The Read methods write them in place, and GetHtml only reads them.
 */
public class MakeMailHtml {	
	/**
	 * Passed as the first argument to every Util.PrintLogInfo call in this class. Being static,
	 * one value serves all instances.
	 */
	private static String strTitle = "HKGolf";

	/**
	 * Used by openOrCreateDatabase in the RunQuery helpers and handed to HKGolfDb in
	 * ReadScoreData2, so it must stay usable until SetMakeHtml returns.
	 */
	private Context cCon;
	/**
	 * Round key concatenated directly into every SQL string as a decimal number. ReadScoreData1
	 * runs its queries only when the key is above zero, while ReadScoreData2 queries with it
	 * unconditionally.
	 */
	private int gi_srno;
	/**
	 * GetHtml splits this on commas. Only the first three pieces are printed, so a fourth name or
	 * more is dropped from the report.
	 */
	private String strGiPartner;	
	/**
	 * GetHtml splits this at the first space. The part before it fills the date row and the rest
	 * fills the course row. A non-empty value with no space yields a one-element array, and
	 * reading index 1 then throws ArrayIndexOutOfBoundsException.
	 */
	private String strGiInfo;
	/**
	 * Base score from the caller. It is added to the two nine sums to form strTTscore2. Only the
	 * exact value 72 fills the per-nine strOTscore fields; any other value leaves them as the
	 * empty string.
	 */
	private int iGiScore;
	
	/**
	 * This is a shared scratch result. Every RunQuery method writes strValue1 (the round's value)
	 * and strValue2 (the average) here. Each MakeQuery method copies both values out right after
	 * its call, so the next query can overwrite them. Running queries in another order, or reading
	 * liResult later, gives the wrong metric's values.
	 */
	public ListItem1 liResult = new ListItem1();
	/**
	 * One entry per RecordCard row, in the order the query returned them. GetHtml and the score
	 * loops read indexes 0 to 17; a round whose card was never opened has no rows, so empty
	 * entries fill the list up to 18.
	 */
	private List<ListItem2> arrDataList = new ArrayList<ListItem2>();
	//당일
	private String strFh;
	private String strGh;
	private String strPs;
	private String strPt;
	private String strAPt;
	private String strGAPt;
	private String str3Pt;
	private String strBt;
	private String strOt;
	private String strPrate;
	/**
	 * Filled by MakeQueryScore as gi_score plus the round's summed rc_score, read from the
	 * database. It can therefore differ from strTTscore2, which uses the constructor's GiScore and
	 * the parsed scores of the first 18 list entries.
	 */
	private String strScore;
	//평균
	private String strA_Fh;
	private String strA_Gh;
	private String strA_Ps;
	private String strA_Pt;
	private String strA_APt;
	private String strA_GAPt;
	private String strA_3Pt;
	private String strA_Bt;
	private String strA_Ot;
	private String strA_Prate;
	/**
	 * That database total averaged over the GolfInfo row count, with one decimal, as RunQuery2
	 * formats it.
	 */
	private String strA_Score;
	//score
	private String strOscore1;
	/**
	 * strOscore1 and strOscore2 hold the signed sums of list entries 0–8 and 9–17, and strTTscore1
	 * adds them. The OT pair shows each nine's sum plus 36 when GiScore is 72, and strTTscore2
	 * adds GiScore to both sums. Example: GiScore 72, front +5 and back +7 give 5, 7, 41, 43, 12
	 * and 84.
	 */
	private String strTTscore1;
	private String strOscore2;
	private String strTTscore2;
	private String strOTscore1;
	private String strOTscore2;

	/**
	 * Only stores its arguments. No database work happens until SetMakeHtml or a Read method runs,
	 * and liResult starts with both strings null.
	 */
	public MakeMailHtml(Context context, int srno, String GiPartner, String GiInfo, int GiScore) {
		super();
		this.cCon = context;
		this.gi_srno = srno;	
		this.strGiPartner = GiPartner;	
		this.strGiInfo = GiInfo;	
		this.iGiScore = GiScore;
	}

	/**
	 * The order matters. ReadScoreData1 fills the metric strings, and ReadScoreData2 fills and
	 * pads arrDataList and computes the nine totals. GetHtml only reads those fields and would
	 * throw IndexOutOfBoundsException on an empty list. A second call on the same object appends
	 * more rows to arrDataList, so the report keeps showing the first 18.
	 */
	public String SetMakeHtml()
	{		
		//종목별 기록 데이터 읽기
		ReadScoreData1();
		//홀별 기록 데이터 읽기
		ReadScoreData2();
		String strHtml = GetHtml();
		return strHtml;
	}	
	
	//데이터 읽기1
	public void ReadScoreData1()
	{
		// For a zero or negative key, none of the eleven metric fields or their averages are
		// assigned. They are still null when GetHtml concatenates them.
		if(gi_srno > 0)
		{
			// Each builder overwrites liResult and copies it out right away. These calls can be
			// reordered among themselves, but no builder may be separated from its own copy step.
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
		}
	}
	//데이터 읽기2
	public void ReadScoreData2()
	{
		// Opens through HKGolfDb, not through openOrCreateDatabase as the RunQuery helpers do. It
		// is closed right after the cursor below.
		HKGolfDb myDb = new HKGolfDb(cCon);
	    myDb.open();
	    
	    //Hole별 데이터 가져오기
	    String strSql = "Select rc_hole, rc_fh, rc_gh, rc_ph, rc_pus, rc_score From RecordCard Where gi_srno = " + gi_srno;
	    // GetHtml labels rows by list position, not by rc_hole: index 0 becomes front 1H and index
	    // 9 becomes back 1H, whatever hole numbers those rows carry.
	    Cursor cursor = myDb.RC_queryDb(strSql);
	    // rowcount drives the loop. An empty result adds nothing, and the padding step then
	    // creates all 18 entries.
	    int rowcount = cursor.getCount();			
		// On an empty cursor this just returns false. With a row count of zero, getInt is never
		// reached.
		cursor.moveToFirst();						
		for (int i = 0; i < rowcount; i++) {
		    ListItem2 addInfo = new ListItem2();	
		    // Index 0 keeps rc_hole as text. GetHtml prints only indexes 1 to 5, so the hole
		    // number never reaches the report.
		    addInfo.strValue[0] = String.valueOf(cursor.getInt(0));
		    // An empty (null) fh, gh or ph cell is shown as "". Stored values such as "o" and "x"
		    // are shown uppercased, and the stored marker "minus" is shown as "-".
		    addInfo.strValue[1] = cursor.isNull(1) ? "" : cursor.getString(1).toUpperCase(); if("MINUS".equals(addInfo.strValue[1])) {addInfo.strValue[1] = "-";};
		    addInfo.strValue[2] = cursor.isNull(2) ? "" : cursor.getString(2).toUpperCase();
		    addInfo.strValue[3] = cursor.isNull(3) ? "" : cursor.getString(3).toUpperCase(); if("MINUS".equals(addInfo.strValue[3])) {addInfo.strValue[3] = "-";};
		    // Putts and score are kept as stored, without case change; an empty (null) cell is
		    // shown as "", and an empty score counts as 0 in the sums below.
		    addInfo.strValue[4] = cursor.isNull(4) ? "" : cursor.getString(4);
		    addInfo.strValue[5] = cursor.isNull(5) ? "" : cursor.getString(5);
		    // Rows past the eighteenth are still added, but neither the sums nor GetHtml read
		    // them.
		    arrDataList.add(addInfo);
		    cursor.moveToNext();
		}
		// Both are closed before the score loops, which work only on the in-memory list.
		cursor.close();
	    myDb.close();		
		while (arrDataList.size() < 18) arrDataList.add(new ListItem2());
		
		//점수계산
	    int iOscore1 = 0;
	    // Assigned on every pass before it is added, so it needs no initial value.
	    int iScore;
		// Sums the score column of entries 0 to 8. Each non-empty value is parsed as a signed
		// integer. A value that is not an integer throws NumberFormatException out of
		// ReadScoreData2 and SetMakeHtml.
		for(int i = 0; i < 9; i++) {	
			if(!"".equals(arrDataList.get(i).strValue[5])) {
				String strScore = arrDataList.get(i).strValue[5];
				if("-2".equals(strScore)) 
					iScore = -2;
				else if("-1".equals(strScore)) 
					iScore = -1;
				else if("0".equals(strScore)) 
					iScore = 0;
				else
					iScore = (Integer.valueOf(strScore));
			} else 
				iScore = 0;

			// Example: scores 1, 0, -1, 2, empty, 0, 1, 1, 1 sum to 5, with the empty cell
			// counting as 0.
			iOscore1 = iOscore1 + iScore;
		}
	    // Kept as text because GetHtml only concatenates strings.
	    strOscore1 = String.valueOf(iOscore1);
	    // Only a GiScore of exactly 72 adds 36 to a nine. With 70, for example, strOTscore1 is the
	    // empty string and its cell shows nothing.
	    if(iGiScore == 72) {
	    	strOTscore1 = String.valueOf(iOscore1 + 36);
	    } else {
	    	strOTscore1 = "";
	    }
		
		int iOscore2 = 0;	
		// Rows 9 to 17 are the back nine. The empty and parse rules are the same as for the front
		// nine.
		for(int i = 9; i < 18; i++) {	
			if(!"".equals(arrDataList.get(i).strValue[5])) {
				String strScore = arrDataList.get(i).strValue[5];
				if("-2".equals(strScore)) 
					iScore = -2;
				else if("-1".equals(strScore)) 
					iScore = -1;
				else if("0".equals(strScore)) 
					iScore = 0;
				else
					iScore = (Integer.valueOf(strScore));
			} else 
				iScore = 0;
			
			iOscore2 = iOscore2 + iScore;	
		}	
	    strOscore2 = String.valueOf(iOscore2);
	    // Same 72 rule as for the front nine. The back-nine adjusted value uses iOscore2 alone.
	    if(iGiScore == 72) {
	    	strOTscore2 = String.valueOf(iOscore2 + 36);
	    } else {
	    	strOTscore2 = "";
	    }
		
		// The combined sum ignores GiScore, so nines of 5 and 7 give 12 whatever the base score.
		strTTscore1 = String.valueOf(iOscore1 + iOscore2);	
		// Adds GiScore even when it is not 72. GiScore 70 with the same nines gives 82, while both
		// OT cells stay empty.
		strTTscore2 = String.valueOf(iGiScore + iOscore1 + iOscore2);		
		
	}
	
	//Html 작성
	public String GetHtml() {
		// These defaults put non-breaking spaces in the cells when the input string is "". One or
		// two partners are padded with non-breaking spaces, so "A,B" fills the third cell with one.
		String[] strAPartner = {"&nbsp;", "&nbsp;", "&nbsp;"};
		String[] strAInfo = {"&nbsp;", "&nbsp;"};

		// Two &nbsp; pieces are appended before the split, so at least three elements exist and
		// strAPartner[2] is always valid. A single name "A" becomes A, &nbsp;, &nbsp;.
		if(!"".equals(strGiPartner))
			strAPartner = (strGiPartner + ",&nbsp;,&nbsp;").split(",");
		// The limit of 2 stops splitting after the first space, so "d c1 c2" gives d and "c1 c2".
		if(!"".equals(strGiInfo))
			strAInfo = strGiInfo.split(" ", 2);
		
		// The document is built by appending fixed markup in reading order, with field values
		// concatenated in between. The builder is converted to a string once for the log and once
		// for the return value.
		StringBuilder sb = new StringBuilder();
		sb.append("<html xmlns='http://www.w3.org/1999/xhtml'>");
		sb.append("<head>");
		sb.append("<meta http-equiv='Content-Type' content='text/html; charset=utf-8' />");
		sb.append("<title>[HKGOLF] 라운드 결과 Report</title>");
		sb.append("<style type='text/css'>");
		sb.append(".bold {");
		sb.append("font-family: '맑은 고딕';");
		sb.append("	font-size: 20px;");
		sb.append("font-weight: bold;");
		sb.append("text-decoration: none;");
		sb.append("}");
		sb.append(".bold_16 {");
		sb.append("	font-family: '맑은 고딕';");
		sb.append("	font-size: 16px;");
		sb.append("	font-weight: bold;");
		sb.append("	color: #F60;");
		sb.append("}");
		sb.append(".regular {");
		sb.append("	font-family: '맑은 고딕';");
		sb.append("	font-size: 16px;");
		sb.append("	font-weight: normal;");
		sb.append("	text-decoration: none;");
		sb.append("}");
		sb.append("</style>");
		sb.append("</head>");
		sb.append("<body>");
		// First table: title, date, course and partner rows, four columns wide. The date and
		// course values span three columns, and the partner row uses one cell per partner.
		sb.append("<table width='480' border='1' align='center' cellpadding='0' cellspacing='0'>");
		sb.append("  <tr>");
		sb.append("    <td height='74' colspan='4' align='center' valign='middle' bgcolor='#CCFF99' class='bold'>&nbsp;라운드 결과 Report</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("<td width='110' height='35' align='center' valign='middle' bgcolor='#FFFF00' class='bold'>날짜</td>");
		// Index 0 of the info fills the date row and index 1, the rest after the first space (a
		// course name may hold spaces), fills the course row.
		sb.append("    <td height='35' colspan='3' align='center' valign='middle' bgcolor='#FFFFCC' class='regular'>" + strAInfo[0] + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='35' align='center' valign='middle' bgcolor='#FFFF00' class='bold'>코스</td>");
		sb.append("    <td height='35' colspan='3' align='center' valign='middle' bgcolor='#FFFFCC' class='regular'>" + strAInfo[1] + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='35' align='center' valign='middle' bgcolor='#FFFF00' class='bold'>동반자</td>");
		sb.append("    <td width='120' height='35' align='center' valign='middle' bgcolor='#FFFFCC' class='regular'>" + strAPartner[0] + "</td>");
		sb.append("    <td width='120' height='35' align='center' valign='middle' bgcolor='#FFFFCC' class='regular'>" + strAPartner[1] + "</td>");
		sb.append("    <td width='120' height='35' align='center' valign='middle' bgcolor='#FFFFCC' class='regular'>" + strAPartner[2] + "</td>");
		sb.append("  </tr>");
		sb.append("</table>");
		// Second, borderless table: one row per metric, with the round value styled bold_16 in the
		// third column and the average styled regular in the fourth.
		sb.append("<table width='480' border='0' align='center' cellpadding='0' cellspacing='0'>");
		sb.append("  <tr>");
		sb.append("    <td height='57' colspan='4' valign='bottom' class='bold'>&nbsp;&nbsp;&nbsp;&nbsp; 종목별 기록</td>");
		sb.append("  </tr>");
		sb.append("  <tr class='bold_16'>");
		sb.append("    <td height='35' colspan='2' align='center' valign='middle' bgcolor='#FFFF00'>종&nbsp; &nbsp;목</td>");
		sb.append("    <td width='124' height='35' align='center' valign='middle' bgcolor='#FFFF00'>당일</td>");
		sb.append("    <td width='127' height='35' align='center' valign='middle' bgcolor='#FFFF00'>평균</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='35' colspan='2' align='center' valign='middle' bgcolor='#FFFFCC' class='bold'>페어웨이 안착률(%)</td>");
		// Each metric row pairs a per-round field with its strA_ counterpart. The ratio metrics
		// already carry their % sign from RunQuery1, and the others are plain numbers.
		sb.append("    <td height='35' align='center' valign='middle' bgcolor='#FFFFCC' class='bold_16'>" + strFh + "</td>");
		sb.append("    <td height='35' align='center' valign='middle' bgcolor='#FFFFCC' class='regular'>" + strA_Fh + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='35' colspan='2' align='center' valign='middle' bgcolor='#FFFF99' class='bold'>그린 적중률(%)</td>");
		sb.append("    <td height='35' align='center' valign='middle' bgcolor='#FFFF99' class='bold_16'>" + strGh + "</td>");
		sb.append("    <td height='35' align='center' valign='middle' bgcolor='#FFFF99' class='regular'>" + strA_Gh + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='35' colspan='2' align='center' valign='middle' bgcolor='#FFFFCC' class='bold'>리커버리율(%)</td>");
		sb.append("    <td height='35' align='center' valign='middle' bgcolor='#FFFFCC' class='bold_16'>" + strPs + "</td>");
		sb.append("    <td height='35' align='center' valign='middle' bgcolor='#FFFFCC' class='regular'>" + strA_Ps + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='35' colspan='2' align='center' valign='middle' bgcolor='#FFFF99' class='bold'>퍼팅수</td>");
		sb.append("    <td height='35' align='center' valign='middle' bgcolor='#FFFF99' class='bold_16'>" + strPt + "</td>");
		sb.append("    <td height='35' align='center' valign='middle' bgcolor='#FFFF99' class='regular'>" + strA_Pt + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='35' colspan='2' align='center' valign='middle' bgcolor='#FFFFCC' class='bold'>평균 퍼팅수</td>");
		sb.append("    <td height='35' align='center' valign='middle' bgcolor='#FFFFCC' class='bold_16'>" + strAPt + "</td>");
		sb.append("    <td height='35' align='center' valign='middle' bgcolor='#FFFFCC' class='regular'>" + strA_APt + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='35' colspan='2' align='center' valign='middle' bgcolor='#FFFF99' class='bold'>GIR 평균 퍼팅수</td>");
		sb.append("    <td height='35' align='center' valign='middle' bgcolor='#FFFF99' class='bold_16'>" + strGAPt + "</td>");
		sb.append("    <td height='35' align='center' valign='middle' bgcolor='#FFFF99' class='regular'>" + strA_GAPt + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='35' colspan='2' align='center' valign='middle' bgcolor='#FFFFCC' class='bold'>3-Putting 수</td>");
		sb.append("    <td height='35' align='center' valign='middle' bgcolor='#FFFFCC' class='bold_16'>" + str3Pt + "</td>");
		sb.append("    <td height='35' align='center' valign='middle' bgcolor='#FFFFCC' class='regular'>" + strA_3Pt + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='35' colspan='2' align='center' valign='middle' bgcolor='#FFFF99' class='bold'>파세이브율(%)</td>");
		sb.append("    <td height='35' align='center' valign='middle' bgcolor='#FFFF99' class='bold_16'>" + strPrate + "</td>");
		sb.append("    <td height='35' align='center' valign='middle' bgcolor='#FFFF99' class='regular'>" + strA_Prate + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='35' colspan='2' align='center' valign='middle' bgcolor='#FFFFCC' class='bold'>버디수</td>");
		sb.append("    <td height='35' align='center' valign='middle' bgcolor='#FFFFCC' class='bold_16'>" + strBt + "</td>");
		sb.append("    <td height='35' align='center' valign='middle' bgcolor='#FFFFCC' class='regular'>" + strA_Bt + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='35' colspan='2' align='center' valign='middle' bgcolor='#FFFF99' class='bold'>총 오버타수</td>");
		sb.append("    <td height='35' align='center' valign='middle' bgcolor='#FFFF99' class='bold_16'>" + strOt + "</td>");
		sb.append("    <td height='35' align='center' valign='middle' bgcolor='#FFFF99' class='regular'>" + strA_Ot + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='35' colspan='2' align='center' valign='middle' bgcolor='#FFFFCC' class='bold'>점수</td>");
		sb.append("    <td height='35' align='center' valign='middle' bgcolor='#FFFFCC' class='bold_16'>" + strScore + "</td>");
		sb.append("    <td height='35' align='center' valign='middle' bgcolor='#FFFFCC' class='regular'>" + strA_Score + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td width='103' height='35'>&nbsp;</td>");
		sb.append("    <td width='126' height='35'>&nbsp;</td>");
		sb.append("    <td height='35'>&nbsp;</td>");
		sb.append("    <td height='35'>&nbsp;</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='20' colspan='4'><p><strong>G.I.R</strong> : Green In Regulation( 파 온, 레귤러 온) </p></td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='20' colspan='4'><strong>파세이브율</strong> : 파 이하(파, 버디, 이글) 점수의 비율.</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='20' colspan='4'>&nbsp;</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='20' colspan='4' align='center'>&nbsp;</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='42' colspan='4' align='left' valign='bottom' class='bold'>&nbsp;&nbsp;&nbsp;&nbsp; 기록 카드</td>");
		sb.append("  </tr>");
		sb.append("</table>");
		// Score-card table of nine columns: a vertical nine label, the hole label, five value
		// cells from list indexes 1 to 5, then the nine's sum and its 36-adjusted value.
		sb.append("<table width='480' border='1' align='center' cellpadding='0' cellspacing='0'>");
		sb.append("  <tr>");
		sb.append("    <td height='39' colspan='2' align='center' valign='middle' bgcolor='#FFCC00' class='bold_16'>Hole</td>");
		sb.append("    <td height='39' colspan='5' align='center' valign='middle' bgcolor='#FFCC00' class='bold_16'>&nbsp; F.H&nbsp; &nbsp; G,H &nbsp;&nbsp; P.S &nbsp;&nbsp; Putt &nbsp; Score&nbsp; </td>");
		sb.append("    <td height='39' colspan='2' align='center' valign='middle' bgcolor='#FFCC00' class='bold_16'>Over Score</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		// This label and the two summary cells below carry rowspan 9, so only the first hole row
		// of each nine emits them; the next eight rows emit six cells each.
		sb.append("    <td width='58' rowspan='9' align='center' valign='middle' bgcolor='#FFFF33' class='bold'><p>F</p>");
		sb.append("    <p>R</p>");
		sb.append("    <p>O</p>");
		sb.append("    <p>N</p>");
		sb.append("    <p>T</p>");
		sb.append("    <p>9</p></td>");
		sb.append("    <td width='35' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='bold_16'>1H</td>");
		// Cells follow ListItem2 indexes 1 to 5 in the order of the header labels F.H, G,H, P.S,
		// Putt and Score.
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(0).strValue[1] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(0).strValue[2] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(0).strValue[3] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(0).strValue[4] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(0).strValue[5] + "</td>");
		// strOscore1 and strOTscore1 fill the rowspan cells for the whole front nine.
		sb.append("    <td width='54' rowspan='9' align='center' valign='middle' bgcolor='#FFFF66' class='bold'>" + strOscore1 + "</td>");
		sb.append("    <td width='58' rowspan='9' align='center' valign='middle' bgcolor='#FFFF00' class='bold'>" + strOTscore1 + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='40' align='center' valign='middle' bgcolor='#CCFF66' class='bold_16'>2H</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(1).strValue[1] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(1).strValue[2] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(1).strValue[3] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(1).strValue[4] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(1).strValue[5] + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='40' align='center' valign='middle' bgcolor='#CCFF99' class='bold_16'>3H</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(2).strValue[1] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(2).strValue[2] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(2).strValue[3] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(2).strValue[4] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(2).strValue[5] + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='40' align='center' valign='middle' bgcolor='#CCFF66' class='bold_16'>4H</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(3).strValue[1] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(3).strValue[2] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(3).strValue[3] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(3).strValue[4] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(3).strValue[5] + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='40' align='center' valign='middle' bgcolor='#CCFF99' class='bold_16'>5H</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(4).strValue[1] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(4).strValue[2] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(4).strValue[3] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(4).strValue[4] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(4).strValue[5] + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='40' align='center' valign='middle' bgcolor='#CCFF66' class='bold_16'>6H</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(5).strValue[1] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(5).strValue[2] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(5).strValue[3] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(5).strValue[4] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(5).strValue[5] + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='40' align='center' valign='middle' bgcolor='#CCFF99' class='bold_16'>7H</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(6).strValue[1] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(6).strValue[2] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(6).strValue[3] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(6).strValue[4] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(6).strValue[5] + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='40' align='center' valign='middle' bgcolor='#CCFF66' class='bold_16'>8H</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(7).strValue[1] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(7).strValue[2] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(7).strValue[3] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(7).strValue[4] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(7).strValue[5] + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='40' align='center' valign='middle' bgcolor='#CCFF99' class='bold_16'>9H</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(8).strValue[1] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(8).strValue[2] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(8).strValue[3] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(8).strValue[4] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(8).strValue[5] + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		// A spacer row spanning all nine columns separates the two nines.
		sb.append("    <td height='18' colspan='9' align='center' valign='middle'>&nbsp;</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td rowspan='9' align='center' valign='middle' bgcolor='#FFFF33' class='bold'><p>B</p>");
		sb.append("    <p>A</p>");
		sb.append("    <p>C</p>");
		sb.append("    <p>K</p>");
		sb.append("    <p>9</p></td>");
		// Back-nine labels restart at 1H, but these rows read list indexes 9 to 17.
		sb.append("    <td height='40' align='center' valign='middle' bgcolor='#CCFF66' class='bold_16'>1H</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(9).strValue[1] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(9).strValue[2] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(9).strValue[3] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(9).strValue[4] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(9).strValue[5] + "</td>");
		// strOscore2 and strOTscore2 fill the rowspan cells for the whole back nine.
		sb.append("    <td rowspan='9' align='center' valign='middle' bgcolor='#FFFF66' class='bold'>" + strOscore2 + "</td>");
		sb.append("    <td rowspan='9' align='center' valign='middle' bgcolor='#FFFF00' class='bold'>" + strOTscore2 + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='40' align='center' valign='middle' bgcolor='#CCFF99' class='bold_16'>2H</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(10).strValue[1] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(10).strValue[2] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(10).strValue[3] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(10).strValue[4] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(10).strValue[5] + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='40' align='center' valign='middle' bgcolor='#CCFF66' class='bold_16'>3H</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(11).strValue[1] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(11).strValue[2] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(11).strValue[3] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(11).strValue[4] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(11).strValue[5] + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='40' align='center' valign='middle' bgcolor='#CCFF99' class='bold_16'>4H</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(12).strValue[1] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(12).strValue[2] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(12).strValue[3] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(12).strValue[4] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(12).strValue[5] + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='40' align='center' valign='middle' bgcolor='#CCFF66' class='bold_16'>5H</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(13).strValue[1] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(13).strValue[2] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(13).strValue[3] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(13).strValue[4] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(13).strValue[5] + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='40' align='center' valign='middle' bgcolor='#CCFF99' class='bold_16'>6H</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(14).strValue[1] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(14).strValue[2] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(14).strValue[3] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(14).strValue[4] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(14).strValue[5] + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='40' align='center' valign='middle' bgcolor='#CCFF66' class='bold_16'>7H</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(15).strValue[1] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(15).strValue[2] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(15).strValue[3] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(15).strValue[4] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(15).strValue[5] + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='40' align='center' valign='middle' bgcolor='#CCFF99' class='bold_16'>8H</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(16).strValue[1] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(16).strValue[2] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(16).strValue[3] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(16).strValue[4] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF99' class='regular'>" + arrDataList.get(16).strValue[5] + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='40' align='center' valign='middle' bgcolor='#CCFF66' class='bold_16'>9H</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(17).strValue[1] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(17).strValue[2] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(17).strValue[3] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(17).strValue[4] + "</td>");
		sb.append("    <td width='51' height='40' align='center' valign='middle' bgcolor='#CCFF66' class='regular'>" + arrDataList.get(17).strValue[5] + "</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='40' colspan='2' align='center' valign='middle' bgcolor='#FFCC00'>&nbsp;</td>");
		// Footer row. The two total cells sit under the Over Score columns: strTTscore1 under the
		// nine sums and strTTscore2 under the adjusted values.
		sb.append("    <td height='40' colspan='5' align='center' valign='middle' bgcolor='#FFCC00'>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; <span class='bold_16'>Total Score</span></td>");
		sb.append("    <td height='40' align='center' valign='middle' bgcolor='#FFCC00' class='bold'>" + strTTscore1 + "</td>");
		sb.append("    <td height='40' align='center' valign='middle' bgcolor='#FF9900' class='bold'>" + strTTscore2 + "</td>");
		sb.append("  </tr>");
		sb.append("</table>");
		// A last borderless table of empty 30-pixel rows only adds blank space under the card.
		sb.append("<table width='480' border='0' align='center' cellpadding='0' cellspacing='0'>");
		sb.append("  <tr>");
		sb.append("    <td width='120' height='30'>&nbsp;</td>");
		sb.append("    <td width='120' height='30'>&nbsp;</td>");
		sb.append("    <td width='120' height='30'>&nbsp;</td>");
		sb.append("    <td width='120' height='30'>&nbsp;</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='30'>&nbsp;</td>");
		sb.append("    <td height='30'>&nbsp;</td>");
		sb.append("    <td height='30'>&nbsp;</td>");
		sb.append("    <td height='30'>&nbsp;</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='30'>&nbsp;</td>");
		sb.append("    <td height='30'>&nbsp;</td>");
		sb.append("    <td height='30'>&nbsp;</td>");
		sb.append("    <td height='30'>&nbsp;</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='30'>&nbsp;</td>");
		sb.append("    <td height='30'>&nbsp;</td>");
		sb.append("    <td height='30'>&nbsp;</td>");
		sb.append("    <td height='30'>&nbsp;</td>");
		sb.append("  </tr>");
		sb.append("  <tr>");
		sb.append("    <td height='30'>&nbsp;</td>");
		sb.append("    <td height='30'>&nbsp;</td>");
		sb.append("    <td height='30'>&nbsp;</td>");
		sb.append("    <td height='30'>&nbsp;</td>");
		sb.append("  </tr>");
		sb.append("</table>");
		sb.append("<p class='bold_16'>&nbsp;</p>");
		sb.append("</body>");
		sb.append("</html>");
		
		// The full HTML is logged through Util.PrintLogInfo before it is returned.
		Util.PrintLogInfo(strTitle, "** strUrl : " + sb.toString());
		return sb.toString();
	}
///////////////////// Level 1 //////////////////////////	
	public void MakeQueryFh()
	{
		// Today's ratio. strSql1 checks that the round exists, strSql2 counts its holes whose
		// rc_fh is neither '' nor 'minus', and strSql3 counts its holes with rc_fh 'o'. Example:
		// 10 of 14 counted holes gives "71.4%".
		final String strSql1 = "SELECT count(*) FROM GolfInfo Where gi_srno = " + gi_srno;
		final String strSql2 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = " + gi_srno + " and A.rc_fh <> '' and A.rc_fh <> 'minus' ";
		final String strSql3 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = " + gi_srno + " and A.rc_fh = 'o' ";

		// The average side repeats the two counts with no gi_srno filter, over every RecordCard
		// row joined to a GolfInfo row. strSql4 counts GolfInfo rows only to choose between "0%"
		// and the ratio. The comparisons use the stored lowercase 'minus', not the "-" shown in
		// the card.
		final String strSql4 = "SELECT count(*) FROM GolfInfo Order By gi_date desc , gi_srno limit 10 ";
		final String strSql5 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where A.rc_fh <> '' and A.rc_fh <> 'minus' Order By B.gi_date desc , B.gi_srno limit 10 ";
		final String strSql6 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where A.rc_fh = 'o' Order By B.gi_date desc , B.gi_srno  limit 10";
		
		RunQuery1(strSql1, strSql2, strSql3, strSql4, strSql5, strSql6);
		strFh = liResult.strValue1;
		strA_Fh = liResult.strValue2;
	}
	
	public void MakeQueryGh()
	{
		// Same shape as MakeQueryFh but on rc_gh, and only '' is left out of the denominator.
		// Example: 6 'o' cells among 18 filled ones give "33.3%".
		final String strSql1 = "SELECT count(*) FROM GolfInfo Where gi_srno = " + gi_srno;
		final String strSql2 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = " + gi_srno + " and A.rc_gh <> '' ";
		final String strSql3 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = " + gi_srno + " and A.rc_gh = 'o' ";
		
		final String strSql4 = "SELECT count(*) FROM GolfInfo Order By gi_date desc , gi_srno limit 10 ";
		final String strSql5 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where A.rc_gh <> '' Order By B.gi_date desc , B.gi_srno limit 10";
		final String strSql6 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where A.rc_gh = 'o' Order By B.gi_date desc , B.gi_srno limit 10";
		
		RunQuery1(strSql1, strSql2, strSql3, strSql4, strSql5, strSql6);
		strGh = liResult.strValue1;
		strA_Gh = liResult.strValue2;
	}
	
	public void MakeQueryPs()
	{
		// The denominator counts the round's holes whose rc_gh is 'x'. The numerator counts the
		// round's holes whose rc_ph is 'o', with no condition on rc_gh. Example: 4 over 12 gives
		// "33.3%".
		final String strSql1 = "SELECT count(*) FROM GolfInfo Where gi_srno = " + gi_srno;
		final String strSql2 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = " + gi_srno + " and A.rc_gh = 'x' ";
		final String strSql3 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = " + gi_srno + " and A.rc_ph = 'o' ";
		
		final String strSql4 = "SELECT count(*) FROM GolfInfo Order By gi_date desc , gi_srno limit 10 ";
		final String strSql5 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where A.rc_gh = 'x' Order By B.gi_date desc , B.gi_srno limit 10 ";
		final String strSql6 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where A.rc_ph = 'o' Order By B.gi_date desc , B.gi_srno limit 10 ";
		
		RunQuery1(strSql1, strSql2, strSql3, strSql4, strSql5, strSql6);
		strPs = liResult.strValue1;
		strA_Ps = liResult.strValue2;
	}
	
///////////////////// Level 2 //////////////////////////   
	public void MakeQueryPt()
	{    
		// The per-round value is this round's summed rc_pus, read with getInt so it prints as a
		// whole number.
		final String strSql1 = "SELECT sum(A.rc_pus) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = " + gi_srno + " ";
		
		final String strSql2 = "SELECT count(*) FROM GolfInfo Order By gi_date desc , gi_srno limit 10 ";
		// The average divides this total over all records by the GolfInfo row count from strSql2.
		// For example, 330 over 10 rounds gives "33.0".
		final String strSql3 = "SELECT sum(A.rc_pus) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Order By B.gi_date desc , B.gi_srno limit 10 ";
		
		// RunQuery2 fits here because the today value is a single total, not a ratio.
		RunQuery2(strSql1, strSql2, strSql3);
		strPt = liResult.strValue1;
		strA_Pt = liResult.strValue2;    	
	}   
	
	public void MakeQueryAPt()
	{
		// RunQuery3 divides strSql3's putt sum by strSql2's count of holes with a non-empty
		// rc_pus. Example: 32 putts on 18 holes gives "1.78".
		final String strSql1 = "SELECT count(*) FROM GolfInfo Where gi_srno = " + gi_srno;
		final String strSql2 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = " + gi_srno + " and A.rc_pus <> '' ";
		final String strSql3 = "SELECT sum(A.rc_pus) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = " + gi_srno + " ";
		
		final String strSql4 = "SELECT count(*) FROM GolfInfo Order By gi_date desc , gi_srno limit 10 ";
		final String strSql5 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where A.rc_pus <> '' Order By B.gi_date desc , B.gi_srno limit 10 ";
		final String strSql6 = "SELECT sum(A.rc_pus) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Order By B.gi_date desc , B.gi_srno limit 10 ";
		
		RunQuery3(strSql1, strSql2, strSql3, strSql4, strSql5, strSql6);
		strAPt = liResult.strValue1;
		strA_APt = liResult.strValue2;    	
	}
	
	public void MakeQueryGAPt()
	{
		// The same division, limited to holes whose rc_gh is 'o'. For example, 14 putts on 8 such
		// holes gives "1.75".
		final String strSql1 = "SELECT count(*) FROM GolfInfo Where gi_srno = " + gi_srno;
		final String strSql2 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = " + gi_srno + " and A.rc_gh = 'o' ";
		final String strSql3 = "SELECT sum(A.rc_pus) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = " + gi_srno + " and A.rc_gh = 'o' ";
		
		final String strSql4 = "SELECT count(*) FROM GolfInfo Order By gi_date desc , gi_srno limit 10  ";
		final String strSql5 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where A.rc_gh = 'o'  Order By B.gi_date desc , B.gi_srno limit 10 ";
		final String strSql6 = "SELECT sum(A.rc_pus) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where A.rc_gh = 'o'  Order By B.gi_date desc , B.gi_srno limit 10 ";
		
		RunQuery3(strSql1, strSql2, strSql3, strSql4, strSql5, strSql6);
		strGAPt = liResult.strValue1;
		strA_GAPt = liResult.strValue2;    	
	}
	
	public void MakeQuery3Pt()
	{
		// Counts the round's holes whose rc_pus text is exactly '3', so a stored 4 or more is not
		// counted. The average is that count across all records over the GolfInfo row count, with
		// one decimal.
		final String strSql1 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = " + gi_srno + " and A.rc_pus = '3' ";

		final String strSql2 = "SELECT count(*) FROM GolfInfo Order By gi_date desc , gi_srno limit 10 ";
		final String strSql3 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where A.rc_pus = '3'  Order By B.gi_date desc , B.gi_srno limit 10 ";
		
		RunQuery2(strSql1, strSql2, strSql3);
		str3Pt = liResult.strValue1;
		strA_3Pt = liResult.strValue2;    	
	}
	
	public void MakeQueryBt()
	{
		// Counts the holes whose rc_score is '-2' or '-1'. The parentheses keep the OR inside this
		// round's filter. The average query below has no other condition, so it does not need
		// them.
		final String strSql1 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = " + gi_srno + " and (A.rc_score = '-2' or A.rc_score = '-1') ";
		
		final String strSql2 = "SELECT count(*) FROM GolfInfo "+ " Order By gi_date desc , gi_srno limit 10 ";
		final String strSql3 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno "+ "Where A.rc_score = '-2' or A.rc_score = '-1'  Order By B.gi_date desc , B.gi_srno limit 10 ";
		
		RunQuery2(strSql1, strSql2, strSql3);
		strBt = liResult.strValue1;
		strA_Bt = liResult.strValue2;    	
	}
	
	public void MakeQueryOt()
	{
		// Sum of the round's rc_score values, read as an integer. The average is the sum over all
		// records divided by the GolfInfo row count.
		final String strSql1 = "SELECT Sum(A.rc_score) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = " + gi_srno;
		
		final String strSql2 = "SELECT count(*) FROM GolfInfo  Order By gi_date desc , gi_srno limit 10 ";
		final String strSql3 = "SELECT Sum(A.rc_score) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno  Order By B.gi_date desc , B.gi_srno limit 10 ";
		
		RunQuery2(strSql1, strSql2, strSql3);
		strOt = liResult.strValue1;
		strA_Ot = liResult.strValue2;    	
	}

	public void MakeQueryPrate()
	{
		// The denominator counts the round's holes with a non-empty rc_score, and the numerator
		// counts those scored '-2', '-1' or '0'. Example: 9 of 18 gives "50.0%".
		final String strSql1 = "SELECT count(*) FROM GolfInfo Where gi_srno = " + gi_srno;
		final String strSql2 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = " + gi_srno + " and A.rc_score <> '' ";
		final String strSql3 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where B.gi_srno = " + gi_srno + " and (A.rc_score = '-2' or A.rc_score = '-1' or A.rc_score = '0') ";
		
		final String strSql4 = "SELECT count(*) FROM GolfInfo  Order By gi_date desc , gi_srno limit 10 ";
		final String strSql5 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where A.rc_score <> ''  Order By B.gi_date desc , B.gi_srno limit 10 ";
		final String strSql6 = "SELECT count(*) FROM RecordCard A INNER JOIN GolfInfo B On A.gi_srno = B.gi_srno Where A.rc_score = '-2' or A.rc_score = '-1' or A.rc_score = '0'  Order By B.gi_date desc , B.gi_srno limit 10 ";
		
		RunQuery1(strSql1, strSql2, strSql3, strSql4, strSql5, strSql6);
		strPrate = liResult.strValue1;
		strA_Prate = liResult.strValue2;    	
	}
	
	public void MakeQueryScore()
	{
		// For the one GolfInfo row, adds gi_score to a subquery that sums that round's rc_score.
		final String strSql1 = "SELECT A.gi_score + (select sum(R.rc_score) from RecordCard R Where R.gi_srno = A.gi_srno) FROM GolfInfo A Where A.gi_srno = " + gi_srno + " ";
		
		final String strSql2 = "SELECT count(*) FROM GolfInfo  Order By gi_date desc , gi_srno limit 10 ";
		// In SQL, gi_score plus a NULL subquery sum is NULL, and Sum skips NULL values. A round
		// with no RecordCard rows therefore adds nothing to this total but is still counted by
		// strSql2.
		final String strSql3 = "SELECT Sum(A.gi_score + (select sum(R.rc_score) from RecordCard R Where R.gi_srno = A.gi_srno)) FROM GolfInfo A Order By A.gi_date desc , A.gi_srno limit 10 ";
		
		RunQuery2(strSql1, strSql2, strSql3);
		strScore = liResult.strValue1;
		strA_Score = liResult.strValue2;    	
	}
////////////////////////////////////////////////////////////////   
	
	//level 1 : 비율
	public void RunQuery1(final String strSql1, final String strSql2, final String strSql3, final String strSql4, final String strSql5, final String strSql6)
	{
		// If the open fails, nothing is written to liResult. The caller then copies whatever the
		// previous metric left there.
		SQLiteDatabase myDb = cCon.openOrCreateDatabase("HKGolf.db", Context.MODE_PRIVATE, null);
		if (myDb.isOpen() == false) {
			Util.PrintLogInfo(strTitle, "openOrCreateDatabase ... Fail");
		} 
		else {
			String strSql = "";
			//당일 --------------------------------------------------------------------
			int iTodayCount = 0;
				int iTCount;
				int iCount;
				
			strSql = strSql1;
			// Each query is expected to return one row with one numeric column, and moveToFirst
			// positions the cursor on it.
			Cursor cursor = myDb.rawQuery(strSql, null);
			if (cursor != null) 
				cursor.moveToFirst();			
			// Any exception from getInt, such as on an empty result, is swallowed and leaves the
			// count at the value it had before the read.
			try { iTodayCount = cursor.getInt(0); } catch (Exception e1) { };
			cursor.close();
			Util.PrintLogInfo(strTitle, String.format("strSql : %s (%d)", strSql, iTodayCount));
			// A round key with no GolfInfo row short-circuits to "0%" and skips strSql2 and
			// strSql3.
			if(iTodayCount == 0)
				liResult.strValue1 = "0%";
			else {
				//홀갯수
				iTCount = 0;
				strSql = strSql2;
				cursor = myDb.rawQuery(strSql, null);
				if (cursor != null) 
					cursor.moveToFirst();			
				try { iTCount = cursor.getInt(0); } catch (Exception e1) { };
				cursor.close();
				
				//count
				iCount  = 0;
				strSql = strSql3;
				cursor = myDb.rawQuery(strSql, null);
				if (cursor != null) 
					cursor.moveToFirst();			
				try { iCount = cursor.getInt(0); } catch (Exception e1) { };
				cursor.close();
				Util.PrintLogInfo(strTitle, String.format("%d / %d", iCount, iTCount));
				// A zero denominator gives "0%" instead of a division. Otherwise the float ratio
				// times 100 is printed with one decimal: 5 / 8 gives "62.5%".
				if(iTCount == 0)
					liResult.strValue1 = "0%";
				else
					liResult.strValue1 = String.format("%2.1f%%", (float)iCount / (float)iTCount * 100);
			}
				
			//평균 --------------------------------------------------------------------
			//count
			strSql = strSql4;
			cursor = myDb.rawQuery(strSql, null);
			if (cursor != null) 
				cursor.moveToFirst();			
			// iTodayCount is not reset before this read. If the read throws, the count from
			// strSql1 decides the branch below.
			try { iTodayCount = cursor.getInt(0); } catch (Exception e1) { };
			cursor.close();
			Util.PrintLogInfo(strTitle, String.format("strSql : %s (%d)", strSql, iTodayCount));
			// The average gets the same guards: no GolfInfo rows, or a zero denominator, gives
			// "0%".
			if(iTodayCount == 0)
				liResult.strValue2 = "0%";
			else {
				//홀갯수
				iTCount = 0;
				strSql = strSql5;
				cursor = myDb.rawQuery(strSql, null);
				if (cursor != null) 
					cursor.moveToFirst();			
				try { iTCount = cursor.getInt(0); } catch (Exception e1) { };
				cursor.close();
				
				//count
				iCount  = 0;
				strSql = strSql6;
				cursor = myDb.rawQuery(strSql, null);
				if (cursor != null) 
					cursor.moveToFirst();			
				try { iCount = cursor.getInt(0); } catch (Exception e1) { };
				cursor.close();
				Util.PrintLogInfo(strTitle, String.format("%d / %d", iCount, iTCount));
				if(iTCount == 0)
					liResult.strValue2 = "0%";
				else
					liResult.strValue2 = String.format("%2.1f%%", (float)iCount / (float)iTCount * 100);
			}
				
			// Each RunQuery call opens and closes its own handle, so the eleven builders open the
			// database eleven times.
			myDb.close();
		}
	}	
	
	//level 2 : 단일
	public void RunQuery2(final String strSql1, final String strSql2, final String strSql3)
	{
		// Produces a raw integer and an average. strValue1 is strSql1's first column as an int,
		// and strValue2 divides strSql3 by strSql2 with one decimal.
		SQLiteDatabase myDb = cCon.openOrCreateDatabase("HKGolf.db", Context.MODE_PRIVATE, null);
		if (myDb.isOpen() == false) {
			Util.PrintLogInfo(strTitle, "openOrCreateDatabase ... Fail");
		} 
		else {
			String strSql = "";
			//당일 --------------------------------------------------------------------
			int iTodayCount = 0;
			int iTCount = 0;
			int iCount;
			
			strSql = strSql1;
			Cursor cursor = myDb.rawQuery(strSql, null);
			if (cursor != null) 
				cursor.moveToFirst();			
			try { iTodayCount = cursor.getInt(0); } catch (Exception e1) { };
			cursor.close();
			Util.PrintLogInfo(strTitle, String.format("strSql : %s (%d)", strSql, iTodayCount));
			// Nothing is divided here, so no zero check is needed. A failed read leaves "0"
			// because iTodayCount starts at 0.
			liResult.strValue1 = String.valueOf(iTodayCount);
				
			//평균 --------------------------------------------------------------------
			//count
			strSql = strSql2;
			cursor = myDb.rawQuery(strSql, null);
			if (cursor != null) 
				cursor.moveToFirst();			
			// iTCount is the number of GolfInfo rows and becomes the divisor below.
			try { iTCount = cursor.getInt(0); } catch (Exception e1) { };
			cursor.close();
				
			//count
			iCount  = 0;
			strSql = strSql3;
			cursor = myDb.rawQuery(strSql, null);
			if (cursor != null) 
				cursor.moveToFirst();			
			try { iCount = cursor.getInt(0); } catch (Exception e1) { };
			cursor.close();
			Util.PrintLogInfo(strTitle, String.format("%d / %d", iCount, iTCount));
			// Example: 360 over 10 rounds gives "36.0". Zero rounds gives "0", with no decimal
			// part.
			if(iTCount == 0)
				liResult.strValue2 = "0";
			else
				liResult.strValue2 = String.format("%2.1f", (float)iCount / (float)iTCount);

			myDb.close();
		}
	}	
	
	//level 3 : 단일
	public void RunQuery3(final String strSql1, final String strSql2, final String strSql3, final String strSql4, final String strSql5, final String strSql6)
	{
		// Same shape as RunQuery1, but the value is a plain quotient with two decimals and no
		// percent sign, and the fallback is "0".
		SQLiteDatabase myDb = cCon.openOrCreateDatabase("HKGolf.db", Context.MODE_PRIVATE, null);
		if (myDb.isOpen() == false) {
			Util.PrintLogInfo(strTitle, "openOrCreateDatabase ... Fail");
		} 
		else {
			String strSql = "";
			//당일 --------------------------------------------------------------------
			int iTodayCount = 0;
				int iTCount;
				int iCount;
				
			strSql = strSql1;
			Cursor cursor = myDb.rawQuery(strSql, null);
			if (cursor != null) 
				cursor.moveToFirst();			
			try { iTodayCount = cursor.getInt(0); } catch (Exception e1) { };
			cursor.close();
			Util.PrintLogInfo(strTitle, String.format("strSql : %s (%d)", strSql, iTodayCount));
			// A missing round gives "0" and skips the count and sum queries.
			if(iTodayCount == 0)
				liResult.strValue1 = "0";
			else {
				//홀갯수
				iTCount = 0;
				strSql = strSql2;
				cursor = myDb.rawQuery(strSql, null);
				if (cursor != null) 
					cursor.moveToFirst();			
				try { iTCount = cursor.getInt(0); } catch (Exception e1) { };
				cursor.close();
				
				//count
				iCount = 0;
				strSql = strSql3;
				cursor = myDb.rawQuery(strSql, null);
				if (cursor != null) 
					cursor.moveToFirst();			
				try { iCount = cursor.getInt(0); } catch (Exception e1) { };
				cursor.close();
				Util.PrintLogInfo(strTitle, String.format("%d / %d", iCount, iTCount));
				// A denominator of zero gives "0". Otherwise the quotient prints with two
				// decimals: 27 / 18 gives "1.50".
				if(iTCount == 0)
					liResult.strValue1 = "0";
				else
					liResult.strValue1 = String.format("%2.2f", (float)iCount / (float)iTCount);
			}
				
			//평균 --------------------------------------------------------------------
			//count
			strSql = strSql4;
			cursor = myDb.rawQuery(strSql, null);
			if (cursor != null) 
				cursor.moveToFirst();			
			// As in RunQuery1, a failed read here keeps the count from strSql1, which then decides
			// the branch.
			try { iTodayCount = cursor.getInt(0); } catch (Exception e1) { };
			cursor.close();
			Util.PrintLogInfo(strTitle, String.format("strSql : %s (%d)", strSql, iTodayCount));
			if(iTodayCount == 0)
				liResult.strValue2 = "0";
			else {
				//홀갯수
				iTCount = 0;
				strSql = strSql5;
				cursor = myDb.rawQuery(strSql, null);
				if (cursor != null) 
					cursor.moveToFirst();			
				try { iTCount = cursor.getInt(0); } catch (Exception e1) { };
				cursor.close();
				
				//count
				iCount  = 0;
				strSql = strSql6;
				cursor = myDb.rawQuery(strSql, null);
				if (cursor != null) 
					cursor.moveToFirst();			
				try { iCount = cursor.getInt(0); } catch (Exception e1) { };
				cursor.close();
				Util.PrintLogInfo(strTitle, String.format("%d / %d", iCount, iTCount));
				if(iTCount == 0)
					liResult.strValue2 = "0";
				else 
					liResult.strValue2 = String.format("%2.2f", (float)iCount / (float)iTCount);
			}
								
			myDb.close();
		}
	}	
	
	/**
	 * The pair of strings shared as liResult. Both start null and are overwritten by each RunQuery
	 * call that opens the database. As a non-static inner class, it needs an enclosing
	 * MakeMailHtml instance.
	 */
	public class ListItem1{
		public String strValue1;
		public String strValue2;
	}
	
	public class ListItem2{
		/**
		 * Six slots in ReadScoreData2's order: hole, rc_fh, rc_gh, rc_ph, rc_pus, rc_score. All
		 * start as "", so padded entries show empty cells and count as 0 in the nine sums.
		 */
		String strValue[] = { "", "", "", "", "", "" };
	}
}
