/*
 * Builds JSON request bodies for the data-entry back end, posts them through one shared
 * HttpClientWrapper and hands back either the raw reply text or the parsed reply. Login, Guest,
 * ActivateProduct and Enquery post to fixed absolute URLs. SyncEmp and every Export method first
 * read the stored base address and saved credentials through PreferenceManager, then append a
 * relative path from Urls. When the stored base is the sentinel "notset", no request is sent, a
 * toast is raised on the main thread and the method returns an empty result. Each of those calls
 * overwrites the preferenceManager and baseIp fields, so the fields hold whatever the latest call
 * left there.
 */
package app.raldano.com.dataentryapp.ServerUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import app.raldano.com.dataentryapp.Model.CutData;
import app.raldano.com.dataentryapp.Model.GradData;
import app.raldano.com.dataentryapp.Model.InitData;
import app.raldano.com.dataentryapp.Model.PeelingModel;
import app.raldano.com.dataentryapp.Model.PouchPack;
import app.raldano.com.dataentryapp.Model.SortData;
import app.raldano.com.dataentryapp.Model.StaffModel;
import app.raldano.com.dataentryapp.Model.TinPack;
import app.raldano.com.dataentryapp.Preferences.PreferenceManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerCall
{
    /**
     * Created once in the constructor and reused by every request this instance sends.
     */
    HttpClientWrapper client;
    PreferenceManager preferenceManager;
    int batchSize=10;
    /**
     * Number of passes the grading and sorting exports make over each row's puts. Because put
     * replaces a key that already exists, the row ends with one entry per key whatever this value
     * is.
     */
    int rowRepeatCount=13;
    int shortDelay=4;
    /**
     * Set from preferences at the start of each sync or export call and used as a prefix for a
     * path from Urls. Those paths begin with a slash, so a stored base that ends in a slash gives
     * a doubled slash in the request URL.
     */
    String baseIp;
    public ServerCall()
    {
        client= new HttpClientWrapper();
    }
    // Copy of the request body for logging, with the password left out
    private static String withoutPassword(JSONObject obj)
    {
        try
        {
            // Round-tripping through toString gives an independent copy, so removing the key
            // leaves the caller's object unchanged. Only the top-level password key is dropped.
            JSONObject copy=new JSONObject(obj.toString());
            copy.remove("password");
            return copy.toString();
        }catch(Exception ex)
        {
            // A failed copy yields an empty string instead of the original text, so the unfiltered
            // body is not written to the log.
            return "";
        }
    }
    /**
     * Posts email and password to the fixed login URL and parses the reply as a JSON object. If
     * building, sending or parsing throws, the empty object created first is returned, so callers
     * get an object with no keys instead of an exception.
     */
    public JSONObject Login(Context ctx,String email,String Pass)
    {
        JSONObject res=new JSONObject();
        try
        {
            JSONObject _obj=new JSONObject();
            _obj.put("email", email);
            _obj.put("password", Pass);
            String responseStr = client.doPostRequest(Urls.LOGIN, _obj.toString());
            // Only the reply is logged here; the request body holding the password is not.
            Log.e("RESPONSE", responseStr);
            res=new JSONObject(responseStr);
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return res;
    }
    /**
     * Same pattern as Login, with a constant App value of DataEntry sent alongside name and phone.
     */
    public JSONObject Guest(Context ctx,String name,String phone)
    {
        JSONObject res=new JSONObject();
        try
        {
            JSONObject _obj=new JSONObject();
            _obj.put("name",name);
            _obj.put("phone",phone);
            _obj.put("App","DataEntry");
            String responseStr = client.doPostRequest(Urls.GUESTLOGIN, _obj.toString());
            Log.e("RESPONSE", responseStr);
            res=new JSONObject(responseStr);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return res;
    }
    /**
     * The phone number travels under the username key and the code under key. Any failure returns
     * the empty object.
     */
    public JSONObject ActivateProduct(Context ctx,String lCode,String pphone)
    {
        JSONObject res=new JSONObject();
        try
        {
            JSONObject _obj=new JSONObject();
            _obj.put("username", pphone);
            _obj.put("key", lCode);
            String responseStr = client.doPostRequest(Urls.ACTIVATE, _obj.toString());
            Log.e("RESPONSE", responseStr);
            res=new JSONObject(responseStr);
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return res;
    }
    /**
     * Unlike the calls above, this returns the reply text unparsed. Any failure leaves the empty
     * string, and nothing is logged.
     */
    public String Enquery(Context ctx,String name,String num)
    {
        String Res="";
        try {
            JSONObject _obj = new JSONObject();
            _obj.put("name", name);
            _obj.put("phone", num);
            _obj.put("App","DataEntry");
            String responseStr = client.doPostRequest(Urls.ENQUERY, _obj.toString());
            Res = responseStr;
        }catch(Exception ex)
        {

        }
        return Res;
    }
    /**
     * Posts the stored username and password to the configured base plus the sync path and parses
     * the reply. The empty object is returned when the base is unset or when any step throws.
     */
    public JSONObject SyncEmp(Context ctx)
    {
        preferenceManager=new PreferenceManager(ctx);
        JSONObject res=new JSONObject();
        InitData _idata=preferenceManager.getInitData();
        try
        {
            baseIp=preferenceManager.getBaseIp();
            // A null base would throw here, and the catch below turns that into the empty result,
            // just as the notset sentinel does.
            if (baseIp.equals("notset")) {
                showURLErrorPopup(ctx);
            } else {
                JSONObject _obj = new JSONObject();
                _obj.put("username", _idata.getusername());
                _obj.put("password", _idata.getPassword());


                String responseStr = client.doPostRequest(baseIp + Urls.SYNCURL, _obj.toString());
                // A reply that is not a JSON object throws here, and the empty object from above
                // is kept.
                res = new JSONObject(responseStr);
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return res;
    }
    /**
     * Sends one day's cutting rows. The top level carries Date and the stored credentials, and
     * export holds one object per CutData in list order. Returns the raw reply, or an empty string
     * when the base is unset or when anything throws.
     */
    public String ExportCuttingEntries(List<CutData> pCuttings,String dt,List<String> pAbsentIds,Context ctx)
    {
        String Res="";
        // Size is read before the try, so a null list throws out of the method instead of being
        // caught below.
        int size=pCuttings.size();
        JSONArray body=new JSONArray();
        preferenceManager=new PreferenceManager(ctx);
        InitData _idata=preferenceManager.getInitData();
        JSONObject Main=new JSONObject();
        try
        {
            baseIp=preferenceManager.getBaseIp();
            if (baseIp.equals("notset")) {
                showURLErrorPopup(ctx);
            } else {
                Main.put("Date", dt);
                Main.put("username", _idata.getusername());
                Main.put("password", _idata.getPassword());
                // Putting at index i in ascending order simply appends. With an empty list, export
                // is an empty array and the request is still sent.
                for (int i = 0; i < size; i++) {
                    CutData Data = pCuttings.get(i);
                    JSONObject _obj = new JSONObject();
                    _obj.put("CutDate", Data.getCutDate());
                    _obj.put("CutLotNo", Data.getCutLotNo());
                    _obj.put("EmpId", Data.getEmpId());
                    _obj.put("EmpName", Data.getEmpName());
                    _obj.put("CutGiven", Data.getCutGiven());
                    _obj.put("CutUncut", Data.getCutUncut());
                    _obj.put("CutBal", Data.getCutBal());
                    _obj.put("CutWhole", Data.getCutWhole());
                    _obj.put("CutTukda", Data.getCutTukda());
                    _obj.put("CutRej", Data.getCutRej());
                    _obj.put("CutWages", Data.getCutWages());
                    _obj.put("CutIncRate", Data.getCutIncRate());
                    _obj.put("wType",Data.getWorkType());
                    body.put(i, _obj);
                }
                Main.put("export", body);
                // Res stays empty unless this post returns, so an empty string marks both an unset
                // base and a failed send.
                String responseStr = client.doPostRequest(baseIp+Urls.EXPORTURL, Main.toString());
                Res = responseStr;
            }
        }
        catch(Exception ex)
        {
            Log.e("JSON Exception",ex.toString());
        }
        // Runs after the try in every outcome, with the password stripped first. On an unset base,
        // Main is still empty, so {} is logged.
        Log.e("JSON String",withoutPassword(Main));
        Log.e("Response:",Res);
        return Res;
    }
    /**
     * Unlike the list exports, export here is a single object built from one PeelingModel, not an
     * array, and it goes to the peel path.
     */
    public String ExportPeelingEntries(PeelingModel item,String dt,Context ctx)
    {
        String Res="";
        JSONArray body=new JSONArray();
        preferenceManager=new PreferenceManager(ctx);
        InitData _idata=preferenceManager.getInitData();
        JSONObject Main=new JSONObject();
        try
        {
            baseIp=preferenceManager.getBaseIp();
            if (baseIp.equals("notset")) {
                showURLErrorPopup(ctx);
            } else {
                Main.put("Date", dt);
                Main.put("username", _idata.getusername());
                Main.put("password", _idata.getPassword());
                JSONObject _obj = new JSONObject();
                _obj.put("PeelDate",item.getDate());
                _obj.put("PeelLot",item.getLotno());
                _obj.put("NwWholes",item.getNwWholes());
                _obj.put("NwTukda",item.getNwTukda());
                _obj.put("Wholes",item.getWholes());
                _obj.put("Piece",item.getPiece());
                _obj.put("Tukda",item.getTukda());
                _obj.put("UnpldWholes",item.getUnpldWholes());
                _obj.put("UnpldTukda",item.getUnpldTukda());
                _obj.put("JB",item.getJB());
                _obj.put("DagiWholes",item.getDagiWholes());
                _obj.put("DagiTukda",item.getDagiTukda());
                _obj.put("Kani",item.getKani());
                _obj.put("PeelRej",item.getPeelRej());
                _obj.put("PeelCutRej",item.getCutRej());
                // Keys are sent exactly as spelled here, for example the cut-rejection value goes
                // out as PeelCutRej.
                _obj.put("Husk",item.getHusk());
                Main.put("export", _obj);
                String responseStr = client.doPostRequest(baseIp + Urls.EXPORTPEEL, Main.toString());
                Res = responseStr;

            }
        }
        catch(Exception ex)
        {
            Log.e("JSON Exception",ex.toString());
        }
        Log.e("JSON String",withoutPassword(Main));
        Log.e("Response:",Res);
        return Res;
    }
    /**
     * Sends one object per GradData under export, with the same top-level Date and credentials as
     * the cutting export.
     */
    public String ExportGradingEntries(List<GradData> pGrading, String dt, Context ctx)
    {
        String Res="";
        int size=pGrading.size();
        preferenceManager=new PreferenceManager(ctx);
        InitData _idata=preferenceManager.getInitData();
        JSONArray body=new JSONArray();
        JSONObject Main=new JSONObject();
        try
        {
            baseIp=preferenceManager.getBaseIp();
            if (baseIp.equals("notset")) {
                showURLErrorPopup(ctx);
            } else {
                Main.put("Date", dt);
                Main.put("username", _idata.getusername());
                Main.put("password", _idata.getPassword());
                for (int i = 0; i < size; i++) {
                    GradData Data = pGrading.get(i);
                    JSONObject _obj = new JSONObject();
                    // Each pass writes the same keys with the same values and put replaces an
                    // existing key, so the row holds one entry per key. With rowRepeatCount at 13,
                    // each getter is called 13 times per row.
                    for(int j=0;j<rowRepeatCount;j++)
                    {
                        _obj.put("GradDate", Data.getGradDate());
                        _obj.put("EmpId", Data.EmpId());
                        _obj.put("EmpName", Data.EmpName());
                        _obj.put("Lotno", Data.getGradLotno());
                        _obj.put("KernelType", Data.getKernelType());
                        _obj.put("GradGiven", Data.getGradGiven());
                        _obj.put("GradWorkDone", Data.getGradWorkDone());
                        _obj.put("GradJB", Data.getGradJB());
                        // The unpeeled value is sent under the key GradUpld, as spelled.
                        _obj.put("GradUpld", Data.getGradUnpld());
                        _obj.put("GradBal", Data.getGradBal());
                        _obj.put("GradMin", Data.getGradMin());
                        _obj.put("GradIncRate", Data.getGradIncRate());
                        _obj.put("GradWages", Data.getGradWages());
                    }

                    body.put(i, _obj);

                }
                Main.put("export", body);
                String responseStr = client.doPostRequest(baseIp + Urls.EXPORTGRAD, Main.toString());
                Res = responseStr;
            }
        }
        catch(Exception ex)
        {
            Log.e("JSON Exception",ex.toString());
        }
        Log.e("JSON String",withoutPassword(Main));
        Log.e("Response:",Res);
        return Res;
    }
    /**
     * Same shape as the grading export, with sorting fields and without the JB and unpeeled
     * values.
     */
    public String ExportSortingEntries(List<SortData> pSorting,String dt,Context ctx)
    {
        String Res="";
        int size=pSorting.size();
        preferenceManager=new PreferenceManager(ctx);
        InitData _idata=preferenceManager.getInitData();
        JSONArray body=new JSONArray();
        JSONObject Main=new JSONObject();
        try
        {
            baseIp=preferenceManager.getBaseIp();
            if (baseIp.equals("notset")) {
                showURLErrorPopup(ctx);
            } else {

                Main.put("Date", dt);
                Main.put("username", _idata.getusername());
                Main.put("password", _idata.getPassword());

                for (int i = 0; i < size; i++) {
                    SortData Data = pSorting.get(i);
                    JSONObject _obj = new JSONObject();
                    // Works as in the grading export: 13 passes still leave one entry per key.
                    for(int j=0;j<rowRepeatCount;j++)
                    {
                        _obj.put("SortDate", Data.getSortDate());
                        _obj.put("EmpId", Data.EmpId());
                        _obj.put("EmpName", Data.EmpName());
                        _obj.put("Lotno", Data.getSortLotno());
                        _obj.put("KernelType", Data.getKernelType());
                        _obj.put("SortGiven", Data.getSortGiven());
                        _obj.put("SortWorkDone", Data.getSortWorkDone());
                        _obj.put("SortBal", Data.getSortBal());
                        _obj.put("SortMin", Data.getSortMin());
                        _obj.put("SortIncRate", Data.getSortIncRate());
                        _obj.put("SortWages", Data.getSortWages());
                    }
                    body.put(i, _obj);

                }
                Main.put("export",body);
                String responseStr = client.doPostRequest(baseIp+Urls.EXPORTSORT, Main.toString());
                Res = responseStr;

            }
        }
        catch(Exception ex)
        {
            Log.e("JSON Exception",ex.toString());
        }
        Log.e("JSON String",withoutPassword(Main));
        Log.e("Response:",Res);

        return Res;
    }
    /**
     * Each TinPack becomes LotNo, BatchNo, GradID and Tins. Rows carry no date of their own here,
     * only the top-level Date, whereas the combined export adds TinDate.
     */
    public String ExportTinEntries(List<TinPack> mTins, String dt,Context ctx)
    {
        String Res="";
        int size=mTins.size();
        JSONArray body=new JSONArray();
        preferenceManager=new PreferenceManager(ctx);
        InitData _idata=preferenceManager.getInitData();

        JSONObject Main=new JSONObject();
        try
        {
            baseIp=preferenceManager.getBaseIp();
            if (baseIp.equals("notset")) {
                showURLErrorPopup(ctx);
            } else {

                Main.put("Date", dt);
                Main.put("username", _idata.getusername());
                Main.put("password", _idata.getPassword());
                for (int i = 0; i < size; i++) {
                    TinPack Data = mTins.get(i);
                    JSONObject _obj = new JSONObject();
                    _obj.put("LotNo", Data.getLotNo());
                    _obj.put("BatchNo", Data.getBatchNO());
                    _obj.put("GradID", Data.getGrad_ID());
                    _obj.put("Tins", Data.getTin());
                    body.put(i, _obj);
                }
                Main.put("export", body);
                String responseStr = client.doPostRequest(baseIp+Urls.EXPORTIN, Main.toString());
                Res = responseStr;
            }
        }
        catch(Exception ex)
        {
            Log.e("JSON Exception",ex.toString());
        }
        Log.e("JSON String",withoutPassword(Main));
        Log.e("Response:",Res);
        return Res;
    }
    /**
     * Each StaffModel row carries EmpId, LotNo and Work. The combined export adds StaffDate on top
     * of these.
     */
    public String ExportSTaffEntries(List<StaffModel> pStaff, String dt,Context ctx)
    {
        String Res="";
        int size=pStaff.size();
        JSONArray body=new JSONArray();
        preferenceManager=new PreferenceManager(ctx);
        InitData _idata=preferenceManager.getInitData();

        JSONObject Main=new JSONObject();
        try
        {
            baseIp=preferenceManager.getBaseIp();
            if (baseIp.equals("notset")) {
                showURLErrorPopup(ctx);
            } else {

                Main.put("Date", dt);
                Main.put("username", _idata.getusername());
                Main.put("password", _idata.getPassword());
                for (int i = 0; i < size; i++) {
                    StaffModel Data = pStaff.get(i);
                    JSONObject _obj = new JSONObject();
                    _obj.put("EmpId", Data.getEmpId());
                    _obj.put("LotNo", Data.getLotNo());
                    _obj.put("Work", Data.getWork());
                    body.put(i, _obj);
                }
                Main.put("export", body);
                String responseStr = client.doPostRequest(baseIp+Urls.EXPORTSTAFF, Main.toString());
                Res = responseStr;
            }
        }
        catch(Exception ex)
        {
            Log.e("JSON Exception",ex.toString());
        }
        Log.e("JSON String",withoutPassword(Main));
        Log.e("Response:",Res);
        return Res;
    }
    /**
     * Same row as the tin export plus UnitWt, posted to the pouch path.
     */
    public String ExportPouchEntries(List<PouchPack> mPouch, String dt,Context ctx)
    {
        String Res="";
        int size=mPouch.size();
        JSONArray body=new JSONArray();
        preferenceManager=new PreferenceManager(ctx);
        InitData _idata=preferenceManager.getInitData();

        JSONObject Main=new JSONObject();
        try
        {
            baseIp=preferenceManager.getBaseIp();
            if (baseIp.equals("notset")) {
                showURLErrorPopup(ctx);
            } else {

                Main.put("Date", dt);
                Main.put("username", _idata.getusername());
                Main.put("password", _idata.getPassword());
                for (int i = 0; i < size; i++) {
                    PouchPack Data = mPouch.get(i);
                    JSONObject _obj = new JSONObject();
                    _obj.put("LotNo", Data.getLotNo());
                    _obj.put("BatchNo", Data.getBatchNO());
                    _obj.put("GradID", Data.getGrad_ID());
                    _obj.put("Tins", Data.getTin());
                    _obj.put("UnitWt", Data.getUnitWeight());
                    body.put(i, _obj);
                }
                Main.put("export", body);
                String responseStr = client.doPostRequest(baseIp+Urls.EXPORTPOUCH, Main.toString());
                Res = responseStr;
            }
        }
        catch(Exception ex)
        {
            Log.e("JSON Exception",ex.toString());
        }
        Log.e("JSON String",withoutPassword(Main));
        Log.e("Response:",Res);
        return Res;
    }
    /**
     * Sends every section in one request. FromDate and ToDate replace Date, and the rows go under
     * exportCut, exportGrad, exportSort, exportTin, exportStaff and exportPouch. Peeling data is
     * not part of this body.
     */
    public String ExportAllEntries(String dtFrom,String dtTo,List<CutData> pCuttings,List<GradData> pGrading,List<SortData> pSorting,List<TinPack> mTins,List<StaffModel> pStaff,List<PouchPack> mPouch,Context ctx)
    {
        String Res="";
        // This size counts only the cutting list; the other sections read their own list sizes in
        // their loops.
        int size=pCuttings.size();
        JSONArray body=new JSONArray();
        preferenceManager=new PreferenceManager(ctx);
        InitData _idata=preferenceManager.getInitData();
        JSONObject Main=new JSONObject();
        try
        {
            baseIp=preferenceManager.getBaseIp();
            if (baseIp.equals("notset")) {
                showURLErrorPopup(ctx);
            } else {
                Main.put("FromDate", dtFrom);
                Main.put("ToDate", dtTo);
                Main.put("username", _idata.getusername());
                Main.put("password", _idata.getPassword());
                for (int i = 0; i < size; i++) {
                    CutData Data = pCuttings.get(i);
                    JSONObject _obj = new JSONObject();
                    _obj.put("CutDate", Data.getCutDate());
                    _obj.put("CutLotNo", Data.getCutLotNo());
                    _obj.put("EmpId", Data.getEmpId());
                    _obj.put("EmpName", Data.getEmpName());
                    _obj.put("CutGiven", Data.getCutGiven());
                    _obj.put("CutUncut", Data.getCutUncut());
                    _obj.put("CutBal", Data.getCutBal());
                    _obj.put("CutWhole", Data.getCutWhole());
                    _obj.put("CutTukda", Data.getCutTukda());
                    _obj.put("CutRej", Data.getCutRej());
                    _obj.put("CutWages", Data.getCutWages());
                    _obj.put("CutIncRate", Data.getCutIncRate());
                    _obj.put("wType",Data.getWorkType());
                    body.put(i, _obj);
                }
                Main.put("exportCut", body);
                //Grading
                JSONArray bodyGrad=new JSONArray();
                for (int i = 0; i < pGrading.size(); i++) {
                    GradData Data = pGrading.get(i);
                    JSONObject _obj = new JSONObject();
                    {
                        // The bare braces only scope these puts, so each row is written once, not
                        // in the repeated passes ExportGradingEntries makes.
                        _obj.put("GradDate", Data.getGradDate());
                        _obj.put("EmpId", Data.EmpId());
                        _obj.put("EmpName", Data.EmpName());
                        _obj.put("Lotno", Data.getGradLotno());
                        _obj.put("KernelType", Data.getKernelType());
                        _obj.put("GradGiven", Data.getGradGiven());
                        _obj.put("GradWorkDone", Data.getGradWorkDone());
                        _obj.put("GradJB", Data.getGradJB());
                        _obj.put("GradUpld", Data.getGradUnpld());
                        _obj.put("GradBal", Data.getGradBal());
                        _obj.put("GradMin", Data.getGradMin());
                        _obj.put("GradIncRate", Data.getGradIncRate());
                        _obj.put("GradWages", Data.getGradWages());
                    }
                    bodyGrad.put(i, _obj);
                }
                Main.put("exportGrad",bodyGrad);

                //Sorting
                JSONArray bodySort=new JSONArray();
                for (int i = 0; i < pSorting.size(); i++) {
                    SortData Data = pSorting.get(i);
                    JSONObject _obj = new JSONObject();
                    {
                        _obj.put("SortDate", Data.getSortDate());
                        _obj.put("EmpId", Data.EmpId());
                        _obj.put("EmpName", Data.EmpName());
                        _obj.put("Lotno", Data.getSortLotno());
                        _obj.put("KernelType", Data.getKernelType());
                        _obj.put("SortGiven", Data.getSortGiven());
                        _obj.put("SortWorkDone", Data.getSortWorkDone());
                        _obj.put("SortBal", Data.getSortBal());
                        _obj.put("SortMin", Data.getSortMin());
                        _obj.put("SortIncRate", Data.getSortIncRate());
                        _obj.put("SortWages", Data.getSortWages());
                    }
                    bodySort.put(i, _obj);
                }
                Main.put("exportSort",bodySort);

                //Tins
                JSONArray bodyTins=new JSONArray();
                for (int i = 0; i < mTins.size(); i++) {
                    TinPack Data = mTins.get(i);
                    JSONObject _obj = new JSONObject();
                    {
                        // Each row carries its own date here because the body spans a range, not
                        // the single Date of ExportTinEntries.
                        _obj.put("TinDate", Data.getDate());
                        _obj.put("LotNo", Data.getLotNo());
                        _obj.put("BatchNo", Data.getBatchNO());
                        _obj.put("GradID", Data.getGrad_ID());
                        _obj.put("Tins", Data.getTin());
                    }
                    bodyTins.put(i, _obj);
                }
                Main.put("exportTin",bodyTins);

                //Staff
                JSONArray bodyStaff=new JSONArray();
                for (int i = 0; i < pStaff.size(); i++) {
                    StaffModel Data = pStaff.get(i);
                    JSONObject _obj = new JSONObject();
                    {
                        // StaffDate per row serves the same purpose for staff entries over the
                        // date range.
                        _obj.put("StaffDate", Data.getDate());
                        _obj.put("EmpId", Data.getEmpId());
                        _obj.put("LotNo", Data.getLotNo());
                        _obj.put("Work", Data.getWork());
                    }
                    bodyStaff.put(i, _obj);
                }
                Main.put("exportStaff",bodyStaff);

                //Pouch
                JSONArray bodyPouch=new JSONArray();
                for (int i = 0; i < mPouch.size(); i++) {
                    PouchPack Data = mPouch.get(i);
                    JSONObject _obj = new JSONObject();
                    {
                        // PouchDate is the per-row date; the other keys match ExportPouchEntries.
                        _obj.put("PouchDate", Data.getDate());
                        _obj.put("LotNo", Data.getLotNo());
                        _obj.put("BatchNo", Data.getBatchNO());
                        _obj.put("GradID", Data.getGrad_ID());
                        _obj.put("Tins", Data.getTin());
                        _obj.put("UnitWt", Data.getUnitWeight());
                    }
                    bodyPouch.put(i, _obj);
                }
                Main.put("exportPouch",bodyPouch);
                // All six arrays are sent even when empty, so the body always carries every
                // section key.
                String responseStr = client.doPostRequest(baseIp+Urls.EXPORTALL, Main.toString());
                Res = responseStr;
            }
        }
        catch(Exception ex)
        {
            Log.e("JSON Exception",ex.toString());
        }
        Log.e("JSON String",withoutPassword(Main));
        Log.e("Response:",Res);
        return Res;
    }
    /**
     * Posting through a Handler on the main looper lets any calling thread raise the toast,
     * including a worker thread running the request. A Toast has to be shown from a thread that
     * has a Looper.
     */
    public void showURLErrorPopup(Context ctx){
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(ctx, "Server URL is not set", Toast.LENGTH_LONG).show());
    }
}
