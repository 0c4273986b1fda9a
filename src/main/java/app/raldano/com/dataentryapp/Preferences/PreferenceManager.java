/*
 * Stores and reads the app's settings in a single private SharedPreferences file named
 * "DataEntry": server address, incentive rates and minimums, login and activation data, expiry
 * date, batch and lot counters, sale unit weights and costs. Every method reopens that file
 * through the held Context and stores it in prefs, so no call depends on an earlier one and prefs
 * is null only before the first call. Each key has one value type, fixed by the put and get
 * methods the code uses for it, and each getter returns its own default when the key was never
 * written.
 */
package app.raldano.com.dataentryapp.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

import app.raldano.com.dataentryapp.Model.InitData;

public class PreferenceManager {
    /**
     * Held for the object's lifetime; every method calls getSharedPreferences on it, so it must be
     * non-null or each call throws NullPointerException.
     */
    Context context;
    /**
     * Overwritten at the start of every method with the "DataEntry" preferences; no method reads a
     * value left by another.
     */
    SharedPreferences prefs;
    /**
     * Entry names in the "DataEntry" file. Reading a key with a getter of another type than it was
     * written with throws ClassCastException, e.g. getString on a key stored with putInt.
     */
    String baseIpKey ="BaseIp";
    String incRateKey="IncRate";
    String wholesMinKey ="WholesMin";
    String tukdaMinKey="TukdaMin";
    String dagiMinKey = "DagiMin";
    String wholesIncRateKey="WholesIncRate";
    String tukdaIncRateKey="TukdaIncRate";
    String dagiIncRateKey="DagiIncRate";
    String sortWholesIncRateKey = "SortWholesIncRate";
    String sortTukdaIncRateKey = "SortTukdaIncRate";
    String sortPieceIncRateKey = "SortPieceIncRate";
    String sortWholesMinKey = "SortWholesMin";
    String sortTukdaMinKey = "SortTukdaMin";
    String sortPieceMinKey = "SortPieceMin";
    String isActivatedKey = "isActivated";
    String trialsRemainingKey = "TrialsRemaining";
    String installDateKey="InstallDate";
    String expireDateKey="ExpireDate";

    /**
     * Tin and pouch batch and lot numbers and the staff lot are kept as strings, defaulting to "0"
     * when unset.
     */
    String tinBatchNumKey = "TinBatchNum";
    String tinLotNumKey =  "TinLotNum";
    String pouchBatchNumKey="PouchBatchNum";
    String pouchLotNumKey="PouchLotNum";
    String staffLotKey ="StaffLot";

    /**
     * Sale settings mix types: the bill and lot numbers are ints, the three unit weights are
     * floats.
     */
    String saleBillNoKey = "SaleBillNo";
    String saleTinKey = "SaleTin";
    String salePouchUnitWtKey = "SalePouchUnitWt";
    String saleLooseUnitWtKey = "SaleLooseUnitWt";
    String saleLotNoKey = "SaleLotNo";

    String costPerKgKey = "CostPerKg";
    String targetTukdaPerKey = "TargetTukdaPer";
    String tukdaCostKey = "TukdaCost";

    String guestLoginKey = "GuestLogin";

    /**
     * lotNoKey is read as a string, while peelLotNumKey is written and read as an int.
     */
    String lotNoKey = "LotNo";
    String peelLotNumKey = "PeelLotNum";

    public PreferenceManager(Context context) {
        this.context = context;
    }

    /**
     * Uses the literal key "UnitWt", matched only by getUnitWt, rather than one of the key fields.
     */
    public void SetUnitWt(float unit) {
        prefs =context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putFloat("UnitWt", unit);
        // apply makes the value visible to later getters in this process at once, before the disk
        // write finishes.
        prefsEditor.apply();
        prefsEditor.commit();


    }

    // Get & set AppUserName
    public String getAppUserName() {
        prefs =context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        // AppUserName is a separate entry from the "username" key used by setInitData and
        // getUsername; returns "Not set" until setAppUserName runs.
        String  username = prefs.getString("AppUserName", "Not set");
        return username;
    }

    public void setAppUserName(String username) {
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putString("AppUserName", username);
        prefsEditor.apply();
        prefsEditor.commit();

    }

    // Get BaseIP
    public String getBaseIp() {


        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        // Returns "notset" when no base address has been stored; nothing in this class writes
        // baseIpKey except setSharedpref called with that key.
        String  baseip = prefs.getString(baseIpKey, "notset");


        return baseip;
    }


    // Get Cutting Incentive Rate
    public String getCutIncRate() {

        prefs =context. getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        // Rates and minimums are read with getString and returned as text, e.g. "10" for the
        // cutting rate when unset, so callers must parse them and the entries must have been
        // stored as strings, as setSharedpref does.
        String incrate = prefs.getString(incRateKey, "10");
        return incrate;
    }

    // Get & set Cost PerKg
    public int getCostPerKg() {
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        // Stored as an int via setCostPerKG; returns 15 when never set.
        int costperkg = prefs.getInt(costPerKgKey, 15);
        return costperkg;
    }

    public void setCostPerKG(int costperkg) {
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        // Stored with putInt, so it must be read with getInt as getCostPerKg does.
        prefsEditor.putInt(costPerKgKey, costperkg);
        prefsEditor.apply();
        prefsEditor.commit();

    }

    // Get Cutting Wholes Minimum
    public String getWholesMin() {

        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        // Like the other cutting and sorting minimum and incentive getters below, defaults to "0".
        String  wholemin = prefs.getString(wholesMinKey, "0");
        return wholemin;
    }

    // Get Cutting Tukda Minimum
    public String getTukdaMin() {
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        String  tukdamin = prefs.getString(tukdaMinKey, "0");
        return tukdamin;
    }

    // Get Cutting Dagi Minimum
    public String getDagiMin() {

        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        String  dagimin = prefs.getString(dagiMinKey, "0");

        return dagimin;
    }
    // Get Cutting Wholes Incentive
    public String getWholesIncRate() {

        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        String  wholeinc = prefs.getString(wholesIncRateKey, "0");
        return wholeinc;
    }

    // Get Cutting Tukda Incentive
    public String getTukdaIncRate() {
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        String  tukdainc = prefs.getString(tukdaIncRateKey, "0");
        return tukdainc;
    }

    // Get Cutting Dagi Incentive
    public String getDagiIncRate() {

        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        String  dagiinc = prefs.getString(dagiIncRateKey, "0");

        return dagiinc;
    }

    // Get Sorting Wholes Incentive Rate
    public String getSortWholesIncRate() {

        // The sorting getters read entries separate from the cutting ones, e.g.
        // sortWholesIncRateKey versus wholesIncRateKey, each defaulting to "0".
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        String  wholeinc = prefs.getString(sortWholesIncRateKey, "0");
        return wholeinc;
    }

    // Get Sorting Tukda Incentive Rate
    public String getSortTukdaIncRate() {
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        String  tukdainc = prefs.getString(sortTukdaIncRateKey, "0");
        return tukdainc;
    }

    // Get Sorting Piece Incentive Rate
    public String getSortPieceIncRate() {

        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        String  pieceinc = prefs.getString(sortPieceIncRateKey, "0");

        return pieceinc;
    }


    // Get Sorting Wholes Minimum
    public String getSortWholesMin() {

        prefs =context. getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        String  wholemin = prefs.getString(sortWholesMinKey, "0");
        return wholemin;
    }

    // Get Sorting Tukda Minimum
    public String getSortTukdaMin() {
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        String  tukdamin = prefs.getString(sortTukdaMinKey, "0");
        return tukdamin;
    }

    // Get Sorting Piece Minimum
    public String getSortPieceMin() {

        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        String  piecemin = prefs.getString(sortPieceMinKey, "0");

        return piecemin;
    }



    // Get Username
    public String getUsername() {

        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        // Reads the same "username" entry as getInitData but defaults to "0" instead of "root", so
        // the two can disagree before any value is stored.
        String  username = prefs.getString("username", "0");

        return username;
    }

    // Get isLogged
    public String isLogged() {

        prefs =context. getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        // A string flag, "No" when unset; nothing here writes "isLogged" except setSharedpref with
        // that key.
        String  logged = prefs.getString("isLogged", "No");

        return logged;
    }

    /**
     * Writes only the username and password; the trial count and activation flag in initData are
     * not stored here.
     */
    public void setInitData(InitData initData){
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("username", initData.getusername());
        prefsEditor.putString("password", initData.getPassword());

        prefsEditor.apply();
        prefsEditor.commit();
    }
    /**
     * Rebuilds InitData from four entries: credentials default to "root", and the trial count and
     * activation flag default to 0, so an untouched install yields root/root, 0 trials, not
     * activated.
     */
    public InitData getInitData(){
        InitData initData;

        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        String  username = prefs.getString("username", "root");
        String  password = prefs.getString("password", "root");
        int triesRemaining = prefs.getInt(trialsRemainingKey,0);
        int isactivated = prefs.getInt(isActivatedKey,0);
        initData = new InitData(username,password,triesRemaining,isactivated);

        return initData;
    }

    /**
     * Stores the given text unchanged, with no date format check; the same holds for
     * setExpireDate.
     */
    public void setInstalledDate(String fromDate) {
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putString(installDateKey, fromDate);
        prefsEditor.apply();
        prefsEditor.commit();
    }

    public void setExpireDate(String toDate) {
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putString(expireDateKey, toDate);
        prefsEditor.apply();
        prefsEditor.commit();
    }

    public String getExpireDate() {

        prefs = context. getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        // Returns "Not set" until setExpireDate has stored a value.
        String  expireDate = prefs.getString(expireDateKey, "Not set");

        return expireDate;

    }


    /**
     * The batch and lot setters overwrite the previous value with no comparison, so storing a
     * lower number is allowed.
     */
    public void setTinBatchNum(String batchno) {
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putString(tinBatchNumKey, batchno);
        prefsEditor.apply();
        prefsEditor.commit();
    }

    public void setTinLotNum(String lotno) {
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putString(tinLotNumKey, lotno);
        prefsEditor.apply();
        prefsEditor.commit();
    }
    public void setPouchBatchNum(String num) {
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putString(pouchBatchNumKey, num);
        prefsEditor.apply();
        prefsEditor.commit();
    }

    public void setPouchLotNum(String lotno) {
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putString(pouchLotNumKey, lotno);
        prefsEditor.apply();
        prefsEditor.commit();
    }

    public String getTinBatchNum() {

        // Returns "0" until setTinBatchNum runs; the pouch and staff lot getters follow the same
        // pattern.
        prefs = context. getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        String  batchNum = prefs.getString(tinBatchNumKey, "0");

        return batchNum;

    }
    public String getTinLotNum() {

        prefs = context. getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        String  lotNum = prefs.getString(tinLotNumKey, "0");

        return lotNum;

    }

    public String getPouchBatchNum() {

        prefs = context. getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        String  batchNum = prefs.getString(pouchBatchNumKey, "0");

        return batchNum;

    }

    public String getPouchLotNum() {

        prefs = context. getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        String  lotNum = prefs.getString(pouchLotNumKey, "0");

        return lotNum;

    }


    /**
     * Sets the activation flag to 1; no method here writes it back to 0, so isActivated and
     * getInitData report 1 from then on.
     */
    public void setActivated() {
        prefs = context. getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putInt(isActivatedKey, 1);
        prefsEditor.apply();
        prefsEditor.commit();
    }

    /**
     * Overwrites the same two credential entries as setInitData, taking them as plain strings
     * instead of from an InitData.
     */
    public void setInitByAdmin(String username, String password) {
        prefs = context. getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putString("username", username);
        prefsEditor.putString("password",password);
        prefsEditor.apply();
        prefsEditor.commit();
    }


    public int isActivated() {
        prefs = context. getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        // Returns 0 until setActivated has run, then 1.
        int isactive = prefs.getInt(isActivatedKey,0);
        return isactive;

    }

    public String  getStaffLotnum() {

        prefs = context. getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        String  lotNum = prefs.getString(staffLotKey, "0");

        return lotNum;

    }
    public void setStaffLotnum(String lotno) {
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putString(staffLotKey, lotno);
        prefsEditor.apply();
        prefsEditor.commit();

    }

    public int  getSaleBillNo() {

        prefs = context. getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        // Defaults to -1, so a caller can tell an unset bill number from a stored 0 or positive
        // one.
        int  billno = prefs.getInt(saleBillNoKey, -1);

        return billno;

    }
    /**
     * Stores the bill number as given; nothing here increments it, so the caller sets each next
     * value.
     */
    public void setSaleBillNo(int billno) {
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putInt(saleBillNoKey, billno);
        prefsEditor.apply();
        prefsEditor.commit();

    }

    public float getSaleTINUnitWt() {

        prefs = context. getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        // Defaults to 10 when no tin unit weight is stored.
        float  saletin = prefs.getFloat(saleTinKey, 10);

        return saletin;

    }
    /**
     * Tin, pouch and loose unit weights are separate float entries, each replaced as a whole on
     * every set.
     */
    public void setSaleTINUnitWt(float tin) {
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putFloat(saleTinKey, tin);
        prefsEditor.apply();
        prefsEditor.commit();

    }

    public float getSalePouchUnitWt() {

        prefs = context. getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        // Float.parseFloat("0.25") gives the default 0.25f, returned until setSalePouchUnitWt
        // stores a value.
        float  pouch = prefs.getFloat(salePouchUnitWtKey, Float.parseFloat("0.25"));

        return pouch;

    }
    public void setSalePouchUnitWt(float pch) {
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putFloat(salePouchUnitWtKey, pch);
        prefsEditor.apply();
        prefsEditor.commit();

    }

    public float getSaleLooseUnitWt() {

        prefs = context. getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        // Defaults to 1 for loose sales.
        float  loose = prefs.getFloat(saleLooseUnitWtKey, 1);

        return loose;

    }
    public void setSaleLooseUnitWt(float loose) {
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putFloat(saleLooseUnitWtKey, loose);
        prefsEditor.apply();
        prefsEditor.commit();

    }

    public int  getSaleLotNo() {

        prefs = context. getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        // Defaults to 0, unlike getPeelLotNo which starts at 1.
        int  lot = prefs.getInt(saleLotNoKey, 0);

        return lot;

    }
    public void setSaleLotNo(int lotno) {
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putInt(saleLotNoKey, lotno);
        prefsEditor.apply();
        prefsEditor.commit();

    }

    public float getUnitWt() {

        prefs = context. getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        // Reads the "UnitWt" entry written by SetUnitWt; 0.0f when unset.
        float  unitWt = prefs.getFloat("UnitWt", 0.0f);

        return unitWt;

    }

    /**
     * Writes any string under any key, replacing whatever type that key held; storing a string
     * under an int or float key such as costPerKgKey makes its typed getter throw
     * ClassCastException afterwards.
     */
    public void setSharedpref(String key, String value) {
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.apply();
        prefsEditor.commit();
    }

    public void setTargetTukdaPer(int percent) {
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putInt(targetTukdaPerKey, percent);
        prefsEditor.apply();
        prefsEditor.commit();

    }

    public int getTargetTukdaPer() {
        prefs =context. getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        // Defaults to 3 when no target percent is stored.
        int target = prefs.getInt(targetTukdaPerKey, 3);
        return target;
    }
    public void setTukdaCost(int cost) {
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putInt(tukdaCostKey, cost);
        prefsEditor.apply();
        prefsEditor.commit();

    }

    public int getTukdaCost() {
        prefs =context. getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        // Returns 200 until setTukdaCost stores a value.
        int cost = prefs.getInt(tukdaCostKey, 200);
        return cost;
    }
    /**
     * A null argument throws NullPointerException when unboxed for putBoolean, before anything is
     * written.
     */
    public void setGuestLogin(Boolean guestLogin) {
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putBoolean(guestLoginKey,guestLogin);
        prefsEditor.apply();
        prefsEditor.commit();

    }

    public Boolean getGusetLogin() {
        prefs =context. getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        Boolean guestLogin = prefs.getBoolean(guestLoginKey,false);//"false" is the default value.
        return guestLogin;
    }

    public String getLotNo() {
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        // Read as a string with default "1"; the entry must be stored as a string, e.g. through
        // setSharedpref.
        String lotNo = prefs.getString(lotNoKey, "1");
        return lotNo;
    }

    /**
     * Stores the peel lot as an int; getPeelLotNo returns 1 until this runs.
     */
    public void setPeelLotNum(int lotno) {
        prefs = context.getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        prefsEditor.putInt(peelLotNumKey, lotno);
        prefsEditor.apply();
        prefsEditor.commit();

    }

    public int  getPeelLotNo() {

        prefs = context. getSharedPreferences("DataEntry", Context.MODE_PRIVATE);
        int  lot = prefs.getInt(peelLotNumKey,1);

        return lot;

    }
}
