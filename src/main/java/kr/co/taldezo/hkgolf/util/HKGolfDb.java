package kr.co.taldezo.hkgolf.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper over one SQLite file holding three tables: rounds (GolfInfo), per-hole cards (RecordCard)
 * and courses (CourseList). open() must be called before any other method, since every query goes
 * through mDb.
 */
public class HKGolfDb {
	public final static int FIND_BY_INPUTDAY = 0;
	public final static int FIND_BY_CONTENTS = 1;

	public static final String KEY_GI_SRNO = "gi_srno";
	public static final String KEY_CL_SRNO = "cl_srno";
	public static final String KEY_GI_DATE = "gi_date";
	public static final String KEY_GI_PARTNER1 = "gi_partner1";
	public static final String KEY_GI_PARTNER2 = "gi_partner2";
	public static final String KEY_GI_PARTNER3 = "gi_partner3";
	public static final String KEY_GI_SCORE = "gi_score";
	public static final String KEY_GI_MEMO = "gi_memo";
	public static final String KEY_GI_IMAGE1 = "gi_image1";
	public static final String KEY_GI_IMAGE2 = "gi_image2";
	public static final String KEY_RC_HOLE = "rc_hole";
	public static final String KEY_RC_FH = "rc_fh";
	public static final String KEY_RC_GH = "rc_gh";
	public static final String KEY_RC_PS = "rc_ph";
	public static final String KEY_RC_PUS = "rc_pus";
	public static final String KEY_RC_SCORE = "rc_score";
	public static final String KEY_CL_NAME = "cl_name";


	private static final String strTitle = "HKGolf";

	private final Context mCtx;

	private static final String DATABASE_NAME = "HKGolf.db";
	private static final String DATABASE_TABLE1 = "GolfInfo";
	private static final String DATABASE_TABLE2 = "RecordCard";
	private static final String DATABASE_TABLE3 = "CourseList";
	private static final int DATABASE_VERSION = 1;
	private SQLiteDatabase mDb;
	private DatabaseHelper mDbHelper;

	/**
	 * Creates the schema on first open and rebuilds it when DATABASE_VERSION rises.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE1);
			db.execSQL(DATABASE_CREATE2);
			db.execSQL(DATABASE_CREATE3);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Util.PrintLogInfo(strTitle,"Upgrading db from version"
					+ oldVersion + " to" + newVersion
					+ ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE1);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE2);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE3);
			onCreate(db);
		}
	}

	/**
	 * Constructor - Context
	 * 
	 * @param ctx
	 */
	public HKGolfDb(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * open DB
	 * @return
	 * @throws SQLException
	 */
	public HKGolfDb open() throws SQLException {
		// getWritableDatabase runs onCreate or onUpgrade the first time, so the tables exist once
		// this returns.
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * close DB
	 */
	public void close() {
		// Closes the helper and its database; mDb must not be used afterwards until open() runs
		// again.
		mDbHelper.close();
	}
	
	/**
	 * cl_srno links a round to a CourseList row, but no foreign key is declared, so deleting a
	 * course leaves its rounds pointing at a missing id.
	 */
	private static final String DATABASE_CREATE1=
			"create table if not exists " + DATABASE_TABLE1 + " ("
			+ KEY_GI_SRNO + " integer primary key autoincrement, "
			+ KEY_CL_SRNO + " integer not null, " + KEY_GI_DATE + " text not null, "
			+ KEY_GI_PARTNER1 + " text , "
			+ KEY_GI_PARTNER2 + " text, "
			+ KEY_GI_PARTNER3 + " text, "
			+ "  " + KEY_GI_SCORE + " integer, "
			+ KEY_GI_MEMO + " text, "
			+ KEY_GI_IMAGE1 + " text, "
			+ KEY_GI_IMAGE2 + " text );";
	/**
	 * GI inputDb function 
	 * @param cl_srno
	 * @param gi_date
	 * @param gi_partner1
	 * @param gi_partner2
	 * @param gi_partner3
	 * @return
	 */
	public long GI_inputDb(int cl_srno, String gi_date, String gi_partner1,
			String gi_partner2, String gi_partner3, int gi_score) {
		// Memo and image columns are left null here and are filled later by GI_updateMemoDb.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CL_SRNO, cl_srno);
		initialValues.put(KEY_GI_DATE, gi_date);
		initialValues.put(KEY_GI_PARTNER1, gi_partner1);
		initialValues.put(KEY_GI_PARTNER2, gi_partner2);
		initialValues.put(KEY_GI_PARTNER3, gi_partner3);
		initialValues.put(KEY_GI_SCORE, gi_score);
		// insert returns the new gi_srno from the autoincrement key, or -1 if the row could not be
		// written.
		return mDb.insert(DATABASE_TABLE1, null, initialValues);
	}

	/**
	 * GI deleteDb function
	 * @param gi_srno
	 * @return
	 */
	public boolean GI_deleteDb(long gi_srno) {
		// Only the GolfInfo row goes; its RecordCard rows stay until RC_deleteDbByGi is called
		// with the same id.
		return mDb.delete(DATABASE_TABLE1, KEY_GI_SRNO + "=" + gi_srno, null) > 0;
	}


	/**
	 * GI delete all 
	 * 
	 * @return
	 */
	public boolean GI_deleteDbAll() {
		// The where clause "1" matches every row, and unlike a null clause it makes delete report
		// the real number of rows removed, so the result is true only when the table was not
		// empty.
		return mDb.delete(DATABASE_TABLE1, "1", null) > 0;
	}
	/**
	 * GI fetch all databases
	 * 
	 * @return
	 */
	public Cursor GI_fetchAllDbs() {
		return mDb.query(DATABASE_TABLE1, new String[] { KEY_GI_SRNO,
				KEY_CL_SRNO, KEY_GI_DATE, KEY_GI_PARTNER1, KEY_GI_PARTNER2,
				KEY_GI_PARTNER3, KEY_GI_SCORE, KEY_GI_MEMO, KEY_GI_IMAGE1, KEY_GI_IMAGE2 }, null,
				null, null, null, null);
	}

	/**
	 * GI fetchDb function
	 * 
	 * @param gi_srno
	 * @return
	 * @throws SQLException
	 */
	public Cursor GI_fetchDb(long gi_srno) throws SQLException {
		// The cursor is positioned on the first row; when no row matches it sits past the end, and
		// callers must check getCount or isAfterLast before reading.
		Cursor mCursor = mDb.query(true, DATABASE_TABLE1, new String[] {
				KEY_GI_SRNO, KEY_CL_SRNO, KEY_GI_DATE, KEY_GI_PARTNER1,
				KEY_GI_PARTNER2, KEY_GI_PARTNER3, KEY_GI_SCORE, KEY_GI_MEMO, KEY_GI_IMAGE1, KEY_GI_IMAGE2 },
				KEY_GI_SRNO + "=" + gi_srno, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * GI run a raw query
	 * 
	 * @param strSql
	 * @return
	 * @throws SQLException
	 */
	public Cursor GI_queryDb(String strSql) throws SQLException {
		// The SQL text runs as given with no bound arguments, so any value placed in it must
		// already be quoted by the caller.
		Cursor mCursor = mDb.rawQuery(strSql, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * GI updateDb function
	 * 
	 * @param gi_srno
	 * @param cl_srno
	 * @param gi_partner1
	 * @param gi_partner2
	 * @param gi_partner3
	 * @param gi_score
	 * @return
	 */
	public boolean GI_updateDb(long gi_srno, int cl_srno, String gi_date,
			String gi_partner1, String gi_partner2, String gi_partner3, int gi_score) {
		// Memo and images are not touched here; they change only through GI_updateMemoDb.
		ContentValues args = new ContentValues();
		
		args.put(KEY_CL_SRNO, cl_srno);
		args.put(KEY_GI_DATE, gi_date);
		args.put(KEY_GI_PARTNER1, gi_partner1);
		args.put(KEY_GI_PARTNER2, gi_partner2);
		args.put(KEY_GI_PARTNER3, gi_partner3);
		args.put(KEY_GI_SCORE, gi_score);

		return mDb.update(DATABASE_TABLE1, args, KEY_GI_SRNO + "=" + gi_srno,
				null) > 0;
	}

	/**
	 * GI updateMemoDb function
	 * 
	 * @param gi_srno
	 * @param gi_memo
	 * @return
	 */
	public boolean GI_updateMemoDb(long gi_srno, String gi_memo, String gi_image1, String gi_image2) {
		ContentValues args = new ContentValues();
		
		args.put(KEY_GI_MEMO, gi_memo);
		args.put(KEY_GI_IMAGE1, gi_image1);
		args.put(KEY_GI_IMAGE2, gi_image2);

		return mDb.update(DATABASE_TABLE1, args, KEY_GI_SRNO + "=" + gi_srno,
				null) > 0;
	}

	/**
	 * The composite key (gi_srno, rc_hole) allows one row per hole per round; a second insert for
	 * the same pair fails and insert returns -1.
	 */
	private static final String DATABASE_CREATE2=
			"create table if not exists " + DATABASE_TABLE2 + " ("
			+ KEY_GI_SRNO + " integer not null, "
			+ KEY_RC_HOLE + " integer not null, "
			+ KEY_RC_FH + " text, "
			+ KEY_RC_GH + " text, "
			+ KEY_RC_PS + " text, "
			+ KEY_RC_PUS + " text, "
			+ "   " + KEY_RC_SCORE + " text, "
			+ "PRIMARY KEY ( " + KEY_GI_SRNO + ", " + KEY_RC_HOLE +" ) );";
	
	/**
	 * RC inputDb Init function
	 * @param gi_srno
	 * @param rc_hole
	 * @return
	 */
	public long RC_inputInitDb(int gi_srno, int rc_hole) {
		// Creates an empty card row so later calls can fill one column at a time through
		// RC_updateOneDb, which only updates and never inserts.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_GI_SRNO, gi_srno);
		initialValues.put(KEY_RC_HOLE, rc_hole);
		return mDb.insert(DATABASE_TABLE2, null, initialValues);
	}

	/**
	 * RC inputDb function
	 * @param gi_srno
	 * @param rc_hole
	 * @param rc_fh
	 * @param rc_gh
	 * @param rc_ps
	 * @param rc_pus
	 * @return
	 */
	public long RC_inputDb(int gi_srno, int rc_hole, String rc_fh,
			String rc_gh, String rc_ps, String rc_pus, String rc_score) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_GI_SRNO, gi_srno);
		initialValues.put(KEY_RC_HOLE, rc_hole);
		initialValues.put(KEY_RC_FH, rc_fh);
		initialValues.put(KEY_RC_GH, rc_gh);
		initialValues.put(KEY_RC_PS, rc_ps);
		initialValues.put(KEY_RC_PUS, rc_pus);
		initialValues.put(KEY_RC_SCORE, rc_score);
		// Fails with -1 when the hole row already exists, for example after RC_inputInitDb; use
		// RC_updateDb for an existing hole.
		return mDb.insert(DATABASE_TABLE2, null, initialValues);
	}

	/**
	 * RC deleteDb function
	 * @param gi_srno
	 * @param rc_hole
	 * @return
	 */
	public boolean RC_deleteDb(long gi_srno, int rc_hole) {
		return mDb.delete(DATABASE_TABLE2, KEY_GI_SRNO + "=" + gi_srno 
				+ " and " + KEY_RC_HOLE + "=" + rc_hole,
				null) > 0;
	}

	/**
	 * RC delete all holes of one round
	 * @param gi_srno
	 * @return
	 */
	public boolean RC_deleteDbByGi(long gi_srno) {
		return mDb.delete(DATABASE_TABLE2, KEY_GI_SRNO + "=" + gi_srno,
				null) > 0;
	}

	/**
	 * RC delete all 
	 * 
	 * @return
	 */
	public boolean RC_deleteDbAll() {
		// "1" matches every row and makes delete return the count, so false means the table was
		// already empty.
		return mDb.delete(DATABASE_TABLE2, "1", null) > 0;
	}
	/**
	 * RC fetch all databases
	 * 
	 * @return
	 */
	public Cursor RC_fetchAllDbs() {
		return mDb.query(DATABASE_TABLE2, new String[] { KEY_GI_SRNO,
				KEY_RC_HOLE, KEY_RC_FH, KEY_RC_GH, KEY_RC_PS, KEY_RC_PUS, KEY_RC_SCORE },
				null, null, null, null, null);
	}

	/**
	 * RC fetchDb function
	 * 
	 * @param gi_srno
	 * @param rc_hole
	 * @return
	 * @throws SQLException
	 */
	public Cursor RC_fetchDb(long gi_srno, int rc_hole) throws SQLException {
		Cursor mCursor = mDb.query(true, DATABASE_TABLE2, new String[] {
				KEY_GI_SRNO, KEY_RC_HOLE, KEY_RC_FH, KEY_RC_GH, KEY_RC_PS, KEY_RC_PUS, KEY_RC_SCORE },
				KEY_GI_SRNO + "=" + gi_srno 
				+ " and " + KEY_RC_HOLE + "=" + rc_hole,
				null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * RC run a raw query
	 * 
	 * @param strSql
	 * @return
	 * @throws SQLException
	 */
	public Cursor RC_queryDb(String strSql) throws SQLException {
		Cursor mCursor = mDb.rawQuery(strSql, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * RC updateDb function
	 * 
	 * @param gi_srno
	 * @param rc_hole
	 * @param rc_fh
	 * @param rc_gh
	 * @param rc_ps
	 * @param rc_pus
	 * @param rc_score
	 * @return
	 */
	public boolean RC_updateDb(long gi_srno, int rc_hole, 
			String rc_fh,
			String rc_gh,
			String rc_ps,
			String rc_pus,
			String rc_score) {
		ContentValues args = new ContentValues();
		
		args.put(KEY_RC_FH, rc_fh);
		args.put(KEY_RC_GH, rc_gh);
		args.put(KEY_RC_PS, rc_ps);
		args.put(KEY_RC_PUS, rc_pus);
		args.put(KEY_RC_SCORE, rc_score);

		return mDb.update(DATABASE_TABLE2, args, KEY_GI_SRNO + "=" + gi_srno
				+ " and " + KEY_RC_HOLE + "=" + rc_hole,
				null) > 0;
	}

	/**
	 * RC update one column of a row
	 * 
	 * @param gi_srno
	 * @param rc_hole
	 * @param iType 1 fh, 2 gh, 3 ph, 4 pus, otherwise score
	 * @param strValue
	 * @return
	 */
	public boolean RC_updateOneDb(long gi_srno, int rc_hole, int iType, String strValue) {
		// Any iType other than 1 to 4, including 0 or negative values, writes the score column.
		ContentValues args = new ContentValues();
		
		if(iType == 1)
			args.put(KEY_RC_FH, strValue);
		else if(iType == 2)
			args.put(KEY_RC_GH, strValue);
		else if(iType == 3)
			args.put(KEY_RC_PS, strValue);
		else if(iType == 4)
			args.put(KEY_RC_PUS, strValue);
		else
			args.put(KEY_RC_SCORE, strValue);

		// Returns false when the hole row was never created, because update does not add missing
		// rows.
		return mDb.update(DATABASE_TABLE2, args, KEY_GI_SRNO + "=" + gi_srno
				+ " and rc_hole=" + rc_hole,
				null) > 0;
	}

	/**
	 * Course names carry no unique constraint, so the same name may be stored more than once with
	 * different ids.
	 */
	private static final String DATABASE_CREATE3=
			"create table if not exists " + DATABASE_TABLE3 + " ("
			+ KEY_CL_SRNO + " integer primary key autoincrement, "
			+ KEY_CL_NAME + " text not null );";

	/**
	 * CL inputDb function 
	 * @param cl_name
	 * @return
	 */
	public long CL_inputDb(String cl_name) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CL_NAME, cl_name);
		return mDb.insert(DATABASE_TABLE3, null, initialValues);
	}

	/**
	 * CL deleteDb function
	 * @param cl_srno
	 * @return
	 */
	public boolean CL_deleteDb(long cl_srno) {
		return mDb.delete(DATABASE_TABLE3, KEY_CL_SRNO + "=" + cl_srno, null) > 0;
	}


	/**
	 * CL delete all 
	 * 
	 * @return
	 */
	public boolean CL_deleteDbAll() {
		return mDb.delete(DATABASE_TABLE3, "1", null) > 0;
	}
	/**
	 * CL fetch all databases
	 * 
	 * @return
	 */
	public Cursor CL_fetchAllDbs() {
		// Courses come back sorted by name, not by id.
		return mDb.query(DATABASE_TABLE3, new String[] { KEY_CL_SRNO,
				KEY_CL_NAME }, null,
				null, null, null, KEY_CL_NAME);
	}

	/**
	 * CL fetchDb function
	 * 
	 * @param cl_srno
	 * @return
	 * @throws SQLException
	 */
	public Cursor CL_fetchDb(long cl_srno) throws SQLException {
		Cursor mCursor = mDb.query(true, DATABASE_TABLE3, new String[] { KEY_CL_SRNO,
				KEY_CL_NAME }, KEY_CL_SRNO + "=" + cl_srno, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * CL run a raw query
	 * 
	 * @param strSql
	 * @return
	 * @throws SQLException
	 */
	public Cursor CL_queryDb(String strSql) throws SQLException {
		Cursor mCursor = mDb.rawQuery(strSql, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * CL updateDb function
	 * 
	 * @param cl_srno
	 * @param cl_name
	 * @return
	 */
	public boolean CL_updateDb(long cl_srno, String cl_name) {
		ContentValues args = new ContentValues();
		
		args.put(KEY_CL_NAME, cl_name);

		return mDb.update(DATABASE_TABLE3, args, KEY_CL_SRNO + "=" + cl_srno,
				null) > 0;
	}
}
