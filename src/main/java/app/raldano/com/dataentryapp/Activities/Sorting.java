/*
 * Records one employee's sorting work for a chosen date. The upper fields are given, work done and
 * balance. The bottom fields are lot number, minimum, increment rate and wages. Each field is
 * saved through DBHandler when focus leaves it or the keyboard's Done action fires. popup handles
 * the upper fields: it compares the new text with the field's previous value and either saves
 * through addSortingData or asks for confirmation first. BottomPopup saves the bottom fields and
 * remembers lot, min and inc rate as preference defaults. SortWagesCalculate derives wages from
 * min, inc rate, work done and the employee's grad wages, and every save stores that result.
 * Entries arrive from the intent or from picking a name, and setDataFromReport fills the fields
 * and the shared state.
 */
package app.raldano.com.dataentryapp.Activities;

import android.app.Activity;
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

import app.raldano.com.dataentryapp.R;
import app.raldano.com.dataentryapp.Adapter.SearchAdapter;
import app.raldano.com.dataentryapp.CustomAlert.AlertDialogCustom;
import app.raldano.com.dataentryapp.DataUtils.DateFormatter;
import app.raldano.com.dataentryapp.DataUtils.GradKernelTypeSelection;
import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Gesture.OnSwipeTouchListener;
import app.raldano.com.dataentryapp.Model.Employee;
import app.raldano.com.dataentryapp.Model.SortData;
import app.raldano.com.dataentryapp.Preferences.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Sorting extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Stays null until onCreateOptionsMenu runs, so SetMenuDate may only be called after the menu
     * has been inflated.
     */
    Menu menu;
    ImageView clearTextIcon, clearImageIcon;
    PreferenceManager preferenceManager;
    DateFormatter dateFormatter;
    EditText sortGivenField, workDoneField, balanceField, lotNoField, minField, incRateField, wagesField;
    /**
     * Holds the normalised text that popup is about to save; the Update dialog's OK button reads
     * this field when it is pressed, not when the dialog is shown.
     */
    String inputValue;
    LinearLayout nameLayout;
    RelativeLayout contentLayout;
    Spinner kernelTypeSpinner;
    AlertDialogCustom alertDialog;
    /**
     * year, month and day are captured once in onCreate as the picker's starting date, with month
     * 0-based as Calendar returns it; kernelType is 1-based (1 Wholes, 2 Piece, 3 Tukda) and is 0
     * until the spinner first reports a selection.
     */
    int year, month, day, kernelType;
    Calendar calendar;
    AutoCompleteTextView empNameField;
    /**
     * empNames and employees are parallel lists filled in onCreate: empNames.get(i) is the name of
     * employees.get(i), and every name-to-employee lookup relies on that.
     */
    List<String> empNames = new ArrayList<>();
    List<Employee> employees = new ArrayList<>();
    DBHandler dbHandler;
    Employee employee;
    /**
     * selectedDate is in yyyy-MM-dd form and is the key for every database lookup and save and for
     * the Report screens; menuDate is its display form from DateFormatter.
     */
    String selectedDate, menuDate, pickedDate, minValue, incRateValue;
    /**
     * Only setDataFromReport writes this field, and only ShowDeleteAlert reads it; popup and
     * BottomPopup use a local workId from getSortWorkId that shadows it.
     */
    int workId;
    SortData sortData;
    /**
     * Becomes true only when an entry is loaded through setDataFromReport, and gates deletion in
     * ShowDeleteAlert.
     */
    Boolean employeeSelected = false;
    /**
     * The previous values of the upper fields, as saved or loaded; "0" means nothing is saved yet,
     * and popup then saves without asking.
     */
    String prevGiven = "0", prevWorkDone = "0", prevAmount = "", prevRemark = "";
    String prevBalance = "0";
    String prevRate = "0";

    private void datePicker() {

        // The dialog opens at the date captured in onCreate, not at selectedDate, so after loading
        // an older entry the picker still starts on today.
        DatePickerDialog datePickerDialog = new DatePickerDialog(Sorting.this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                Log.e("selected date", dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                String formattedDay, formattedDate;
                // monthOfYear is 0-based; for example, monthOfYear 2 and dayOfMonth 5 give month 3
                // and formattedDay "05", so the result ends in "-03-05", the same yyyy-MM-dd shape
                // onCreate builds with SimpleDateFormat.
                int month = monthOfYear + 1;
                if (dayOfMonth < 10)
                    formattedDay = "0" + dayOfMonth;
                else
                    formattedDay = "" + dayOfMonth;
                // The test uses the 1-based month, so months 10 to 12 print unpadded and months 1
                // to 9 get a leading zero.
                if (month > 9)
                    formattedDate = year + "-" + (monthOfYear + 1) + "-" + formattedDay;
                else
                    formattedDate = year + "-0" + (monthOfYear + 1) + "-" + formattedDay;

                // Changing the date only retargets later saves and lookups and the menu title; the
                // fields on screen keep their current values.
                pickedDate = formattedDate;
                selectedDate = pickedDate;
                menuDate = dateFormatter.ParseDate(selectedDate);
                SetMenuDate(menuDate);
            }
        }, year, month, day);
        // Caps the picker at the current moment, so no future date can be chosen.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();

    }

    /**
     * Saves the bottom section for the current employee and date, and stores lot, min or inc rate
     * as a preference default depending on etType ("lot", "Min", "IncRate" or "wage").
     */
    public void BottomPopup(String title, final EditText field, final String etType, String kernelTypeName) {
        int kernelIndex = 0;
        employee = new Employee();
        final String inputValue = field.getText().toString();
        final String name = empNameField.getText().toString(); // get the name from name edit text
        Boolean isValid = dbHandler.isEmpValid(name);
        // For "wage" the typed wages are kept exactly as entered; for other types wages are
        // recomputed first when the name is valid, and that must happen before wagesField is read
        // below so the stored wages match the new min or inc rate.
        if(etType.equals("wage")){
            wagesField.setText(inputValue);
        }else if(isValid){
            SortWagesCalculate();
        }

        // If no name matches, uPos stays 0 and the first employee's id is used for the work-id
        // lookup; the database write itself still runs only when isValid is true.
        int uPos = 0;
        for (int i = 0; i < empNames.size(); i++) {  //find position of name to get the employee detail
            if (empNames.get(i).equals(name)) {
                uPos = i;
                break;
            }
        }
        employee = employees.get(uPos);

        final String eId = employee.getEmpId(); // get Id from the employee object

        // This local workId is looked up by employee id and selectedDate and shadows the field of
        // the same name.
        int workId = dbHandler.getSortWorkId(eId,selectedDate); // Get the sorting work id
        final String lotNo = lotNoField.getText().toString(); // get the lot no from the lot no field
        final String min = minField.getText().toString();
        final String incRate = incRateField.getText().toString();
        final String wages = wagesField.getText().toString();
        // Passes all four bottom values at once, whichever field changed, with the work id for
        // this employee and date; only for a listed employee.
        if(isValid)
            dbHandler.addSortingDataOnMinOrIncChange(lotNo, min, incRate, wages, selectedDate,workId);
        // The "LotNo" preference is what onCreate reads back through getLotNo, so the last lot
        // entered becomes the starting lot on the next screen.
        if(etType.equals("lot")){
            preferenceManager.setSharedpref("LotNo",inputValue);
        }else if(!etType.equals("wage")){
            // This kernelIndex numbering is local to the method (0 Wholes, 1 Tukda, 2 Piece) and
            // differs from spinner positions; an unknown name gives -1, and then no preference is
            // written.
            switch (kernelTypeName) {
                case "Wholes":
                    kernelIndex = 0;
                    break;
                case "Piece":
                    kernelIndex = 2;
                    break;
                case "Tukda":
                    kernelIndex = 1;
                    break;
                default:
                    kernelIndex = -1;
                    break;
            }
            // Each kernel has its own Min and IncRate keys; any etType other than "Min" that
            // reaches here writes the IncRate key. The spinner listener reads these same keys back
            // as defaults.
            switch (kernelIndex) {
                case 0:
                    if(etType.equals("Min")){
                        preferenceManager.setSharedpref("SortWholesMin",inputValue);
                    }else{
                        preferenceManager.setSharedpref("SortWholesIncRate",inputValue);
                    }
                    break;
                case 1:
                    if(etType.equals("Min")){
                        preferenceManager.setSharedpref("SortTukdaMin",inputValue);
                    }else{
                        preferenceManager.setSharedpref("SortTukdaIncRate",inputValue);
                    }
                    break;
                case 2:
                    if(etType.equals("Min")){
                        preferenceManager.setSharedpref("SortPieceMin",inputValue);
                    }else{
                        preferenceManager.setSharedpref("SortPieceIncRate",inputValue);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Sets the title of the date menu item to the given display date.
     */
    public void SetMenuDate(String date) {
        menu.findItem(R.id.date_sort).setTitle(date);
    }

    /**
     * Deletion needs a loaded entry because it goes by the workId field, which only
     * setDataFromReport sets; with no loaded entry a toast is shown instead.
     */
    public void ShowDeleteAlert() {
        if (employeeSelected) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Delete");
            alertDialog.setMessage("Do you want to Delete?");
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // After the rows are removed, the fields and the previous values are reset and
                    // the name is cleared, so the next save starts a new entry.
                    dbHandler.DeleteEmpEntriesByWorkId(workId, "Sorting_tbl_record");
                    // initialize the fields of activity
                    initdata();
                    empNameField.setText("");
                    employeeSelected = false;
                }
            });
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            alertDialog.show();
        } else {
            Toast.makeText(getBaseContext(), "No Employee Selected", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the wages string and also writes it into wagesField in most cases; empty or "."
     * inputs count as "0" through getValue.
     */
    public String SortWagesCalculate() {
        String name = empNameField.getText().toString();
        int uPos = 0;
        for (int i = 0; i < empNames.size(); i++) {
            if (empNames.get(i).equals(name)) {
                uPos = i;
                break;
            }
        }
        employee = employees.get(uPos);
        String eId = employee.getEmpId();
        String min = getValue(minField);
        String incRate = getValue(incRateField);
        String workDone = getValue(workDoneField);
        // The employee's grad wages act as the base amount; parsing them as a float requires the
        // database to return numeric text.
        String gradWages = dbHandler.getGradWagesByEmpId(eId);
        String wages;

        // The zero tests compare text, so a typed "0.0" counts as non-zero. With min and inc rate
        // both "0", wages are the grad wages rounded; for example, 250.6 gives "251".
        if (min.equals("0") && incRate.equals("0")) {  // if both min and incRate are zero then use the default wages
            wages = "" + Math.round(Float.parseFloat(gradWages));
            wagesField.setText(wages);
        } else if(min.equals("0")){
            // With min "0" only, wages are work done times inc rate, truncated: 12.5 * 4 gives
            // "50". The field is left alone while work done is "0", but the value is still
            // returned and saved.
            wages =  "" + ((int) (Float.parseFloat(workDone) * Float.parseFloat(incRate))) + "";
            if(!workDone.equals("0")){
                wagesField.setText(wages);
            }

        }else { // else perform the calculation for total and set the widget's total to calculated total

            // For example, work done 30, min 20 and inc rate 5 give (30 - 20) * 5 = 50, so grad
            // wages 200 become "250" (truncated by the int cast). Work done 15 gives -25, so the
            // rounded grad wages alone are used.
            float workDoneAmount = (Float.parseFloat(workDone) - Float.parseFloat(min)) * Float.parseFloat(incRate);
            if (workDoneAmount > 0) {
                wages = "" + ((int)(Float.parseFloat(gradWages) + workDoneAmount)) + "";
            } else {
                wages = "" + Math.round(Float.parseFloat(gradWages)) + "";
            }
            wagesField.setText(wages);

        }
        return wages;
    }

    /**
     * The values reach addSortEmpdata in the same order as they come in here.
     */
    public void addSortingData(String columnName, String value, int workId, String empId,
                               String empName, String date, int option, TextView field) {
        // The field is set before SortWagesCalculate runs, so a new work-done value is already in
        // workDoneField when wages are derived; the normalised text such as "0" for an empty field
        // also replaces what the user typed.
        field.setText(value);
        final String lotNo = lotNoField.getText().toString(); // get the lot no from the lot no field
        final String min = minField.getText().toString();
        final String incRate = incRateField.getText().toString();
        String wages = SortWagesCalculate();
        // kernelType is stored as its 1-based number in text form, the same form setDataFromReport
        // parses back.
        dbHandler.addSortEmpdata(columnName, value, workId, empId, empName, date, lotNo, min, incRate, wages, "" + kernelType);
        // The saved value becomes the field's previous value; a cancelled Update leaves it alone.
        switch (option) {
            case 1: prevGiven = value; break;
            case 2: prevWorkDone = value; break;
            case 3: prevBalance = value; break;
        }
    }

    /**
     * Treats empty text and a lone "." as "0"; other text such as "3." is returned unchanged for
     * the caller to parse.
     */
    public String getValue(EditText ed) {
        return ed.getText().toString().length() == 0 || ed.getText().toString().equals(".") ? "0" : ed.getText().toString();
    }

    /**
     * Resets only the upper fields, the wages and their previous values; the lot, min, inc rate
     * and the name are left as they are, so the next employee keeps the bottom-section settings.
     */
    public void initdata() {
        sortGivenField.setText("0");
        workDoneField.setText("0");
        balanceField.setText("0");
        wagesField.setText("0");

        prevGiven = "0";
        prevWorkDone = "0";
        prevBalance = "0";
        prevRate = "0";

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open navigation drawer and only leaves the screen when the drawer
        // is already closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sorting);
        preferenceManager = new PreferenceManager(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        dateFormatter = new DateFormatter();
        sortGivenField = (EditText) findViewById(R.id.SortGiven);
        workDoneField = (EditText) findViewById(R.id.SortWorkDone);
        balanceField = (EditText) findViewById(R.id.SortBal);
        lotNoField = (EditText) findViewById(R.id.SortLotNo);
        minField = (EditText) findViewById(R.id.SortMin);
        incRateField = (EditText) findViewById(R.id.SortIncRate);
        wagesField = (EditText) findViewById(R.id.SortWages);

        alertDialog = new AlertDialogCustom();
        contentLayout = (RelativeLayout) findViewById(R.id.content_sorting);

        nameLayout = (LinearLayout) findViewById(R.id.NameLayout);
        clearImageIcon = (ImageView) findViewById(R.id.clearImg);
        clearTextIcon = (ImageView) findViewById(R.id.clearText);

        // Starts from the lot number last saved by BottomPopup.
        lotNoField.setText(preferenceManager.getLotNo());
        empNameField = (AutoCompleteTextView) findViewById(R.id.empnames);

        dbHandler = new DBHandler(this);
        Calendar cal = Calendar.getInstance();
        // Today's date in the same yyyy-MM-dd form that the date picker produces and that the
        // database queries use.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        selectedDate = sdf.format(cal.getTime());
        menuDate = dateFormatter.ParseDate(selectedDate);

        calendar = Calendar.getInstance();
        // These are read before the time fields are cleared, so the clearing does not affect them.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR, 0);

        kernelTypeSpinner = (Spinner) findViewById(R.id.KernelType);

        // The array order fixes the spinner positions at 0 Wholes, 1 Piece, 2 Tukda, which matches
        // kernelType - 1 in the selection listener and in setDataFromReport.
        String[] kernelTypes = {"Wholes", "Piece", "Tukda"};
        ArrayAdapter<String> kernelTypeArrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, kernelTypes);
        kernelTypeSpinner.setAdapter(kernelTypeArrayAdapter);

        // Employees are loaded once per screen, so employees added elsewhere appear only after the
        // activity is recreated.
        employees = dbHandler.getEmpDetail();
        for (int i = 0; i < employees.size(); i++) {
            employee = employees.get(i);
            empNames.add(employee.getEmpName());
        }
        // The autocomplete adapter takes an array, so the names are copied out of the list in the
        // same order.
        String[] emp = new String[empNames.size()];
        for (int i = 0; i < empNames.size(); i++) {
            emp[i] = empNames.get(i);
        }

        SearchAdapter adapter = new SearchAdapter(this, android.R.layout.simple_dropdown_item_1line, emp);
        empNameField.setAdapter(adapter);

        // Spinner also calls this on its first layout, so a fresh screen loads the Wholes defaults
        // and kernelType 1. The selection made by setDataFromReport (already kernelType) keeps the
        // saved min and inc rate; another kernel chosen later loads its defaults.
        kernelTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position != kernelType - 1) {
                    // Each position loads that kernel's saved min and inc rate into the fields and
                    // then sets kernelType to position + 1; the values are not saved to the
                    // database here.
                    switch (position) {
                        case 0:
                            minValue = preferenceManager.getSortWholesMin();
                            incRateValue = preferenceManager.getSortWholesIncRate();
                            setIncMinRate(minValue, incRateValue);
                            kernelType = 1;
                            break;
                        case 1:
                            minValue = preferenceManager.getSortPieceMin();
                            incRateValue = preferenceManager.getSortPieceIncRate();
                            setIncMinRate(minValue, incRateValue);
                            kernelType = 2;
                            break;
                        case 2:
                            minValue = preferenceManager.getSortTukdaMin();
                            incRateValue = preferenceManager.getSortTukdaIncRate();
                            setIncMinRate(minValue, incRateValue);
                            kernelType = 3;
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // load the entry passed by the intent, if any
        Intent intent = getIntent();
        // The "workId" extra is text: "-1" means a new entry for the "date" extra, and any other
        // value must parse as an integer work id of an existing sorting entry.
        String wId = intent.getStringExtra("workId");
        if (wId != null) {
            if (wId.equals("-1")) { // new entry for the given date
                selectedDate = intent.getStringExtra("date");
                menuDate = dateFormatter.ParseDate(selectedDate);
            } else {    // set the attributes from report data
                sortData = dbHandler.getSortingDataByWorkId(Integer.parseInt(wId));
                setDataFromReport(sortData);
            }
        }

        // initiate the on focus listener
        sortGivenField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {  //check with previous value
                    // Saves when focus leaves the field; a saved value becomes prevGiven, so a
                    // later change can be detected.
                    popup("Given", sortGivenField, "GradGiven", 1, prevGiven);
                }
            }
        });

        // Saves work done when focus leaves, tracked against prevWorkDone; SortWagesCalculate then
        // reads the new value for wages.
        workDoneField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {  //check with previous value
                    popup("Work Done", workDoneField, "GradWorkDone", 2, prevWorkDone);

                }
            }
        });

        // Balance is saved only on the Done action, not on focus loss; returning false lets the
        // keyboard's default Done handling continue.
        balanceField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {  //check with previous value
                    popup("Balance", balanceField, "GradBal", 3, prevBalance);
                }
                return false;
            }
        });

        wagesField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    // For the "wage" type, BottomPopup writes no preference, so the kernel name
                    // derived here only fills the parameter.
                    GradKernelTypeSelection gradKernelTypeSelection = new GradKernelTypeSelection();
                    String selectKernelName = gradKernelTypeSelection.getKernelNameByIndex(kernelTypeSpinner
                            .getSelectedItemPosition() + 1);
                    BottomPopup("Change Wages",wagesField,"wage",selectKernelName);
                }
                return false;
            }
        });

        wagesField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    GradKernelTypeSelection gradKernelTypeSelection = new GradKernelTypeSelection();
                    String selectKernelName = gradKernelTypeSelection.getKernelNameByIndex(kernelTypeSpinner
                            .getSelectedItemPosition() + 1);
                    BottomPopup("Change Wages",wagesField,"wage",selectKernelName);
                }
            }
        });

        // bottom section
        lotNoField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    BottomPopup("Lot Number", lotNoField, "lot", kernelTypeSpinner.getSelectedItem().toString());
                }
                return false;
            }
        });

        lotNoField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    BottomPopup("Lot Number", lotNoField, "lot", kernelTypeSpinner.getSelectedItem().toString());
                }
            }
        });

        minField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    BottomPopup("Min", minField, "Min", kernelTypeSpinner.getSelectedItem().toString());
                }
                return false;
            }
        });

        minField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    BottomPopup("Min", minField, "Min", kernelTypeSpinner.getSelectedItem().toString());
                }
            }
        });

        incRateField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    BottomPopup("Inc Rate", incRateField, "IncRate", kernelTypeSpinner.getSelectedItem().toString());
                }
                return false;
            }
        });

        incRateField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    BottomPopup("Inc Rate", incRateField, "IncRate", kernelTypeSpinner.getSelectedItem().toString());
                }
            }
        });

        empNameField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the keyboard after a name is chosen, then loads that employee's entry for
                // selectedDate if one exists, or clears the upper fields for a new one.
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(parent.getApplicationWindowToken(), 0);
                String name = (String) parent.getItemAtPosition(position);

                // check is data is available
                SortData sortEntry;
                // On a new entry employeeSelected stays false, so delete is refused until
                // something loads an entry through setDataFromReport.
                if (!dbHandler.isSortDataAvailable(name, selectedDate)) {
                    initdata();
                    employeeSelected = false;
                } else {
                    sortEntry = dbHandler.getSortDataByEmpName(name, selectedDate);
                    setDataFromReport(sortEntry);
                }
            }
        });

        empNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Opening the dropdown on focus lists the names before the user types
                    // anything.
                    empNameField.showDropDown();
                }
            }
        });

        clearTextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the name and the upper fields; the loaded entry stays in the database.
                empNameField.setText("");
                initdata();
                employeeSelected = false;
            }
        });

        clearImageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing focus first fires the focused field's focus-lost listener, which saves
                // or confirms its value before initdata resets the fields.
                if (getCurrentFocus() != null) getCurrentFocus().clearFocus();
                initdata();
                empNameField.setText("");
                employeeSelected = false;
            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        // A left swipe on the content area opens the Sorting report for selectedDate.
        contentLayout.setOnTouchListener(new OnSwipeTouchListener(this, "activity") {
            @Override
            public void onSwipeLeft() {
                Intent i = new Intent(getBaseContext(), Report.class);
                i.putExtra("activity", "Sorting");
                i.putExtra("title", "Sorting");
                i.putExtra("date", selectedDate);
                startActivity(i);
                overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu men) {
        getMenuInflater().inflate(R.menu.sorting, men);
        // Keeps the menu so SetMenuDate can update the date item; by now onCreate has set
        // menuDate, including a date from the intent.
        menu = men;
        SetMenuDate(menuDate);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home finishes this screen before opening the dashboard; the report items open Report
        // with a screen key, a title and selectedDate.
        if (id == R.id.home) {
            finish();
            startActivity(new Intent(getBaseContext(), DashBoard.class));
        } else if (id == R.id.cutting_activity) {
            Intent i = new Intent(getBaseContext(), Report.class);
            i.putExtra("activity", "CuttingActivity");
            i.putExtra("title", "Cutting");
            i.putExtra("date", selectedDate);
            startActivity(i);
        } else if (id == R.id.grading_activity) {
            Intent i = new Intent(getBaseContext(), Report.class);
            i.putExtra("activity", "Grading");
            i.putExtra("title", "Grading");
            i.putExtra("date", selectedDate);
            startActivity(i);
        } else if (id == R.id.activity_sorting) {
            Intent i = new Intent(getBaseContext(), Report.class);
            i.putExtra("activity", "Sorting");
            i.putExtra("title", "Sorting");
            i.putExtra("date", selectedDate);
            startActivity(i);
        } else if (id == R.id.syncthis) {
            startActivity(new Intent(getBaseContext(), Sync.class));
        }else if(id == R.id.changeip){
            showChangeIpPopup();
        }
        else if (id == R.id.activity_tin) {
            Intent i = new Intent(getBaseContext(), Report.class);
            i.putExtra("activity", "TinPacking");
            i.putExtra("title", "TinPacking");
            i.putExtra("date", selectedDate);
            startActivity(i);
        } else if (id == R.id.Staff) {
            Intent i = new Intent(getBaseContext(), Report.class);
            i.putExtra("activity", "Staff");
            i.putExtra("title", "Staff");
            i.putExtra("date", selectedDate);
            startActivity(i);
        } else if (id == R.id.Pouch) {
            Intent i = new Intent(getBaseContext(), Report.class);
            i.putExtra("activity", "PouchPack");
            i.putExtra("title", "PouchPacking");
            i.putExtra("date", selectedDate);
            startActivity(i);
        }
        else if (id == R.id.ExportAll) {
            startActivity(new Intent(getBaseContext(), ExportAll.class));

        }
        else if (id == R.id.Peel) {
            Intent i = new Intent(getBaseContext(), Report.class);
            i.putExtra("activity", "Peel");
            i.putExtra("title", "Peeling");
            i.putExtra("date", selectedDate);
            startActivity(i);

        }
        // The drawer is closed after any item, including ones that only show a dialog.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The report item and the date item reuse selectedDate, so the report opens on the date
        // being edited.
        if (id == R.id.SortReport) {
            Intent i = new Intent(getBaseContext(), Report.class);
            i.putExtra("activity", "Sorting");
            i.putExtra("title", "Sorting");
            i.putExtra("date", selectedDate);
            startActivity(i);
        } else if (id == R.id.delete_sort) {
            ShowDeleteAlert();
        } else if (id == R.id.date_sort) {
            datePicker();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The save path for given, work done and balance. option (1, 2 or 3) tells addSortingData
     * which previous value to update, and prevValue decides whether confirmation is needed.
     */
    public void popup(String title, final EditText field, final String columnName, final int option, final String prevValue) {

        employee = new Employee();
        // With an empty name nothing is saved: the upper fields are reset and the user is prompted
        // for a name.
        if (empNameField.getText().toString().length() == 0) {
            initdata();
            showalert();
        } else {

            inputValue = field.getText().toString();
            // Normalises the input: empty text becomes "0" and a lone "." becomes "0.0".
            if (inputValue.length() == 0)
                inputValue = "0";
            if (inputValue.length() == 1 && inputValue.contains("."))
                inputValue = "0.0";
            // Only the exact text "0" blocks a save; an empty lot field passes this check.
            if (lotNoField.getText().toString().equals("0")) {
                alertDialog = new AlertDialogCustom();
                alertDialog.popup(this, "Lot Number is Not Set", "Alert");
            } else {
                final String name = empNameField.getText().toString();
                Boolean isValid = dbHandler.isEmpValid(name);
                if (isValid) {
                    int uPos = 0;
                    for (int i = 0; i < empNames.size(); i++) {
                        if (empNames.get(i).equals(name)) {
                            uPos = i;
                            break;
                        }
                    }
                    employee = employees.get(uPos);
                    final String empId = employee.getEmpId();
                    final String empName = employee.getEmpName();
                    final int workId = dbHandler.getSortWorkId(empId, selectedDate);
                    Log.e("WorkID", workId + "");

                    // if previous value is diffrent then the input value provide option to update
                    if (prevValue.equals("0") || inputValue.equals(prevValue)) {
                        addSortingData(columnName, inputValue, workId, empId, empName, selectedDate, option, field);
                    } else {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                        alertDialog.setTitle("Update");
                        alertDialog.setMessage("Do you want to Update ?");
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                addSortingData(columnName, inputValue, workId, empId, empName, selectedDate, option, field);
                            }
                        });
                        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                field.setText(prevValue);
                            }
                        });
                        alertDialog.show();
                    }
                } else {
                    // For a name not found by isEmpValid, nothing is saved and the upper fields
                    // are reset; the name text stays for correction.
                    Toast.makeText(getBaseContext(), "Employee Name is Not Valid", Toast.LENGTH_SHORT).show();
                    initdata();
                }
            }
        }
    }

    /**
     * Fills the screen from a stored entry, takes the entry's date as selectedDate, and marks the
     * employee as selected so delete can use its workId.
     */
    public void setDataFromReport(SortData sData) {
        sortGivenField.setText(sData.getSortGiven());
        workDoneField.setText(sData.getSortWorkDone());
        balanceField.setText(sData.getSortBal());
        lotNoField.setText(sData.getSortLotno());
        wagesField.setText(sData.getSortWages());
        empNameField.setText(sData.EmpName());
        // kernelType is stored 1-based (1 Wholes, 2 Piece, 3 Tukda) while spinner positions are
        // 0-based, hence the minus one. kernelType is set first, so the resulting selection
        // callback leaves min, inc rate and kernelType alone.
        kernelType = Integer.parseInt(sData.getKernelType());
        kernelTypeSpinner.setSelection(kernelType - 1);
        // selectedDate switches to the entry's date, so later saves go to that date.
        selectedDate = sData.getSortDate();
        menuDate = dateFormatter.ParseDate(selectedDate);
        workId = sData.getWorkId();
        employeeSelected = true;

        // set the min and inc rate from the saved entry
        minField.setText(sData.getSortMin());
        incRateField.setText(sData.getSortIncRate());

        // setPreviousValues
        prevGiven = sData.getSortGiven();
        prevWorkDone = sData.getSortWorkDone();
        prevBalance = sData.getSortBal();
    }

    /**
     * Only fills the two fields; nothing is saved until a focus or Done listener calls
     * BottomPopup.
     */
    public void setIncMinRate(String min, String inc) {
        minField.setText(min);
        incRateField.setText(inc);
    }

    public void showChangeIpPopup(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        final EditText ipInputField = new EditText(this);
        // The phone input type brings up a numeric keypad that can also enter dots.
        ipInputField.setInputType(InputType.TYPE_CLASS_PHONE);
        alertDialog.setMessage("Enter Your Server IP Address");
        alertDialog.setTitle("Change IP");
        // Not cancelable, so only the two buttons close it.
        alertDialog.setCancelable(false);
        alertDialog.setView(ipInputField);
     // restore the previous saved IP
        String baseIp = preferenceManager.getBaseIp();
        baseIp = baseIp.replace("http://","");
        ipInputField.setText(baseIp);

        alertDialog.setPositiveButton("SET IP", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String ip = ipInputField.getText().toString();
                String ipForBase = "http://"+ip;
                preferenceManager.setSharedpref("BaseIp",ipForBase);
                String msg = "IP: "+ip+" Saved";
                Toast.makeText(getBaseContext(),msg, Toast.LENGTH_LONG).show();
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alertDialog.show();
    }

    public void showalert() {

        // Reports the empty name in three ways: a toast, an error on the focused name field, and a
        // 500 ms vibration, which needs the VIBRATE permission.
        Toast.makeText(getBaseContext(), "Employee Name is Empty", Toast.LENGTH_SHORT).show();
        empNameField.requestFocus();
        empNameField.setError("Name Required!!!");
        Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(500);
    }
}
