/*
 * Turns JSON arrays of server records into typed model lists: grades, parties, sales bills, bill
 * line items and employees. Each parser walks its array in order, casts every element to a
 * JSONObject, reads fixed keys and appends one model per element, so the list keeps the array
 * order. Any missing key, wrong type or non-object element stops the loop, is logged, and is
 * rethrown as IllegalArgumentException, so callers get either a full list or an exception. An
 * empty array yields an empty list.
 */
package app.raldano.com.dataentryapp.Parser;

import android.content.Context;
import android.util.Log;

import app.raldano.com.dataentryapp.Model.Employee;
import app.raldano.com.dataentryapp.Model.Grades;
import app.raldano.com.dataentryapp.Model.PartyModel;
import app.raldano.com.dataentryapp.Model.Sales;
import app.raldano.com.dataentryapp.Model.SalesItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmpParser {
    /**
     * Hold the last model built by parser and Gradparser; they are overwritten for each element
     * and are not read back by this class.
     */
    Employee employee;
    Grades grade;

    public List<Grades> Gradparser(JSONArray jsonProfileData) {

        List<Grades> gradList = new ArrayList<Grades>();
        {
            try {
                // Reading length inside the try means a null array surfaces as
                // IllegalArgumentException wrapping the NullPointerException, not as a bare
                // NullPointerException.
                int size = jsonProfileData.length();
                for (int i = 0; i < size; i++) {

                    // The cast throws ClassCastException when an element is not an object, e.g. a
                    // bare number, which the catch below turns into IllegalArgumentException.
                    JSONObject jsonObjectMain = (JSONObject) jsonProfileData.get(i);

                     // All four grade fields are read as strings; org.json getString turns a
                     // numeric Grad_ID such as 7 into "7", and throws when the key is absent.
                     String gid = jsonObjectMain.getString("Grad_ID");
                    String gnum = jsonObjectMain.getString("GradNumber");
                    String gname=jsonObjectMain.getString("GradName");
                     String gtype= jsonObjectMain.getString("GradType");


                     grade = new Grades(
                           gid,
                             gnum,
                             gname,
                            gtype

                    );
                    gradList.add(grade);
                }
            } catch (Exception e) {
                Log.e("Exception ", e.toString());
                // A malformed record fails the whole list, so no part of it is taken as complete
                throw new IllegalArgumentException(e);
            }
        }
        return gradList;
    }

    public List<PartyModel> PartyParser(JSONArray jsonProfileData) {

        List<PartyModel> partyList = new ArrayList<PartyModel>();
        {
            try {
                int size = jsonProfileData.length();
                for (int i = 0; i < size; i++) {

                    JSONObject jsonObjectMain = (JSONObject) jsonProfileData.get(i);

                    // getInt throws a JSONException if Party_ID is absent or cannot be read as a
                    // number, which fails the whole party list.
                    int partyid = jsonObjectMain.getInt("Party_ID");
                    String partyname = jsonObjectMain.getString("PartyName");


                    PartyModel party = new PartyModel(
                            partyid,
                            partyname
                    );
                    partyList.add(party);
                }
            } catch (Exception e) {
                Log.e("Exception ", e.toString());
                // A malformed record fails the whole list, so no part of it is taken as complete
                throw new IllegalArgumentException(e);
            }
        }
        return partyList;
    }

    public List<Sales> SalesDetailParser(JSONArray jsonProfileData) {

        List<Sales> processList = new ArrayList<Sales>();
        {
            try {
                int size = jsonProfileData.length();
                for (int i = 0; i < size; i++) {

                    JSONObject jsonObjectMain = (JSONObject) jsonProfileData.get(i);

                    int billno = jsonObjectMain.getInt("BillNo");
                    String billdate = jsonObjectMain.getString("BillDate");
                    int partyid = jsonObjectMain.getInt("Party_ID");
                    // Discount and TaxAmt are read as double and narrowed to float for Sales, so
                    // e.g. 0.1 becomes the nearest float, about 0.100000001.
                    double disc = jsonObjectMain.getDouble("Discount");
                    double tax = jsonObjectMain.getDouble("TaxAmt");

                    Sales sales = new Sales(
                            billno,
                             billdate,
                           partyid,
                            (float) disc,
                             (float)tax
                    );

                    processList.add(sales);
                }
            } catch (Exception e) {
                Log.e("Exception ", e.toString());
                // A malformed record fails the whole list, so no part of it is taken as complete
                throw new IllegalArgumentException(e);
            }
        }
        return processList;
    }

    public List<SalesItem> SalesItemParser(JSONArray jsonItemArray,Context context) {
        // The array is logged before the try, so a null jsonItemArray throws NullPointerException
        // here rather than IllegalArgumentException.
        Log.e("ItemList", jsonItemArray.toString());
        List<SalesItem> salesItemList = new ArrayList<SalesItem>();
        {
            try {
                int size = jsonItemArray.length();
                for (int i = 0; i < size; i++) {

                    JSONObject jsonObjectMain = (JSONObject) jsonItemArray.get(i);

                    int billno = jsonObjectMain.getInt("BillNo");
                    // Grad_ID is read as an int here, while Gradparser reads the same key as a
                    // string.
                    int gradid= jsonObjectMain.getInt("Grad_ID");
                    int lotno = jsonObjectMain.getInt("LotNo");
                    String packingtype = jsonObjectMain.getString("Packing");
                    double unit = jsonObjectMain.getDouble("UnitWt");
                    double qty = jsonObjectMain.getDouble("Qty");
                    double rate = jsonObjectMain.getDouble("Rate");

                    // The fourth constructor argument is passed as an empty string, and UnitWt,
                    // Qty and Rate are narrowed from double to float like the Sales amounts.
                    SalesItem sale = new SalesItem(
                            billno,
                           lotno,
                           gradid,
                            "",
                           packingtype,
                            (float)unit,
                             (float)qty,
                            (float) rate
                    );

                    salesItemList.add(sale);
                }
            } catch (Exception e) {
                Log.e("Exception ", e.toString());
                // A malformed record fails the whole list, so no part of it is taken as complete
                throw new IllegalArgumentException(e);
            }
        }
        return salesItemList;
    }

    public List<Employee> parser(JSONArray jsonProfileData) {

        List<Employee> empList = new ArrayList<Employee>();
        {
            try {
                int size = jsonProfileData.length();
                for (int i = 0; i < size; i++) {
                    employee = new Employee();

                    JSONObject jsonObjectMain = (JSONObject) jsonProfileData.get(i);

                    // Employee fields, including Wages, are read as strings, so a numeric wage
                    // such as 450 is passed on as "450" without parsing.
                    String eid = jsonObjectMain.getString("empId");
                    String ename = jsonObjectMain.getString("empName");
                    String wages=jsonObjectMain.getString("Wages");
                    String empType= jsonObjectMain.getString("EmpType");


                     employee = new Employee(
                            eid,
                             ename,
                            wages,
                            empType

                    );
                    empList.add(employee);
                }
            } catch (Exception e) {
                Log.e("Exception ", e.toString());
                // A malformed record fails the whole list, so no part of it is taken as complete
                throw new IllegalArgumentException(e);
            }
        }
        return empList;
    }
}
