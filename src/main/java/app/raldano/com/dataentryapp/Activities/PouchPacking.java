/*
 * Records pouch-packing entries for one day and shows them in a list whose footer row holds the
 * input fields. The `date` field, a "yyyy-MM-dd" string, is the key shared by every database load,
 * insert, update and delete and by every report launch; onCreate sets it to today or to a date
 * passed in the intent, and the date picker replaces it. Pressing done in the tin field checks the
 * batch number and tin count, then calls addDataToModel, which computes the weight, rejects a
 * grade already entered that day, and stores the entry. Long-pressing a row opens an edit dialog
 * that updates or deletes through DBHandler and then reloads the list. Batch, lot and unit weight
 * values are saved to preferences so they survive restarts.
 */
package app.raldano.com.dataentryapp.Activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.raldano.com.dataentryapp.Adapter.PouchPackGridAdapter;
import app.raldano.com.dataentryapp.CustomAlert.AlertDialogCustom;
import app.raldano.com.dataentryapp.DataUtils.DateFormatter;
import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Gesture.OnSwipeTouchListener;
import app.raldano.com.dataentryapp.Model.PouchPack;
import app.raldano.com.dataentryapp.Preferences.PreferenceManager;
import app.raldano.com.dataentryapp.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PouchPacking extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    ImageView selectDateView;
    TextView selectedDateView;
    EditText batchNoInput, lotNumInput, tinInput, unitInput;
    RelativeLayout contentLayout;
    AutoCompleteTextView gradeNameInput;
    AlertDialogCustom customAlert;
    ListView pouchListView;
    DateFormatter dateFormatter;
    DBHandler dbHandler;
    PreferenceManager preferences;
    /**
     * date is the key for all DBHandler calls and report intents; displayDate is the same day
     * converted by DateFormatter for the header; pickedDate holds the last value built by the date
     * picker.
     */
    String date, displayDate, pickedDate;
    Calendar calendar;
    /**
     * Set once in onCreate from the current day, with a zero-based month, and not changed when a
     * date is picked, so the picker always opens at today.
     */
    int year, month, dayOfMonth;
    /**
     * Reassigned to the list DBHandler returns on every reload, and a fresh adapter is built
     * around it each time, so any other reference to the old list goes stale.
     */
    List<PouchPack> pouchList = new ArrayList<>();
    PouchPack currentPouch;
    /**
     * Filled from the database in onCreate and used by gradeAdapter, which both the footer grade
     * field and the edit dialog use for suggestions.
     */
    List<String> gradeNames = new ArrayList<>();
    ArrayAdapter<String> gradeAdapter;

    //Date Picker
    private void datePicker() {
        // The dialog opens at the stored year, month and day; the listener rebuilds `date` and
        // reloads the list for the chosen day.
        DatePickerDialog mDatePicker = new DatePickerDialog(this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                Log.e("selected date", selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear);
                String monthdet, datewithzero;
                // DatePicker months are zero-based, so one is added; this local variable shadows
                // the month field.
                int month = selectedMonth + 1;
                // The day is zero-padded so the string matches the "yyyy-MM-dd" form used in
                // onCreate, e.g. day 7 becomes "07" while day 17 stays "17".
                if (selectedDay < 10) {
                    datewithzero = "0" + selectedDay;
                } else {
                    datewithzero = "" + selectedDay;
                }
                // The month is padded the same way: month index 8 gives "-09-" through the else
                // branch, and month index 10 gives "-11-" here.
                if (month > 9) {
                    monthdet = selectedYear + "-" + (selectedMonth + 1) + "-" + datewithzero;
                } else {
                    monthdet = selectedYear + "-0" + (selectedMonth + 1) + "-" + datewithzero;
                }
                pickedDate = monthdet;
                date = pickedDate;
                // Updating the header, clearing and reloading in this order keeps the visible date
                // and the list on the same day.
                displayDate = dateFormatter.ParseDate(date);
                SetMenuDate(displayDate);
                pouchList.clear();
                pouchList = dbHandler.getPouchList(date);
                PouchPackGridAdapter adapter = new PouchPackGridAdapter(getBaseContext(), pouchList);
                pouchListView.setAdapter(adapter);
            }
        }, year, month, dayOfMonth);
        // Limits picking to today or earlier, so entries can't be made for future days.
        mDatePicker.getDatePicker().setMaxDate(new Date().getTime());
        mDatePicker.show();

    }
    //For Rounding off float values to the given number of decimal places

    public static float round(float d, int decimalPlace) {
        // Building the BigDecimal from the float's decimal string rounds the printed value rather
        // than its binary expansion; for example 2.3315f reads as "2.3315" and rounds half-up to
        // 2.332. A NaN or infinite input makes this constructor throw NumberFormatException.
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    //set Batch Number or Lot Number
    public void Popup(final String type, String title, final EditText editText, final int Wt) {
        // An empty field or a lone "." is stored as "0"; once the field is later refilled from
        // preferences with "0", the tin handler refuses new entries until a batch number is typed.
        String value = editText.getText().toString();
        if (value.length() == 0 || value.equals(".")) {
            value = "0";
        }
        // Any type other than "batch" writes the lot number.
        if (type.equals("batch")) {
            preferences.setPouchBatchNum(value);
        } else {
            preferences.setPouchLotNum(value);
        }
    }

    /***********************************************
     * Setting Date
     ****************************************************/
    public void SetMenuDate(String dateShow) {
        // Only the header text changes; the list is reloaded by the callers.
        selectedDateView.setText(dateShow);
    }

    //Confirmation Box For all pouch packing Delete entry
    public void ShowConfirmAlert(String title, String message, final String action) {
        // The dialog can't be cancelled by tapping outside, so only Ok or close dismiss it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PouchPacking.this);

        // set title
        alertDialogBuilder.setTitle(title);

        // set dialog message
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Only action equal to "allDelete" deletes anything. Every entry for the
                        // current date is removed, and then the empty list is reloaded.
                        if (action.equals("allDelete")) {
                            dbHandler.DeletePouchEntryonSelectedDate(date);
                            // Reloading after the delete shows the now-empty list for the date
                            // rather than the stale rows.
                            pouchList = dbHandler.getPouchList(date);
                            PouchPackGridAdapter adapter = new PouchPackGridAdapter(getBaseContext(), pouchList);
                            pouchListView.setAdapter(adapter);
                        }
                    }
                })
                .setNegativeButton("close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();

    }

    //Confirmation Box For pouch packing edit Delete entry
    public void ShowDeleteAlert(final String gradeName) {
        // Confirms removal of the one entry matching the current date and the given grade name,
        // then reloads the list for that date.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PouchPacking.this);
        // set title
        alertDialogBuilder.setTitle("Delete");
        // set dialog message
        alertDialogBuilder
                .setMessage("Do You want to Delete?")
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dbHandler.DeleteOnePouchEntry(date, gradeName);
                        // The old list is cleared before the reference is replaced with the
                        // database result used by the new adapter.
                        pouchList.clear();
                        pouchList = dbHandler.getPouchList(date);
                        PouchPackGridAdapter adapter = new PouchPackGridAdapter(getBaseContext(), pouchList);
                        pouchListView.setAdapter(adapter);
                    }
                })
                .setNegativeButton("close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();

    }

    /**
     * Returns true only after an entry is added to the list and the database; the tin handler
     * clears the inputs only in that case, so a rejected entry keeps what was typed.
     */
    public boolean addDataToModel() {
        String batchNumber = batchNoInput.getText().toString(), lotNum = lotNumInput.getText().toString();
        String gradeName = gradeNameInput.getText().toString(), tin = tinInput.getText().toString(), unit = unitInput.getText().toString();
        // Grade validity is checked first, so the empty-name message only appears when isGradValid
        // accepts the entered name.
        if (!dbHandler.isGradValid(gradeName)) {
            Toast.makeText(getBaseContext(), "Grade name is not valid", Toast.LENGTH_SHORT).show();
        } else if (gradeName.length() == 0) {
            Toast.makeText(getBaseContext(), "Grade name is not set", Toast.LENGTH_SHORT).show();
        } else if (unit.length() == 0 || unit.equals(".")) {
            Toast.makeText(getBaseContext(), "Unit weight is not set", Toast.LENGTH_SHORT).show();
        } else {
            // The tin count must be a whole number and the unit weight a decimal. The total is
            // tins times unit weight, rounded to 3 places, e.g. 7 × 0.333 = 2.331.
            float unitCal = Integer.parseInt(tin) * Float.parseFloat(unit);
            String weight = "" + round(unitCal, 3);
            String gradid = dbHandler.getGradID(gradeName);
            // At most one entry per grade per date is added this way; a repeat grade gets an alert
            // and nothing is stored.
            if (dbHandler.isPouchGradIdPresent(gradeName, date)) {
                customAlert.popup(PouchPacking.this, "Grad is Already Present", "Alert");
            } else {
                // The entry keeps the tin count and weight as strings, with the unit weight as a
                // float, and carries the current date as its key.
                currentPouch = new PouchPack(gradid, gradeName, tin, weight, batchNumber, lotNum, date, Float.parseFloat(unit));
                // The list and adapter are updated before the database insert, so the new row
                // shows without a reload.
                pouchList.add(currentPouch);
                PouchPackGridAdapter adapter = new PouchPackGridAdapter(PouchPacking.this, pouchList);
                pouchListView.setAdapter(adapter);
                dbHandler.addPouchData(currentPouch);
                return true;
            }
        }
        return false;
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
        setContentView(R.layout.activity_pouch_packing);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        dateFormatter = new DateFormatter();
        dbHandler = new DBHandler(this);//dbHandler
        preferences = new PreferenceManager(this);//Preferences
        selectedDateView = (TextView) findViewById(R.id.selectedDate);
        selectDateView = (ImageView) findViewById(R.id.SelectDate);
        batchNoInput = (EditText) findViewById(R.id.BatchNo);
        lotNumInput = (EditText) findViewById(R.id.LotNum);
        contentLayout = (RelativeLayout) findViewById(R.id.content_pouch_packing);
        batchNoInput.setText(preferences.getPouchBatchNum());
        lotNumInput.setText(preferences.getPouchLotNum());
        pouchListView = (ListView) findViewById(R.id.gdvTin);
        customAlert = new AlertDialogCustom();
        // An adapter over the still-empty list is set here and replaced once the day's entries are
        // loaded below.
        PouchPackGridAdapter adapter = new PouchPackGridAdapter(this, pouchList);
        pouchListView.setAdapter(adapter);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The entry fields sit in the list footer, so they scroll with the rows, and the column
        // headings are added as a header row.
        View footerView = inflater.inflate(R.layout.pouch_pack_add_view, null);
        View headerView = inflater.inflate(R.layout.pouch_list_head, null);
        pouchListView.addHeaderView(headerView);
        pouchListView.addFooterView(footerView);

        // These inputs are looked up in the footer view, not in the activity layout, because that
        // is where they were inflated.
        gradeNameInput = (AutoCompleteTextView) footerView.findViewById(R.id.GradName);
        tinInput = (EditText) footerView.findViewById(R.id.Tin);
        unitInput = (EditText) footerView.findViewById(R.id.unit);
        // The last unit weight saved to preferences is prefilled so repeated entries of the same
        // weight need no retyping.
        unitInput.setText(preferences.getUnitWt() + "");
        gradeNames = dbHandler.getGradNames();

        //getting today's date for initial current date
        Calendar c = Calendar.getInstance();
        // This format matches the string the date picker builds, so both paths query the database
        // with the same key form.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 2013-05-02
        date = sdf.format(c.getTime());
        pouchList = dbHandler.getPouchList(date);
        PouchPackGridAdapter adapterToDay = new PouchPackGridAdapter(this, pouchList);
        pouchListView.setAdapter(adapterToDay);
        displayDate = dateFormatter.ParseDate(date);
        SetMenuDate(displayDate);

        //Assigning current date values to pickers
        calendar = Calendar.getInstance();
        // These values give the date picker its starting day.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR, 0);
        gradeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, gradeNames);
        gradeNameInput.setAdapter(gradeAdapter);

        Intent intent = getIntent();
        if (intent != null) {
            // A workId of -2 means the caller also supplies a "date" extra; only the header is
            // updated here, and onResume then reloads the list for that date.
            if (intent.getIntExtra("workId", -1) == -2) {
                date = intent.getStringExtra("date");
                displayDate = dateFormatter.ParseDate(date);
                SetMenuDate(displayDate);

            }
        }

        selectDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker();
            }
        });

        batchNoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The batch number is saved whenever the field loses focus, and also on the done
                // action below.
                if (!hasFocus) {
                    Popup("batch", "Set Batch Number", batchNoInput, 0);
                }
            }
        });

        batchNoInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Popup("batch", "Set Batch Number", batchNoInput, 0);
                }
                // Returning false lets the keyboard's default done handling still run after
                // saving.
                return false;
            }
        });

        lotNumInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The lot number is saved the same way as the batch number, under its own
                    // preference.
                    Popup("lot", "Set Lot No", lotNumInput, 1);
                }
            }
        });

        lotNumInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Popup("lot", "Set Lot No", lotNumInput, 1);
                }
                return false;
            }
        });

        gradeNameInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // After a grade is chosen from the suggestions, focus moves to the unit weight
                // with its text selected, so typing replaces the previous value, and the keyboard
                // is requested.
                unitInput.requestFocus();
                unitInput.selectAll();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(tinInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        unitInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tView, int actionId, KeyEvent event) {
                // This runs for any editor action, not only done; an empty field or a lone "."
                // becomes "0" before parsing, so the saved unit weight is a number.
                if (unitInput.getText().toString().equals(".") || unitInput.getText().toString().length() == 0) {
                    unitInput.setText("0");
                }
                // Focus then moves to the tin count, the last field before an entry is saved.
                tinInput.requestFocus();
                preferences.SetUnitWt(Float.parseFloat(unitInput.getText().toString()));
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(tinInput, InputMethodManager.SHOW_IMPLICIT);
                // Returning true consumes the action, so the default handling doesn't move focus
                // elsewhere.
                return true;
            }
        });


        tinInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tView, int actionId, KeyEvent event) {
                boolean returnBoolean = false;
                // Only the done action saves; checks run in order: a batch number of "0", then an
                // empty tin count, then addDataToModel's own checks.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (batchNoInput.getText().toString().equals("0")) {
                        Toast.makeText(getBaseContext(), "Batch Number is Zero", Toast.LENGTH_SHORT).show();
                    } else {
                        if (tinInput.getText().toString().length() > 0) {
                            if (addDataToModel()) {
                                // On success the tin and grade fields are cleared and focus
                                // returns to the grade, ready for the next entry; the unit weight
                                // is kept.
                                tinInput.setText("");
                                gradeNameInput.requestFocus();
                                returnBoolean = true;
                                gradeNameInput.setText("");
                            }
                        } else {
                            Toast.makeText(getBaseContext(), "Tins Empty", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // True is returned only when an entry was saved, so a failed attempt falls back to
                // the keyboard's default behaviour.
                return returnBoolean;
            }
        });
        pouchListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                // Values are read from the pressed row's own TextViews rather than from pouchList
                // by position, so the header row's offset doesn't affect which entry is edited.
                TextView grdName = (TextView) view.findViewById(R.id.grade);
                TextView tinWt = (TextView) view.findViewById(R.id.pouch);
                TextView kgWt = (TextView) view.findViewById(R.id.KG);
                TextView unitWt = (TextView) view.findViewById(R.id.UnitKG);
                final String grade = grdName.getText().toString();
                // The grade is passed twice: once as the key for finding the entry to update or
                // delete, and once as the dialog's editable starting text.
                showEditPopUp(grade, grdName.getText().toString(), tinWt.getText().toString(), unitWt.getText().toString(), kgWt);
                return true;
            }
        });

        /*****************************************************************************************************************************************************/
        /******************************************************************Navigation Bar Code*****************************************************************/

        /*****************************************************************************************************************************************************/
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle links the toolbar's drawer icon to the drawer and syncState shows the icon in
        // the correct open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list shows the menu icons in their own colours.
        navigationView.setItemIconTintList(null);
        /*****************************************************************************************************************************************************/
        /******************************************************************Swipe Gesture***********************************************************************/

        /*****************************************************************************************************************************************************/
        pouchListView.setOnTouchListener(new OnSwipeTouchListener(PouchPacking.this, "Report") {
            // Swiping left opens the pouch-packing report for the date being shown, with a slide
            // transition.
            public void onSwipeLeft() {
                Intent i = new Intent(getBaseContext(), Report.class);
                i.putExtra("activity", "PouchPack");
                i.putExtra("title", "PouchPacking");
                i.putExtra("date", date);
                startActivity(i);
                overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
            }
        });


        // The keyboard is kept hidden when the screen opens, even though the footer holds editable
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tin_packing, menu);
        return true;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Home finishes this screen before opening the dashboard, so back from the dashboard
        // doesn't return here.
        if (id == R.id.home) {
            finish();
            Intent i = new Intent(getBaseContext(), DashBoard.class);
            startActivity(i);
        } else if (id == R.id.cutting_activity) {
            // Each report item opens Report with an activity key, a title and the current date, so
            // the report covers the same day shown here.
            Intent i = new Intent(getBaseContext(), Report.class);
            i.putExtra("activity", "CuttingActivity");
            i.putExtra("title", "Cutting");
            i.putExtra("date", date);
            startActivity(i);
        } else if (id == R.id.grading_activity) {
            Intent i = new Intent(getBaseContext(), Report.class);
            i.putExtra("activity", "Grading");
            i.putExtra("title", "Grading");
            i.putExtra("date", date);
            startActivity(i);
        } else if (id == R.id.activity_sorting) {
            Intent i = new Intent(getBaseContext(), Report.class);
            i.putExtra("activity", "Sorting");
            i.putExtra("title", "Sorting");
            i.putExtra("date", date);
            startActivity(i);
        } else if (id == R.id.syncthis) {
            Intent i = new Intent(getBaseContext(), Sync.class);
            startActivity(i);
        } else if (id == R.id.changeip) {
            showChangeIpPopup();
        } else if (id == R.id.activity_tin) {
            Intent i = new Intent(getBaseContext(), Report.class);
            i.putExtra("activity", "TinPacking");
            i.putExtra("title", "TinPacking");
            i.putExtra("date", date);
            startActivity(i);

        } else if (id == R.id.Staff) {
            Intent i = new Intent(getBaseContext(), Report.class);
            i.putExtra("activity", "Staff");
            i.putExtra("title", "Staff");
            i.putExtra("date", date);
            startActivity(i);
        } else if (id == R.id.Pouch) {
            Intent i = new Intent(getBaseContext(), Report.class);
            i.putExtra("activity", "PouchPack");
            i.putExtra("title", "PouchPacking");
            i.putExtra("date", date);
            startActivity(i);
        } else if (id == R.id.ExportAll) {
            Intent i = new Intent(getBaseContext(), ExportAll.class);
            startActivity(i);
        } else if (id == R.id.Peel) {
            Intent i = new Intent(getBaseContext(), Report.class);
            i.putExtra("activity", "Peel");
            i.putExtra("title", "Peeling");
            i.putExtra("date", date);
            startActivity(i);
        }
        // The drawer is closed whatever item was chosen, and returning true marks the item as
        // selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // The report action opens the same pouch-packing report as a left swipe.
        if (id == R.id.REPORT) {
            Intent i = new Intent(getBaseContext(), Report.class);
            i.putExtra("activity", "PouchPack");
            i.putExtra("title", "PouchPacking");
            i.putExtra("date", date);
            startActivity(i);
            return true;
        }
        // Delete-all only shows the confirmation; the delete itself happens in the dialog's Ok
        // handler, and control then falls through to the superclass.
        if (id == R.id.delete_tin) {
            ShowConfirmAlert("Delete", "Do You Really Want To Delete?", "allDelete");
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // Reloading on every resume keeps the list in step with `date` and with changes made on
        // other screens; it is also what loads an intent-supplied date after onCreate.
        pouchList.clear();
        pouchList = dbHandler.getPouchList(date);
        PouchPackGridAdapter adapter = new PouchPackGridAdapter(getBaseContext(), pouchList);
        pouchListView.setAdapter(adapter);
        super.onResume();
    }


    public void showChangeIpPopup() {
        final PreferenceManager prefManager = new PreferenceManager(this);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final EditText edittext = new EditText(this);
        // The phone input type brings up a numeric keypad suited to entering an address.
        edittext.setInputType(InputType.TYPE_CLASS_PHONE);
        alert.setMessage("Enter Your Server IP Address");
        alert.setTitle("Change IP");
        alert.setCancelable(false);
        alert.setView(edittext);
        edittext.setText(prefManager.getBaseIp().replace("http://", ""));
        alert.setPositiveButton("SET IP", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String ip = edittext.getText().toString();

                // The value goes under the "BaseIp" key, the same preference getBaseIp reads
                // above.
                prefManager.setSharedpref("BaseIp", "http://" + ip);
                Toast.makeText(getBaseContext(), "IP: " + ip + " Saved", Toast.LENGTH_LONG).show();
            }
        });

        alert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // nothing to do on cancel
                    }
                });

        alert.show();
    }

    public void showEditPopUp(final String grade, String gradeText, String tinText, String unitWtText, final TextView kgWTView) {
        // The dialog starts with the row's grade, tin count and unit weight, and offers the same
        // grade suggestions as the footer field.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_pop_view_pouch);
        dialog.setTitle("Update Entries");
        final AutoCompleteTextView gradePop = (AutoCompleteTextView) dialog.findViewById(R.id.TinGradePop);
        final EditText tinPop = (EditText) dialog.findViewById(R.id.tinPop);
        final EditText unitWt = (EditText) dialog.findViewById(R.id.UnitWt);
        gradePop.setText(gradeText);
        tinPop.setText(tinText);
        unitWt.setText(unitWtText);
        gradePop.setAdapter(gradeAdapter);
        Button update, cancel, delete;

        update = (Button) dialog.findViewById(R.id.update);
        cancel = (Button) dialog.findViewById(R.id.Cancel);
        delete = (Button) dialog.findViewById(R.id.Delete);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in order unit weight, grade, then quantity, and only the
                // first empty one is reported.
                if (unitWt.getText().toString().length() == 0) {
                    Toast.makeText(PouchPacking.this, "Unit Weight is Empty", Toast.LENGTH_SHORT).show();
                } else if (gradePop.getText().toString().length() == 0) {
                    Toast.makeText(PouchPacking.this, "Grade is Empty", Toast.LENGTH_SHORT).show();
                } else if (tinPop.getText().toString().length() == 0) {
                    Toast.makeText(PouchPacking.this, "Qty is Empty", Toast.LENGTH_SHORT).show();
                } else {
                    String tins = tinPop.getText().toString();
                    // The weight is recomputed as tins times unit weight rounded to 3 places, as
                    // in addDataToModel, e.g. 4 × 1.25 = 5.0.
                    float unitCal = Integer.parseInt(tins) * Float.parseFloat(unitWt.getText().toString());
                    String weight = "" + round(unitCal, 3);
                    String gradePopUp = gradePop.getText().toString();
                    // The grade the row had when opened is passed along with the edited grade, so
                    // the update can find the entry even when its grade was changed.
                    updateTinEntry(gradePopUp, tins, weight, grade, unitWt.getText().toString());
                    dialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dialog closes before the delete confirmation opens, so the entry is removed
                // only if that confirmation is accepted.
                dialog.dismiss();
                ShowDeleteAlert(grade);
            }
        });
        dialog.show();

    }

    public void updateTinEntry(String newGrade, String tins, String weight, String oldGrade, String unitWt) {
        // The update uses the current date with both the edited and the original grade, then the
        // list is reloaded from the database so it shows the stored values.
        dbHandler.updatePouchData(newGrade, tins, date, weight, oldGrade, Float.parseFloat(unitWt));
        pouchList.clear();
        pouchList = dbHandler.getPouchList(date);
        PouchPackGridAdapter adapter = new PouchPackGridAdapter(getBaseContext(), pouchList);
        pouchListView.setAdapter(adapter);

    }

}
