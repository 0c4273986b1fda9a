/*
 * Screen for entering one employee's daily grading figures (given, work done, JB, unpld and
 * balance), plus lot number, min, inc rate, kernel type and wages, all saved through DBHandler.
 * onCreate wires each field. Measurement fields save through popup and then addGradingData when
 * they lose focus. Lot, min, inc rate and wages go through BottomPopup, which also keeps
 * per-kernel defaults in PreferenceManager. GradWagesCalculate rebuilds the wage from the field
 * values whenever a value is saved, and selectedDate (yyyy-MM-dd) keys the per-day lookups. The
 * employees and employeeNames lists are filled in the same order, so a typed name is mapped to its
 * Employee through their shared index.
 */
package app.raldano.com.dataentryapp.Activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.raldano.com.dataentryapp.Adapter.SearchAdapter;
import app.raldano.com.dataentryapp.CustomAlert.AlertDialogCustom;
import app.raldano.com.dataentryapp.DataUtils.DateFormatter;
import app.raldano.com.dataentryapp.DataUtils.GradKernelTypeSelection;
import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Gesture.OnSwipeTouchListener;
import app.raldano.com.dataentryapp.Model.Employee;
import app.raldano.com.dataentryapp.Model.GradData;
import app.raldano.com.dataentryapp.Preferences.PreferenceManager;
import app.raldano.com.dataentryapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Grading extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    EditText givenEdit,workDoneEdit,jbEdit,unpldEdit,balanceEdit,lotNoEdit,minEdit,incRateEdit,wagesEdit;
    Spinner kernelSpinner;
    /**
     * selectedDate is the yyyy-MM-dd form passed to DBHandler and Report; menuDate is the display
     * form from DateFormatter.ParseDate, shown as the toolbar menu title.
     */
    String selectedDate,pickedDate,enteredValue,incRateValue,minValue,menuDate;
    /**
     * Captured once in onCreate from the current time. The picker always opens on these values,
     * because onDateSet's parameters of the same names shadow them and never update them.
     */
    int year,month,dayOfMonth;
    Calendar calendar;
    /**
     * Becomes true only when setDataFromReport loads a stored record, and ShowDeleteAlert refuses
     * to act unless it is true.
     */
    Boolean employeeSelected = false;
    AutoCompleteTextView empNameInput;
    LinearLayout nameLayout;
    RelativeLayout contentLayout;
    /**
     * employees and employeeNames are filled in the same order in onCreate. Index i of one always
     * describes the same person as index i of the other, which the name-to-employee lookups depend
     * on.
     */
    List<Employee> employees = new ArrayList<>();
    List<String> employeeNames = new ArrayList<String>();
    DBHandler dbHandler;
    Employee currentEmployee;
    GradData gradData;
    AlertDialogCustom alertDialog;
    PreferenceManager prefManager;
    /**
     * The workId field is set only by setDataFromReport and read only by the delete dialog; the
     * save paths fetch their own local workId. kernelType holds the stored code 1 to 3 and stays 0
     * until something sets it.
     */
    int workId,kernelType;
    Menu optionsMenu;
    DateFormatter dateFormatter;
    ImageView clearTextImage,clearImage;
    /**
     * The text last saved for each measurement field. "0" counts as nothing saved yet, so popup
     * stores a first entry without asking.
     */
    String givenValue = "0";
    String workDoneValue = "0";
    String jbValue = "0";
    String unpldValue = "0";
    String balanceValue = "0";

    /**
     * Shows a date dialog. The chosen day becomes selectedDate and the menu title; the fields keep
     * their contents and nothing is reloaded.
     */
    private void datePicker(){
        DatePickerDialog datePickerDialog = new DatePickerDialog(Grading.this, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Log.e("selected date",dayOfMonth+"-"+(monthOfYear+1)+"-"+year);
                        String newDay = "";
                        // Month and day are zero-padded to two digits. For example, monthOfYear 0
                        // with dayOfMonth 5 gives "year-01-05", while monthOfYear 10 with
                        // dayOfMonth 15 gives "year-11-15".
                        if ((monthOfYear + 1) > 9) {
                            if(dayOfMonth<10){
                                newDay = "0"+dayOfMonth;
                            }else {
                                newDay = ""+dayOfMonth;
                            }
                            pickedDate = year + "-" + (monthOfYear + 1) + "-" + newDay;
                            selectedDate = pickedDate;
                        } else {
                            if(dayOfMonth<10){
                                newDay = "0"+dayOfMonth;
                            }else {
                                newDay = ""+dayOfMonth;
                            }
                            pickedDate = year + "-0" + (monthOfYear + 1) + "-" + newDay;
                            selectedDate = pickedDate;
                        }
                        // The title is refreshed at once here, unlike setDataFromReport, which
                        // only updates menuDate.
                        menuDate = dateFormatter.ParseDate(selectedDate);
                        SetMenuDate(menuDate);
                    }
                }, year, month, dayOfMonth);
        // Later days are disabled, so selectedDate can never be in the future.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    /**
     * Handles lot number, min, inc rate and wages edits. It refreshes the wage, writes the four
     * header values to the day's record, then saves the edited value as a default. title is not
     * read.
     */
    public void BottomPopup(String title, EditText field, String type, String kernelTypeName){
        currentEmployee = new Employee();
        String value = field.getText().toString();
        String currentEmpName = empNameInput.getText().toString();
        Boolean valid = dbHandler.isEmpValid(currentEmpName);
        // A typed wage is kept as it is. Any other edit recalculates the wage for a listed name,
        // so the wage written below already reflects the new min or rate.
        if(type.equals("wage")){
            wagesEdit.setText(value);
        }else {
            if(valid){
                GradWagesCalculate();
            }
        }

        // The position stays 0 when the name is not in the list, so the first employee is used.
        // The database write below is guarded by valid, so that fallback never reaches storage.
        int position = 0;
        for (int i = 0; i < employeeNames.size(); i++) {
            if (employeeNames.get(i).equals(currentEmpName)) {
                position = i;
                break;
            }
        }
        currentEmployee = employees.get(position);
        String empId = currentEmployee.getEmpId();
        int workId = dbHandler.getGradWorkId(empId,selectedDate);
        // Writes the text of all four fields, not only the one that changed, for a listed employee only.
        if(valid)
            dbHandler.addGradingDataOnMinOrIncChange(lotNoEdit.getText().toString(),minEdit.getText().toString(),incRateEdit.getText().toString(),wagesEdit.getText().toString(),selectedDate,workId);
        // "lot" stores the lot number that onCreate prefills. Min and IncRate store per-kernel
        // defaults that the spinner reads back on selection; a typed wage stores none. "Piece"
        // uses the Dagi keys.
        if(type.equals("lot")){
            prefManager.setSharedpref("LotNo",value);
        }else if(!type.equals("wage")){
            // kernelTypeName is the spinner's item text here. Any type other than "Min" (in
            // practice "IncRate") lands in the rate key.
            switch (kernelTypeName){
                case "Wholes":
                    if(type.equals("Min")) {
                        prefManager.setSharedpref("WholesMin", value);
                    }else {
                        prefManager.setSharedpref("WholesIncRate", value);
                    }
                    break;
                case "Piece":
                    if(type.equals("Min")) {
                        prefManager.setSharedpref("DagiMin", value);
                    }else {
                        prefManager.setSharedpref("DagiIncRate", value);
                    }
                    break;
                case "Tukda":
                    if(type.equals("Min")){
                        prefManager.setSharedpref("TukdaMin",value);
                    }else {
                        prefManager.setSharedpref("TukdaIncRate",value);
                    }
                    break;
            }
        }
    }

    /**
     * Derives the wage from min, inc rate and the three worked quantities, added to the employee's
     * stored amount from getGradWagesByEmpId. It writes the result into wagesEdit in most cases
     * and always returns it as text.
     */
    public String GradWagesCalculate(){
        String currentEmpName = empNameInput.getText().toString();
        int position = 0;
        for(int i = 0;i< employeeNames.size();i++){
            if(employeeNames.get(i).equals(currentEmpName)){
                position = i;
                break;
            }
        }
        currentEmployee = employees.get(position);
        String empId = currentEmployee.getEmpId();
        // getValue turns blank or "." into "0", so the checks below see "0" for empty fields.
        // These jbValue and unpldValue locals shadow the snapshot fields, which stay untouched.
        String minValue = getValue(minEdit);
        String incRate = getValue(incRateEdit);
        String workDone = getValue(workDoneEdit);
        String jbValue = getValue(jbEdit);
        String unpldValue = getValue(unpldEdit);

        String gradWages = dbHandler.getGradWagesByEmpId(empId);
        String gradTotal;
        // Both values are compared as text, so a typed "0.0" is not treated as zero and takes one
        // of the branches below. With both at "0", the stored amount alone is rounded and shown.
        if(minValue.equals("0") && incRate.equals("0")){
            gradTotal = ""+Math.round(Float.parseFloat(gradWages));
            wagesEdit.setText(gradTotal);
        }else if(minValue.equals("0")){
            Float total = Float.parseFloat(workDone)+Float.parseFloat(jbValue)+Float.parseFloat(unpldValue);
            gradTotal = ""+Math.round(total*Float.parseFloat(incRate));
            // While work done is "0", the field keeps its old text, but the computed value is
            // still returned to addGradingData.
            if(!workDone.equals("0"))
                wagesEdit.setText(gradTotal);
        }else {
            // Only units above the min earn the rate. For example, a stored amount of 300, min 50,
            // rate 2, work done 60, JB 5 and unpld 5 gives (70 − 50) × 2 = 40, so the wage is 340.
            Float total = Float.parseFloat(workDone)+Float.parseFloat(jbValue)+Float.parseFloat(unpldValue)-Float.parseFloat(minValue);

            total = total * Float.parseFloat(incRate);
            // At or below the min, the extra is dropped rather than subtracted, so the wage never
            // falls under the stored amount.
            if(total > 0){
                gradTotal = ""+Math.round(Float.parseFloat(gradWages) + total);
            } else {
                gradTotal = ""+Math.round(Float.parseFloat(gradWages));
            }
            wagesEdit.setText(gradTotal);
        }
        return gradTotal;
    }

    /**
     * Needs optionsMenu, which onCreateOptionsMenu assigns. That is why onCreate only prepares
     * menuDate and leaves the title to the menu callback.
     */
    public void SetMenuDate(String date){
        MenuItem dateItem = optionsMenu.findItem(R.id.date_grad);
        dateItem.setTitle(date);
    }

    /**
     * Deletes the loaded record after confirmation. Without a loaded record, it only shows a
     * toast.
     */
    public void ShowDeleteAlert(){
        if(employeeSelected){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // Set the Alert Dialog Message
            builder.setTitle("Delete");
            builder.setMessage("Do you want to Delete?");
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Uses the workId field filled by setDataFromReport, which is the
                            // record that was loaded, not one looked up from the name now typed.
                            dbHandler.DeleteEmpEntriesByWorkId(workId,"Grading_TBL_Records");
                            // After deletion, the fields, snapshots and name are blanked and the
                            // selection flag is cleared, so a second delete is refused until
                            // another record loads.
                            initdata();
                            empNameInput.setText("");
                            employeeSelected = false;
                        }
                    });
            builder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }else {
            Toast.makeText(getBaseContext(), "No Employee Selected", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves one measurement value with the current header values and a freshly computed wage.
     * option (1 to 5) says which snapshot field the saved value replaces.
     */
    public void addGradingData(String columnName,String value,int workId,String empId,String empName,String date,int option,TextView field){
        // Puts the normalised value back into the field, so a blank entry shows "0" and a lone "."
        // shows "0.0".
        field.setText(value);
        String lotNo = lotNoEdit.getText().toString();
        String minValue = minEdit.getText().toString();
        String incRateValue = incRateEdit.getText().toString();
        // Runs before the lot, min and rate are stored, so the stored wage and wagesEdit agree
        // with the value just entered.
        String wages = GradWagesCalculate();
        // The stored kernel code is the int 1 to 3 set by the spinner or setDataFromReport,
        // written as text.
        String kernelType = ""+this.kernelType;
        dbHandler.addGradEmpdata(columnName,value,workId,empId,empName,date,lotNo,minValue,incRateValue,wages,kernelType);
        // The saved value becomes the field's previous value; a cancelled Update leaves it alone.
        switch (option){
            case 1: givenValue = value; break;
            case 2: workDoneValue = value; break;
            case 3: jbValue = value; break;
            case 4: unpldValue = value; break;
            case 5: balanceValue = value; break;
        }
    }

    /**
     * Blank text or a lone "." returns "0", so Float.parseFloat in GradWagesCalculate gets a
     * number for those cases.
     */
    public String getValue(EditText field){
        if(field.getText().toString().length()==0||field.getText().toString().equals(".")){
            return "0";
        }else{
            return field.getText().toString();
        }
    }

    /**
     * Resets the five measurement fields and their snapshots. Lot, min, rate, the name and
     * employeeSelected are left for callers to handle. Balance and wages show blank, while their
     * snapshots go back to "0".
     */
    public void initdata(){
        givenEdit.setText("0");
        workDoneEdit.setText("0");
        jbEdit.setText("0");
        unpldEdit.setText("0");
        balanceEdit.setText("");
        wagesEdit.setText("");
        givenValue = "0";
        workDoneValue = "0";
        jbValue = "0";
        unpldValue = "0";
        balanceValue = "0";
    }

    /**
     * The back key first closes an open drawer, and only leaves the screen when the drawer is
     * shut.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Binds the views, chooses the working date, optionally loads a record passed in the Intent,
     * fills the name suggestions, then attaches every listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grading);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        dateFormatter = new DateFormatter();
        givenEdit = findViewById(R.id.GradGiven);
        workDoneEdit = findViewById(R.id.GradWorkDone);
        jbEdit = findViewById(R.id.GradJB);
        unpldEdit = findViewById(R.id.GradUpld);
        balanceEdit = findViewById(R.id.GradBal);
        lotNoEdit = findViewById(R.id.GradLotNo);
        minEdit = findViewById(R.id.GradMin);
        incRateEdit = findViewById(R.id.GradIncRate);
        wagesEdit = findViewById(R.id.GradWages);
        contentLayout = findViewById(R.id.content_grading);
        nameLayout = findViewById(R.id.NameLayout);

        clearImage = findViewById(R.id.clearImg);
        alertDialog = new AlertDialogCustom();
        prefManager = new PreferenceManager(this);
        // The lot number saved by BottomPopup under "LotNo" is shown again on the next visit.
        lotNoEdit.setText(prefManager.getLotNo());

        empNameInput = findViewById(R.id.empnames);

        dbHandler = new DBHandler(this);
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Defaults the working date to today, unless the Intent below supplies one.
        selectedDate = df.format(c.getTime());
        menuDate = dateFormatter.ParseDate(selectedDate);
        // Get Current Date
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR, 0);

        kernelSpinner = (Spinner)findViewById(R.id.KernelType);
        // The order matters: position + 1 is the stored kernel code, and setDataFromReport selects
        // code − 1.
        String[] items = new String[]{"Wholes", "Piece", "Tukda"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items);
        kernelSpinner.setAdapter(adapter);

        Intent intent = getIntent();
        String workIdTemp = intent.getStringExtra("workId");
        // No workId extra starts a blank entry for today. "-1" starts a blank entry for the date
        // passed with it. Any other value is parsed as a number, and that record is loaded,
        // including its own date.
        if(workIdTemp!=null){
            if(workIdTemp.equals("-1")){
                selectedDate = intent.getStringExtra("date");
                menuDate = dateFormatter.ParseDate(selectedDate);
            }else {
                int workId = Integer.parseInt(workIdTemp);
                gradData = dbHandler.getGradingDataByWorkId(workId);
                setDataFromReport(gradData);
            }
        }

        // Loaded after any record from the Intent. The suggestion list and the name-to-employee
        // index both come from this one list.
        employees = dbHandler.getEmpDetail();

        // Names are added in the list's order, keeping both lists aligned index for index. With
        // duplicate names, the lookups always stop at the first match.
        for(int i = 0 ; i< employees.size(); i++){
            currentEmployee = employees.get(i);
            String empName = currentEmployee.getEmpName();
            employeeNames.add(empName);
        }

        // AutoCompleteTextView implementation

        String[] empName = new String[employeeNames.size()];
        for (int i=0;i< employeeNames.size(); i++) {
            empName[i] = employeeNames.get(i);
        }
        SearchAdapter nameAdapter = new SearchAdapter(this,
                android.R.layout.simple_dropdown_item_1line, empName);
        empNameInput.setAdapter(nameAdapter);
        kernelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each kernel type loads its own saved min and rate into the fields. The codes
                // stored with each record are Wholes 1, Piece 2 and Tukda 3 (position + 1). The
                // selection made by setDataFromReport keeps the loaded record's own values.
                if (position != kernelType - 1)
                switch (position){
                    case 0:
                        minValue = prefManager.getWholesMin();
                        incRateValue = prefManager.getWholesIncRate();
                        setGradIncMinValue(incRateValue,minValue);
                        kernelType = 1;
                        break;
                    case 1:
                        minValue = prefManager.getDagiMin();
                        incRateValue = prefManager.getDagiIncRate();
                        setGradIncMinValue(incRateValue,minValue);
                        kernelType = 2;
                        break;
                    case 2:
                        minValue = prefManager.getTukdaMin();
                        incRateValue = prefManager.getTukdaIncRate();
                        setGradIncMinValue(incRateValue,minValue);
                        kernelType = 3;
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Choosing a suggested name hides the keyboard. It then loads that person's record for
        // selectedDate if one exists, or clears the measurement fields for a new entry if not.
        empNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(parent.getApplicationWindowToken(), 0);

                String selected = (String) parent.getItemAtPosition(position);
                boolean employeeExist = dbHandler.isGradingDataAvailable(selected,Grading.this.selectedDate);
                // With no record, lot, min and rate stay as they are, and employeeSelected stays
                // false, so delete is refused.
                if(!employeeExist){
                    initdata();
                    employeeSelected = false;
                }else {
                    GradData gradData = dbHandler.getGradingDataByEmpName(selected,Grading.this.selectedDate);
                    setDataFromReport(gradData);
                }
            }
        });

        // Clears the name and all measurement fields, returning the screen to a fresh entry.
        clearTextImage = findViewById(R.id.clearText);
        clearTextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initdata();
                empNameInput.setText("");
                employeeSelected = false;
            }
        });

        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dropping focus first fires the focused field's focus-lost handler with its
                // current text, before initdata wipes the fields.
                if (getCurrentFocus() != null) getCurrentFocus().clearFocus();
                initdata();
                empNameInput.setText("");
                employeeSelected = false;
            }
        });

        givenEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    // popup compares against the value held before this edit. The snapshot moves
                    // on only when the value is saved, so the next change is compared with that.
                    Grading.this.popup("Given", givenEdit, "GradGiven",1,givenValue);
                }
            }
        });

        // The option numbers 1 to 5 passed here match the snapshot cases in addGradingData. Each
        // column name is what addGradEmpdata receives for that field.
        workDoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    popup("Work Done", workDoneEdit, "GradWorkDone", 2,workDoneValue);
                }
            }
        });

        jbEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    popup("JB", jbEdit, "GradJB", 3,jbValue);
                }
            }
        });

        unpldEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    popup("Unpld", unpldEdit, "GradUnpld", 4,unpldValue);
                }
            }
        });

        balanceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    popup("Balance", balanceEdit, "GradBal", 5,balanceValue);
                }
            }
        });

        // Pressing Done on balance, the last field, saves it without needing a focus change.
        // Returning false lets the keyboard handle the action as usual.
        balanceEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    popup("Balance", balanceEdit, "GradBal", 5,balanceValue);
                }
                return false;
            }
        });

        // Lot, min and rate save on either Done or focus loss. Both paths pass the spinner's item
        // text as the kernel name.
        lotNoEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    BottomPopup("Lot Number", lotNoEdit, "lot", kernelSpinner.getSelectedItem().toString());
                }
                return false;
            }
        });
        minEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    BottomPopup("Min", minEdit, "Min", kernelSpinner.getSelectedItem().toString());
                }
                return false;
            }
        });
        incRateEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    BottomPopup("Inc Rate", incRateEdit, "IncRate", kernelSpinner.getSelectedItem().toString());
                }
                return false;
            }
        });
        // The kernel name comes from GradKernelTypeSelection using position + 1, though
        // BottomPopup ignores the name for a wage edit.
        wagesEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    int kernelIndex = kernelSpinner.getSelectedItemPosition() + 1;
                    GradKernelTypeSelection gradKernelTypeSelection = new GradKernelTypeSelection();
                    String kernelName = gradKernelTypeSelection.getKernelNameByIndex(kernelIndex);
                    BottomPopup("Change Wages", wagesEdit, "wage", kernelName);
                }
                return false;
            }
        });

        // Focus loss is the usual save trigger for these header fields when the user just taps
        // elsewhere.
        lotNoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    BottomPopup("Lot Number", lotNoEdit, "lot", kernelSpinner.getSelectedItem().toString());
                }
            }
        });
        minEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    BottomPopup("Min", minEdit, "Min", kernelSpinner.getSelectedItem().toString());
                }
            }
        });
        incRateEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    BottomPopup("Inc Rate", incRateEdit, "IncRate", kernelSpinner.getSelectedItem().toString());
                }
            }
        });
        wagesEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    int kernelIndex = kernelSpinner.getSelectedItemPosition() + 1;
                    GradKernelTypeSelection gradKernelTypeSelection = new GradKernelTypeSelection();
                    String kernelName = gradKernelTypeSelection.getKernelNameByIndex(kernelIndex);
                    BottomPopup("Change Wages", wagesEdit, "wage", kernelName);
                }
            }
        });

        // Hooks the toolbar's drawer button to the drawer; this screen handles the navigation item
        // clicks itself.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        // The suggestion list opens as soon as the name field gains focus, before anything is
        // typed.
        empNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    empNameInput.showDropDown();
                }
            }
        });

        // Swiping left opens the grading report for the current working date.
        contentLayout.setOnTouchListener(new OnSwipeTouchListener(Grading.this,"activity") {
            public void onSwipeLeft() {
                Intent intent = new Intent(Grading.this.getBaseContext(),Report.class);
                intent.putExtra("activity","Grading");
                intent.putExtra("title","Grading");
                intent.putExtra("date",selectedDate);
                Grading.this.startActivity(intent);
                Grading.this.overridePendingTransition(R.anim.right_slide_in,
                        R.anim.left_slide_out);
            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.grading, menu);
        // The menu is kept, so SetMenuDate can retitle the date item later from the date picker.
        optionsMenu = menu;
        SetMenuDate(menuDate);
        return true;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Finishes this screen before starting the dashboard, so Back from there does not return
        // here.
        if (id == R.id.home) {
            finish();
            startActivity(new Intent(getBaseContext(),DashBoard.class));
        } else if (id == R.id.cutting_activity) {
            // Every report entry opens Report with an activity key, a title and the current
            // working date; only the key and title differ.
            Intent intent = new Intent(getBaseContext(),Report.class);
            intent.putExtra("activity","CuttingActivity");
            intent.putExtra("title","Cutting");
            intent.putExtra("date",selectedDate);
            startActivity(intent);
        } else if ( id == R.id.grading_activity) {
            Intent intent = new Intent(getBaseContext(),Report.class);
            intent.putExtra("activity","Grading");
            intent.putExtra("title","Grading");
            intent.putExtra("date",selectedDate);
            startActivity(intent);
        }else if ( id == R.id.activity_sorting) {
            Intent intent = new Intent(getBaseContext(),Report.class);
            intent.putExtra("activity","Sorting");
            intent.putExtra("title","Sorting");
            intent.putExtra("date",selectedDate);
            startActivity(intent);
        }else if (id == R.id.syncthis) {
            startActivity(new Intent(getBaseContext(),Sync.class));
        } else if ( id == R.id.changeip) {
            showChangeIpPopup();
        } else if (id == R.id.activity_tin){
            Intent intent = new Intent(getBaseContext(),Report.class);
            intent.putExtra("activity","TinPacking");
            intent.putExtra("title","TinPacking");
            intent.putExtra("date",selectedDate);
            startActivity(intent);
        }else if (id == R.id.Staff){
            Intent intent = new Intent(getBaseContext(),Report.class);
            intent.putExtra("activity","Staff");
            intent.putExtra("title","Staff");
            intent.putExtra("date",selectedDate);
            startActivity(intent);
        }else if (id == R.id.Pouch){
            Intent intent = new Intent(getBaseContext(),Report.class);
            intent.putExtra("activity","PouchPack");
            intent.putExtra("title","PouchPacking");
            intent.putExtra("date",selectedDate);
            startActivity(intent);
        }else if (id == R.id.ExportAll){
            startActivity(new Intent(getBaseContext(),ExportAll.class));
        }else if (id == R.id.Peel){
            Intent intent = new Intent(getBaseContext(),Report.class);
            intent.putExtra("activity","Peel");
            intent.putExtra("title","Peeling");
            intent.putExtra("date",selectedDate);
            startActivity(intent);
        }

        // The drawer closes after any item, including ones that match none of the branches above.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opening the report consumes the click. Delete and date fall through to the superclass
        // after their dialogs are shown.
        if(id == R.id.GradReport){
            Intent intent = new Intent(getBaseContext(),Report.class);
            intent.putExtra("activity","Grading");
            intent.putExtra("title","Grading");
            intent.putExtra("date",selectedDate);
            startActivity(intent);
            return true;
        }
        if(id == R.id.delete_grad){
            ShowDeleteAlert();
        }else if(id == R.id.date_grad){
            datePicker();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Validates and saves one measurement field. The name must be filled in, the lot number must
     * not be "0", and the name must be a known employee. Otherwise the fields are reset. A changed
     * value that was saved before needs confirmation.
     */
    public void popup(String title,final EditText field,final String columnName,final int option,final String prevValue){
        // An empty name wipes the measurement fields and flags the name field instead of saving.
        if(empNameInput.getText().toString().length() == 0){
            initdata();
            showalert();
        }else {
            currentEmployee = new Employee();
            // Blank input becomes "0", and a lone "." becomes "0.0", so a number is always stored.
            enteredValue = field.getText().toString();
            if (enteredValue.length() == 0)
                enteredValue = "0";
            if(enteredValue.length() == 1 && enteredValue.contains(".")){
                enteredValue = "0.0";
            }
            // Only a lot of exactly "0" blocks saving; any other text, including blank, passes
            // this check.
            if(lotNoEdit.getText().toString().equals("0")){
                alertDialog = new AlertDialogCustom();
                alertDialog.popup(this,"Lot Number is Not Set","Alert");
                initdata();
            }else {
                String enteredName = empNameInput.getText().toString();
                final Boolean valid = dbHandler.isEmpValid(enteredName);
                if(valid){
                    int position = 0;
                    for(int i = 0;i< employeeNames.size();i++){
                        if(employeeNames.get(i).equals(enteredName)){
                            position = i;
                            break;
                        }
                    }
                    currentEmployee = employees.get(position);
                    final String empId = currentEmployee.getEmpId();
                    final String empName = currentEmployee.getEmpName();
                    // Fetches the work id for this employee and day, which addGradEmpdata receives
                    // with the value.
                    final int workId = dbHandler.getGradWorkId(empId,selectedDate);
                    Log.e("WorkID",""+ workId);
                    // For example, with a snapshot of "10", entering "10" saves straight away and
                    // entering "12" asks first. With a snapshot of "0", any entry saves without
                    // asking.
                    if(prevValue.equals("0") || enteredValue.equals(prevValue)){
                        addGradingData(columnName,enteredValue,workId,empId,empName,selectedDate,option,field);
                    }else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);

                        // Set the Alert Dialog Message
                        builder.setTitle("Update");
                        builder.setMessage("Do you want to Update ?");
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        addGradingData(columnName,enteredValue,workId,empId,empName,selectedDate,option,field);
                                    }
                                });
                        builder.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Cancelling puts back the last saved text, and the
                                        // snapshot stays as it was.
                                        field.setText(prevValue);
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }

                }else {
                    Toast.makeText(getBaseContext(), "Employee Name is Not Valid", Toast.LENGTH_SHORT).show();
                    initdata();
                }
            }
        }
    }

    /**
     * Copies a stored record into every field, adopts its date, work id and kernel code, and marks
     * a record as loaded. The snapshots match the loaded values, so the next change to each field
     * asks before overwriting.
     */
    public void setDataFromReport(GradData gradData){
        givenEdit.setText(gradData.getGradGiven());
        workDoneEdit.setText(gradData.getGradWorkDone());
        jbEdit.setText(gradData.getGradJB());
        unpldEdit.setText(gradData.getGradUnpld());
        balanceEdit.setText(gradData.getGradBal());
        lotNoEdit.setText(gradData.getGradLotno());
        minEdit.setText(gradData.getGradMin());
        incRateEdit.setText(gradData.getGradIncRate());
        wagesEdit.setText(gradData.getGradWages());
        empNameInput.setText(gradData.EmpName());
        // kernelType is set before setSelection, so the spinner listener sees a matching position
        // and keeps the record's own min and rate.
        kernelType = Integer.parseInt(gradData.getKernelType());
        kernelSpinner.setSelection(kernelType-1);
        // The record's date becomes the working date. The menu title follows only when
        // onCreateOptionsMenu or the date picker applies menuDate.
        selectedDate = gradData.getGradDate();
        menuDate = dateFormatter.ParseDate(selectedDate);
        workId = gradData.getWorkId();
        employeeSelected = true;
        givenValue = gradData.getGradGiven();
        workDoneValue = gradData.getGradWorkDone();
        jbValue = gradData.getGradJB();
        unpldValue = gradData.getGradUnpld();
        balanceValue = gradData.getGradBal();
    }



    /**
     * Arguments are rate first, then min; the spinner listener passes them in that order.
     */
    public void setGradIncMinValue(String incRate,String min){
        incRateEdit.setText(incRate);
        minEdit.setText(min);
    }



    /**
     * Edits the server address kept in preferences under "BaseIp". Outside taps do not close the
     * dialog, and Cancel leaves the address unchanged.
     */
    public void showChangeIpPopup(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText editText = new EditText(this);
        // The phone keypad gives digits and dots for typing an address.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        builder.setMessage("Enter Your Server IP Address");
        builder.setTitle("Change IP");
        builder.setCancelable(false);

        builder.setView(editText);
        String baseIp = prefManager.getBaseIp().replace("http://","");
        editText.setText(baseIp);

        builder.setPositiveButton("SET IP",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String ip = editText.getText()
                                .toString();
                        prefManager.setSharedpref("BaseIp","http://"+ip);
                        Toast.makeText(getBaseContext(),"IP: "+ip+" Saved",Toast.LENGTH_LONG).show();
                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Signals a missing name with a toast, focus and an error on the name field, and a 500 ms
     * vibration.
     */
    public void showalert(){
        Toast.makeText(getBaseContext(), "Employee Name is Empty", Toast.LENGTH_SHORT).show();

        empNameInput.requestFocus();
        empNameInput.setError("Name Required!!!");
        Vibrator v = (Vibrator)
                getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(500);
    }


}
