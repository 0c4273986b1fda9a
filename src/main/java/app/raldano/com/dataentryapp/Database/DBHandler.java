/*
 * Keeps the data-entry app's records in one local SQLite database. It stores employees,
 * per-employee daily cutting, grading, sorting and staff work, tin and pouch packing by date and
 * grade, daily peeling figures, and sales bills with their items and parties. DBHandler, a
 * SQLiteOpenHelper, builds every table in onCreate and seeds work types and sample employees, and
 * each public method fetches the database through the helper for its own call. Work rows are tied
 * to an auto-increment WorkId: the getXWorkId lookups return -1 when an employee has no row on a
 * date, and the add or save methods then insert instead of updating. Getters read columns by
 * position, so the column order in the CREATE statements is part of what they depend on.
 */
package app.raldano.com.dataentryapp.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.raldano.com.dataentryapp.Model.CutData;
import app.raldano.com.dataentryapp.Model.Employee;
import app.raldano.com.dataentryapp.Model.GradData;
import app.raldano.com.dataentryapp.Model.Grades;
import app.raldano.com.dataentryapp.Model.PartyModel;
import app.raldano.com.dataentryapp.Model.PeelingModel;
import app.raldano.com.dataentryapp.Model.PouchPack;
import app.raldano.com.dataentryapp.Model.ReportModel;
import app.raldano.com.dataentryapp.Model.Sales;
import app.raldano.com.dataentryapp.Model.SalesAllReport;
import app.raldano.com.dataentryapp.Model.SalesItem;
import app.raldano.com.dataentryapp.Model.SortData;
import app.raldano.com.dataentryapp.Model.StaffModel;
import app.raldano.com.dataentryapp.Model.TinPack;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles Database Interactions
 */


public class DBHandler extends SQLiteOpenHelper {
    /**
     * Raising this number makes the helper call onUpgrade on existing installs, and onUpgrade only
     * reruns onCreate, which seeds rows only into an empty work-type table.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * File name under the app's databases directory; the helper opens or creates this file, so a
     * different name starts from an empty database.
     */
    private static final String DATABASE_NAME = "dataentry";
    /**
     * Employee master with no key column, so the same EmpId or name can be stored more than once;
     * getEmpDetail groups by name to show each name once.
     */
    private static final String  EMPLOYEE_TABLE ="Employee";
    /**
     * Shared by the employee table and all four work-record tables; work rows copy the id and name
     * as text instead of referring to a key.
     */
    private static final String EMPID = "EmpId";
    private static final String EMPNAME = "EmpName";
    /**
     * Used both in the employee table, where getGradWagesByEmpId reads it, and as a per-row column
     * in the cutting table.
     */
    private static final String Wages = "Wages";
    /**
     * Cutting rows, read back by position as WorkId 0, CutDate 1, EmpId 2, EmpName 3, CutGiven 4,
     * CutUncut 5, CutBal 6, CutWhole 7, CutTukda 8, CutRej 9, LotNo 10, IncRate 11, Wages 12 and
     * WorkType 13.
     */
    private static final String CUT_TBL_NAME = "tbl_cutting_work_record";
    /**
     * Auto-increment key of the cutting, grading, sorting and staff tables; the methods here use
     * -1 to mean that no row exists yet.
     */
    private static final String WorkID = "WorkId";
    /**
     * Auto-increment key of the work-type and sale-item tables.
     */
    private static final String ID = "ID";
    private static final String CutDATE = "CutDate";
    private static final String CutGIVEN = "CutGiven";
    private static final String CutUNCUT = "CutUncut";
    private static final String CutBAL = "CutBal";
    private static final String CutWHOLE = "CutWhole";
    private static final String CutTUKDA = "CutTukda";
    private static final String CutREJ = "CutRej";
    private static final String LOTNUM = "LotNo";
    private static final String IncRate = "IncRate";
    /**
     * Cutting work kind: the cutting writers store "Majuri" when isMajuri is true and "Shilki"
     * otherwise, and the column also defaults to "Shilki".
     */
    private static final String WorkType = "WorkType";
    private static final String EMPTYPE = "EmpType";
    /**
     * Tin rows have no key; every update and delete picks rows by TInDate together with TinGrade.
     */
    private static final String Tin_TBL_RECORD = "Tin_tbl_record";
    /**
     * DeleteTinEntryonSelectedDate writes this column name as a literal, so renaming it means
     * changing that string too.
     */
    private static final String TinDate = "TInDate";
    private static final String TinBatch = "TinBatch";
    private static final String TinLot = "TinLot";
    private static final String TinGrade = "TinGrade";
    private static final String Tins = "Tins";
    private static final String TinWeight = "TinWeight";
    /**
     * Grading rows, read by position as WorkId 0, GradDate 1, EmpId 2, EmpName 3, GradKernelType
     * 4, GradGiven 5, GradWorkDone 6, GradJB 7, GradUnpld 8, GradBal 9, GradLotnum 10, GradMin 11,
     * GradIncRate 12 and GradWages 13.
     */
    private static final String Grad_TBL_RECORD = "Grading_TBL_Records";
    /**
     * Grade id column of the master, tin and pouch tables; getGradID writes it as the literal
     * GradID.
     */
    private static final String Grad_ID = "GradID";
    private static final String GradDate = "GradDate";
    private static final String GradKernelType = "GradKernelType";
    private static final String GradGiven = "GradGiven";
    private static final String GradWork_Done = "GradWorkDone";
    private static final String GradJB = "GradJB";
    private static final String GradUnpld = "GradUnpld";
    private static final String GradBal = "GradBal";
    private static final String GradLotnum = "GradLotnum";
    private static final String GradMin = "GradMin";
    private static final String GradIncRate = "GradIncRate";
    private static final String GradWages = "GradWages";
    /**
     * Grade master, positions GradID 0, GradNumber 1, GradName 2 and GradType 3; the name lists
     * read position 2.
     */
    private static final String TBL_GRAD_MASTER = "Tbl_Grad_Master";
    private static final String GradNumber = "GradNumber";
    private static final String GradName = "GradName";
    private static final String GradType = "GradType";
    /**
     * Sorting reuses the grading column names but has no JB or Unpld columns, so its twelve
     * positions run WorkId 0 to GradWages 11 with GradBal at 7.
     */
    private static final String SORTING_TBL ="Sorting_tbl_record" ;
    /**
     * Staff work-type list; onCreate seeds it once and addWorkType adds to it.
     */
    private static final String STAFF_WorkType = "TBL_Staff_WorkType";
    private static final String Work = "Work";
    /**
     * Staff rows, positions WorkId 0, StaffLot 1, STaffDate 2, EmpName 3, EmpId 4 and StaffDesc 5;
     * StaffDesc holds the chosen work.
     */
    private static final String STAFF_TBL_RECORD = "Staff_Tbl_Records";
    private static final String StaffLot = "StaffLot";
    private static final String StaffDate ="STaffDate" ;
    private static final String StaffWork ="StaffWork" ;
    private static final String StaffDesc ="StaffDesc" ;
    /**
     * Pouch rows, positions GradID 0, PouchDate 1, PouchBatch 2, PouchLot 3, PouchGrade 4, Pouch
     * 5, PouchWeight 6 and PouchUnitWt 7; like tins they have no key.
     */
    private static final String TBL_POUCH_PACK = "tbl_pouch_pack";
    /// POuch Values
    private static final String PouchDate = "PouchDate";
    private static final String Pouch= "Pouch";
    private static final String PouchBatch = "PouchBatch";
    private static final String PouchLot = "PouchLot";
    private static final String PouchGrade = "PouchGrade";
    private static final String PouchWeight = "PouchWeight";
    private static final String PouchUnitWt = "PouchUnitWt";

    /// Sales detail
    private static final String TBL_SALE_ITEM = "tbl_sale_item";
    private static final String SaleBillNo = "SaleBillNo";
    private static final String SaleBillDate ="SaleBillDate" ;
    private static final String SalePartyId = "SalePartyId";
    private static final String SalePacking ="SalePacking" ;
    private static final String SaleUnitWt = "SaleUnitWt";
    private static final String SaleQty = "SaleQty";
    private static final String SaleRate = "SaleRate";
    private static final String SaleDiscount = "SaleDiscount";
    private static final String SaleTaxAmt = "SaleTaxAmt";
    private static final String SaleNetAmt ="SaleNetAmt" ;
    private static final String SalePayMade = "SalePayMade";
    /**
     * Headers of bills entered on the device. With no key, addSaleItems checks the bill number
     * before adding a header.
     */
    private static final String TBL_SALE_DETAIL = "tbl_sale_detail";
///Party Detail
    private static final String TBL_PARTY_DETAIL = "tbl_party_detail";
    private static final String PartyID = "PartyID";
    private static final String PartyName = "PartyName";

    /// Sync details
    private static final String TBL_SYNCED_SALE_DETAILS = "PartyName";
   //// peeling
    private static final String TBL_Peeling ="TBL_Peeling";
    private static final String PeelDate = "PeelDate";
    private static final String NW_WHOLES ="NW_Wholes";
    private static final String NW_Tukda = "NW_Tukda";
    private static final String Peel_Wholes ="Peel_Wholes";
    private static final String Peel_Piece ="Peel_Piece";
    private static final String Peel_Tukda = "Peel_Tukda";
    private static final String Peel_Unpld_Wholes = "Peel_Unpld_Wholes";
    private static final String Peel_Unpld_Tukda= "Peel_Unpld_Tukda";
    private static final String Peel_JB = "Peel_JB";
    private static final String Peel_Dagi_Wholes ="Peel_Dagi_Wholes" ;
    private static final String Peel_Dagi_Tukda = "Peel_Dagi_Tukda";
    private static final String Peel_Kani = "Peel_Kani";
    private static final String Peel_Rej = "Peel_Rej";
    private static final String Peel_Cut_Rej = "Peel_Cut_Rej";
    private static final String Peel_Husk = "Peel_Husk";




    /////// Table onCreate
    public DBHandler(Context context)
    {
        // The helper does not open the file here; onCreate or onUpgrade runs on the first
        // getWritableDatabase or getReadableDatabase call.
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }
    /**
     * Builds all thirteen tables with IF NOT EXISTS and then seeds data. Because onUpgrade calls
     * this again, each statement must also be harmless when the table is already there.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Every column is TEXT, including wages, so callers parse numbers themselves.
        db.execSQL("CREATE TABLE IF NOT EXISTS "+ EMPLOYEE_TABLE + "(" + EMPID +" TEXT,"
                + EMPNAME + " TEXT," + Wages + " TEXT,"+ EMPTYPE + " TEXT);");

        // Count columns are TEXT defaulting to '0'. A new cutting row that receives only one
        // edited field still reads as zeros elsewhere, and getSortReportView-style parsing of such
        // values does not fail.
        db.execSQL("CREATE TABLE IF NOT EXISTS "+ CUT_TBL_NAME +"(" + WorkID + " INTEGER PRIMARY KEY AUTOINCREMENT,"+ CutDATE + " DATE,"
        + EMPID + " TEXT," + EMPNAME + " TEXT,"+ CutGIVEN + " TEXT DEFAULT '0',"
        + CutUNCUT + " TEXT DEFAULT '0'," + CutBAL + " TEXT DEFAULT '0'," + CutWHOLE
                + " TEXT DEFAULT '0'," + CutTUKDA + " TEXT DEFAULT '0'," + CutREJ
                + " TEXT DEFAULT '0',"+ LOTNUM + " TEXT," + IncRate + " TEXT," + Wages + " TEXT,"
                + WorkType + " TEXT DEFAULT 'Shilki');");
        ////Grading
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Grad_TBL_RECORD + "(" +  WorkID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
        + GradDate + " TEXT," + EMPID + " TEXT," + EMPNAME +" TEXT," +  GradKernelType + " TEXT,"
        + GradGiven + " TEXT DEFAULT '0'," + GradWork_Done + " TEXT DEFAULT '0'," + GradJB + " TEXT DEFAULT '0'" +
                "," + GradUnpld + " TEXT DEFAULT '0'," + GradBal + " TEXT DEFAULT '0'," + GradLotnum + " TEXT DEFAULT '0'," +
                " " + GradMin + " TEXT DEFAULT '0'," + GradIncRate + " TEXT DEFAULT '0'," + GradWages + " TEXT DEFAULT '0');");
        ////// Sorting
        db.execSQL("CREATE TABLE IF NOT EXISTS "+ SORTING_TBL + "("+ WorkID + " INTEGER PRIMARY KEY AUTOINCREMENT," + GradDate + " TEXT,"
        + EMPID + " TEXT," + EMPNAME + " TEXT," + GradKernelType + " TEXT," + GradGiven + " TEXT DEFAULT '0'," + GradWork_Done
        + " TEXT DEFAULT '0'," + GradBal + " TEXT DEFAULT '0'," + GradLotnum + " TEXT DEFAULT '0',"+ " " + GradMin + " TEXT DEFAULT '0',"
        + GradIncRate + " TEXT DEFAULT '0'," + GradWages + " TEXT DEFAULT '0');");
        //// Tins
        db.execSQL("CREATE TABLE IF NOT EXISTS "+ Tin_TBL_RECORD +"(" + Grad_ID + " TEXT," + TinDate + " TEXT," + TinBatch
                + " TEXT," + TinLot + " TEXT," + TinGrade +  " TEXT," + Tins + " TEXT," +TinWeight +" TEXT);");

    ////// Grading Master
        db.execSQL("CREATE TABLE IF NOT EXISTS "+ TBL_GRAD_MASTER + "("+ Grad_ID + " TEXT,"+ GradNumber + " TEXT," + GradName + " TEXT,"
                + GradType + " TEXT);");
    //// Staff
        db.execSQL("CREATE TABLE IF NOT EXISTS " + STAFF_TBL_RECORD + "(" + WorkID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + StaffLot + " TEXT," + StaffDate + " TEXT," + EMPNAME + " TEXT," + EMPID + " TEXT," + StaffDesc + " TEXT);");
        // Holds work names with an auto-increment ID; the seed below fills IDs 1 to 7 in a new
        // database.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + STAFF_WorkType + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ","
                + Work + " TEXT);");
        ////// Pouch
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TBL_POUCH_PACK + "(" + Grad_ID + " TEXT," + PouchDate + " TEXT," +  PouchBatch  + " TEXT" + ","
                + PouchLot + " TEXT,"  + PouchGrade + " TEXT," + Pouch + " TEXT," + PouchWeight + " TEXT," + PouchUnitWt + " TEXT"  + ");");
        ////// Sales Items
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TBL_SALE_ITEM+"("+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
        + SaleBillNo + " INTEGER," + LOTNUM + " INTEGER," + Grad_ID + " INTEGER," + GradName + " TEXT," + SalePacking + " TEXT,"
        + SaleUnitWt + " REAL," + SaleQty + " REAL," + SaleRate + " REAL," + "isTmp" + " INTEGER" +")");
        ////// Sale Detail
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TBL_SALE_DETAIL+"("+ SaleBillNo + " INTEGER,"
                + SaleBillDate+ " TEXT,"+ PartyID + " INTEGER,"+ SaleDiscount + " REAL," + SaleTaxAmt + " REAL," + SaleNetAmt +" REAL,"+ SalePayMade + " REAL"+")");
        ////// Party Detail
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TBL_PARTY_DETAIL+"("+ PartyID +" INTEGER PRIMARY KEY,"+ PartyName + " TEXT"+")");

        /////Synced Sales Details
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TBL_SYNCED_SALE_DETAILS+"("+ SaleBillNo + " INTEGER,"+ SaleBillDate
                + " TEXT,"+ PartyID+" INTEGER,"+ SaleDiscount + " REAL," + SaleTaxAmt + " REAL," + SaleNetAmt + " REAL," +
                "isEdited" + " INTEGER DEFAULT 0," +"Active" + " TEXT DEFAULT 'YES'" + ")");
        ///// Peeing
        db.execSQL("CREATE TABLE IF NOT EXISTS "+TBL_Peeling+"("+ "id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + LOTNUM + " INTEGER," + PeelDate + " DATE," + NW_WHOLES + " REAL DEFAULT '0'," + NW_Tukda
                + " REAL DEFAULT '0'," + Peel_Wholes + " REAL DEFAULT '0'," + Peel_Piece + " REAL DEFAULT '0',"
                + Peel_Tukda + " REAL DEFAULT '0'," + Peel_Unpld_Wholes + " REAL DEFAULT '0',"+ Peel_Unpld_Tukda
                + " REAL DEFAULT '0',"+Peel_JB+ " REAL DEFAULT '0',"+Peel_Dagi_Wholes+" REAL DEFAULT '0'," +
                Peel_Dagi_Tukda+" REAL DEFAULT '0'," + Peel_Kani+" REAL DEFAULT '0',"
                + Peel_Rej +" REAL," + Peel_Cut_Rej + " REAL DEFAULT '0'," +
                Peel_Husk +" REAL DEFAULT '0'"+ ")");


        // An upgrade keeps the rows seeded at install, so they are not inserted twice
        if (DatabaseUtils.queryNumEntries(db, STAFF_WorkType) > 0) return;
        // One ContentValues is reused: each put replaces the Work value, so each insert adds
        // exactly one new name, seven rows in all.
        ContentValues values = new ContentValues();
        values.put(Work,"Tin_Packing");
        db.insert(STAFF_WorkType,null,values);
        values.put(Work,"Saal_Check");
        db.insert(STAFF_WorkType,null,values);
        values.put(Work,"Grading_Check");
        db.insert(STAFF_WorkType,null,values);
        values.put(Work,"Machine_Maintanance");
        db.insert(STAFF_WorkType,null,values);
        values.put(Work,"Borma_Bhatti");
        db.insert(STAFF_WorkType,null,values);
        values.put(Work,"Peeling_Machine");
        db.insert(STAFF_WorkType,null,values);
        values.put(Work,"Raw_Grader");
        db.insert(STAFF_WorkType,null,values);


        ////// Fake Values
        for(int i=1; i<6; i++)
        {
            // Adds five sample employees with ids "1" to "5", names Employee1 to Employee5, wages
            // "100" and type Factory. They are skipped on upgrade by the early return above, and
            // isDataAvailable reports true right after install because of them.
            ContentValues empValues = new ContentValues();
            empValues.put(EMPID,"" + i);
            empValues.put(EMPNAME,"Employee" + i);
            empValues.put(Wages,"100");
            empValues.put(EMPTYPE,"Factory");
            db.insert(EMPLOYEE_TABLE,null,empValues);
        }


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Every table is created with IF NOT EXISTS, so existing tables keep their columns and
        // rows. A column added to a CREATE statement does not reach an already created table this
        // way. The seed inserts at the end of onCreate run only while no work type is stored.
        onCreate(db);
    }

    //TBL_SYNCED_SALE_DETAILS
    public void SyncSaleDetails(List<Sales> list)
    {
        // Clears the synced headers and inserts one row per Sales. Only bill number, date, party,
        // discount and tax are set, so SaleNetAmt stays null and isEdited and Active take their
        // column defaults.
        SQLiteDatabase db = this.getWritableDatabase();
       // Replace all synced sale details on each sync
        db.execSQL("DELETE FROM " + TBL_SYNCED_SALE_DETAILS);
        int count = list.size();
        // Reused for every row; each iteration overwrites all five keys, so no value carries over
        // from the previous Sales.
        ContentValues values = new ContentValues();
        for (int i=0; i<count; i++)
        {
            Sales sl = list.get(i);
            values.put(SaleBillNo,sl.getSaleBillNo());
            values.put(SaleBillDate,sl.getSaleBillDate());
            values.put(PartyID,sl.getSalePartyId());
            values.put(SaleDiscount,sl.getSaleDiscount());
            values.put(SaleTaxAmt,sl.getSaleTaxAmt());

            db.insert(TBL_SYNCED_SALE_DETAILS,null,values);
        }
        db.close();

    }
    /// Employee List
    public void SyncEmpNames(List<Employee> list)
    {
        // Appends employees without clearing the table, so calling it twice stores each employee
        // twice; deleteAllEmpList empties the table when a fresh list is wanted.
        SQLiteDatabase db = this.getWritableDatabase();
        int count = list.size();
        ContentValues values = new ContentValues();
        for (int i=0; i<count; i++)
        {
            Employee emp = list.get(i);
            String empID = emp.getEmpId();
            String empName = emp.getEmpName();
            values.put(EMPID,empID);
            values.put(EMPNAME,empName);
            values.put(Wages,emp.getWages());
            values.put(EMPTYPE,emp.getEmpType());
            db.insert(EMPLOYEE_TABLE,null,values);
        }
        db.close();

    }
    /// Grading Master Sync List
    public void SyncGrades(List<Grades> list)
    {

        // Replaces the whole grade master. getGradNameById, getGradID, isGradValid and the
        // grade-name lists all read from it, so their answers change after each sync.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM "+ TBL_GRAD_MASTER);
        int count = list.size();
        ContentValues values = new ContentValues();
        for (int i=0; i<count; i++)
        {
            Grades grades = list.get(i);
            values.put(Grad_ID,grades.getGrad_ID());
            values.put(GradNumber,grades.getGradNumber());
            values.put(GradName,grades.getGradName());
            values.put(GradType,grades.getGradType());
            db.insert(TBL_GRAD_MASTER,null,values);
        }
        db.close();

    }
    /**
     * Reloads synced sale items while keeping device items. Grade names are filled from the grade
     * master, so running SyncGrades first lets the names resolve.
     */
    public void SyncSalesItems(List<SalesItem> list)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Replace the items of earlier syncs; items entered on the device (isTmp 1) stay
        db.delete(TBL_SALE_ITEM, "isTmp=?", new String[]{"0"});
        int count = list.size();
        ContentValues values = new ContentValues();

        for (int i = 0; i<count; i++)
        {
            SalesItem si = list.get(i);
            values.put(SaleBillNo,si.getSaleBillNo());
            values.put(LOTNUM,si.getLotNo());
            values.put(Grad_ID,si.getSaleGradId());
            // getGradNameById returns "" for an id missing from the master. It gets the same open
            // database from the helper and does not close it, so db is still usable for the insert
            // that follows.
            values.put(GradName,getGradNameById("" + si.getSaleGradId()));
            values.put(SalePacking,si.getSalePacking());
            values.put(SaleUnitWt,si.getSaleUnitWt());
            values.put(SaleQty,si.getSaleQty());
            values.put(SaleRate,si.getSaleRate());
            values.put("isTmp",0);
            db.insert(TBL_SALE_ITEM,null,values);
        }

        db.close();
    }
    public void SyncPartyDetail(List<PartyModel> list)
    {
        // Replaces all parties. PartyID is the primary key, so for a repeated id in the list the
        // later insert fails and SQLiteDatabase.insert returns -1 instead of throwing.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM "+ TBL_PARTY_DETAIL);
        int count = list.size();
        ContentValues values = new ContentValues();
        for (int i= 0; i<count; i++)
        {
            PartyModel pm = list.get(i);
            values.put(PartyID,pm.getPartyID());
            values.put(PartyName,pm.getPartyName());

            db.insert(TBL_PARTY_DETAIL,null,values);
        }

        db.close();
    }
    ////// Add a sale item and create its bill detail if the bill is new
    public void addSaleItems(SalesItem si, Sales sl)
    {
        // Stores the item with isTmp 1, and creates the bill header only when no header has this
        // bill number. For later items of the same bill, sl is ignored and the first header stays
        // unchanged. The grade name is taken from si, not looked up.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SaleBillNo,si.getSaleBillNo());
        values.put(LOTNUM,si.getLotNo());
        values.put(Grad_ID,si.getSaleGradId());
        values.put(GradName,si.getSaleItem());
        values.put(SalePacking,si.getSalePacking());
        values.put(SaleUnitWt,si.getSaleUnitWt());
        values.put(SaleQty,si.getSaleQty());
        values.put(SaleRate,si.getSaleRate());
        values.put("isTmp",1);
        db.insert(TBL_SALE_ITEM,null,values);
        // The bill number is quoted as text, but the INTEGER column's numeric affinity still makes
        // '5' match a stored 5.
        String query = "SELECT * FROM " + TBL_SALE_DETAIL + " WHERE " + SaleBillNo + "='" + si.getSaleBillNo() + "'";
        Cursor billCursor = db.rawQuery(query,null);
        if(billCursor.getCount() == 0)
        {
            ContentValues detailValues = new ContentValues();
            detailValues.put(SaleBillNo,sl.getSaleBillNo());
            detailValues.put(SaleBillDate,sl.getSaleBillDate());
            detailValues.put(PartyID,sl.getSalePartyId());
            detailValues.put(SaleDiscount,sl.getSaleDiscount());
            detailValues.put(SaleTaxAmt,sl.getSaleTaxAmt());
            db.insert(TBL_SALE_DETAIL,null,detailValues);
        }
        billCursor.close();
        db.close();
    }
    /////Add staff work type
    public void addWorkType(String workType)
    {
        // Inserts without checking for duplicates; isWorkPresent answers whether a name is already
        // stored.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values= new ContentValues();
        values.put(Work,workType);
        db.insert(STAFF_WorkType,null,values);
        db.close();

    }
    /**
     * Returns every work name in row order. It needs at least one row, since getString runs after
     * moveToFirst without checking the count; onCreate seeds seven.
     */
    public List<String> getWorkType()
    {
        List<String> workList = new ArrayList<String>();
        String query = "SELECT " + Work + " FROM " + STAFF_WorkType;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,null);
        cursor.moveToFirst();
        do{
            workList.add(cursor.getString(0));
        }while (cursor.moveToNext());
        db.close();
        return workList;
    }
    //////Cutting
    public void addCutEmpdata(String col, String value, int wid, String empID, String empName, String date, String lotno, String incRate,
                              String wages,Boolean isMajuri)
    {
        // col names the single count column being edited, and value is its new text. With wid -1 a
        // new row is inserted for the employee and date. Otherwise the row with that WorkId is
        // updated, leaving its EmpId and EmpName unchanged. getCutWorkId supplies wid.
        SQLiteDatabase db = this.getWritableDatabase();
        if(wid == -1)
        {
            Log.e("EMP wid is not set","");
            ContentValues values = new ContentValues();
            values.put(col,value);
            values.put(EMPID,empID);
            values.put(EMPNAME,empName);
            values.put(CutDATE,date);
            values.put(LOTNUM,lotno);
            values.put(IncRate,incRate);
            values.put(Wages,wages);
            // isMajuri is unboxed here, so a null Boolean throws before anything is written.
            if(isMajuri)
                values.put(WorkType,"Majuri");
            else
                values.put(WorkType,"Shilki");
            db.insert(CUT_TBL_NAME,null,values);
            db.close();
        }
        else
        {
            Log.e("EMP wid is set","" + wid);
            ContentValues values = new ContentValues();
            values.put(col,value);
            values.put(CutDATE,date);
            values.put(LOTNUM,lotno);
            values.put(IncRate,incRate);
            values.put(Wages,wages);
            if(isMajuri)
                values.put(WorkType,"Majuri");
            else
                values.put(WorkType,"Shilki");
            // wid is an int, so concatenating it into the WHERE clause yields a plain number, for
            // example WorkId=12.
            db.update(CUT_TBL_NAME,values, WorkID + "=" + wid,null);
            db.close();
        }

    }
    /**
     * Rewrites only lot, incentive rate, wages and work type of an existing cutting row. With wid
     * -1 nothing is written, so these values are stored only once the row exists.
     */
    public void addCuttingDataOnIncChange(String lotno, String incRate,
                              String wages,int wid, Boolean isMajuri)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        if(wid != -1)
        {
            Log.e("EMP wid is set","" + wid);
            ContentValues values = new ContentValues();

            values.put(LOTNUM,lotno);
            values.put(IncRate,incRate);
            values.put(Wages,wages);
            if(isMajuri)
                values.put(WorkType,"Majuri");
            else
                values.put(WorkType,"Shilki");
            db.update(CUT_TBL_NAME,values, WorkID + "=" + wid,null);
            db.close();
        }

    }
    /////////Grading Entries
    public void addGradEmpdata(String col, String value, int wid, String empID, String empName, String date,
          String lotno, String min,String incRate, String wages,String kernelType)
    {
        // Same insert-or-update rule as addCutEmpdata for grading. The update branch leaves date,
        // employee and kernel type as they were, and changes only the edited column plus minutes,
        // lot, rate and wages.
        SQLiteDatabase db = this.getWritableDatabase();
        if(wid == -1)
        {
            Log.e("EMP wid is not set","");
            ContentValues values = new ContentValues();
            values.put(col,value);
            values.put(EMPID,empID);
            values.put(EMPNAME,empName);
            values.put(GradDate,date);
            values.put(GradMin,min);
            values.put(GradKernelType,kernelType);
            values.put(GradLotnum,lotno);
            values.put(GradIncRate,incRate);
            values.put(GradWages,wages);
            db.insert(Grad_TBL_RECORD,null,values);
            db.close();
        }
        else
        {
            Log.e("EMP wid is set","" + wid);
            ContentValues values = new ContentValues();
            values.put(col,value);
            values.put(GradMin,min);
            values.put(GradLotnum,lotno);
            values.put(GradIncRate,incRate);
            values.put(GradWages,wages);
            db.update(Grad_TBL_RECORD,values, WorkID + "=" + wid,null);
            db.close();
        }

    }
    /**
     * Updates lot, minutes, incentive rate and wages of an existing grading row; it writes nothing
     * when wid is -1.
     */
    public void addGradingDataOnMinOrIncChange(String lotno, String min,
                              String incRate,String wages,String isMajuri,int wid)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        if(wid != -1)
        {
            Log.e("EMP wid is set","" + wid);
            ContentValues values = new ContentValues();
            values.put(GradLotnum,lotno);
            values.put(GradMin,min);
            values.put(GradIncRate,incRate);
            values.put(GradWages,wages);
            db.update(Grad_TBL_RECORD,values, WorkID + "=" + wid,null);
            db.close();
        }

    }
    /// Adding Sorting data
    public void addSortEmpdata(String col, String value, int wid, String empID, String empName, String date,
                               String lotno, String min,String incRate, String wages,String kernelType)
    {
        // Grading's insert-or-update rule applied to the sorting table. col must be a sorting
        // column: sorting has no JB or Unpld, and an insert naming a missing column fails and
        // returns -1.
        SQLiteDatabase db = this.getWritableDatabase();
        if(wid == -1)
        {
            Log.e("EMP wid is not set","");
            ContentValues values = new ContentValues();
            values.put(col,value);
            values.put(EMPID,empID);
            values.put(EMPNAME,empName);
            values.put(GradDate,date);
            values.put(GradMin,min);
            values.put(GradKernelType,kernelType);
            values.put(GradLotnum,lotno);
            values.put(GradIncRate,incRate);
            values.put(GradWages,wages);
            db.insert(SORTING_TBL,null,values);
            db.close();
        }
        else
        {
            Log.e("EMP wid is set","" + wid);
            ContentValues values = new ContentValues();
            values.put(col,value);
            values.put(GradMin,min);
            values.put(GradLotnum,lotno);
            values.put(GradIncRate,incRate);
            values.put(GradWages,wages);
            db.update(SORTING_TBL,values, WorkID + "="+ wid,null);
            db.close();
        }

    }
    /**
     * Sorting counterpart of addGradingDataOnMinOrIncChange; it writes nothing when wid is -1.
     */
    public void addSortingDataOnMinOrIncChange(String lotno, String min,
                                                String incRate,String wages,String isMajuri,int wid)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        if(wid != -1)
        {
            Log.e("EMP wid is set","" + wid);
            ContentValues values = new ContentValues();
            values.put(GradLotnum,lotno);
            values.put(GradMin,min);
            values.put(GradIncRate,incRate);
            values.put(GradWages,wages);
            db.update(SORTING_TBL,values, WorkID + "=" + wid,null);
            db.close();
        }

    }
    ///// Add Tins
    public void addTinData(TinPack tp)
    {
        // Inserts one tin row as given. Nothing stops a second row for the same date and grade;
        // isGradIdPresent reports whether one already exists.
        SQLiteDatabase db = this.getWritableDatabase();

        String date = tp.getDate();
        String batch = tp.getBatchNO();
        String lot = tp.getLotNo();
        String grade = tp.getGrade();
        String tins = tp.getTin();
        String weight = tp.getWeight();
        String gradID = tp.getGrad_ID();
        ContentValues values = new ContentValues();
        values.put(Grad_ID,gradID);
        values.put(TinDate,date);
        values.put(TinBatch,batch);
        values.put(TinLot,lot);
        values.put(TinGrade,grade);
        values.put(Tins,tins);
        values.put(TinWeight,weight);
        db.insert(Tin_TBL_RECORD,null,values);
        db.close(); // Closing database connection

    }
    ///Add Peeling
    public void addPeelingEntry(PeelingModel pm)
    {
        // Saves one peeling row per date. Existing rows for the date are deleted first and the
        // model is inserted fresh, so a second save for a date replaces the first and the row gets
        // a new id.
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT * FROM " + TBL_Peeling +" WHERE " + PeelDate + "=?";
        String[] dateArgs = new String[]{String.valueOf(pm.getDate())};
        Cursor c = db.rawQuery(query,dateArgs);
        if(c.getCount() > 0)
        {
            // Deleting before inserting is what keeps getPeelingData, which reads only the first
            // matching row, seeing the latest save.
            db.delete(TBL_Peeling,PeelDate + "=?",dateArgs);
        }
        c.close();
        ContentValues values = new ContentValues();
        values.put(PeelDate,pm.getDate());
        values.put(LOTNUM,pm.getLotno());
        values.put(NW_WHOLES,pm.getNwWholes());
        values.put(NW_Tukda,pm.getNwTukda());
        values.put(Peel_Wholes,pm.getWholes());
        values.put(Peel_Piece,pm.getPiece());
        values.put(Peel_Tukda,pm.getTukda());
        values.put(Peel_Unpld_Wholes,pm.getUnpldWholes());
        values.put(Peel_Unpld_Tukda,pm.getUnpldTukda());
        values.put(Peel_JB,pm.getJB());
        values.put(Peel_Dagi_Wholes,pm.getDagiWholes());
        values.put(Peel_Dagi_Tukda,pm.getDagiTukda());
        values.put(Peel_Kani,pm.getKani());
        values.put(Peel_Rej,pm.getPeelRej());
        values.put(Peel_Cut_Rej, pm.getCutRej());
        values.put(Peel_Husk,pm.getHusk());
        db.insert(TBL_Peeling,null,values);
        db.close();
    }

    /**
     * Moves rows from oldDate to newDate one grade at a time. Grades not listed stay on oldDate,
     * and a grade that already has rows on newDate ends up with two rows there.
     */
    public void UpdateTinDate(List<String> currentDateGradesList,String newDate,String oldDate)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TinDate,newDate);
        for(int i=0; i<currentDateGradesList.size(); i++)
        {
            db.update(Tin_TBL_RECORD,values, TinDate + "=? AND " + TinGrade + "=?",new String[]{oldDate,currentDateGradesList.get(i)});
        }
        db.close();
    }
    /**
     * Deletes the rows for each listed grade on the date; an empty list deletes nothing.
     */
    public void DeleteMultipleTinEntry(String TinDdate,List<String > grades)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        for(int i =0; i<grades.size(); i++)
        {
            db.delete(Tin_TBL_RECORD,TinDate + "=? AND " + TinGrade + "=?",
                    new String[]{TinDdate,grades.get(i)});
        }
        db.close();
    }
    /**
     * Removes every tin row matching this date and grade, which may be more than one row.
     */
    public void DeleteOneTinEntry(String date,String grade)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(Tin_TBL_RECORD,TinDate + "=? AND " + TinGrade + "=?",
                new String[]{date,grade});
        db.close();
    }
  ///////////////// POuch
    public void addPouchData(PouchPack tp)
    {
        // The local named tins carries the pouch count, stored in the Pouch column; unit weight
        // comes straight from the model.
        SQLiteDatabase db = this.getWritableDatabase();

        String date = tp.getDate();
        String batch = tp.getBatchNO();
        String lot = tp.getLotNo();
        String grade = tp.getGrade();
        String tins = tp.getTin();
        String weight = tp.getWeight();
        String gradID = tp.getGrad_ID();
        ContentValues values = new ContentValues();
        values.put(Grad_ID,gradID);
        values.put(PouchDate,date);
        values.put(PouchBatch,batch);
        values.put(PouchLot,lot);
        values.put(PouchGrade,grade);
        values.put(Pouch,tins);
        values.put(PouchUnitWt,tp.getUnitWeight());
        values.put(PouchWeight,weight);
        db.insert(TBL_POUCH_PACK,null,values);
        db.close(); // Closing database connection

    }

    /**
     * Removes every pouch row with this date and grade.
     */
    public void DeleteOnePouchEntry(String date,String grade)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TBL_POUCH_PACK,PouchDate + "=? AND " + PouchGrade + "=?",new String[]{date,grade});
        db.close();
    }
    /**
     * Deletes per listed grade on one date; an empty list deletes nothing.
     */
    public void DeleteMultiplePouchEntry(String date,List<String> grades)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i=0; i<grades.size(); i++)
        {
            db.delete(TBL_POUCH_PACK,PouchDate + "=? AND " + PouchGrade + "=?",
                    new String[]{date,grades.get(i)});
        }
        db.close();

    }

    /**
     * Pouch counterpart of UpdateTinDate: only listed grades move, and existing rows on newDate
     * are not merged.
     */
    public void UpdatePouchDate(List<String> currentDateGradesList,String newDate,String oldDate)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PouchDate,newDate);
        for(int i=0; i<currentDateGradesList.size(); i++)
        {
            db.update(TBL_POUCH_PACK,values,
                    PouchDate + "=? AND " + PouchGrade + "=?",new String[]{oldDate,currentDateGradesList.get(i)});


        }
        db.close();
    }

    // update Pouch
    public void updatePouchData(String newGrade,String newPouch,String date,String weight,
                                String oldGrade,float unitWt)
    {
        // Rows are chosen by date and the old grade, then grade, count, unit weight and weight are
        // overwritten. Renaming to a grade already present that day leaves two rows with the same
        // grade.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PouchGrade,newGrade);
        values.put(Pouch,newPouch);
        values.put(PouchUnitWt,unitWt);
        values.put(PouchWeight,weight);
        db.update(TBL_POUCH_PACK,values, PouchDate + "=? AND " + PouchGrade + "=?",
                new String[]{date,oldGrade});
        db.close();
    }
    /// Update Tins
    public void updateTinData(String newGrade,String newtins,String date,String weight,
                                String oldGrade)
    {
        // The literal table name here is the same string as Tin_TBL_RECORD; batch, lot and grade
        // id keep their old values.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TinGrade,newGrade);
        values.put(Tins,newtins);
        values.put(TinWeight,weight);
        db.update("Tin_tbl_record",values, TinDate + "=? AND " + TinGrade + "=?",
                new String[]{date,oldGrade});
        db.close();
    }
    /**
     * Clears every tin row for the date, for all grades.
     */
    public void DeleteTinEntryonSelectedDate(String TinDdate)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(Tin_TBL_RECORD,"TInDate=?",new String[]{TinDdate});
        db.close();
    }
    /**
     * Clears every pouch row for the date, for all grades.
     */
    public void DeletePouchEntryonSelectedDate(String Pouchdate)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TBL_POUCH_PACK,"PouchDate=?",new String[]{Pouchdate});
        db.close();
    }
    /**
     * Removes the peeling row or rows stored for that date.
     */
    public void DeletePeelingEntry(String peelDate)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TBL_Peeling,PeelDate +"=?",new String[]{String.valueOf(peelDate)});
        db.close();
    }
    //// Staff Data Save
    public void SaveEmpData(StaffModel sm)
    {
        // The model carries its own WorkId: -1 inserts a new staff row, and any other value
        // rewrites all five fields of that row, including the employee and the date.
        int wid = sm.getWorkId();
        SQLiteDatabase db = this.getWritableDatabase();
        if(wid == -1)
        {
            ContentValues values = new ContentValues();
            values.put(StaffLot,sm.getLotNo());
            values.put(StaffDate,sm.getDate());
            values.put(EMPNAME,sm.getEmpName());
            values.put(EMPID,sm.getEmpId());
            values.put(StaffDesc,sm.getWork());
            db.insert(STAFF_TBL_RECORD,null,values);
        }
        else
        {
            ContentValues values = new ContentValues();
            values.put(StaffLot,sm.getLotNo());
            values.put(StaffDate,sm.getDate());
            values.put(EMPNAME,sm.getEmpName());
            values.put(EMPID,sm.getEmpId());
            values.put(StaffDesc,sm.getWork());
            db.update(STAFF_TBL_RECORD,values,WorkID + "=" + wid,null);
        }
       db.close();
    }

    ////Get Employee Details
    public List<Employee> getEmpDetail()
    {

        // Lists Factory employees, one per name because of GROUP BY. With duplicate names SQLite
        // picks which row's id and wages appear. Positions 0 to 2 are EmpId, EmpName and Wages. An
        // empty table gives an empty list, since the count check guards the loop.
        SQLiteDatabase db = this.getWritableDatabase();
        List<Employee> empList = new ArrayList<Employee>();
        String query = "SELECT * FROM " + EMPLOYEE_TABLE + " WHERE " + EMPTYPE + " = 'Factory'" + " GROUP BY " + EMPNAME ;
        Cursor cursor = db.rawQuery(query,null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0)
        {
            do{
                Employee emp = new Employee();
                String empID = cursor.getString(0);
                String empName = cursor.getString(1);
                String empwage = cursor.getString(2);
                emp.setEmpId(empID);
                emp.setEmpName(empName);
                emp.setWages(empwage);
                empList.add(emp);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return empList;

    }
    /////Check whether the party of a bill has changed
    public Boolean isPartyIdChange(int billNo,int ptyID)
    {
        // Returns true only when a header for the bill exists and stores a different party. For
        // example, bill 7 saved with party 3 and asked about party 4 gives true. A missing bill or
        // the same party gives false.
        Boolean isChanged = false;
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT PartyID FROM " + TBL_SALE_DETAIL + " WHERE " + SaleBillNo + "='" + billNo + "'";
        Cursor cursor = db.rawQuery(query,null);
        cursor.moveToFirst();
        if(cursor.getCount() > 0) /// true
        {
            int id = cursor.getInt(0);
            if(id==ptyID)/// false
                isChanged = false;
            else
                isChanged = true;/// true after editing
        }
        cursor.close();
        db.close();
        return isChanged;

    }
    // The query is built but not run; always reports no items
    public Boolean isItemPresentInBill(int billNo)
    {
        Boolean isPresent = false;
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM " + TBL_SALE_ITEM + " WHERE " + SaleBillNo + "='" + billNo + "'";

        return isPresent;
    }

    /// Get Party IDs
    public int getPartyIdByPartyName(String ptName)
    {
        // Needs the party name to exist, because getInt runs on the first row without a count
        // check. If several parties share a name, the first row's id is returned.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT PartyID FROM "+ TBL_PARTY_DETAIL + " WHERE PartyName=?";
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(ptName)});
        cursor.moveToFirst();
        int ptID = cursor.getInt(0);
        db.close();
        return ptID;
    }
    /**
     * Returns one work type per cutting row on the date, duplicates included. It needs at least
     * one row because the do loop reads before checking.
     */
    public List<String> getWorkTypeforSelectedDate(String date)
    {
        List<String> workList = new ArrayList<String>();
        String query = "SELECT " + WorkType + " FROM " + CUT_TBL_NAME + " WHERE " + CutDATE + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(date)});
        cursor.moveToFirst();
        do{
            String worktype = cursor.getString(0);
            workList.add(worktype);
        }while (cursor.moveToNext());
        cursor.close();
        db.close();
        return workList;

    }

    /**
     * Returns the first matching row's work type and needs a row to exist. isDataCutingAvailable
     * checks the same name and date condition.
     */
    public String getWorkTypeByName(String name,String date)
    {
        String query = "SELECT " + WorkType + " FROM " + CUT_TBL_NAME + " WHERE " + EMPNAME+ " = ?" +
                " AND " + CutDATE + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(name),String.valueOf(date)});
        cursor.moveToFirst();
        String workType = cursor.getString(0);
        cursor.close();
        db.close();
        return workType;

    }
    /**
     * Needs a cutting row with this WorkId, since the first row is read without a count check.
     */
    public String getWorkTypeByWorkId(int workId)
    {
        String query = "SELECT " + WorkType + " FROM " + CUT_TBL_NAME + " WHERE " + WorkID+ " = " +
                "'" + workId +"'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,null);
        cursor.moveToFirst();
        String workType = cursor.getString(0);
        cursor.close();
        db.close();
        return workType;

    }

    ////Delete All Employees
    public void deleteAllEmpList()
    {
        // SQLiteOpenHelper's getReadableDatabase normally returns the writable database, which is
        // why this DELETE succeeds here.
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DELETE FROM " + EMPLOYEE_TABLE);
        db.close();
    }
    ////Delete All Grades
    public void deleteGradList()
    {
        // Empties the grade master through the same readable handle, which normally returns the
        // writable database.
        SQLiteDatabase db = this.getReadableDatabase();
        db.execSQL("DELETE FROM " + TBL_GRAD_MASTER);
        db.close();
    }

    /// Get Grad IDs
    public String getGradID(String name)
    {
        // Returns the first GradID for the name and needs the name to exist; isGradValid checks
        // the same condition.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT GradID FROM "+ TBL_GRAD_MASTER + " WHERE GradName = ?";
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(name)});
        cursor.moveToFirst();
        String gradID = cursor.getString(0);
        db.close();

        return gradID;
    }
    /// Get Gradnames
    public List<String> getGradNames()
    {
        // Lists grade names, position 2, whose type is neither ByProduct nor Others. Rows with a
        // NULL GradType are left out as well, because <> against NULL is never true in SQL.
        List<String> gradNamesList = new ArrayList<>();
        SQLiteDatabase db= this.getWritableDatabase();
        String query = "SELECT * FROM "+ TBL_GRAD_MASTER + " WHERE "+ GradType + " <> " +"'"+ "ByProduct"+"'"
                +" AND " + GradType + " <> '" + "Others'";
        Cursor cursor = db.rawQuery(query,null);
        if(cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            do{
                gradNamesList.add(cursor.getString(2));
            }while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return gradNamesList;
    }
    public List<String> getGradNamesInSales()
    {
        // Same as getGradNames, but ByProduct grades are kept, so only the Others type is dropped.
        List<String> gradNamesList = new ArrayList<>();
        SQLiteDatabase db= this.getWritableDatabase();
        String query = "SELECT * FROM "+ TBL_GRAD_MASTER + " WHERE "
                + GradType + " <> '" + "Others'";
        Cursor cursor = db.rawQuery(query,null);
        if(cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            do{
                gradNamesList.add(cursor.getString(2));
            }while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return gradNamesList;
    }
    /////Get Grad Name by ID
    public String getGradNameById(String idParam)
    {

        // Returns "" when no grade has this id, so callers get a blank name instead of an
        // exception. The database is left open, which SyncSalesItems relies on while inserting.
        String name = "";
        String query = "SELECT " + GradName  + " FROM "+ TBL_GRAD_MASTER + " WHERE " + Grad_ID + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(idParam)});
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            name =  cursor.getString(0);
        }
        cursor.close();
        return name;
    }
    /////////////GET EMPLOYEE WORK STATS
    public CutData getCutListByName(String name,String date)
    {
        // Reads the first cutting row for the name and date by position, 0 to 13 as in the table,
        // and needs such a row to exist.
        List<CutData> cutList = new ArrayList<CutData>();
        String query = "SELECT * FROM " + CUT_TBL_NAME + " WHERE " + EMPNAME + " = ?" +
                " AND " + CutDATE + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(name),String.valueOf(date)});
        cursor.moveToFirst();
        int wid = cursor.getInt(0);
        String cDATE = cursor.getString(1);
        String eID = cursor.getString(2);
        String eNAME = cursor.getString(3);
        String cGIVEN = cursor.getString(4);
        String cUNCUT = cursor.getString(5);
        String cBAL = cursor.getString(6);
        String cWHOLE = cursor.getString(7);
        String cTUKDA = cursor.getString(8);
        String cREJ = cursor.getString(9);
        String lOTNUM = cursor.getString(10);
        String iRate = cursor.getString(11);
        String wage = cursor.getString(12);
        String worktype = cursor.getString(13);
        CutData obj = new CutData(wid,cDATE,eID,eNAME,cGIVEN,cUNCUT,cBAL,cWHOLE,cTUKDA,cREJ,lOTNUM,iRate,wage,worktype);
        cursor.close();
        db.close();

        return obj;

    }
    /**
     * Builds GradData from all fourteen grading columns in table order; it needs a matching row,
     * which isGradingDataAvailable checks.
     */
    public GradData getGradingDataByEmpName(String name,String date)
    {

        String query = "SELECT * FROM " + Grad_TBL_RECORD + " WHERE " + EMPNAME + " = ?" +
                " AND " + GradDate+ " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(name),String.valueOf(date)});
        cursor.moveToFirst();
        GradData gd = new GradData(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),
                cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7),
                cursor.getString(8),cursor.getString(9),cursor.getString(10),cursor.getString(11),
                cursor.getString(12),cursor.getString(13));
        db.close();

        return gd;

    }
    /**
     * Same mapping as getGradingDataByEmpName, picked by WorkId; the quoted id still matches the
     * INTEGER key through numeric affinity.
     */
    public GradData getGradingDataByWorkId(int workid)
    {

        String query = "SELECT * FROM " + Grad_TBL_RECORD + " WHERE " + WorkID + " = " + "'" + workid + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,null);
        cursor.moveToFirst();
        GradData gd = new GradData(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),
                cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7),
                cursor.getString(8),cursor.getString(9),cursor.getString(10),cursor.getString(11),
                cursor.getString(12),cursor.getString(13));
        db.close();

        return gd;

    }
    /**
     * Builds SortData from the twelve sorting columns in table order; isSortDataAvailable checks
     * that a row exists.
     */
    public SortData getSortDataByEmpName(String name,String date)
    {

        String query = "SELECT * FROM " + SORTING_TBL + " WHERE " + EMPNAME + " = ?" +
                " AND " + GradDate+ " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(name),String.valueOf(date)});
        cursor.moveToFirst();
        SortData sd = new SortData(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),
                cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7),
                cursor.getString(8),cursor.getString(9),cursor.getString(10),cursor.getString(11));
        db.close();

        return sd;

    }
    /**
     * Sorting row by WorkId, with the same twelve-column mapping; it needs the id to exist.
     */
    public SortData getSortingDataByWorkId(int workid)
    {

        String query = "SELECT * FROM " + SORTING_TBL + " WHERE " + WorkID + " = " + "'" + workid + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,null);
        cursor.moveToFirst();
        SortData sd = new SortData(cursor.getInt(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),
                cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(7),
                cursor.getString(8),cursor.getString(9),cursor.getString(10),cursor.getString(11));
        db.close();

        return sd;

    }
    /////////GET EMPLOYEE WAGES
    public String getGradWagesByEmpId(String empId)
    {
        // Reads the employee's Wages from the employee table and returns "0" when the id is
        // unknown. With duplicate employee rows the first one's wages are used. It does not close
        // the database, so callers looping over an open cursor keep it.
        String wages = "0";
        String query = "SELECT " + Wages + " FROM " + EMPLOYEE_TABLE + " where " + EMPID + "= ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(empId)});
        // moveToLast only positions the cursor; the count decides, and moveToFirst picks the first
        // row.
        cursor.moveToLast();
        if(cursor.getCount()>0)
        {
            cursor.moveToFirst();
            wages = cursor.getString(0);
        }
        return wages;

    }
    ////////GET EMOP IDS
    public String getEmpIdByName(String name)
    {
        // Returns the first EmpId for the name, or the text "Not Found" when no employee has it.
        String receivedID = "Not Found";
        String query = "SELECT " + EMPID + " FROM " + EMPLOYEE_TABLE + " WHERE " + EMPNAME + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(name)});
        cursor.moveToFirst();
        if(cursor.getCount()>0)
        {
            receivedID = cursor.getString(0);
        }
        db.close();
        return receivedID;
    }
    //////GET WORK IDS
    public int getCutWorkId(String empID, String date)
    {
        // Returns the first WorkId for the employee and date, or -1 when none exists.
        // addCutEmpdata and the other cutting writers treat -1 as insert.
        int wid = -1;
        String query = "SELECT " + WorkID + " FROM " + CUT_TBL_NAME + " where " + EMPID + "= ?" +
                " AND " + CutDATE + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(empID),String.valueOf(date)});
        cursor.moveToLast();
        if(cursor.getCount()>0)
        {
            cursor.moveToFirst();
            wid = cursor.getInt(0);
        }
        return wid;


    }
    /**
     * Cutting row by WorkId with the 0 to 13 column mapping; it needs the id to exist.
     */
    public CutData getCuttingDataByWorkId(int workid)
    {

        String query = "SELECT * FROM " + CUT_TBL_NAME + " WHERE " +  WorkID + " = " + "'" + workid+ "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,null);
        cursor.moveToFirst();
        int wid = cursor.getInt(0);
        String cDATE = cursor.getString(1);
        String eID = cursor.getString(2);
        String eNAME = cursor.getString(3);
        String cGIVEN = cursor.getString(4);
        String cUNCUT = cursor.getString(5);
        String cBAL = cursor.getString(6);
        String cWHOLE = cursor.getString(7);
        String cTUKDA = cursor.getString(8);
        String cREJ = cursor.getString(9);
        String lOTNUM = cursor.getString(10);
        String iRate = cursor.getString(11);
        String wage = cursor.getString(12);
        String worktype = cursor.getString(13);
        CutData obj = new CutData(wid,cDATE,eID,eNAME,cGIVEN,cUNCUT,cBAL,cWHOLE,cTUKDA,cREJ,lOTNUM,iRate,wage,worktype);
        db.close();
        return obj;

    }
    /////GET GRADING WORK ID
    public int getGradWorkId(String empID, String date)
    {
        // Grading version of getCutWorkId: the first WorkId for employee and date, or -1.
        int wid = -1;
        String query = "SELECT " + WorkID + " FROM " + Grad_TBL_RECORD + " where " + EMPID + "= ?" +
                " AND " + GradDate + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(empID),String.valueOf(date)});
        cursor.moveToLast();
        if(cursor.getCount()>0)
        {
            cursor.moveToFirst();
            wid = cursor.getInt(0);
        }
        return wid;


    }
    //// Get Sorting Work IDs
    public int getSortWorkId(String empID, String date)
    {
        // Sorting version of getCutWorkId: the first WorkId for employee and date, or -1.
        int wid = -1;
        String query = "SELECT " + WorkID + " FROM " + SORTING_TBL + " where " + EMPID + "= ?" +
                " AND " + GradDate + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(empID),String.valueOf(date)});
        cursor.moveToLast();
        if(cursor.getCount()>0)
        {
            cursor.moveToFirst();
            wid = cursor.getInt(0);
        }
        return wid;


    }
    public PeelingModel getPeelingData(String date)
    {

        // Needs a peeling row for the date, which checkPeelingEntry tests. The date is passed back
        // from the argument, not read from position 2, and LotNo is read as an int from position
        // 1.
        String query = "SELECT * FROM " + TBL_Peeling + " WHERE " + PeelDate + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(date)});
        cursor.moveToFirst();
        PeelingModel pmdl = new PeelingModel(date, cursor.getInt(1),cursor.getDouble(3),cursor.getDouble(4),
                cursor.getDouble(5),cursor.getDouble(6),cursor.getDouble(7),cursor.getDouble(8),
                cursor.getDouble(9),cursor.getDouble(10),cursor.getDouble(11),cursor.getDouble(12),
                cursor.getDouble(13),cursor.getDouble(14),cursor.getDouble(15),cursor.getDouble(16));
        return pmdl;

    }
    public StaffModel getStaffDataByEmpName(String name,String date)
    {

        // Builds a StaffModel for every matching row and keeps the last one, so it needs at least
        // one row. The arguments are taken as date 2, EmpId 4, name 3, lot 1, work 5, the
        // employee's wages and WorkId 0.
        String query = "SELECT * FROM " + STAFF_TBL_RECORD + " WHERE " + EMPNAME + " = ?" +
                " AND " + StaffDate+ " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(name),String.valueOf(date)});
        cursor.moveToFirst();
        StaffModel gd;
        do {
             // getGradWagesByEmpId gets the same database from the helper and does not close it,
             // so this cursor stays readable on the next pass.
             gd = new StaffModel(cursor.getString(2),cursor.getString(4),
                    cursor.getString(3),cursor.getString(1),cursor.getString(5),
                    getGradWagesByEmpId(cursor.getString(4)),cursor.getInt(0));
        }while (cursor.moveToNext());

        db.close();

        return gd;

    }
    /**
     * Staff row by WorkId with the same argument mapping as getStaffDataByEmpName; the loop keeps
     * the last row.
     */
    public StaffModel getStaffDataByWorkId(int workId)
    {

        String query = "SELECT * FROM " + STAFF_TBL_RECORD + " WHERE " + WorkID + " = " + "'" + workId + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,null);
        cursor.moveToFirst();
        StaffModel gd;
        do {
             gd = new StaffModel(cursor.getString(2),cursor.getString(4),
                    cursor.getString(3),cursor.getString(1),cursor.getString(5),
                    getGradWagesByEmpId(cursor.getString(4)),cursor.getInt(0));
        }while (cursor.moveToNext());

        db.close();

        return gd;

    }
    ////Get Staff ID
    public int getStaffWorkId(String empID, String date)
    {
        // Staff version of getCutWorkId: the first WorkId for employee and date, or -1 for
        // SaveEmpData's insert branch.
        int wid = -1;
        String query = "SELECT " + WorkID + " FROM " + STAFF_TBL_RECORD + " where " + EMPID + "= ?" +
                " AND " + StaffDate + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(empID),String.valueOf(date)});
        cursor.moveToLast();
        if(cursor.getCount()>0)
        {
            cursor.moveToFirst();
            wid = cursor.getInt(0);
        }
        return wid;


    }
    /**
     * Returns every cutting row in table order; an empty table gives an empty list because the
     * count is checked before the loop.
     */
    public List<CutData> ViewAllEntriesCutEntries()
    {
        List<CutData> cutList = new ArrayList<CutData>();
        String query = "SELECT * FROM " + CUT_TBL_NAME ;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,null);
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            do{
                int wid = cursor.getInt(0);
                String cDATE = cursor.getString(1);
                String eID = cursor.getString(2);
                String eNAME = cursor.getString(3);
                String cGIVEN = cursor.getString(4);
                String cUNCUT = cursor.getString(5);
                String cBAL = cursor.getString(6);
                String cWHOLE = cursor.getString(7);
                String cTUKDA = cursor.getString(8);
                String cREJ = cursor.getString(9);
                String lOTNUM = cursor.getString(10);
                String iRate = cursor.getString(11);
                String wage = cursor.getString(12);
                String worktype = cursor.getString(13);
                CutData obj = new CutData(wid,cDATE,eID,eNAME,cGIVEN,cUNCUT,cBAL,cWHOLE,cTUKDA,cREJ,lOTNUM,iRate,wage,worktype);
                cutList.add(obj);

            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return cutList;

    }
    /**
     * Cutting rows for one exact date string; the date must be written the same way as when
     * stored.
     */
    public List<CutData> getCuttingReport(String date)
    {
        List<CutData> cutList = new ArrayList<CutData>();
        String query = "SELECT * FROM " + CUT_TBL_NAME + " WHERE " + CutDATE + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(date)});
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            do{
                int wid = cursor.getInt(0);
                String cDATE = cursor.getString(1);
                String eID = cursor.getString(2);
                String eNAME = cursor.getString(3);
                String cGIVEN = cursor.getString(4);
                String cUNCUT = cursor.getString(5);
                String cBAL = cursor.getString(6);
                String cWHOLE = cursor.getString(7);
                String cTUKDA = cursor.getString(8);
                String cREJ = cursor.getString(9);
                String lOTNUM = cursor.getString(10);
                String iRate = cursor.getString(11);
                String wage = cursor.getString(12);
                String worktype = cursor.getString(13);
                CutData obj = new CutData(wid,cDATE,eID,eNAME,cGIVEN,cUNCUT,cBAL,cWHOLE,cTUKDA,cREJ,lOTNUM,iRate,wage,worktype);
                cutList.add(obj);

            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return cutList;

    }
    public List<CutData> getCuttingReportinTimePeriod(String date1,String date2)
    {
        List<CutData> cutList = new ArrayList<CutData>();
        // Dates are compared as text, one character at a time. A range works by calendar only when
        // dates are stored year first with fixed-width months and days, and both ends are
        // included.
        String query = "SELECT * FROM " + CUT_TBL_NAME + " WHERE " + CutDATE + " >= ?" +
                " AND " + CutDATE + " <= ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(date1),String.valueOf(date2)});
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            do{
                int wid = cursor.getInt(0);
                String cDATE = cursor.getString(1);
                String eID = cursor.getString(2);
                String eNAME = cursor.getString(3);
                String cGIVEN = cursor.getString(4);
                String cUNCUT = cursor.getString(5);
                String cBAL = cursor.getString(6);
                String cWHOLE = cursor.getString(7);
                String cTUKDA = cursor.getString(8);
                String cREJ = cursor.getString(9);
                String lOTNUM = cursor.getString(10);
                String iRate = cursor.getString(11);
                String wage = cursor.getString(12);
                String worktype = cursor.getString(13);
                CutData obj = new CutData(wid,cDATE,eID,eNAME,cGIVEN,cUNCUT,cBAL,cWHOLE,cTUKDA,cREJ,lOTNUM,iRate,wage,worktype);
                cutList.add(obj);

            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return cutList;

    }

    /**
     * Sorting rows for one date with the twelve-column mapping; no rows gives an empty list.
     */
    public List<SortData> getSortingReport(String date)
    {
        List<SortData> sortList = new ArrayList<SortData>();
        String query = "SELECT * FROM " + SORTING_TBL + " WHERE " + GradDate + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(date)});
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            do{
                int wid = cursor.getInt(0);
                String gDATE = cursor.getString(1);
                String eID = cursor.getString(2);
                String eNAME = cursor.getString(3);
                String kType = cursor.getString(4);
                String gGIVEN = cursor.getString(5);
                String gWORKDONE = cursor.getString(6);
                String gBAL = cursor.getString(7);
                String gLOTNUM = cursor.getString(8);
                String iMIN = cursor.getString(9);
                String iRATE = cursor.getString(10);
                String gWages = cursor.getString(11);
                SortData obj = new SortData(wid,gDATE,eID,eNAME,kType,gGIVEN,gWORKDONE,gBAL,gLOTNUM,iMIN,iRATE,gWages);
                sortList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return sortList;

    }
    public List<SortData> getSortingReportInGivenDate(String date1,String date2)
    {
        List<SortData> sortList = new ArrayList<SortData>();
        // Inclusive text range over GradDate, with the same year-first ordering need as the
        // cutting range.
        String query = "SELECT * FROM " + SORTING_TBL + " WHERE " + GradDate + " >= ?" +
                " AND " + GradDate + " <= ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(date1),String.valueOf(date2)});
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            do{
                int wid = cursor.getInt(0);
                String gDATE = cursor.getString(1);
                String eID = cursor.getString(2);
                String eNAME = cursor.getString(3);
                String kType = cursor.getString(4);
                String gGIVEN = cursor.getString(5);
                String gWORKDONE = cursor.getString(6);
                String gBAL = cursor.getString(7);
                String gLOTNUM = cursor.getString(8);
                String iMIN = cursor.getString(9);
                String iRATE = cursor.getString(10);
                String gWages = cursor.getString(11);
                SortData obj = new SortData(wid,gDATE,eID,eNAME,kType,gGIVEN,gWORKDONE,gBAL,gLOTNUM,iMIN,iRATE,gWages);
                sortList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return sortList;

    }
    /**
     * Grading rows for one date, keeping JB and Unpld at positions 7 and 8.
     */
    public List<GradData> getGradingReport(String date)
    {
        List<GradData> gradList = new ArrayList<GradData>();
        String query = "SELECT * FROM " + Grad_TBL_RECORD + " WHERE " + GradDate + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(date)});
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            do{
                int wid = cursor.getInt(0);
                String gDATE = cursor.getString(1);
                String eID = cursor.getString(2);
                String eNAME = cursor.getString(3);
                String kType = cursor.getString(4);
                String gGIVEN = cursor.getString(5);
                String gWORKDONE = cursor.getString(6);
                String gJB = cursor.getString(7);
                String gUnpld = cursor.getString(8);
                String gBAL = cursor.getString(9);
                String gLOTNUM = cursor.getString(10);
                String iMIN = cursor.getString(11);
                String iRATE = cursor.getString(12);
                String gWages = cursor.getString(13);
                GradData obj = new GradData(wid,gDATE,eID,eNAME,kType,gGIVEN,gWORKDONE,gJB,gUnpld,gBAL,gLOTNUM,iMIN,iRATE,gWages);
                gradList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return gradList;

    }

    public List<GradData> getGradingReportInGivenDate(String date1, String date2)
    {
        List<GradData> gradList = new ArrayList<GradData>();
        // Inclusive text range over grading dates; the mapping is as in getGradingReport.
        String query = "SELECT * FROM " + Grad_TBL_RECORD + " WHERE " + GradDate + " >= ?" +
                " AND " + GradDate + " <= ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(date1),String.valueOf(date2)});
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            do{
                int wid = cursor.getInt(0);
                String gDATE = cursor.getString(1);
                String eID = cursor.getString(2);
                String eNAME = cursor.getString(3);
                String kType = cursor.getString(4);
                String gGIVEN = cursor.getString(5);
                String gWORKDONE = cursor.getString(6);
                String gJB = cursor.getString(7);
                String gUnpld = cursor.getString(8);
                String gBAL = cursor.getString(9);
                String gLOTNUM = cursor.getString(10);
                String iMIN = cursor.getString(11);
                String iRATE = cursor.getString(12);
                String gWages = cursor.getString(13);
                GradData obj = new GradData(wid,gDATE,eID,eNAME,kType,gGIVEN,gWORKDONE,gJB,gUnpld,gBAL,gLOTNUM,iMIN,iRATE,gWages);
                gradList.add(obj);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return gradList;

    }

    /**
     * Staff rows for one date, each with the employee's wages looked up through
     * getGradWagesByEmpId on the still-open database.
     */
    public List<StaffModel> getStaffReport(String date)
    {
        List<StaffModel> staffList = new ArrayList<StaffModel>();
        String query = "SELECT * FROM " + STAFF_TBL_RECORD + " WHERE " + StaffDate + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(date)});
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            do{
                StaffModel sm = new StaffModel(cursor.getString(2),cursor.getString(4),
                        cursor.getString(3),cursor.getString(1),cursor.getString(5),
                        getGradWagesByEmpId(cursor.getString(4)),cursor.getInt(0));
                staffList.add(sm);
            }while (cursor.moveToNext());
        }

        db.close();

        return staffList;

    }
    public List<StaffModel> getStaffReportInGiven(String date1,String date2)
    {
        List<StaffModel> staffList = new ArrayList<StaffModel>();
        // Inclusive text range over STaffDate, mapped like getStaffReport.
        String query = "SELECT * FROM " + STAFF_TBL_RECORD + " WHERE " + StaffDate + " >= ?" +
                " AND " + StaffDate + " <= ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(date1),String.valueOf(date2)});
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            do{
                StaffModel sm = new StaffModel(cursor.getString(2),cursor.getString(4),
                        cursor.getString(3),cursor.getString(1),cursor.getString(5),
                        getGradWagesByEmpId(cursor.getString(4)),cursor.getInt(0));
                staffList.add(sm);
            }while (cursor.moveToNext());
        }

        db.close();

        return staffList;

    }
    /**
     * Builds one ReportModel per sorting row on the date from name, kernel type, WorkId and work
     * done plus balance. For example, "12.5" and "3" give 15.5, shown as "15.5", and "12" and "3"
     * show as "15.0". Non-numeric text in either column throws NumberFormatException.
     */
    public List<ReportModel> getSortReportView(String date)
    {
        List<ReportModel> rmList = new ArrayList<ReportModel>();
        String query = "SELECT * FROM " + SORTING_TBL + " WHERE " + GradDate + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(date)});
        if(cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            do{

                int wid = cursor.getInt(0);
                String empName = cursor.getString(3);
                String kType = cursor.getString(4);
                String gWorkDone = cursor.getString(6);
                String gBal = cursor.getString(7);
                float value = Float.parseFloat(gWorkDone)+Float.parseFloat(gBal);
                String sum = "" + value;

                ReportModel rm = new ReportModel(empName,kType,sum,wid);
                rmList.add(rm);
            }while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return rmList;

    }

    public List<TinPack> getTinList(String date)
    {
        // TinPack gets GradID 0, grade 4, tins 5, weight 6, batch 2, lot 3 and date 1, in that
        // order.
        List<TinPack> list = new ArrayList<TinPack>();
        String query = "SELECT * FROM " + Tin_TBL_RECORD + " WHERE " + TinDate + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(date)});
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            do {
                TinPack tp = new TinPack(cursor.getString(0),cursor.getString(4),
                        cursor.getString(5),cursor.getString(6),cursor.getString(2),
                        cursor.getString(3),cursor.getString(1));
                list.add(tp);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }
    public List<TinPack> getTinListInGivenDate(String date1,String date2)
    {
        List<TinPack> list = new ArrayList<TinPack>();
        // Inclusive text range over tin dates, mapped as in getTinList.
        String query = "SELECT * FROM " + Tin_TBL_RECORD + " WHERE " + TinDate + " >= ?" +
                " AND " + TinDate + " <= ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(date1),String.valueOf(date2)});
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            do {
                TinPack tp = new TinPack(cursor.getString(0),cursor.getString(4),
                        cursor.getString(5),cursor.getString(6),cursor.getString(2),
                        cursor.getString(3),cursor.getString(1));
                list.add(tp);
            }while (cursor.moveToNext());
        }
        return list;
    }

    public List<PouchPack> getPouchList(String date)
    {
        // Same mapping as tins plus unit weight, read as a float from position 7; SQLite converts
        // the stored text to a number.
        List<PouchPack> list = new ArrayList<PouchPack>();
        String query = "SELECT * FROM "+ TBL_POUCH_PACK + " WHERE " + PouchDate + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(date)});
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            do
            {
                PouchPack ptp = new PouchPack(cursor.getString(0),cursor.getString(4),
                        cursor.getString(5),cursor.getString(6),cursor.getString(2),cursor.getString(3),
                        cursor.getString(1),cursor.getFloat(7));
                list.add(ptp);
            }while (cursor.moveToNext());
        }
        return list;
    }
    public List<PouchPack> getPouchListInGivenDate(String date1,String date2)
    {
        List<PouchPack> list = new ArrayList<PouchPack>();
        // Inclusive text range over pouch dates, mapped as in getPouchList.
        String query = "SELECT * FROM "+ TBL_POUCH_PACK + " WHERE " + PouchDate + " >= ? AND "
                    + PouchDate + " <= ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(date1),String.valueOf(date2)});
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            do
            {
                PouchPack ptp = new PouchPack(cursor.getString(0),cursor.getString(4),
                        cursor.getString(5),cursor.getString(6),cursor.getString(2),cursor.getString(3),
                        cursor.getString(1),cursor.getFloat(7));
                list.add(ptp);
            }while (cursor.moveToNext());
        }
        return list;
    }

    public String[] getPartyNames()
    {
        // Sizes the array to the row count and fills it with names from position 1 in table order;
        // no parties gives an empty array.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM " + TBL_PARTY_DETAIL;
        Cursor cursor = db.rawQuery(query,null);
        int rowCount =  cursor.getCount();
        String[] names = new String[rowCount];
        int i=0;
        if(rowCount > 0)
        {
            cursor.moveToFirst();
            do{
                String name = cursor.getString(1);
                names[i] = name;
                i++;
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return names;
    }

    ////Check function
    public Boolean isEmpValid(String name)
    {
        // True when any employee has exactly this name; the TEXT comparison is case-sensitive.
        String query = "SELECT " + EMPID + " FROM " + EMPLOYEE_TABLE + " WHERE " + EMPNAME + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(name)});
        cursor.moveToFirst();
        Boolean eValid = false;
        if(cursor.getCount()>0)
        {
            eValid = true;
            db.close();
        }else
        {
            eValid = false;
            db.close();
        }

        return eValid;
    }

    public Boolean isGradValid(String name)
    {
        // True when the grade master holds this exact name.
        String query = "SELECT " + Grad_ID + " FROM " + TBL_GRAD_MASTER + " WHERE " + GradName + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(name)});
        cursor.moveToFirst();
        Boolean isValid = false;
        if(cursor.getCount()>0)
        {
            isValid = true;
            db.close();
        }else
        {
            isValid = false;
            db.close();
        }

        return isValid;
    }
    public Boolean isGradIdPresent(String grad,String date)
    {
        // Despite its name it matches a grade name, not an id, in the tin table for the date.
        // addTinData does not check this itself.
        Boolean isPresent = false;
        String query = "SELECT " + TinGrade + " FROM " + Tin_TBL_RECORD + " WHERE " + TinGrade + " = ?"
                + " AND " + TinDate + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(grad),String.valueOf(date)});
        cursor.moveToFirst();
        if(cursor.getCount()>0)
        {
            isPresent = true;
            db.close();
        }else
        {
            isPresent = false;
            db.close();
        }

        return isPresent;
    }
    public Boolean isGradIdPresentinPouch(String grad,String date)
    {
        // Pouch check by grade name and date; isPouchGradIdPresent runs the same query.
        Boolean isPresent = false;
        String query = "SELECT " + PouchGrade + " FROM " + TBL_POUCH_PACK + " WHERE " + PouchGrade + " = ?"
                + " AND " + PouchDate + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(grad),String.valueOf(date)});
        cursor.moveToFirst();
        if(cursor.getCount()>0)
        {
            isPresent = true;
            db.close();
        }else
        {
            isPresent = false;
            db.close();
        }

        return isPresent;
    }
    public Boolean isPouchGradIdPresent(String grad,String date)
    {
        // Same query and result as isGradIdPresentinPouch.
        Boolean isPresent = false;
        String query = "SELECT " + PouchGrade + " FROM " + TBL_POUCH_PACK + " WHERE " + PouchGrade + " = ?"
                + " AND " + PouchDate + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(grad),String.valueOf(date)});
        cursor.moveToFirst();
        if(cursor.getCount()>0)
        {
            isPresent = true;
            db.close();
        }else
        {
            isPresent = false;
            db.close();
        }

        return isPresent;
    }


    public Boolean isWorkPresent(String name)
    {
        Boolean eValid = false;
        // Exact, case-sensitive match against stored work names, as a guard before addWorkType.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM "+ STAFF_WorkType + " WHERE " + Work + " = ?";
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(name)});
        if (cursor.getCount() > 0)
        {
            eValid=true;
            db.close();
        }else
        {
            eValid=false;
            db.close();
        }

        return eValid;

    }
    public Boolean isDataAvailable()
    {
        // True once the employee table has any row, seeded sample employees included.
        Boolean isData = false;
        String query = "SELECT * FROM " + EMPLOYEE_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,null);
        if(cursor.getCount() > 0)
            isData = true;
        else
            isData = false;
        return isData;

    }
    public Boolean isDataAvailableOnSelectedDate(String date,String tblName, String columnName)
    {

        // Table and column are joined into the SQL text and only the date is bound, so both must
        // be names defined in this class.
        Boolean isData = false;
        String query = "SELECT * FROM " + tblName + " WHERE " + columnName + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(date)});
        if(cursor.getCount() > 0)
            isData = true;
        else
            isData = false;
        return isData;

    }
    public Boolean isDataCutingAvailable(String name,String date)
    {
        // True when a cutting row exists for the name and date, the condition getCutListByName and
        // getWorkTypeByName need.
        String query = "SELECT * FROM " + CUT_TBL_NAME + " WHERE " + EMPNAME + " = ?" +
                " AND " + CutDATE + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(name),String.valueOf(date)});
        return cursor.getCount() > 0;
    }
    public Boolean isDataStaffDataAvailable(String name,String date)
    {
        // True when a staff row exists for the name and date, which getStaffDataByEmpName needs.
        String query = "SELECT * FROM " + STAFF_TBL_RECORD + " WHERE " + EMPNAME + " = ?" +
                " AND " + StaffDate + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(name),String.valueOf(date)});
        return cursor.getCount() > 0;
    }
    public Boolean isGradingDataAvailable(String name,String date)
    {
        // True when a grading row exists for the name and date, which getGradingDataByEmpName
        // needs.
        String query = "SELECT * FROM " + Grad_TBL_RECORD + " WHERE " + EMPNAME + " = ?" +
                " AND " + GradDate + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(name),String.valueOf(date)});
        return cursor.getCount() > 0;
    }
    public Boolean isSortDataAvailable(String name,String date)
    {
        // True when a sorting row exists for the name and date, which getSortDataByEmpName needs.
        String query = "SELECT * FROM " + SORTING_TBL + " WHERE " + EMPNAME + " = ?" +
                " AND " + GradDate + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(name),String.valueOf(date)});
        return cursor.getCount() > 0;
    }
    ////// Fetch Sale Data
    public List<SalesAllReport> getSalesDetails()
    {
        // Lists device bills first, then synced bills, each newest date first and then by
        // descending bill number. The flag passed to SalesAllReport tells them apart.
        List<SalesAllReport> list = new ArrayList<SalesAllReport>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Per bill, BillAmt is the sum of quantity times rate times unit weight, minus discount,
        // plus tax. Items of 10 kg x 2 at 150 and 5 kg x 1 at 200 sum to 4000, so discount 100 and
        // tax 50 give 3950. The join matches items by bill number only, whatever their isTmp.
        String select = "SELECT BD.SaleBillDate,BD.SaleBillNo,(IFNULL(SUM(BI.SaleQty*BI.SaleRate*BI.SaleUnitWt),0) - BD.SaleDiscount + BD.SaleTaxAmt) AS BillAmt ,PartyName FROM ";
        // The alias BD is attached to whichever header table is prepended, so one join string
        // serves both the local and the synced query. LEFT JOIN keeps bills with no items. For
        // such a bill the item sum counts as 0.
        String joins = " BD LEFT JOIN tbl_sale_item BI ON BD.SaleBillNo=BI.SaleBillNo  LEFT JOIN tbl_party_detail PD ON BD.PartyID=PD.PartyID GROUP BY BD.SaleBillNo ORDER BY BD.SaleBillDate DESC,BD.SaleBillNo DESC";
        /// Bills entered on the device
        Cursor cursor = db.rawQuery(select + TBL_SALE_DETAIL + joins,null);
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            do{
                String billDate = cursor.getString(0);
                String billNo = cursor.getString(1);
                String partyName = cursor.getString(3);
                String billAmt = cursor.getString(2);
                // Integer.parseInt requires a numeric bill number. The final true marks a bill
                // entered on the device.
                list.add(new SalesAllReport(Integer.parseInt(billNo),partyName,billDate,Float.parseFloat(billAmt),true));
            }while (cursor.moveToNext());
        }
        /// Synced bills
        Cursor syncedCursor = db.rawQuery(select + TBL_SYNCED_SALE_DETAILS + joins,null);
        // Synced headers go through the same select and join, and are marked false.
        syncedCursor.moveToFirst();
        if(syncedCursor.getCount() > 0)
        {
            do{
                String billDate = syncedCursor.getString(0);
                String billNo = syncedCursor.getString(1);
                String partyName = syncedCursor.getString(3);
                String billAmt = syncedCursor.getString(2);
                list.add(new SalesAllReport(Integer.parseInt(billNo),partyName,billDate,Float.parseFloat(billAmt),false));
            }while (syncedCursor.moveToNext());
        }
        db.close();
        return list;
    }
    public List<SalesItem> getSalesItemByBillNumber(int billNo)
    {
        List<SalesItem> list = new ArrayList<SalesItem>();
        // Reads only name, unit weight, quantity and rate from positions 4, 6, 7 and 8. The other
        // SalesItem arguments are the fixed values 0, 0 and "0", and billNo comes from the
        // argument.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM " + TBL_SALE_ITEM + " WHERE " + SaleBillNo + "='" + billNo + "'";
        Cursor cursor = db.rawQuery(query,null);
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            do{
                SalesItem si = new SalesItem(billNo,0,0,
                        cursor.getString(4),"0",cursor.getFloat(6),cursor.getFloat(7),
                        cursor.getFloat(8));
                list.add(si);
            }while (cursor.moveToNext());
        }
        db.close();
        return list;

    }

    public int getTmpBillNumber()
    {
        // Counts device bill headers and adds one; with three stored headers it returns 4. Synced
        // headers are not counted.
        SQLiteDatabase db = this.getWritableDatabase();
        /// Get a table with count!
        int billNo = 0;
        String query = "SELECT * FROM "+ TBL_SALE_DETAIL;
        Cursor cursor = db.rawQuery(query,null);
        billNo = cursor.getCount()+1;
        db.close();

        return billNo;
    }
    // [0]: total of unit weight * quantity, [1]: total of unit weight * quantity * rate
    public float[] getTotalGrossAmtByBillNo(int billNo)
    {
        float grossAmt=0;
        float amount = 0;
        float[] gamts = new float[2];
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT " + SaleUnitWt + "," + SaleQty + "," + SaleRate +
                " FROM "+ TBL_SALE_ITEM + " WHERE " + SaleBillNo + "='"+billNo+"'";
        // Matches items by bill number only, so device and synced items of the same number are
        // both totalled.
        Cursor cursor = db.rawQuery(query,null);
        cursor.moveToFirst();
        if(cursor.getCount() > 0)
        {
            do{
                // Items (10, 2, 150) and (5, 1, 200) make [0] go 20 then 25, and [1] 3000 then
                // 3000 + 1000 = 4000.
                grossAmt = grossAmt + (cursor.getFloat(0) * cursor.getFloat(1));
                amount = amount + cursor.getFloat(2) * cursor.getFloat(0) * cursor.getFloat(1);
            }while (cursor.moveToNext());
        }
        gamts[0] = grossAmt;
        gamts[1] = amount;
        cursor.close();
        db.close();

        return gamts;
    }


    public void UpdateCuttingDate(List<Integer> workIds,String date)
    {
        // Moves each listed cutting row to the date; ids with no row change nothing.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CutDATE,date);
        for (int i=0; i<workIds.size(); i++)
        {
            db.update(CUT_TBL_NAME,values, WorkID + "="+ String.valueOf(workIds.get(i)),null);
        }
        db.close();
    }
    public void UpdateGradingDate(List<Integer> workIds,String date)
    {
        // Moves each listed grading row to the new date by WorkId.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(GradDate,date);
        for (int i=0; i<workIds.size(); i++)
        {
            db.update(Grad_TBL_RECORD,values, WorkID + "="+ String.valueOf(workIds.get(i)),null);
        }
        db.close();
    }
    public void UpdateSortDate(List<Integer> workIds,String date)
    {
        // Moves each listed sorting row to the new date by WorkId.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(GradDate,date);
        for (int i=0; i<workIds.size(); i++)
        {
            db.update(SORTING_TBL,values, WorkID + "="+ String.valueOf(workIds.get(i)),null);
        }
        db.close();
    }
    public void UpdateStaffDate(List<Integer> workIds,String date)
    {
        // Moves each listed staff row to the new date by WorkId.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(StaffDate,date);
        for (int i=0; i<workIds.size(); i++)
        {
            db.update(STAFF_TBL_RECORD,values, WorkID + "="+ String.valueOf(workIds.get(i)),null);
        }
        db.close();
    }
    public void addTestValues()
    {
        // Inserts 100 cutting rows on one fixed date with EmpIds "0" to "99", names test0 to
        // test99 and the Shilki work type. These names are not added to the employee table.
        SQLiteDatabase db = this.getWritableDatabase();
        for(int i=0; i<100; i++)
        {
            ContentValues values = new ContentValues();
            values.put(CutGIVEN,"50");
            values.put(EMPID,""+ i);
            values.put(EMPNAME,"test"+i);
            values.put(CutDATE,"2017-04-27");
            values.put(LOTNUM,"2");
            values.put(IncRate,"10");
            values.put(Wages,"120");
            values.put(WorkType,"Shilki");
            db.insert(CUT_TBL_NAME,null,values);


        }
        db.close();
    }
    public void DeleteEmpEntriesByWorkId(int wid,String tblName){
        // tblName must be one of the four tables with a WorkId column. The quoted id still matches
        // the integer key through numeric affinity.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tblName,WorkID +" = '" + wid + "'",null);
        db.close();

    }
    public void DeleteEmpEntriesByWorkIdArray(List<Integer> ids,String tblName)
    {
        // Runs one delete per id on the named table; ids with no row remove nothing.
        SQLiteDatabase db = this.getWritableDatabase();
        for(int i=0; i<ids.size(); i++)
            db.delete(tblName, WorkID + " = '" + String.valueOf(ids.get(i)) + "'",null);
        db.close();
    }
    public void DeleteStaffEntriesByWorkId(int wid)
    {
        // Deletes the staff row with this WorkId, using an unquoted numeric comparison.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(STAFF_TBL_RECORD,WorkID + "=" + wid,null);
        db.close();
    }
    public float getTinTotalByDate(String Tdate)
    {
        // SQLite converts the TEXT counts to numbers for SUM, so rows with "4" and "6" tins give
        // 10.
        String query = "SELECT SUM(" + Tins + ")" + " FROM " + Tin_TBL_RECORD + " WHERE "
                + TinDate + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(Tdate)});
        cursor.moveToFirst();
        float sum = cursor.getFloat(0);
        db.close();

       return sum;
    }

    public float getWeightTotalByDate(String Tdate)
    {
        // Total of TEXT weights for the date, summed numerically as in getTinTotalByDate.
        String query = "SELECT SUM(" + TinWeight + ")" + " FROM " + Tin_TBL_RECORD + " WHERE "
                + TinDate + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(Tdate)});
        cursor.moveToFirst();
        float sum = cursor.getFloat(0);
        db.close();

        return sum;
    }

    public int[] Entries(String date1,String date2)
    {
        // Fills [0] cutting, [1] grading, [2] sorting, [3] tin, [4] staff and [5] pouch row counts
        // for the inclusive date range; peeling and sales are not counted.
        SQLiteDatabase db = this.getWritableDatabase();
        /// Get a table with count!
        int[] entries = new int[6];
        // One argument array serves all six queries, since each binds the same two dates.
        String[] dateArgs = new String[]{String.valueOf(date1),String.valueOf(date2)};
        String queryP = "SELECT * FROM " + CUT_TBL_NAME + " WHERE "
                + CutDATE + " >= ? AND " + CutDATE + " <= ?";
        Cursor cursorP = db.rawQuery(queryP,dateArgs);
        entries[0] = cursorP.getCount();
        cursorP.close();
        queryP = "SELECT * FROM " + Grad_TBL_RECORD + " WHERE "
                + GradDate + " >= ? AND " + GradDate + " <= ?";
        cursorP = db.rawQuery(queryP,dateArgs);
        entries[1] = cursorP.getCount();
        cursorP.close();
        queryP = "SELECT * FROM " + SORTING_TBL + " WHERE "
                + GradDate + " >= ? AND " + GradDate + " <= ?";
        cursorP = db.rawQuery(queryP,dateArgs);
        entries[2] = cursorP.getCount();
        cursorP.close();
        queryP = "SELECT * FROM " + Tin_TBL_RECORD + " WHERE "
                + TinDate + " >= ? AND " + TinDate+ " <= ?";
        cursorP = db.rawQuery(queryP,dateArgs);
        entries[3] = cursorP.getCount();
        cursorP.close();
        queryP = "SELECT * FROM " + STAFF_TBL_RECORD + " WHERE "
                + StaffDate + " >= ? AND " + StaffDate + " <= ?";
        cursorP = db.rawQuery(queryP,dateArgs);
        entries[4] = cursorP.getCount();
        cursorP.close();
        queryP = "SELECT * FROM "+ TBL_POUCH_PACK + " WHERE " + PouchDate + " >= ? AND " + PouchDate + " <= ?";
        cursorP = db.rawQuery(queryP,dateArgs);
        entries[5] = cursorP.getCount();
        cursorP.close();

        db.close();

        return entries;
    }

    public Boolean checkPeelingEntry(String date)
    {
        // True when any peeling row exists for the date, meaning addPeelingEntry will replace it
        // and getPeelingData has a row to read.
        String query = "SELECT * FROM " + TBL_Peeling + " WHERE "
                + PeelDate + "=?";
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        Cursor cursor = db.rawQuery(query,new String[]{String.valueOf(date)});
        int count = cursor.getCount();

        db.close();

        if(count > 0)
            return true;
        else
            return false;
    }


}
