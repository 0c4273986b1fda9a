/*
 * Runs the cutting-work entry screen, where the user keeps one record per employee and date.
 * onCreate loads the employees from DBHandler into two lists in matching order and offers the
 * names through an autocomplete field. Picking a name loads any saved record for cuttingDate into
 * six count fields and the wages field. Leaving a count field goes through popup and then
 * addCuttingData, which works out the wages and writes that column. The lot, rate and wages fields
 * go through BottomPopup, and the wage checkbox listener rewrites the wages. cuttingDate, the
 * prevCut* values, workId and employeeSelected are shared by all these handlers, and the drawer
 * and menu open report, sync, admin and server-address screens.
 */
package app.raldano.com.dataentryapp.Activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Service;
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
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.raldano.com.dataentryapp.Adapter.SearchAdapter;
import app.raldano.com.dataentryapp.CustomAlert.AlertDialogCustom;
import app.raldano.com.dataentryapp.DataUtils.DateFormatter;
import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Gesture.OnSwipeTouchListener;
import app.raldano.com.dataentryapp.Model.CutData;
import app.raldano.com.dataentryapp.Model.Employee;
import app.raldano.com.dataentryapp.Model.InitData;
import app.raldano.com.dataentryapp.Preferences.PreferenceManager;
import app.raldano.com.dataentryapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The six count fields plus lot, rate and wages all hold numbers as text; most readers go
     * through getValue, so an empty field or a lone "." counts as "0".
     */
    EditText cutGivenInput, cutUncutInput, cutBalInput, cutWholesInput, cutTukdaInput, cutRejInput,
            lotNumInput, incRateInput, wagesInput;
    ImageView clearArrow, clearImage;
    LinearLayout nameLayout, headerLayout;
    RelativeLayout contentLayout;
    /**
     * Filled in onCreate in the same order as employees, so index i of this list names
     * employees.get(i); BottomPopup and popup rely on this to map a typed name to an Employee.
     */
    List<String> employeeNames = new ArrayList<>();
    List<Employee> employees;
    Employee currentEmployee;
    DBHandler dbHandler;
    PreferenceManager preferences;
    /**
     * cuttingDate is a yyyy-MM-dd string that, with the employee id, selects the work record. Each
     * prev value holds the last loaded or saved text of one count field, and "0" means there is
     * none, so popup asks for confirmation only when a non-zero value is changed.
     */
    String cuttingDate = "", prevCutGiven = "0", prevCutUncut = "0", prevCutBal = "0", prevCutWholes = "0", prevCutTukda = "0", prevCutRej = "0";
    DateFormatter dateFormatter;
    /**
     * Display form of cuttingDate from DateFormatter.ParseDate, shown as the title of the cutdate
     * menu item.
     */
    String menuDate;
    /**
     * Id of the record last loaded by setCuttingDataFromReport; ShowDeleteAlert deletes by this
     * value.
     */
    int workId = 0;
    CheckBox wageCheckBox;
    String empId;
    AutoCompleteTextView employeeNameInput;
    Menu menu;
    AlertDialogCustom customAlert;
    /**
     * Initial date for the DatePickerDialog, with month zero-based as Calendar returns it; these
     * are set once in onCreate.
     */
    int year, month, dayOfMonth;
    Calendar calendar;
    String selectedDate;
    /**
     * Becomes true only in setCuttingDataFromReport and gates deletion; clearing, deleting or
     * picking a name with no record sets it back to false.
     */
    Boolean employeeSelected = false;
    /**
     * Text of the field last handled by BottomPopup after an empty value or a lone "." has been
     * replaced.
     */
    String inputValue;

    /**
     * Reached only from ShowAdminPopup after the password check. It shows a dialog prefilled with
     * the stored InitData username and password, and Update saves both through setInitByAdmin.
     */
    private void ShowAdmin() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_pop_admin);
        dialog.setTitle("Update Entries");
        InitData initData = preferences.getInitData();
        final EditText username = (EditText) dialog.findViewById(R.id.username);
        final EditText password = (EditText) dialog.findViewById(R.id.pwd);
        username.setText(initData.getusername());
        password.setText(initData.getPassword());
        Button update = (Button) dialog.findViewById(R.id.update);
        Button Cancel = (Button) dialog.findViewById(R.id.Cancel);

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both values are stored exactly as typed, including empty text.
                preferences.setInitByAdmin(username.getText().toString(), password.getText().toString());
                Toast.makeText(MainActivity.this, "Values Updated", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Opened by a long press on the drawer header. The typed text is masked and compared with a
     * fixed string on OK; a match opens ShowAdmin, and anything else only shows a toast.
     */
    private void ShowAdminPopup() {


        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final EditText edittext = new EditText(this);
        edittext.setHint("Password");
        // The transformation only draws dots in place of the text; the input type stays the
        // default text type.
        edittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
        alert.setView(edittext);
        alert.setTitle("Admin");
        alert.setMessage("Enter Your Password?");
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                if (edittext.getText().toString().equals("ADMIN_PASSWORD_PLACEHOLDER")) {
                    ShowAdmin();
                } else {
                    Toast.makeText(MainActivity.this, "Authentication Failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.show();


    }

    private void datePicker() {
        // The listener builds cuttingDate in the same yyyy-MM-dd form that onCreate uses. The
        // dialog always opens on the date captured in onCreate, not on the date last picked.
        DatePickerDialog datePickerDialog = new DatePickerDialog(MainActivity.this, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int Year, int Month, int Day) {
                        Log.e("selected date", Day + "-" + (Month + 1) + "-" + Year);
                        // DatePicker months are zero-based. For Year Y, Month 2 and Day 5, Month
                        // becomes 3, the day pads to "05" and the month to "03", giving "Y-03-05".
                        Month = Month + 1;
                        String selected_day = "" + Day;
                        if (Day < 10) {
                            selected_day = "0" + Day;
                        }
                        if (Month > 9) {
                            selectedDate = Year + "-" + (Month) + "-" + selected_day;

                        } else {
                            selectedDate = Year + "-0" + (Month) + "-" + selected_day;

                        }

                        // Changing the date does not reload the fields; only later lookups, writes
                        // and report intents use the new date.
                        cuttingDate = selectedDate;
                        menuDate = dateFormatter.ParseDate(cuttingDate);
                        SetMenuDate(menuDate);
                    }
                }, year, month, dayOfMonth);


        // Caps the picker at the current time so that no future date can be chosen.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    /**
     * Shared handler for the lot, rate and wages fields. It tidies the field's text and sets the
     * wages, either to the typed value for "wage" or to rate × wholes otherwise. It then writes
     * lot, rate and wages to the employee's record for cuttingDate and saves a new lot or rate to
     * preferences.
     */
    public void BottomPopup(String Category, final EditText input, final String type) {

        currentEmployee = new Employee();
        inputValue = input.getText().toString();
        // An empty field becomes "0" and a lone "." becomes "0.0"; any other text is kept as it
        // is.
        if (inputValue.length() == 0) {
            inputValue = "0";
        }
        if (inputValue.length() == 1) {
            if (inputValue.contains(".")) {
                inputValue = "0.0";
            }
        }

        if (type.equals("wage")) {
            wagesInput.setText(inputValue);
        } else {
            // Unlike addCuttingData this product is not rounded. Rate 2.5 and wholes 40 give
            // 100.0, shown as "100.0". Text that is not a number, such as "1.2", passed through by
            // getValue, makes parseFloat throw NumberFormatException.
            Float tempWages = Float.parseFloat(getValue(incRateInput)) * Float.parseFloat(getValue(cutWholesInput));
            wagesInput.setText("" + tempWages);
        }
        String name = employeeNameInput.getText().toString();
        int i;
        // Exact, case-sensitive match; when no name matches, the loop ends with i equal to the
        // list size.
        for (i = 0; i < employeeNames.size(); i++) {
            String listedName = employeeNames.get(i);
            if (listedName.equals(name))
                break;
        }
        // No row is written when the name is not in the list
        if (i < employeeNames.size()) {
            currentEmployee = employees.get(i);
            empId = currentEmployee.getEmpId();
            // Work id of the record for this employee and the current cuttingDate.
            int WorkId = dbHandler.getCutWorkId(empId, cuttingDate);

            // Writes the lot and rate as getValue gives them, an empty field or a lone "." as "0",
            // against the work id for this employee and date.
            dbHandler.addCuttingDataOnIncChange(getValue(lotNumInput), getValue(incRateInput),
                    wagesInput.getText().toString(), WorkId, wageCheckBox.isChecked());
        }
        // Only the lot and the rate are kept in preferences, and onCreate reads them back through
        // getLotNo and getCutIncRate; the wages field is not saved there.
        if (type.equals("lot")) {
            preferences.setSharedpref("LotNo", inputValue);
        } else if (type.equals("IncRate")) {
            preferences.setSharedpref("IncRate", inputValue);
        }


    }

    /**
     * Needs menu, which is set in onCreateOptionsMenu; a call before the options menu exists would
     * throw NullPointerException.
     */
    public void SetMenuDate(String str) {
        menu.findItem(R.id.cutdate).setTitle(str);
    }

    /**
     * Deletes the loaded record by workId from tbl_cutting_work_record after confirmation, then
     * clears the counts and the name. Without a loaded record it only shows a toast.
     */
    public void ShowDeleteAlert() {
        if (employeeSelected) {
            final AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Delete");
            alert.setMessage("Do you want to Delete?");
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dbHandler.DeleteEmpEntriesByWorkId(workId, "tbl_cutting_work_record");
                    // initdata also resets the prev values, so the next entry for this name saves
                    // without asking for confirmation.
                    initdata();
                    employeeNameInput.setText("");
                    employeeSelected = false;
                }
            });
            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Canceled.
                    dialog.dismiss();
                }
            });
            alert.show();
        } else {
            Toast.makeText(getBaseContext(), "No Employee Selected", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Puts the value into its field and works out the wages. With the wage checkbox on, the grade
     * wages are used as stored. Otherwise rate × wholes is rounded when positive: 2.5 × 41 = 102.5
     * gives "103". When it is not positive, the grade wages are rounded, so 350.6 gives "351".
     * addCutEmpdata then writes the column together with lot, rate, wages and the checkbox state.
     */
    public void addCuttingData(String columnName, String inputString, int WorkId, String empId, String empName,
                               String cuttingDate, int index, EditText input) {
        input.setText(inputString);
        String LotNo = getValue(lotNumInput);
        String IncRate = getValue(incRateInput);
        String CutWhole = getValue(cutWholesInput);
        // getValue keeps empty or "." fields from reaching parseFloat, but other text that is not
        // a number still throws here.
        float incRate = Float.parseFloat(IncRate);
        float wholes = Float.parseFloat(CutWhole);
        float tempWages = incRate * wholes;
        String grad_wages = dbHandler.getGradWagesByEmpId(empId);
        if (wageCheckBox.isChecked()) {
            wagesInput.setText(grad_wages);
        } else {
            if (tempWages > 0) {
                wagesInput.setText("" + Math.round(tempWages));
            } else {
                // This branch parses the grade wages string from the database, so a value that is
                // not a number throws NumberFormatException.
                wagesInput.setText("" + Math.round(Float.parseFloat(grad_wages)));
            }
        }
        // Wages are read back from the field so that the stored value equals what is shown.
        String Wages = wagesInput.getText().toString();
        dbHandler.addCutEmpdata(columnName, inputString, WorkId, empId, empName, cuttingDate, LotNo,
                IncRate, Wages, wageCheckBox.isChecked());
        // The saved value becomes the field's previous value; a cancelled Update leaves it alone.
        switch (index) {
            case 1: prevCutGiven = inputString; break;
            case 2: prevCutUncut = inputString; break;
            case 3: prevCutBal = inputString; break;
            case 4: prevCutWholes = inputString; break;
            case 5: prevCutTukda = inputString; break;
            case 6: prevCutRej = inputString; break;
        }
    }

    /**
     * Returns the field's text unless it is empty or exactly ".", in which case it returns "0".
     * Text such as "-" or "1.2.3" is returned unchanged.
     */
    public String getValue(EditText input) {
        if (input.getText().toString().length() != 0 && (!input.getText().toString().equals("."))) {
            return input.getText().toString();
        } else {
            return "0";
        }
    }

    /**
     * Zeroes the six counts, the wages and all prev values. Lot, rate, the wage checkbox, the
     * name, workId and employeeSelected are left unchanged.
     */
    public void initdata() {
        cutGivenInput.setText("0");
        cutUncutInput.setText("0");
        cutBalInput.setText("0");
        cutWholesInput.setText("0");
        cutTukdaInput.setText("0");
        cutRejInput.setText("0");
        wagesInput.setText("0");

        prevCutGiven = "0";
        prevCutUncut = "0";
        prevCutBal = "0";
        prevCutWholes = "0";
        prevCutTukda = "0";
        prevCutRej = "0";

    }

    /**
     * Back first closes an open drawer and leaves the activity only when the drawer is already
     * closed.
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
     * The views must be bound and dbHandler and preferences created before the employee lists, the
     * intent handling and the listeners below use them. The intent may load a record before any
     * listener is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        dateFormatter = new DateFormatter();



        cutGivenInput = (EditText) findViewById(R.id.CutGiven);
        cutUncutInput = (EditText) findViewById(R.id.CutUncut);
        cutBalInput = (EditText) findViewById(R.id.CutBal);
        cutWholesInput = (EditText) findViewById(R.id.CutWholes);
        cutTukdaInput = (EditText) findViewById(R.id.CutTukda);
        cutRejInput = (EditText) findViewById(R.id.CutRej);
        lotNumInput = (EditText) findViewById(R.id.LotNum);
        incRateInput = (EditText) findViewById(R.id.IncRate);
        wagesInput = (EditText) findViewById(R.id.Wages);
        wageCheckBox = (CheckBox) findViewById(R.id.onWage);
        nameLayout = (LinearLayout) findViewById(R.id.NameLayout);
        clearImage = (ImageView) findViewById(R.id.clearImg);
        contentLayout = (RelativeLayout) findViewById(R.id.content_main);
        dbHandler = new DBHandler(this);
        // The order of this list fixes the order of employeeNames and of the autocomplete items.
        employees = dbHandler.getEmpDetail();
        preferences = new PreferenceManager(this);
        // Restores the last lot and rate saved by BottomPopup.
        lotNumInput.setText(preferences.getLotNo());
        incRateInput.setText(preferences.getCutIncRate());
        customAlert = new AlertDialogCustom();
        // The loop leaves currentEmployee as the last employee; popup and BottomPopup reassign it
        // before use.
        for (int i = 0; i < employees.size(); i++) {
            currentEmployee = employees.get(i);
            employeeNames.add(currentEmployee.getEmpName());
        }

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The default cuttingDate is today, in the same yyyy-MM-dd form that datePicker builds.
        cuttingDate = sdf.format(cal.getTime());
        menuDate = dateFormatter.ParseDate(cuttingDate);

        // Set up the calendar.
        calendar = Calendar.getInstance();
        // The initial date of the DatePickerDialog.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR, 0);

        // SearchAdapter takes an array, so the names are copied in list order.
        String[] items = new String[employeeNames.size()];
        for (int i = 0; i < employeeNames.size(); i++) {
            items[i] = employeeNames.get(i);
        }
        SearchAdapter adapter = new SearchAdapter(this, android.R.layout.simple_dropdown_item_1line, items);
        employeeNameInput = (AutoCompleteTextView) findViewById(R.id.empnames);
        employeeNameInput.setAdapter(adapter);
        // A tap on a filled name field selects all of its text so that typing replaces it, while a
        // tap on an empty field opens the full drop-down. Returning false lets normal touch
        // handling, such as showing the keyboard, continue.
        employeeNameInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (employeeNameInput.getText().toString().length() > 0) {
                    employeeNameInput.requestFocus();
                    employeeNameInput.setSelection(0, employeeNameInput.getText().toString().length());

                } else {
                    employeeNameInput.showDropDown();
                }

                return false;
            }
        });

        // A "workId" extra of "-1" means a new entry on the date passed in "date", and any other
        // value must be a number naming a record to load. Text that is not a number makes
        // Integer.parseInt throw.
        Intent i = getIntent();
        if (i != null) {
            String workString = i.getStringExtra("workId");
            if (workString != null) {
                if (workString.equals("-1")) {
                    cuttingDate = i.getStringExtra("date");
                    menuDate = dateFormatter.ParseDate(cuttingDate);
                } else {
                    // This local shadows the workId field; the field is set inside
                    // setCuttingDataFromReport from cutData.
                    int workId = Integer.parseInt(workString);
                    CutData cutData = dbHandler.getCuttingDataByWorkId(workId);
                    String workType = dbHandler.getWorkTypeByWorkId(workId);
                    setCuttingDataFromReport(cutData, workType);
                }
            }
        }
        // All six count fields follow the same path when they lose focus. A rate of exactly "0"
        // with the wage checkbox off shows the rate error and resets, and an empty name resets and
        // alerts. Otherwise popup runs with the field's column, its index 1 to 6 matching the
        // switch in addCuttingData, and its prev value.
        cutGivenInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String name = employeeNameInput.getText().toString();
                    // Only the exact text "0" trips this check; an empty rate field or "0.0"
                    // passes it.
                    if (incRateInput.getText().toString().equals("0") && !wageCheckBox.isChecked()) {
                        showIncRateError();
                    } else {
                        if (name.length() == 0) {
                            initdata();
                            showalert();
                        } else {
                            popup("Given", cutGivenInput, true, "CutGiven", 1, prevCutGiven);
                        }

                    }

                }
            }
        });

        cutUncutInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String name = employeeNameInput.getText().toString();
                    if (incRateInput.getText().toString().equals("0") && !wageCheckBox.isChecked()) {
                        showIncRateError();
                    } else {
                        if (name.length() == 0) {
                            initdata();
                            showalert();
                        } else {
                            popup("Uncut", cutUncutInput, false, "CutUncut", 2, prevCutUncut);
                        }
                    }

                }
            }
        });
        cutBalInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String name = employeeNameInput.getText().toString();
                    if (incRateInput.getText().toString().equals("0") && !wageCheckBox.isChecked()) {
                        showIncRateError();
                    } else {
                        if (name.length() == 0) {
                            initdata();
                            showalert();
                        } else {
                            popup("Balance", cutBalInput, false, "CutBal", 3, prevCutBal);
                        }

                    }

                }
            }
        });
        cutWholesInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String name = employeeNameInput.getText().toString();
                    if (incRateInput.getText().toString().equals("0") && !wageCheckBox.isChecked()) {
                        showIncRateError();
                    } else {
                        if (name.length() == 0) {
                            initdata();
                            showalert();
                        } else {
                            popup("Wholes", cutWholesInput, false, "CutWhole", 4, prevCutWholes);
                        }
                    }

                }

            }
        });
        cutTukdaInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String name = employeeNameInput.getText().toString();
                    if (incRateInput.getText().toString().equals("0") && !wageCheckBox.isChecked()) {
                        showIncRateError();
                    } else {
                        if (name.length() == 0) {
                            initdata();
                            showalert();
                        } else {
                            popup("Tukda", cutTukdaInput, false, "CutTukda", 5, prevCutTukda);
                        }
                    }

                }

            }
        });
        cutRejInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String name = employeeNameInput.getText().toString();
                    if (incRateInput.getText().toString().equals("0") && !wageCheckBox.isChecked()) {
                        showIncRateError();
                    } else {
                        if (name.length() == 0) {
                            initdata();
                            showalert();
                        } else {
                            popup("Rejection", cutRejInput, false, "CutRej", 6, prevCutRej);
                        }
                    }

                }
            }
        });

        // Done on the last count field runs the same checks as losing focus. Returning false lets
        // the keyboard's default Done handling run too.
        cutRejInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String name = employeeNameInput.getText().toString();
                    if (incRateInput.getText().toString().equals("0") && !wageCheckBox.isChecked()) {
                        showIncRateError();
                    } else {
                        if (name.length() == 0) {
                            initdata();
                            showalert();
                        } else {
                            popup("Rejection", cutRejInput, false, "CutRej", 6, prevCutRej);
                        }
                    }

                }
                return false;
            }
        });

        // Lot, rate and wages are handled by BottomPopup both when they lose focus and when the
        // keyboard's Done is pressed below.
        lotNumInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    BottomPopup("Lot No.", lotNumInput, "lot");
                }
            }
        });

        incRateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    BottomPopup("Inc Rate", incRateInput, "IncRate");
                }

            }
        });

        wagesInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    BottomPopup("Change Wages", wagesInput, "wage");
                }
            }
        });
        lotNumInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                // handled stays false, so the editor's default action still runs after
                // BottomPopup.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    BottomPopup("Lot No.", lotNumInput, "lot");
                }
                return handled;

            }

        });
        incRateInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    BottomPopup("Inc Rate", incRateInput, "IncRate");
                }
                return handled;

            }

        });
        wagesInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    BottomPopup("Change Wages", wagesInput, "wage");
                }
                return handled;

            }

        });

        // Rewrites the wages for the named employee whenever the box changes. Checked uses the
        // grade wages and unchecked uses rate × wholes rounded, so rate 3 and wholes 12 give "36".
        // A name for which getEmpIdByName returns "Not Found" skips both. Lot and rate are written
        // here as raw text, not through getValue.
        wageCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    // Paid on fixed wages: use the employee's grade wages
                    String name = employeeNameInput.getText().toString();
                    String EmpId = dbHandler.getEmpIdByName(name);
                    if (!EmpId.equals("Not Found")) {
                        String grad_wages = dbHandler.getGradWagesByEmpId(EmpId);
                        // The work id is looked up for the current cuttingDate.
                        int WorkId = dbHandler.getCutWorkId(EmpId, cuttingDate);
                        wagesInput.setText(grad_wages);
                        dbHandler.addCuttingDataOnIncChange(lotNumInput.getText().toString(), incRateInput.getText().toString(),
                                grad_wages, WorkId, wageCheckBox.isChecked());
                    }


                } else {
                    // Paid by piece: wages are wholes times the incentive rate
                    String name = employeeNameInput.getText().toString();
                    String EmpId = dbHandler.getEmpIdByName(name);
                    if (!EmpId.equals("Not Found")) {
                        int WorkId = dbHandler.getCutWorkId(EmpId, cuttingDate);
                        // getValue turns an empty field or a lone "." into "0"
                        String CutWhole = getValue(cutWholesInput);
                        String IncRate = getValue(incRateInput);
                        float incRate = Float.parseFloat(IncRate);
                        float wholes = Float.parseFloat(CutWhole);
                        float tempWages = incRate * wholes;
                        String finalWage = "" + Math.round(tempWages);
                        wagesInput.setText(finalWage);
                        dbHandler.addCuttingDataOnIncChange(lotNumInput.getText().toString(), incRateInput.getText().toString(),
                                finalWage, WorkId, wageCheckBox.isChecked());
                    }
                }
            }
        });


        // The toggle links the toolbar's hamburger button to the drawer, and syncState draws it in
        // the right state.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        View hView = navigationView.getHeaderView(0);
        headerLayout = (LinearLayout) hView.findViewById(R.id.Header);
        // A long press on the drawer header is the only way into the admin password prompt;
        // returning false leaves the event unconsumed.
        headerLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                ShowAdminPopup();
                return false;
            }
        });
        // Picking a suggestion hides the keyboard and either loads the saved record for this name
        // and cuttingDate or, when none exists, zeroes the fields and clears employeeSelected.
        employeeNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(parent.getApplicationWindowToken(), 0);


                // The name comes from the adapter item, which may differ from the text later
                // edited in the field; popup and BottomPopup read the field text instead.
                String name = (String) parent.getItemAtPosition(position);

                // Uses the selected cutting date.
                Boolean isDataAvailable = dbHandler.isDataCutingAvailable(name, cuttingDate);
                if (!isDataAvailable) {
                    initdata();
                    employeeSelected = false;
                } else {
                    CutData cutData = dbHandler.getCutListByName(name, cuttingDate);
                    String workType = dbHandler.getWorkTypeByName(name, cuttingDate);
                    setCuttingDataFromReport(cutData, workType);
                }
            }
        });

        // Clears the counts and the name without touching focus, so a focused count field keeps
        // its typed value until it loses focus.
        clearArrow = (ImageView) findViewById(R.id.clearText);
        clearArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initdata();
                employeeNameInput.setText("");
                employeeSelected = false;
            }
        });
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing focus first fires the focused field's focus-loss listener, so a typed
                // value goes through popup before the fields are zeroed.
                if (getCurrentFocus() != null) getCurrentFocus().clearFocus();
                initdata();
                employeeNameInput.setText("");
                employeeSelected = false;
            }
        });
        // A left swipe on the content opens the Cutting report for the current cuttingDate with a
        // slide animation.
        contentLayout.setOnTouchListener(new OnSwipeTouchListener(MainActivity.this, "activity") {

            @Override
            public void onSwipeLeft() {
                Intent report = new Intent(getBaseContext(), Report.class);
                report.putExtra("activity", "CuttingActivity");
                report.putExtra("title", "Cutting");
                report.putExtra("date", cuttingDate);
                startActivity(report);
                overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
            }
        });
    }


    /**
     * Keeps the menu so SetMenuDate can later retitle the date item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        this.menu = menu;

        // menuDate already reflects a date or record passed in the intent, because onCreate runs
        // before this.
        SetMenuDate(menuDate);
        return true;
    }

    /**
     * The report items each pass an activity key, a title and the current cuttingDate to Report.
     * Home finishes this activity before starting the dashboard, and every choice closes the
     * drawer.
     */
    @SuppressWarnings("StatementWithEmptyBody")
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
            report.putExtra("date", cuttingDate);
            startActivity(report);
        } else if (id == R.id.grading_activity) {
            Intent report = new Intent(getBaseContext(), Report.class);
            report.putExtra("activity", "Grading");
            report.putExtra("title", "Grading");
            report.putExtra("date", cuttingDate);
            startActivity(report);
        } else if (id == R.id.activity_sorting) {
            Intent report = new Intent(getBaseContext(), Report.class);
            report.putExtra("activity", "Sorting");
            report.putExtra("title", "Sorting");
            report.putExtra("date", cuttingDate);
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
            report.putExtra("date", cuttingDate);
            startActivity(report);
        } else if (id == R.id.Staff) {
            Intent report = new Intent(getBaseContext(), Report.class);
            report.putExtra("activity", "Staff");
            report.putExtra("title", "Staff");
            report.putExtra("date", cuttingDate);
            startActivity(report);
        } else if (id == R.id.Pouch) {
            Intent report = new Intent(getBaseContext(), Report.class);
            report.putExtra("activity", "PouchPack");
            report.putExtra("title", "PouchPacking");
            report.putExtra("date", cuttingDate);
            startActivity(report);
        } else if (id == R.id.ExportAll) {

            Intent sync = new Intent(getBaseContext(), ExportAll.class);
            startActivity(sync);
        }else if (id == R.id.Peel) {
            Intent report = new Intent(getBaseContext(), Report.class);
            report.putExtra("activity", "Peel");
            report.putExtra("title", "Peeling");
            report.putExtra("date", cuttingDate);
            startActivity(report);
        }


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Report returns true at once, while delete and date fall through to the superclass after
     * opening their dialogs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == R.id.Report) {
            Intent report = new Intent(getBaseContext(), Report.class);
            report.putExtra("activity", "CuttingActivity");
            report.putExtra("title", "Cutting");
            report.putExtra("date", cuttingDate);
            startActivity(report);
            return true;
        } else if (id == R.id.delete_cut) {
            ShowDeleteAlert();
        } else if (id == R.id.cutdate) {
            datePicker();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when a count field is committed. It needs a lot other than exactly "0" and a name
     * that DBHandler accepts. It then finds the employee and the work id and saves through
     * addCuttingData, after an Update prompt when a non-zero prev value changes. Prev "12" and new
     * "15" prompt, prev "0" saves directly, and an unchanged "12" saves again without a prompt.
     */
    public void popup(String type, EditText input, Boolean given, String columnName, int index, String prevValue) {
        currentEmployee = new Employee();
        // An empty field or a lone "." is shown as "0" before any check, so it is saved as zero.
        if (input.getText().toString().length() == 0 || (input.getText().toString().equals("."))) {
            input.setText("0");
        }
        if (lotNumInput.getText().toString().equals("0")) {
            customAlert = new AlertDialogCustom();
            customAlert.popup(this, "Lot Number is Not Set", "Alert");
        } else {
            String name = employeeNameInput.getText().toString();
            boolean isEmpValid = dbHandler.isEmpValid(name);
            if (isEmpValid) {
                int i;
                for (i = 0; i < employeeNames.size(); i++) {
                    String listedName = employeeNames.get(i);
                    if (listedName.equals(name))
                        break;
                }
                // Fall back to the first employee when the name is not in the list
                if (i >= employeeNames.size())
                    i = 0;
                // Relies on employees and employeeNames sharing indexes.
                currentEmployee = employees.get(i);
                empId = currentEmployee.getEmpId();
                String empName = currentEmployee.getEmpName();
                int WorkId = dbHandler.getCutWorkId(empId, cuttingDate);
                Log.e("WorkID", "" + WorkId);
                // OK saves through addCuttingData, which updates the prev value. Cancel puts the
                // prev value back into the field, and nothing is written.
                if (!prevValue.equals("0") && !input.getText().toString().equals(prevValue)) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle("Update");
                    alert.setMessage("Do you want to Update ?");
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            addCuttingData(columnName, input.getText().toString(), WorkId, empId, empName, cuttingDate, index, input);
                        }
                    });
                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Canceled.
                            dialog.dismiss();
                            input.setText(prevValue);
                        }
                    });
                    alert.show();
                } else {
                    addCuttingData(columnName, input.getText().toString(), WorkId, empId, empName, cuttingDate, index, input);
                }
            } else {
                // An invalid name zeroes the counts but leaves the name text, so the user can
                // correct it.
                Toast.makeText(getBaseContext(), "Employee Name is Not Valid", Toast.LENGTH_SHORT).show();
                initdata();
            }
        }

    }

    /**
     * Fills every count field and the wages from a stored record, ticks the wage box when the work
     * type is "Majuri", and sets the name, date, workId and prev values. menuDate changes here but
     * the title does not; onCreateOptionsMenu shows it when this runs from onCreate.
     */
    public void setCuttingDataFromReport(CutData cutData, String workType) {
        cutGivenInput.setText(cutData.getCutGiven());
        cutUncutInput.setText(cutData.getCutUncut());
        cutBalInput.setText(cutData.getCutBal());
        cutWholesInput.setText(cutData.getCutWhole());
        this.cutTukdaInput.setText(cutData.getCutTukda());
        cutRejInput.setText(cutData.getCutRej());
        wagesInput.setText(cutData.getCutWages());
        // setChecked runs the checkbox listener only when the state changes, and that listener
        // writes the wages for this name and date to the database again.
        wageCheckBox.setChecked(workType.equals("Majuri"));
        employeeNameInput.setText(cutData.getEmpName());
        cuttingDate = cutData.getCutDate();
        menuDate = dateFormatter.ParseDate(cuttingDate);
        // Marks a record as loaded so ShowDeleteAlert can delete it by workId.
        employeeSelected = true;
        workId = cutData.getWorkId();
        prevCutGiven = cutData.getCutGiven();
        prevCutUncut = cutData.getCutUncut();
        prevCutBal = cutData.getCutBal();
        prevCutWholes = cutData.getCutWhole();
        prevCutTukda = cutData.getCutTukda();
        prevCutRej = cutData.getCutRej();

    }

    public void showChangeIpPopup() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        alert.setMessage("Enter Your Server IP Address");
        alert.setTitle("Change IP");
        alert.setCancelable(false);
        alert.setView(editText);
        String baseIp = preferences.getBaseIp();
        baseIp = baseIp.replace("http://", "");
        editText.setText(baseIp);

        alert.setPositiveButton("SET IP", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String inputIp = editText.getText().toString();
                preferences.setSharedpref("BaseIp", "http://" + inputIp);
                Toast.makeText(getBaseContext(), "IP: " + inputIp + " Saved", Toast.LENGTH_LONG).show();

            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }

    /**
     * Shows both a toast and a custom alert, then zeroes the counts and prev values so nothing is
     * kept for a record without a rate.
     */
    public void showIncRateError() {
        Toast.makeText(getBaseContext(), "IncRate is not set!!!", Toast.LENGTH_SHORT).show();
        customAlert = new AlertDialogCustom();
        customAlert.popup(this, "IncRate is Not Set", "Alert");
        initdata();
    }

    /**
     * Moves focus to the name field, marks it with an error and vibrates for half a second; the
     * vibration needs the VIBRATE permission.
     */
    public void showalert() {
        Toast.makeText(getBaseContext(), "Employee Name is Empty", Toast.LENGTH_SHORT).show();
        employeeNameInput.requestFocus();
        employeeNameInput.setError("Name Required!!!");
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrate for 500 milliseconds
        v.vibrate(500);
    }

}
