/*
 * Builds and queries a local SQLite store of lookup data: a parent/child dictionary, a region
 * tree, field-type entries, phone-number-prefix regions and a single version record. When the
 * database is first created, and again whenever its version rises, all five tables are dropped,
 * recreated and refilled from bundled XML resources, and then the version row is written, so rows
 * added at run time do not survive an upgrade. The query methods take an already opened database
 * from the caller. Each reads inside a transaction that is never marked successful, and turns rows
 * into CommonSpinnerItem name/value pairs or short strings. Each reader returns null on any
 * exception, and an empty list or a fixed default when nothing matches.
 */
package com.telsabex.base.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.telsabex.base.MainApplication;
import com.telsabex.base.R;
import com.telsabex.base.pub.CommonSpinnerItem;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParserException;

/**
 * As a SQLiteOpenHelper, the framework calls onCreate when the database file does not exist yet,
 * and onUpgrade when DATABASEVERSION is higher than the version stored in the file.
 */
public class EynbDBHelper extends SQLiteOpenHelper {
	
	/*---------------------------------------------------------------------------
	 *  1- 创建数据库表列表
	 *	public String id;      // integer ID
	 *	public String name;    // varchar(40)  名称
	 *	public String pid;     // integer 父节点ID
	 -------------------------------------------------------------------------*/
	public static final String T_DICT_LIST = "t_dict_list";
	/**
	 * Queries pick these names by index: [0] is the row id, [1] the name and [2] the parent id.
	 * Reordering this array silently changes what getDictList selects and filters on.
	 */
	public static final String[] T_DICT_LIST_COLUMNS = new String[]{"D_L_ID", "D_L_NAME", "D_L_PARENT_ID"};
	/**
	 * There is no IF NOT EXISTS, so this statement fails on an existing table; createTables
	 * therefore drops the table before creating it.
	 */
	private final String CT_T_DICT_LIST = "create table t_dict_list (D_L_ID integer primary key ,D_L_NAME varchar(40), D_L_PARENT_ID integer)"; 
		
	/*---------------------------------------------------------------------------
	 *  2- 创建数据表全国地区表
	 *	private String area_id;    // 地区id  Not null
	 *	private String area_code;  // 地区编码   
	 *	private String area_name;  // 地区名称
	 *	private String parent_id;  // 地区父ID
	 *	private String area_level; // 地区级别
	 *	private String area_order; // 城市级别
	 *	private String area_name_en;      // 地区英文名称
	 *	private String area_shortname_en; // 英文地区缩写  
	 -------------------------------------------------------------------------*/
	public static final String T_DICT_AREA = "t_dict_area";
	/**
	 * Used by index: [0] is the area id, [1] the code, [2] the name and [3] the parent id.
	 * getAreaList, getMobileProvice and getMobileWeatherArea depend on these positions.
	 */
	public static final String[] T_DICT_AREA_COLUMNS = new String[]{"I_AREA_ID", "V_AREA_CODE", "V_AREA_NAME", "I_PARENT_ID",
		"V_AREA_LEVEL", "V_AREA_ORDER", "V_AREA_NAME_EN", "V_AREA_SHORTNAME_EN"};
	private final String CT_T_DICT_AREA = "CREATE TABLE t_dict_area(I_AREA_ID integer primary key,V_AREA_CODE varchar(10),"
			+ "V_AREA_NAME varchar(12),I_PARENT_ID integer,V_AREA_LEVEL varchar(6),V_AREA_ORDER varchar(10), "
			+ "V_AREA_NAME_EN varchar(30),V_AREA_SHORTNAME_EN varchar(10))";
	
	/*---------------------------------------------------------------------------
	 *  3- 创建数据表全国数据字典表
	 *	private String d_t_code;   // 所属字段
	 *  private String d_t_name;   // 字段名称
	 *	private String d_l_id;     // 对应数据表列表ID  
	 -------------------------------------------------------------------------*/
	public static final String T_DICT_TYPE = "t_dict_type";
	/**
	 * [0] is the filter column in getTypeList, [1] becomes the item name and [2] the item value.
	 */
	public static final String[] T_DICT_TYPE_COLUMNS = new String[]{"D_T_CODE", "D_T_NAME", "D_L_ID"};
	private final String CT_T_DICT_TYPE = "CREATE TABLE t_dict_type (D_T_CODE integer,D_T_NAME varchar(60),D_L_ID integer) ";
	
	/*---------------------------------------------------------------------------
	 *  4- 创建数据表手机地区区域段表
	 *	private String m_a_area;   // 区域
	 *	private String m_a_number; // 手机号码段
	 -------------------------------------------------------------------------*/
	public static final String T_MOBILE_AREA = "t_mobile_area";
	/**
	 * [0] is the region text and [1] the seven-character number prefix that getMobileArea matches
	 * exactly.
	 */
	public static final String[] T_MOBILE_AREA_COLUMNS = new String[]{"M_A_AREA", "M_A_NUMBER"};
	private final String CT_T_MOBILE_AREA = "CREATE TABLE t_mobile_area(M_A_AREA varchar(30),M_A_NUMBER varchar(12)) ";

	/*---------------------------------------------------------------------------
	 *  5- 创建数据源管理表
	 *	private String d_l_id;    // 关键字  integer
	 *	private String versionnum;   // 版本号 varchar
	 *	private String lastupdate; // 最后更新日期 varchar
	 -------------------------------------------------------------------------*/
	public static final String T_DATA_MANAGER = "t_data_manager";
	/**
	 * The code only ever reads and writes the row with D_L_ID=1. LASTUPDATE receives an
	 * eight-character yyyyMMdd string.
	 */
	private final String CT_T_DATA_MANAGER = "CREATE TABLE t_data_manager(D_L_ID integer primary key,VERSIONNUM varchar(8),"
			+ "LASTUPDATE varchar(12)) ";
	protected static String DATABASENAME = "eynbdb.db3";
	/**
	 * Raising this value makes onUpgrade run on existing installs, which rebuilds every table from
	 * the XML resources.
	 */
	protected static int DATABASEVERSION = 2;

    /**
     * The context argument is ignored; the application context from MainApplication is used
     * instead. Every call returns a new helper rather than a shared one.
     */
    public static EynbDBHelper getInstance(Context context) {
        return new EynbDBHelper(MainApplication.getInstance(), DATABASENAME, null, DATABASEVERSION);
    }
    
	public EynbDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The order matters: the tables must exist before the loaders insert into them, and the
		// version row goes in last into the freshly emptied manager table.
		this.createTables(db, true);
		this.inintDataArea(db);
		this.inintDataMoibleArea(db);
		this.inintDataType(db);
		this.inintDataList(db);
		// A new database always records the version string "1000", whatever DATABASEVERSION is.
		this.inintDataVersion(db,"1000");
		Log.d("db_create", db.getPath());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// When the version goes down, nothing happens and the existing data is kept.
		if(oldVersion < newVersion){
			this.createTables(db, true);
			this.inintDataArea(db);
			this.inintDataMoibleArea(db);
			this.inintDataType(db);
			this.inintDataList(db);
			// Here the stored version string becomes the numeric database version; for example, an
			// upgrade to 2 stores "2".
			this.inintDataVersion(db,String.valueOf(newVersion));
			Log.d("db_create-upgrade",db.getPath());		
		}
	}
	
	/**
	 * Returns the direct children of parentID in the region tree. Each item uses the area id as
	 * its value and the area name as its name. The result is empty when there are no children, and
	 * null if the query throws.
	 */
	public ArrayList<CommonSpinnerItem> getAreaList(SQLiteDatabase dbs, String parentID)
	{
		ArrayList<CommonSpinnerItem> lst = null;
		CommonSpinnerItem info = null;
		Cursor cur = null;
		try
		{
			// The transaction is ended in finally without being marked successful; because this
			// only reads, nothing is rolled back that matters.
			dbs.beginTransaction();
			lst = new ArrayList<CommonSpinnerItem>();
			cur = dbs.query(EynbDBHelper.T_DICT_AREA,
				new String[]{EynbDBHelper.T_DICT_AREA_COLUMNS[2],EynbDBHelper.T_DICT_AREA_COLUMNS[0],EynbDBHelper.T_DICT_AREA_COLUMNS[1]}, //select column
				EynbDBHelper.T_DICT_AREA_COLUMNS[3] + "=?",                      // where I_PARENT_ID=?
				new String[]{parentID},                                          // parentID 
				null, 
				null, 
				null, 
				null);       // limit
			while(cur.moveToNext())
			{
				info = new CommonSpinnerItem();
				// Looked up by column name, so the order of the selected columns does not matter
				// here.
				info.setValueKey(cur.getString(cur.getColumnIndex(EynbDBHelper.T_DICT_AREA_COLUMNS[0])));
				info.setNameKey(cur.getString(cur.getColumnIndex(EynbDBHelper.T_DICT_AREA_COLUMNS[2])));
				lst.add(info);
			}
		}
		catch(Exception ex)
		{
			lst = null;
		}
		finally
		{
			if(cur != null)
				cur.close();
			dbs.endTransaction();
		}
		return lst;
	}

	/**
	 * Lists field-type entries. A null or empty tcode yields every row; otherwise only rows whose
	 * D_T_CODE equals tcode. Each item's name is D_T_NAME and its value is D_L_ID.
	 */
	public ArrayList<CommonSpinnerItem> getTypeList(SQLiteDatabase dbs, String tcode)
	{
		ArrayList<CommonSpinnerItem> lst = null;
		CommonSpinnerItem info = null;
		Cursor cur = null;
		String selectSql = null;
		String[] where = null;
		// When no filter is wanted, both selection and args are null, because query needs them to
		// match: a "?" with no argument would fail.
		if("".equals(tcode) || tcode==null){
			selectSql = null;
			where = null;
		}else{
			selectSql = " "+EynbDBHelper.T_DICT_TYPE_COLUMNS[0]+"=? ";
			where = new String[]{tcode};
		}
		try
		{
			dbs.beginTransaction();
			lst = new ArrayList<CommonSpinnerItem>();
			cur = dbs.query(EynbDBHelper.T_DICT_TYPE,
				new String[]{EynbDBHelper.T_DICT_TYPE_COLUMNS[2],EynbDBHelper.T_DICT_TYPE_COLUMNS[1]}, //select column
				selectSql,                      // where D_T_CODE=?
				where,                                          // tcode 
				null, 
				null, 
				null, 
				null);       // limit
			while(cur.moveToNext())
			{
				info = new CommonSpinnerItem();
				info.setNameKey(cur.getString(cur.getColumnIndex(EynbDBHelper.T_DICT_TYPE_COLUMNS[1])));
				info.setValueKey(cur.getString(cur.getColumnIndex(EynbDBHelper.T_DICT_TYPE_COLUMNS[2])));
				lst.add(info);
			}
			dbs.endTransaction();
		}
		catch(Exception ex)
		{
			lst = null;
		}
		finally
		{
			if(cur != null)
				cur.close();
		}
		return lst;
	}
	
	/**
	 * Lists the children of a dictionary node. tcode is the parent id to match, and a null or
	 * empty tcode returns every row in the table. The value is the row id and the name is
	 * D_L_NAME.
	 */
	public ArrayList<CommonSpinnerItem> getDictList(SQLiteDatabase dbs, String tcode)
	{
		ArrayList<CommonSpinnerItem> lst = null;
		CommonSpinnerItem info = null;
		Cursor cur = null;
		String selectSql = null;
		String[] where = null;
		if("".equals(tcode) || tcode==null){
			selectSql = null;
			where = null;
		}else{
			selectSql = " "+EynbDBHelper.T_DICT_LIST_COLUMNS[2]+"=? ";
			where = new String[]{tcode};
		}
		try
		{
			dbs.beginTransaction();
			lst = new ArrayList<CommonSpinnerItem>();
			// This seven-argument overload has no limit argument; its last argument is the
			// ordering, and it is null here.
			cur = dbs.query(EynbDBHelper.T_DICT_LIST,
				new String[]{EynbDBHelper.T_DICT_LIST_COLUMNS[0],EynbDBHelper.T_DICT_LIST_COLUMNS[1]}, //select column
				selectSql,                      // where D_L_PARENT_ID=?
				where,                                          // tcode 
				null, 
				null, 
				null);       // order by
			while(cur.moveToNext())
			{
				info = new CommonSpinnerItem();
				info.setNameKey(cur.getString(cur.getColumnIndex(EynbDBHelper.T_DICT_LIST_COLUMNS[1])));
				info.setValueKey(cur.getString(cur.getColumnIndex(EynbDBHelper.T_DICT_LIST_COLUMNS[0])));
				lst.add(info);
			}
			dbs.endTransaction();
		}
		catch(Exception ex)
		{
			lst = null;
		}
		finally
		{
			if(cur != null)
				cur.close();
		}
		return lst;
	}
	
	/**
	 * Searches two levels down: it first takes the ids of the direct children of node '562', then
	 * returns their children whose name contains tcode. For example, tcode "ab" becomes the LIKE
	 * pattern "%ab%". A null tcode becomes the literal "%null%" through string concatenation.
	 */
	public ArrayList<CommonSpinnerItem> getDiseaseListByKey(SQLiteDatabase dbs, String tcode)
	{
		ArrayList<CommonSpinnerItem> lst = null;
		CommonSpinnerItem info = null;
		Cursor cur = null;
		String selectSql = null;
		// The wildcards are added to the bound value rather than to the SQL, so tcode is passed as
		// data. Any % or _ it contains still act as LIKE wildcards.
		String[] where = new String[]{("%"+tcode+"%")};
		try
		{
			dbs.beginTransaction();
			lst = new ArrayList<CommonSpinnerItem>();
			selectSql = "select D_L_ID,D_L_NAME from t_dict_list"+
			" where D_L_PARENT_ID in (select D_L_ID from t_dict_list where D_L_PARENT_ID='562') and D_L_NAME like ?";
			cur = dbs.rawQuery(selectSql,where);
			while(cur.moveToNext())
			{
				info = new CommonSpinnerItem();
				// rawQuery returns the column names exactly as selected, D_L_ID and D_L_NAME,
				// which match T_DICT_LIST_COLUMNS, so the lookups by name resolve.
				info.setNameKey(cur.getString(cur.getColumnIndex(EynbDBHelper.T_DICT_LIST_COLUMNS[1])));
				info.setValueKey(cur.getString(cur.getColumnIndex(EynbDBHelper.T_DICT_LIST_COLUMNS[0])));
				lst.add(info);
			}
			dbs.endTransaction();
		}
		catch(Exception ex)
		{
			lst = null;
		}
		finally
		{
			if(cur != null)
				cur.close();
		}
		return lst;
	}
	
	/**
	 * Maps a phone number to region rows by its first seven characters. For example, "13912345678"
	 * is looked up as "1391234". A number shorter than seven characters, or a null one, throws
	 * inside the try, and the method returns null.
	 */
	public ArrayList<CommonSpinnerItem> getMobileArea(SQLiteDatabase dbs, String mnumber)
	{
		ArrayList<CommonSpinnerItem> lst = null;
		CommonSpinnerItem info = null;
		Cursor cur = null;
		try
		{
			dbs.beginTransaction();
			lst = new ArrayList<CommonSpinnerItem>();
			// This is an exact match on M_A_NUMBER, so the table must store prefixes of exactly
			// seven characters.
			cur = dbs.query(EynbDBHelper.T_MOBILE_AREA,
				new String[]{EynbDBHelper.T_MOBILE_AREA_COLUMNS[0],EynbDBHelper.T_MOBILE_AREA_COLUMNS[1]}, //select column
				" "+EynbDBHelper.T_MOBILE_AREA_COLUMNS[1]+"=? ",                      // where M_A_NUMBER=?
				new String[]{mnumber.substring(0, 7)},                                          // first 7 digits of mnumber 
				null, 
				null, 
				null);       // order by
			while(cur.moveToNext())
			{
				info = new CommonSpinnerItem();
				info.setNameKey(cur.getString(cur.getColumnIndex(EynbDBHelper.T_MOBILE_AREA_COLUMNS[0])));
				info.setValueKey(cur.getString(cur.getColumnIndex(EynbDBHelper.T_MOBILE_AREA_COLUMNS[1])));
				lst.add(info);
			}
		}
		catch(Exception ex)
		{
			lst = null;
		}
		finally
		{
			if(cur != null)
				cur.close();
			dbs.endTransaction();
		}
		return lst;
	}
	
	/**
	 * Finds the first area whose name contains areaname and returns its parent id as a string. If
	 * nothing matches it returns "0", and if the query fails it returns null. No ORDER BY is
	 * given, so when several names match, which row counts as first is not fixed.
	 */
	public String getMobileProvice(SQLiteDatabase dbs, String areaname)
	{
		Cursor cur = null;
		String areacode = "0";
		try
		{
			dbs.beginTransaction();
			cur = dbs.query(EynbDBHelper.T_DICT_AREA,
					new String[]{EynbDBHelper.T_DICT_AREA_COLUMNS[2],
				 EynbDBHelper.T_DICT_AREA_COLUMNS[0],
				 EynbDBHelper.T_DICT_AREA_COLUMNS[1],
				 EynbDBHelper.T_DICT_AREA_COLUMNS[3]}, //select column
				 EynbDBHelper.T_DICT_AREA_COLUMNS[2] +" like ?",
				 new String[]{"%"+areaname+"%"},                                          // like %areaname%
				 null, 
				 null, 
				 null,
				 null);       // limit
			// Only the first row is read, even if several match.
			if(cur.moveToNext())
				areacode = cur.getString(cur.getColumnIndex(EynbDBHelper.T_DICT_AREA_COLUMNS[3]));
			dbs.endTransaction();
		}
		catch(Exception ex)
		{
			return null;
		}finally{
			if(cur != null)
				cur.close();
		}
		return areacode;
	}
	
	
	/**
	 * Resolves areaname to a "name-parentName" string in two steps: it takes the first area whose
	 * name contains areaname, then looks up the row whose id equals that area's parent id. For
	 * example, a match named "X" whose parent id 5 is named "P" gives "X-P".
	 */
	public String getMobileWeatherArea(SQLiteDatabase dbs, String areaname)
	{
		Cursor cur = null;
		// These are the fallbacks. With no name match, the parent id stays "8" and the first half
		// stays the built-in default name. If no row has that parent id, the second half stays the
		// built-in default text.
		String areacode = "8";
		String retKey = "长春市";
		String downtext = "吉林省";
		try
		{
			dbs.beginTransaction();
			cur = dbs.query(EynbDBHelper.T_DICT_AREA,
					new String[]{EynbDBHelper.T_DICT_AREA_COLUMNS[2],
				 EynbDBHelper.T_DICT_AREA_COLUMNS[0],
				 EynbDBHelper.T_DICT_AREA_COLUMNS[1],
				 EynbDBHelper.T_DICT_AREA_COLUMNS[3]}, //select column
				 EynbDBHelper.T_DICT_AREA_COLUMNS[2] +" like ?",
				 new String[]{"%"+areaname+"%"},                                          // like %areaname%
				 null, 
				 null, 
				 null,
				 null);       // limit
			if(cur.moveToNext())
			{
				areacode = cur.getString(cur.getColumnIndex(EynbDBHelper.T_DICT_AREA_COLUMNS[3]));
				retKey = cur.getString(cur.getColumnIndex(EynbDBHelper.T_DICT_AREA_COLUMNS[2]));
			}
			// The first cursor is closed here because the variable is reused for the second query;
			// finally closes only the cursor the variable holds at that point.
			cur.close();
			cur = dbs.query(EynbDBHelper.T_DICT_AREA,
					new String[]{EynbDBHelper.T_DICT_AREA_COLUMNS[2],
				 EynbDBHelper.T_DICT_AREA_COLUMNS[0],
				 EynbDBHelper.T_DICT_AREA_COLUMNS[1],
				 EynbDBHelper.T_DICT_AREA_COLUMNS[3]}, //select column
				 EynbDBHelper.T_DICT_AREA_COLUMNS[0] +" = ?",
				 new String[]{areacode},                                          //  areacode
				 null, 
				 null, 
				 null,
				 null);       // limit
			if(cur.moveToNext()){
				downtext = cur.getString(cur.getColumnIndex(EynbDBHelper.T_DICT_AREA_COLUMNS[2]));
			}
			dbs.endTransaction();
		}
		catch(Exception ex)
		{
			return null;
		}finally{
			if(cur != null)
				cur.close();
		}
		
		return retKey + "-" + downtext;
	}

	/**
	 * Rebuilds the schema in one transaction. With droptable true, each table is dropped first so
	 * the plain CREATE TABLE statements cannot collide with existing tables. Any exception is
	 * swallowed, so callers cannot tell whether the tables exist.
	 */
	private void createTables(SQLiteDatabase db, boolean droptable) {
		try
		{
			db.beginTransaction();
			 if (droptable){
			  // 删除表
				db.execSQL("DROP TABLE IF EXISTS "+EynbDBHelper.T_DICT_AREA);
				db.execSQL("DROP TABLE IF EXISTS "+EynbDBHelper.T_DICT_TYPE);
				db.execSQL("DROP TABLE IF EXISTS "+EynbDBHelper.T_MOBILE_AREA);
				db.execSQL("DROP TABLE IF EXISTS "+EynbDBHelper.T_DICT_LIST);
				db.execSQL("DROP TABLE IF EXISTS "+EynbDBHelper.T_DATA_MANAGER);
			 }
			// 创建数据表
			db.execSQL(this.CT_T_DICT_AREA);
			db.execSQL(this.CT_T_DICT_TYPE);
			db.execSQL(this.CT_T_MOBILE_AREA);
			db.execSQL(this.CT_T_DICT_LIST);
			db.execSQL(this.CT_T_DATA_MANAGER);
			// Only reached if every statement succeeded. Marking the transaction successful is
			// what makes the drops and creates commit, instead of rolling back at endTransaction.
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		catch(Exception ex)
		{
		}
	}
	
	/**获取数据库管理表中的最新版本号
	 * 
	 * @return String
	 */
	public String getDataVersion(SQLiteDatabase dbs)
	{
		// Reads VERSIONNUM from the single row with id 1. It returns "0.000" when that row is
		// missing, and null if the query throws.
		Cursor cur = null;
		String vernum = null;
		try
		{
			dbs.beginTransaction();
			cur = dbs.query(EynbDBHelper.T_DATA_MANAGER,
					new String[]{"VERSIONNUM",
				 "LASTUPDATE"}, //select column
				 " D_L_ID=1 ",
				 null,
				 null, 
				 null, 
				 null,
				 null);       // limit
			if(cur.moveToNext())
				vernum = cur.getString(cur.getColumnIndex("VERSIONNUM"));
			else
				vernum = "0.000";
			Log.d("EynbDBHelper-getDataVersion", "vernum"+vernum);
			dbs.endTransaction();
		}
		catch(Exception ex)
		{
			Log.d("EynbDBHelper-getDataVersion", ex.toString());
			return null;
		}finally{
			if(cur != null)
				cur.close();
		}
		return vernum;
	}
	
	/**更新数据库管理表中的最新版本号
	 * 
	 * @return int
	 */
	public int updateDataVersion(SQLiteDatabase dbs, String vernum)
	{
		// Holds the number of rows the update touched: 1 when row 1 exists and 0 when it does not,
		// because this method never inserts. A failure also returns 0.
		int rects = 0;
		
		try
		{
			ContentValues cv = new ContentValues();
			dbs.beginTransaction();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			cv.put("VERSIONNUM", vernum);
			// Today's date is formatted as yyyyMMdd, an eight-character string that fits the
			// LASTUPDATE column.
			cv.put("LASTUPDATE", sdf.format(Calendar.getInstance().getTime()));
			rects = dbs.update(EynbDBHelper.T_DATA_MANAGER, 
					cv,
					"D_L_ID=1",
					null);
			Log.d("EynbDBHelper-updateDataVersion", "update rows"+rects);
			dbs.setTransactionSuccessful();
			dbs.endTransaction();
		}
		catch(Exception ex)
		{
			return 0;
		}
		return rects;
	}
	
	/**初始化数据管理表记录
	 * 
	 * @param db
	 */
	@SuppressLint("SimpleDateFormat")
	public void inintDataVersion(SQLiteDatabase db, String vernum) {
		// The id is fixed at 1, which is the primary key. A second call on a table that already
		// has row 1 fails on the key constraint; the exception is caught and only logged.
		String sql = "INSERT INTO "+EynbDBHelper.T_DATA_MANAGER+"(D_L_ID,VERSIONNUM,LASTUPDATE) VALUES (1,?,?)";
		// The statement is compiled before the try, so it exists for the close at the end even
		// when the insert throws.
		SQLiteStatement sqlst = db.compileStatement(sql);
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			db.beginTransaction();
			String[] sqlargs = new String[]{
						vernum, 
						sdf.format(Calendar.getInstance().getTime())
					};
			sqlst.bindAllArgsAsStrings(sqlargs);
			sqlst.execute();
			sqlst.clearBindings();
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception ex) {
			Log.d("EynbDBHelper-inintDataVersion", ex.toString());
		}
		sqlst.close();
	}
	
	/**初始化全国地区表记录
	 * 
	 * @param db
	 */
	public void inintDataArea(SQLiteDatabase db) {
	    XmlResourceParser parser;
	    // Reads a compiled XML resource that ships with the app, not a file on disk, so the data
	    // can only change with a new build.
	    parser = MainApplication.getInstance().getResources().getXml(R.xml.t_dict_area);
	    String sql = "INSERT INTO "+EynbDBHelper.T_DICT_AREA+"(I_AREA_ID,V_AREA_CODE,V_AREA_NAME,I_PARENT_ID,V_AREA_LEVEL,V_AREA_ORDER,V_AREA_NAME_EN,V_AREA_SHORTNAME_EN) VALUES (?,?,?,?,?,?,?,?)";
	    SQLiteStatement sqlst = db.compileStatement(sql);
	    try {
			db.beginTransaction();
			// The parser starts before the first element. The loop walks every event with next()
			// until the end of the document and acts only on start tags.
			while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
	
			        // Each RECORD element becomes one row. Attributes are fetched by name, so
			        // their order in the XML does not matter.
			        if (parser.getEventType() == XmlResourceParser.START_TAG
			                && parser.getName().equals("RECORD")) {
			            String[] sqlargs = new String[8];
				    sqlargs[0] = parser.getAttributeValue(null, "I_AREA_ID");
				    sqlargs[1] = parser.getAttributeValue(null, "V_AREA_CODE");
				    sqlargs[2] = parser.getAttributeValue(null, "V_AREA_NAME");
				    sqlargs[3] = parser.getAttributeValue(null, "I_PARENT_ID");
				    sqlargs[4] = parser.getAttributeValue(null, "V_AREA_LEVEL");
				    sqlargs[5] = parser.getAttributeValue(null, "V_AREA_ORDER");
				    sqlargs[6] = parser.getAttributeValue(null, "V_AREA_NAME_EN");
				    sqlargs[7] = parser.getAttributeValue(null, "V_AREA_SHORTNAME_EN");
				    // Binding replaces all eight parameters on each pass, and clearBindings resets
				    // them, so no value carries over from one record to the next.
				    sqlst.bindAllArgsAsStrings(sqlargs);
				    sqlst.execute();
				    sqlst.clearBindings();
			        }
			        parser.next();
			    }
			// All inserts share one transaction: they commit together here, and none are committed
			// if the loop throws first.
			db.setTransactionSuccessful();
			db.endTransaction();
		    } catch (XmlPullParserException e) {        
		    } catch (Exception ex) {
		    }
	    parser.close();
	    sqlst.close();
	}
	
	/**初始化手机区号表记录
	 * 
	 * @param db
	 */
	public void inintDataMoibleArea(SQLiteDatabase db) {
	    XmlResourceParser parser;
	    // Same walk as inintDataArea, over the phone-prefix resource, filling the two columns of
	    // t_mobile_area.
	    parser = MainApplication.getInstance().getResources().getXml(R.xml.t_mobile_area);
	    String sql = "INSERT INTO "+EynbDBHelper.T_MOBILE_AREA+"(M_A_AREA,M_A_NUMBER) VALUES (?,?)";
	    SQLiteStatement sqlst = db.compileStatement(sql);
	    try {
			db.beginTransaction();
			while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
	        if (parser.getEventType() == XmlResourceParser.START_TAG
	                && parser.getName().equals("RECORD")) {
	            String[] sqlargs = new String[2];
			    sqlargs[0] = parser.getAttributeValue(null, "M_A_AREA");
			    sqlargs[1] = parser.getAttributeValue(null, "M_A_NUMBER");
			    sqlst.bindAllArgsAsStrings(sqlargs);
			    sqlst.execute();
			    sqlst.clearBindings();
	        }
	        parser.next();
	    }
			db.setTransactionSuccessful();
			db.endTransaction();
		    } catch (XmlPullParserException e) {        
		    } catch (Exception ex) {
		    }
	    parser.close();
	    sqlst.close();
	}
	
	/**初始化字段字典表
	 * 
	 * @param db
	 */
	public void inintDataType(SQLiteDatabase db) {
	    XmlResourceParser parser;
	    // Same walk over the field-type resource. Each RECORD supplies D_T_CODE, D_T_NAME and
	    // D_L_ID.
	    parser = MainApplication.getInstance().getResources().getXml(R.xml.t_dict_type);
	    String sql = "INSERT INTO "+EynbDBHelper.T_DICT_TYPE+"(D_T_CODE,D_T_NAME,D_L_ID) VALUES (?,?,?)";
	    SQLiteStatement sqlst = db.compileStatement(sql);
	    try {
			db.beginTransaction();
			while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
	        if (parser.getEventType() == XmlResourceParser.START_TAG
	                && parser.getName().equals("RECORD")) {
	            String[] sqlargs = new String[3];
			    sqlargs[0] = parser.getAttributeValue(null, "D_T_CODE");
			    sqlargs[1] = parser.getAttributeValue(null, "D_T_NAME");
			    sqlargs[2] = parser.getAttributeValue(null, "D_L_ID");
			    sqlst.bindAllArgsAsStrings(sqlargs);
			    sqlst.execute();
			    sqlst.clearBindings();
	        }
	        parser.next();
	    }
			db.setTransactionSuccessful();
			db.endTransaction();
		    } catch (XmlPullParserException e) {        
		    } catch (Exception ex) {
		    }
	    parser.close();
	    sqlst.close();
	}
	
	/**初始化字典表
	 * 
	 * @param db
	 */
	public void inintDataList(SQLiteDatabase db) {
	    XmlResourceParser parser;
	    // Same walk over the dictionary resource. D_L_PARENT_ID links each row to its parent row's
	    // D_L_ID, which is the link getDictList and getDiseaseListByKey follow.
	    parser = MainApplication.getInstance().getResources().getXml(R.xml.t_dict_list);
	    String sql = "INSERT INTO "+EynbDBHelper.T_DICT_LIST+"(D_L_ID,D_L_NAME,D_L_PARENT_ID) VALUES (?,?,?)";
	    SQLiteStatement sqlst = db.compileStatement(sql);
	    try {
			db.beginTransaction();
			while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
	        if (parser.getEventType() == XmlResourceParser.START_TAG
	                && parser.getName().equals("RECORD")) {
	            String[] sqlargs = new String[3];
			    sqlargs[0] = parser.getAttributeValue(null, "D_L_ID");
			    sqlargs[1] = parser.getAttributeValue(null, "D_L_NAME");
			    sqlargs[2] = parser.getAttributeValue(null, "D_L_PARENT_ID");
			    sqlst.bindAllArgsAsStrings(sqlargs);
			    sqlst.execute();
			    sqlst.clearBindings();
	        }
	        parser.next();
	    }
			db.setTransactionSuccessful();
			db.endTransaction();
		    } catch (XmlPullParserException e) {        
		    } catch (Exception ex) {
		    }
	    parser.close();
	    sqlst.close();
	}

	
	/**初始化手机区号表记录-取消，无效
	 * 
	 * @param db
	 * @param afile
	 */
	public void inintDataMoibleAreas(SQLiteDatabase db, File afile) {

		// Counts the RECORD elements found in the parsed file.
		int nodelength = 0;
	    String sql = "INSERT INTO "+EynbDBHelper.T_MOBILE_AREA+"(M_A_AREA,M_A_NUMBER) VALUES (?,?)";
	    SQLiteStatement sqlst = db.compileStatement(sql);
	    Log.d("EynbDBHelper-afile", afile.getAbsolutePath());
	    try {
		    DocumentBuilderFactory domFact=DocumentBuilderFactory.newInstance();
		    // do not expand entity references from the parsed file
		    domFact.setExpandEntityReferences(false);
	    	DocumentBuilder domBuilder=domFact.newDocumentBuilder();
	    	// Parses the whole file into memory as a DOM tree, unlike the streaming resource
	    	// parser used by the other loaders.
	    	Document doc=domBuilder.parse(afile);
	    	NodeList nodelist = doc.getElementsByTagName("RECORD");
	    	nodelength = nodelist.getLength();
	    	Log.d("EynbDBHelper-NodeList", String.valueOf(nodelength));
			db.beginTransaction();
			// Within one transaction, every row of t_mobile_area is deleted, and then the loop
			// below writes each RECORD's M_A_AREA attribute to the log.
			db.execSQL("delete from "+EynbDBHelper.T_MOBILE_AREA+";");
		    for(int i = 0; i < nodelength; i++){
		    	Element node = (Element)nodelist.item(i);
		    	Log.d("EynbDBHelper-Element", node.getAttribute("M_A_AREA"));
		    }
			db.setTransactionSuccessful();
			db.endTransaction();
			
			// The file is only marked for removal when the process exits. This happens only on the
			// success path, because the catch blocks skip this line.
			afile.deleteOnExit();
		    } catch (IOException e) {
		    	Log.d("EynbDBHelper-IOException", e.toString());
		    } catch (Exception ex) {
		    	Log.d("EynbDBHelper-Exception", ex.toString());
		    }
	}
}
