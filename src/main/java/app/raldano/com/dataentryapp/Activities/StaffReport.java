/*
 * Runs the staff data-entry screen, where one record holds a date, a lot number, an employee name
 * and a comma-separated list of work types, all saved through DBHandler. onCreate binds the views
 * and fills the name and work-type dropdowns from the database. It reads the launching intent to
 * preset the date or to load a stored record. Picking an employee who already has a record on the
 * selected date loads that record and sets the workId field used by the delete action.
 * selectedDate is the date used for saving, lookups and the Report screens; the toolbar text shows
 * its ParseDate form.
 */
package app.raldano.com.dataentryapp.Activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.raldano.com.dataentryapp.Adapter.SearchAdapter;
import app.raldano.com.dataentryapp.CustomAlert.AlertDialogCustom;
import app.raldano.com.dataentryapp.DataUtils.DateFormatter;
import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Gesture.OnSwipeTouchListener;
import app.raldano.com.dataentryapp.Model.Employee;
import app.raldano.com.dataentryapp.Model.StaffModel;
import app.raldano.com.dataentryapp.Preferences.PreferenceManager;
import app.raldano.com.dataentryapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StaffReport extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    TextView lotNumText, dateText, workDescText;
    DBHandler dbHandler;
    DateFormatter dateFormatter;
    Button saveButton;
    Calendar calendar;
    /**
     * Starting year, 0-based month and day for the date picker; onCreate sets them to today and
     * nothing in this screen changes them after that.
     */
    int pickerYear;
    int pickerMonth;
    int pickerDay;
    AlertDialog lotNumberDialog;
    ImageView selectDateIcon, newWorkIcon;
    AutoCompleteTextView empNameInput, workInput;
    /**
     * selectedDate is kept as "yyyy-MM-dd" text for database queries and intent extras, and
     * parsedDate is the form shown in dateText.
     */
    String selectedDate, pickedDate, parsedDate;
    AlertDialogCustom customAlert;
    List<Employee> employees = new ArrayList<>();
    List<String> employeeNames = new ArrayList<>();
    List<String> workTypes = new ArrayList<>();
    Employee currentEmployee;
    /**
     * Work names already placed in workDescText, so the same name picked again from the dropdown
     * is refused instead of being added twice.
     */
    List<String> selectedWorks = new ArrayList<>();
    /**
     * Id of the loaded record that the delete action targets. It keeps the int default of 0 until
     * an intent id or an employee pick sets it, and initData does not reset it.
     */
    int workId;
    StaffModel staffModel;
    PreferenceManager preferenceManager;
    RelativeLayout contentLayout;

    /**
     * The employee id comes from the typed name, and the grade comes from that id. The local
     * workId comes from getStaffWorkId for this employee and selectedDate, not from the workId
     * field. After saving, initData clears the name and work fields, while the lot number and date
     * stay for the next entry.
     */
    private void SaveDataToDB() {
        String empId = dbHandler.getEmpIdByName(empNameInput.getText().toString());
        String grade = dbHandler.getGradWagesByEmpId(empId);
        int workId = dbHandler.getStaffWorkId(empId, selectedDate);
        staffModel = new StaffModel(selectedDate, empId, empNameInput.getText().toString(), lotNumText.getText().toString(), workDescText.getText().toString(), grade, workId);
        dbHandler.SaveEmpData(staffModel);
        Toast.makeText(this, "Saved in DataBase", Toast.LENGTH_SHORT).show();
        initData();
    }

    /**
     * The database and the dropdown change only for a name not already stored. The adapter is
     * rebuilt from a fresh getWorkType list so the new name shows in later suggestions. If the
     * name exists, nothing changes.
     */
    private void addNewWorkList(String WorkType) {
        boolean isWorkPresent = dbHandler.isWorkPresent(WorkType);
        if (!isWorkPresent) {
            dbHandler.addWorkType(WorkType);
            workTypes = dbHandler.getWorkType();
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(StaffReport.this,
                    android.R.layout.simple_dropdown_item_1line,
                    workTypes);
            workInput.setAdapter(adapter);
        }
    }


    /**
     * Builds selectedDate in the same "yyyy-MM-dd" form that onCreate gets from SimpleDateFormat,
     * so lookups match either source. The picker opens at today's values, not at the date
     * currently shown.
     */
    private void datePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(StaffReport.this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Log.e("selected date", dayOfMonth + "-" + (month + 1) + "-" + year);
                String d = "";
                // Zero-pads single-digit days, so day 7 becomes "07".
                if (dayOfMonth < 10) {
                    d = "0" + dayOfMonth;
                } else {
                    d = dayOfMonth + "";
                }
                // DatePicker months are 0-based, so month index 8 is turned into 9 and padded to
                // "09", while index 9 gives "10" with no padding.
                int m = month + 1;
                if (m > 9) {
                    pickedDate = year + "-" + (month + 1) + "-" + d;
                } else {
                    pickedDate = year + "-" + "0" + (month + 1) + "-" + d;
                }
                selectedDate = pickedDate;
                parsedDate = dateFormatter.ParseDate(selectedDate);
                SetMenuDate(parsedDate);
            }
        }, pickerYear, pickerMonth, pickerDay);
        // The newest date that can be picked is the current moment, so future dates cannot be
        // chosen.
        datePickerDialog.getDatePicker().setMaxDate((new Date()).getTime());
        datePickerDialog.show();
    }

    /**
     * Clears the name, work input, work text and selectedWorks. The lot number, selectedDate and
     * workId keep their values.
     */
    private void initData() {
        empNameInput.setText("");
        workInput.setText("");
        workDescText.setText("");
        selectedWorks.clear();
    }

    public void SetMenuDate(String date) {
        dateText.setText(date);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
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
        setContentView(R.layout.activity_staff_report);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        dbHandler = new DBHandler(this);
        dateFormatter = new DateFormatter();
        preferenceManager = new PreferenceManager(this);
        lotNumText = (TextView) findViewById(R.id.LotNum);
        dateText = (TextView) findViewById(R.id.StaffDate);
        empNameInput = (AutoCompleteTextView) findViewById(R.id.EmpName);
        workInput = (AutoCompleteTextView) findViewById(R.id.EmpWork);
        selectDateIcon = (ImageView) findViewById(R.id.selectDate);
        workDescText = (TextView) findViewById(R.id.WorkDesc);
        newWorkIcon = (ImageView) findViewById(R.id.newWork);
        contentLayout = (RelativeLayout) findViewById(R.id.content_staff_report);
        customAlert = new AlertDialogCustom();
        // The lot number is read from preferences, so the value from the lot number popup persists
        // between launches of this screen.
        lotNumText.setText(preferenceManager.getStaffLotnum());
        saveButton = (Button) findViewById(R.id.Save);
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Defaults the date to today until the intent, the picker or a loaded record changes it.
        selectedDate = df.format(c.getTime());
        parsedDate = dateFormatter.ParseDate(selectedDate);
        SetMenuDate(parsedDate);
        //DateDialog
        calendar = Calendar.getInstance();
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);
        pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR, 0);
        employees = dbHandler.getEmpDetail();

        // Collects every employee name in database order and copies it into an array for
        // SearchAdapter.
        for (int i = 0; i < employees.size(); i++) {
            currentEmployee = employees.get(i);
            employeeNames.add(currentEmployee.getEmpName());
        }
        String[] arInput = new String[employeeNames.size()];
        for (int i = 0; i < employeeNames.size(); i++) {
            arInput[i] = employeeNames.get(i);
        }
        SearchAdapter customAdapter = new SearchAdapter(this, android.R.layout.simple_dropdown_item_1line, arInput);
        empNameInput.setAdapter(customAdapter);
        // Opening the dropdown as soon as the field gets focus shows the list before anything is
        // typed.
        empNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    empNameInput.showDropDown();
                }
            }
        });
        workTypes = dbHandler.getWorkType();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(StaffReport.this,
                android.R.layout.simple_dropdown_item_1line,
                workTypes);

        workInput.setAdapter(adapter);
        workInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    workInput.showDropDown();
                }
            }
        });
        // The "workId" extra defaults to -1, meaning no record to load. The value -2 only sets the
        // date from the "date" extra, and any other value loads that stored record and remembers
        // its id for delete.
        Intent intent = getIntent();
        if (intent != null) {
            int workId = intent.getIntExtra("workId", -1);
            if (workId == -2) {
                selectedDate = intent.getStringExtra("date");
                parsedDate = dateFormatter.ParseDate(selectedDate);
                SetMenuDate(parsedDate);
            } else {
                if (workId != -1) {
                    staffModel = dbHandler.getStaffDataByWorkId(workId);
                    setDataFromReport(staffModel);
                    this.workId = workId;
                }
            }
        }
        selectDateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker();
            }
        });
        lotNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLotnumberPopup();
            }
        });

        // Checks run in order and stop at the first failure. A lot number of "0" counts as unset,
        // since the popup stores "0" for empty input. Next come an empty name, then a name that
        // isEmpValid rejects, then empty work text. isEmpValid is queried before any check, even
        // for an empty name.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String emp = empNameInput.getText().toString();
                Boolean isEmpValid = dbHandler.isEmpValid(emp);
                if (lotNumText.getText().toString().equals("0")) {
                    customAlert.popup(StaffReport.this, "Lot Number Is Empty", "Alert");
                } else if (empNameInput.length() == 0) {
                    Toast.makeText(StaffReport.this, "Employee Name Is Empty", Toast.LENGTH_SHORT).show();
                } else if (!isEmpValid) {
                    Toast.makeText(StaffReport.this, "Employee Name Is Not Valid", Toast.LENGTH_SHORT).show();
                } else if (workDescText.getText().length() == 0) {
                    Toast.makeText(StaffReport.this, "Employee Work Is Not Set", Toast.LENGTH_SHORT).show();
                } else {
                    SaveDataToDB();
                }
            }
        });

        //when clicks on item auto complete work type
        workInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> av, View itemView, int index,
                                    long id) {


                //hiding keyboard after selecting item
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(av.getApplicationWindowToken(),
                        0);
                //setting Selected Item to String Variable

                String item = (String) av.getItemAtPosition(index);
                // A name already in selectedWorks brings up an alert. Otherwise it is added with a
                // trailing comma, giving text like "A,B,", and the input is cleared for the next
                // pick.
                if (selectedWorks.contains(item)) {
                    customAlert.popup(StaffReport.this, "Item " + item + " is Already Present in list", "Alert");
                } else {
                    selectedWorks.add(item);
                    workDescText.append(item + ",");
                    workInput.setText("");
                }

            }
        });

        //when clicks on item auto complete name
        empNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> av, View itemView, int index,
                                    long id) {


                //hiding keyboard after selecting item
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(av.getApplicationWindowToken(),
                        0);
                //setting Selected Item to String Variable

                String item = (String) av.getItemAtPosition(index);
                // When this employee already has a record on selectedDate, that record is loaded.
                // This replaces the lot number, date, name and work text on screen and sets workId
                // for delete. With no record, only the name is filled in.
                boolean isWorkAvailable = dbHandler.isDataStaffDataAvailable(item, selectedDate);
                if (isWorkAvailable) {
                    staffModel = dbHandler.getStaffDataByEmpName(item, selectedDate);
                    setDataFromReport(staffModel);
                    workId = staffModel.getWorkId();
                }

            }
        });

        // Adds the typed text as a work name, without the duplicate check used by the dropdown,
        // and stores it as a new work type if it is unknown. When the work text already has
        // content the name is added after a leading comma, otherwise it is followed by a trailing
        // comma. The input field is not cleared here.
        newWorkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = StaffReport.this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                String workName = workInput.getText().toString();
                if (workName.length() != 0) {
                    selectedWorks.add(workName);
                    addNewWorkList(workName);
                    if(workDescText.getText().length() > 0){
                        workDescText.append("," + workName);
                    }else {
                        workDescText.append(workName + ",");
                    }
                }
            }
        });

        // Tapping the work text opens a dialog with the whole text for free editing. Update
        // replaces only the displayed text, so selectedWorks keeps its earlier entries, and Cancel
        // leaves the text unchanged.
        workDescText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(StaffReport.this);
                dialog.setContentView(R.layout.custom_pop_view_work);
                dialog.setTitle("Update Work");
                final EditText workDescEdit = (EditText) dialog.findViewById(R.id.workdesc);
                workDescEdit.setText(workDescText.getText().toString());
                Button btnEditPop = (Button) dialog.findViewById(R.id.update);
                Button btnClosePop = (Button) dialog.findViewById(R.id.Cancel);
                btnEditPop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        workDescText.setText(workDescEdit.getText().toString());
                        dialog.dismiss();
                    }
                });
                btnClosePop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // The toggle ties the toolbar's menu button to the drawer and syncState matches its icon
        // to the drawer's current state.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        // A left swipe on the content opens the Staff report for selectedDate with a slide
        // animation.
        contentLayout.setOnTouchListener(new OnSwipeTouchListener(this, "activity") {
            @Override
            public void onSwipeLeft() {
                Intent report = new Intent(getBaseContext(), Report.class);
                report.putExtra("activity", "Staff");
                report.putExtra("title", "Staff");
                report.putExtra("date", selectedDate);
                startActivity(report);
                overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.staff_report, menu);
        return true;
    }

    /**
     * Each report item opens Report with an activity key, a title and selectedDate, so the report
     * starts on the date chosen here. Home finishes this screen before starting the dashboard. The
     * drawer is closed after any choice, and true marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.home) {
            finish();
            Intent home = new Intent(getBaseContext(), DashBoard.class);
            startActivity(home);
        } else if (id == R.id.cutting_activity) {
            Intent report = new Intent(getBaseContext(), Report.class);
            report.putExtra("activity", "CuttingActivity");
            report.putExtra("title", "Cutting");
            report.putExtra("date", selectedDate);
            startActivity(report);
        } else if (id == R.id.grading_activity) {
            Intent report = new Intent(getBaseContext(), Report.class);
            report.putExtra("activity", "Grading");
            report.putExtra("title", "Grading");
            report.putExtra("date", selectedDate);
            startActivity(report);
        } else if (id == R.id.activity_sorting) {
            Intent report = new Intent(getBaseContext(), Report.class);
            report.putExtra("activity", "Sorting");
            report.putExtra("title", "Sorting");
            report.putExtra("date", selectedDate);
            startActivity(report);
        } else if (id == R.id.syncthis) {
            Intent sync = new Intent(getBaseContext(), Sync.class);
            startActivity(sync);
        } else if (id == R.id.changeip) {
            showChangeIpPopup();
        } else if (id == R.id.activity_tin) {
            Intent report = new Intent(getBaseContext(), Report.class);
            report.putExtra("activity", "TinPacking");
            report.putExtra("title", "TinPacking");
            report.putExtra("date", selectedDate);
            startActivity(report);
        } else if (id == R.id.Staff) {
            Intent report = new Intent(getBaseContext(), Report.class);
            report.putExtra("activity", "Staff");
            report.putExtra("title", "Staff");
            report.putExtra("date", selectedDate);
            startActivity(report);
        } else if (id == R.id.Pouch) {
            Intent report = new Intent(getBaseContext(), Report.class);
            report.putExtra("activity", "PouchPack");
            report.putExtra("title", "PouchPacking");
            report.putExtra("date", selectedDate);
            startActivity(report);
        }else if(id==R.id.ExportAll){
            Intent export = new Intent(getBaseContext(), ExportAll.class);
            startActivity(export);
        }
        else if(id==R.id.Peel){
            Intent peel = new Intent(getBaseContext(), Report.class);
            peel.putExtra("activity", "Peel");
            peel.putExtra("title", "Peeling");
            peel.putExtra("date", selectedDate);
            startActivity(peel);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        int id = item.getItemId();

        // The report item opens the Staff report for selectedDate. The delete item asks for
        // confirmation first and cannot be dismissed without choosing a button.
        if (id == R.id.Staff_report) {
            Intent report = new Intent(getBaseContext(), Report.class);
            report.putExtra("activity", "Staff");
            report.putExtra("title", "Staff");
            report.putExtra("date", selectedDate);
            startActivity(report);
        } else if (id == R.id.delete_staff) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(StaffReport.this);
            alertDialog.setTitle("Delete");
            alertDialog.setMessage("Do you want to delete?");
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("YES",
                    new DialogInterface.OnClickListener() {
                        // Deletes by the workId field. That field is set when the screen was opened
                        // with a stored record's id or a record is loaded by choosing the employee.
                        // The form is cleared afterwards.
                        public void onClick(DialogInterface dialog, int which) {
                            //Delete
                            dbHandler.DeleteStaffEntriesByWorkId(workId);
                            initData();
                        }
                    });
            // The close button has an empty handler, so the dialog is dismissed with no change.
            alertDialog.setNegativeButton("close",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            alertDialog.show();
        }
        // Handled items still fall through to the superclass, which returns false for ids it does
        // not know.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes every field from the stored record. The lot number is only shown here and is not
     * written to preferences, so the next launch still starts with the popup's last value.
     * selectedDate also moves to the record's date.
     */
    public void setDataFromReport(StaffModel staffModel) {
        lotNumText.setText(staffModel.getLotNo());
        selectedDate = staffModel.getDate();
        parsedDate = dateFormatter.ParseDate(selectedDate);
        SetMenuDate(parsedDate);
        empNameInput.setText(staffModel.getEmpName());
        String workList = staffModel.getWork();
        // The stored work text is split on commas and the spaces around them, so "A,B," and
        // "A , B" both give ["A", "B"].
        selectedWorks = new ArrayList<String>(Arrays.asList(workList.split("\\s*,\\s*")));
        workDescText.setText(staffModel.getWork());
    }

    public void showChangeIpPopup() {
        final PreferenceManager prefManager = new PreferenceManager(StaffReport.this);
        AlertDialog.Builder builder = new AlertDialog.Builder(StaffReport.this);
        final EditText input = new EditText(StaffReport.this);
        // A phone keypad allows digits and dots.
        input.setInputType(InputType.TYPE_CLASS_PHONE);
        builder.setMessage("Enter Your Server IP Address");
        builder.setTitle("Change IP");
        builder.setCancelable(false);
        builder.setView(input);
        // Dropping the prefix before editing keeps it from being doubled when SET IP prepends it
        // again.
        input.setText(prefManager.getBaseIp().replace("http://", ""));
        builder.setPositiveButton("SET IP", new DialogInterface
                .OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String ip = input.getText().toString();
                prefManager.setSharedpref("BaseIp", "http://" + ip);
                Toast.makeText(getBaseContext(), "IP: " + ip + " Saved", Toast.LENGTH_LONG).show();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface
                .OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * The field shows the numeric keypad. The value is saved to preferences as well as shown on
     * screen.
     */
    public void showLotnumberPopup() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // The dialog is created before its views and buttons are set, and all of it is configured
        // on this AlertDialog instead of the builder.
        lotNumberDialog = alert.create();
        final EditText edittext = new EditText(this);
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        TextView myMsg = new TextView(this);
        lotNumberDialog.setCustomTitle(myMsg);
        myMsg.setTextSize(30);
        // The theme-aware getColor exists only from API 23, so older devices use the form without
        // a theme.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            myMsg.setTextColor(getResources().getColor(R.color.newblue, getTheme()));
        } else {
            myMsg.setTextColor(getResources().getColor(R.color.newblue));
        }
        // setTextAlignment exists only from API 17, so older devices keep the default alignment.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            myMsg.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        }
        myMsg.setText("Set Lot Number");
        lotNumberDialog.setView(edittext);
        // Keeps the soft keyboard open when the dialog appears so the number can be typed at once.
        lotNumberDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        lotNumberDialog.setCancelable(false);
        lotNumberDialog.setButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String lotNum = edittext.getText().toString();
                // Empty input or a lone "." is stored as "0", which the save check treats as no
                // lot number.
                if (lotNum.length() == 0) {
                    lotNum = "0";
                }
                if (lotNum.length() == 1 && lotNum.contains(".")) {
                    lotNum = "0";
                }
                // The value goes to preferences first so it survives later launches, then to the
                // screen.
                preferenceManager.setStaffLotnum(lotNum);
                lotNumText.setText(lotNum);
            }
        });
        // Close has an empty handler, so it only dismisses the dialog and keeps the current lot
        // number.
        lotNumberDialog.setButton2("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        lotNumberDialog.show();
    }


}
