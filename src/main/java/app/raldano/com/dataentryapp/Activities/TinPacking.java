/*
 * Records tin packing entries for one date, shows them in a list and keeps them in the local
 * database through DBHandler. onCreate builds the views, loads the grade names and the current
 * day's entries, and attaches the listeners. Pressing done on the tin box calls addDataToModel,
 * which checks the entry and stores it. A long press on a row opens showEditPopUp, which leads to
 * updateTinEntry or ShowDeleteAlert, and the date picker switches to another date. All of these
 * share selectedDate and tinEntries: after each change the list is read again from the database
 * for selectedDate and a new adapter is bound, so the screen always shows what is stored.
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

import app.raldano.com.dataentryapp.Adapter.TinPackGridAdapter;
import app.raldano.com.dataentryapp.CustomAlert.AlertDialogCustom;
import app.raldano.com.dataentryapp.DataUtils.DateFormatter;
import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Gesture.OnSwipeTouchListener;
import app.raldano.com.dataentryapp.Model.TinPack;
import app.raldano.com.dataentryapp.Preferences.PreferenceManager;
import app.raldano.com.dataentryapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*
 * The activity to handle Tin packing data
 * */
public class TinPacking extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    //Declaring the elements in layout
    String selectedDate, displayDate,pickedDate;
    /**
     * Shows displayDate, the formatted form of selectedDate. selectedDate itself stays in
     * yyyy-MM-dd form because every database query is keyed on it.
     */
    TextView selectedDateView;
    EditText batchInput, lotInput, tinInput;
    RelativeLayout contentLayout;
    /**
     * One handler serves every read and write on this screen, so it must exist before the grade
     * names and entries are loaded further down.
     */
    DBHandler dbHandler;
    AutoCompleteTextView gradeInput;
    ListView tinListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tin_packing);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Must be created before the first ParseDate call below, or building the header date would
        // fail.
        dateFormatter = new DateFormatter();


        dbHandler = new DBHandler(this);
        // Created before the batch and lot boxes are filled, because their saved values come from
        // here.
        preferences = new PreferenceManager(this);

        selectedDateView = (TextView) findViewById(R.id.selectedDate);//setting date
        selectDateButton = (ImageView) findViewById(R.id.SelectDate);//setting date

        batchInput = (EditText) findViewById(R.id.BatchNo);//text box to enter the Batch number
        lotInput = (EditText) findViewById(R.id.LotNum);//text box to enter the Lot number
        // Restores the batch and lot numbers saved by Popup, so they carry over between visits and
        // between entries.
        batchInput.setText(preferences.getTinBatchNum());
        lotInput.setText(preferences.getTinLotNum());

        tinListView = (ListView) findViewById(R.id.gdvTin);//list view to display the entered tins
        contentLayout = (RelativeLayout) findViewById(R.id.content_tin_packing);
        alertDialog = new AlertDialogCustom();


        TinPackGridAdapter tinPackGridAdapter = new TinPackGridAdapter(this, tinEntries);
        tinListView.setAdapter(tinPackGridAdapter);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View addView = inflater.inflate(R.layout.tin_pack_add_view, null);
        View header = inflater.inflate(R.layout.tin_list_head, null);
        // The header takes list position 0, so the long-press handler only treats positions 1 and
        // above as data rows. The footer holds the entry row for grade and tins.
        tinListView.addHeaderView(header);
        tinListView.addFooterView(addView);
        // The grade and tin boxes live inside the inflated footer, so they are looked up on
        // addView rather than on the activity layout.
        gradeInput = (AutoCompleteTextView) addView.findViewById(R.id.GradName);//text box to enter the grade name
        tinInput = (EditText) addView.findViewById(R.id.Tin);//text box to enter the number of tins

        // The same names feed gradeAdapter, which serves both the entry row and the edit popup.
        gradNames = dbHandler.getGradNames();

        //get current date
        Calendar today = Calendar.getInstance();
        // yyyy-MM-dd is the key format the database is queried with, and datePicker builds the
        // same shape, so both paths find the same rows.
        selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(today.getTime());
        // addDataToModel appends to this list, so it has to hold the rows already stored for
        // selectedDate before any new entry is added.
        tinEntries = dbHandler.getTinList(selectedDate);

        TinPackGridAdapter todayAdapter = new TinPackGridAdapter(this, tinEntries);
        tinListView.setAdapter(todayAdapter);
        displayDate = dateFormatter.ParseDate(selectedDate);
        SetMenuDate(displayDate);


        // The current year, month and day become the date picker's starting point. onDateSet never
        // updates them, so the picker always opens on today.
        calendar=Calendar.getInstance();
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);
        pickerDay = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.set(Calendar.MILLISECOND,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.HOUR,0);

        // Stored in a field so that showEditPopUp can reuse the same suggestion list for its grade
        // box.
        gradeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, gradNames);
        gradeInput.setAdapter(gradeAdapter);

        Intent intent = getIntent();
        if (intent != null) {
            int id = intent.getIntExtra("workId", -1);
            // A workId of -2 means the caller passed its own "date" extra, which replaces today's
            // date. The list loaded above is still for today, but onResume runs after onCreate and
            // reloads the entries for this new selectedDate.
            if (id == -2) {
                selectedDate = intent.getStringExtra("date");
                displayDate = dateFormatter.ParseDate(selectedDate);
                SetMenuDate(displayDate);
            }
        }

        //listeners for input text boxes
        selectDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker();
            }
        });

        // Saving on focus loss and on the keyboard's done key both go through Popup, so the batch
        // number is stored however the user leaves the box.
        batchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            //saves the batch number when focus leaves the box
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Popup("batch", "Set Batch Number", batchInput, 0);
                }
            }
        });
        lotInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            //saves the lot number when focus leaves the box
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Popup("lot", "Set Lot No", lotInput, 1);
                }
            }
        });
        batchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Popup("batch", "Set Batch Number", batchInput, 0);
                }
                // Returning false leaves the done action unhandled, so the keyboard's default
                // behaviour still runs after the value is saved.
                return false;
            }
        });

        lotInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Popup("lot", "Set Lot No", lotInput, 1);
                }
                return false;
            }
        });

        // Picking a suggestion by touch moves straight on to the tin count, so one grade and count
        // can be entered without tapping the next box.
        gradeInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //moves focus to the tin number box and shows the keyboard
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tinInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(tinInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // Covers selection by keyboard or trackball, doing the same hand-off to the tin box as a
        // touch click.
        gradeInput.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            //moves focus to the tin number box and shows the keyboard
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tinInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(tinInput, InputMethodManager.SHOW_IMPLICIT);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        tinInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An entry is accepted only when the batch box is neither empty nor "0" and the
                // tin box has text. Both checks read the boxes themselves, not the saved
                // preferences.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    //performs the operation only if the batch number is not zero
                    if (!batchInput.getText().toString().equals("0") && batchInput.getText().toString().length() != 0) {
                        //performs the operation only if the tin number is entered
                        if (tinInput.getText().toString().length() > 0) {
                            // addDataToModel may still reject the grade. The boxes below are
                            // cleared and focus returns to the grade box either way, ready for the
                            // next entry.
                            addDataToModel();
                            tinInput.setText("");
                            gradeInput.requestFocus();
                            gradeInput.setText("");
                            // Returning true marks the done action as handled, so the default done
                            // behaviour is skipped after a successful add.
                            return true;
                        } else {
                            Toast.makeText(getBaseContext(), "Tins Empty", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getBaseContext(), "Batch Number is Zero", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

        tinListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header added in onCreate, so data rows start at 1.
                if (position > 0) {
                    TextView gradName = (TextView) view.findViewById(R.id.TinGrad);
                    TextView tins = (TextView) view.findViewById(R.id.Tins);
                    TextView kg = (TextView) view.findViewById(R.id.KG);
                    // The text shown at the time of the press is kept as the row's key. It is
                    // passed twice: once as the fixed key and once as the starting value the user
                    // may change.
                    String oldGrade = gradName.getText().toString();
                    showEditPopUp(oldGrade, gradName.getText().toString(), tins.getText().toString(), kg);
                }
                return false;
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


        // A left swipe over the list opens the tin packing report for the date currently shown.
        tinListView.setOnTouchListener(new OnSwipeTouchListener(this, "Report") {
            @Override
            public void onSwipeLeft() {
                Intent intent = new Intent(getBaseContext(), Report.class);
                intent.putExtra("activity", "TinPacking");
                intent.putExtra("title", "TinPacking");
                intent.putExtra("date", selectedDate);
                startActivity(intent);
                overridePendingTransition(R.anim.right_slide_in, R.anim.left_slide_out);
            }
        });
        // Keeps the keyboard closed when the screen opens. It only appears once a box is focused.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tin_packing, menu);
        return true;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Finishes this screen before opening the dashboard, so Back from the dashboard does not
        // return here.
        if (id == R.id.home) {
            finish();
            startActivity(new Intent(getBaseContext(), DashBoard.class));
        } else if (id == R.id.cutting_activity) {
            // Each report entry sends the same three extras: which activity's data to show, a
            // title, and selectedDate, so the report opens on the date shown here.
            Intent intent = new Intent(getBaseContext(), Report.class);
            intent.putExtra("activity", "CuttingActivity");
            intent.putExtra("title", "Cutting");
            intent.putExtra("date", selectedDate);
            startActivity(intent);
        } else if (id == R.id.grading_activity) {
            Intent intent = new Intent(getBaseContext(), Report.class);
            intent.putExtra("activity", "Grading");
            intent.putExtra("title", "Grading");
            intent.putExtra("date", selectedDate);
            startActivity(intent);
        } else if (id == R.id.activity_sorting) {
            Intent intent = new Intent(getBaseContext(), Report.class);
            intent.putExtra("activity", "Sorting");
            intent.putExtra("title", "Sorting");
            intent.putExtra("date", selectedDate);
            startActivity(intent);

        } else if (id == R.id.syncthis) {
            // Sync, change IP and export do not depend on the selected date, so they pass no
            // extras.
            startActivity(new Intent(getBaseContext(), Sync.class));
        } else if (id == R.id.changeip) {
            showChangeIpPopup();
        } else if (id == R.id.activity_tin) {
            Intent intent = new Intent(getBaseContext(), Report.class);
            intent.putExtra("activity", "TinPacking");
            intent.putExtra("title", "TinPacking");
            intent.putExtra("date", selectedDate);
            startActivity(intent);

        } else if (id == R.id.Staff) {
            Intent intent = new Intent(getBaseContext(), Report.class);
            intent.putExtra("activity", "Staff");
            intent.putExtra("title", "Staff");
            intent.putExtra("date", selectedDate);
            startActivity(intent);

        } else if (id == R.id.Pouch) {
            Intent intent = new Intent(getBaseContext(), Report.class);
            intent.putExtra("activity", "PouchPack");
            intent.putExtra("title", "PouchPacking");
            intent.putExtra("date", selectedDate);
            startActivity(intent);

        } else if (id == R.id.ExportAll) {
            startActivity(new Intent(getBaseContext(), ExportAll.class));

        } else if (id == R.id.Peel) {
            Intent intent = new Intent(getBaseContext(), Report.class);
            intent.putExtra("activity", "Peel");
            intent.putExtra("title", "Peeling");
            intent.putExtra("date", selectedDate);
            startActivity(intent);

        }

        // Runs after every branch, so the drawer closes whatever item was chosen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar report item opens the same report as a left swipe and the drawer's tin item.
        if (id == R.id.REPORT) {
            Intent intent = new Intent(getBaseContext(), Report.class);
            intent.putExtra("activity", "TinPacking");
            intent.putExtra("title", "TinPacking");
            intent.putExtra("date", selectedDate);
            startActivity(intent);
            return true;
        }

        if (id == R.id.delete_tin) {
            // Nothing is deleted here. ShowConfirmAlert deletes only if the user confirms. Because
            // there is no return, the call then falls through to the superclass handler.
            ShowConfirmAlert("Delete", "Do You Really Want To Delete?", "allDelete");
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Close the Drawers
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and only leaves the screen when the drawer is shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        // Reloads from the database for selectedDate each time the screen returns. This picks up
        // changes made on other screens and the date passed in the intent.
        tinEntries = dbHandler.getTinList(selectedDate);
        TinPackGridAdapter tinPackGridAdapter = new TinPackGridAdapter(this, tinEntries);
        tinListView.setAdapter(tinPackGridAdapter);
        super.onResume();
    }

    public void showChangeIpPopup() {
        final PreferenceManager manager = new PreferenceManager(this);
        AlertDialog.Builder changeIpDialog = new AlertDialog.Builder(TinPacking.this);
        final EditText changeIp = new EditText(TinPacking.this);
        // Phone input gives a digit keypad that also has a dot, which suits a numeric IP address.
        changeIp.setInputType(InputType.TYPE_CLASS_PHONE);
        changeIpDialog.setMessage("Enter Your Server IP Address");
        changeIpDialog.setTitle("Change IP");
        // Not cancelable, so the dialog closes only through SET IP or Cancel. Cancel changes
        // nothing.
        changeIpDialog.setCancelable(false);
        changeIpDialog.setView(changeIp);

        changeIp.setText(manager.getBaseIp().replace("http://",""));

        changeIpDialog.setPositiveButton("SET IP", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String ip = changeIp.getText().toString();
                manager.setSharedpref("BaseIp", "http://" + ip);
                Toast.makeText(getBaseContext(), "IP: " + ip + " Saved", Toast.LENGTH_LONG).show();
            }
        });

        changeIpDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        changeIpDialog.show();
    }


    /*
        -----------------------------------------------------------------------------------------------------------------------------
                USER DEFINED FUNCTIONS
        -----------------------------------------------------------------------------------------------------------------------------
    */
    //Method to add the entered tin entry to the list and the database
    public void addDataToModel() {
        String batch = batchInput.getText().toString();
        String lot = lotInput.getText().toString();
        String grad = gradeInput.getText().toString();
        String tin = tinInput.getText().toString();
        // Weight is ten times the tin count, so 12 tins give "120". The tin text must parse as a
        // whole number.
        String kg = Integer.parseInt(tin) * 10 + "";
        // The grade must exist among the known grades, and each grade may appear only once per
        // selectedDate. A duplicate is refused with an alert instead of being stored twice.
        if (dbHandler.isGradValid(grad)) {
            String gradId = dbHandler.getGradID(grad);
            if (dbHandler.isGradIdPresent(grad, selectedDate)) {
                alertDialog.popup(this, "Grad is Already Present", "Alert");
            } else {
                currentTin = new TinPack(gradId, grad, tin, kg, batch, lot, selectedDate);
                // The new entry is added to the in-memory list and the list is rebound before the
                // database write, so it appears at once without a reload.
                tinEntries.add(currentTin);
                TinPackGridAdapter tinPackGridAdapter = new TinPackGridAdapter(this, tinEntries);
                tinListView.setAdapter(tinPackGridAdapter);
                dbHandler.addTinData(currentTin);
            }
        } else {
            Toast.makeText(getBaseContext(), "Grade is not Valid", Toast.LENGTH_SHORT).show();
        }
    }


    //showing date picker dialog
    private void datePicker() {
        // month arrives zero-based and is raised by one. Day and month are padded to two digits so
        // pickedDate matches the yyyy-MM-dd form used elsewhere. For example, month index 2 and
        // day 7 give "-03-07".
        DatePickerDialog dpd = new DatePickerDialog(TinPacking.this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Log.e("selected date", day+"-"+(month + 1)+"-"+ year);
                month=month+1;
                String dayStr=""+day;
                if(day<10){
                    dayStr="0"+day;
                }
                if (month > 9) {
                    pickedDate = year + "-" + (month) + "-" + dayStr;
                } else {
                    pickedDate = year + "-0" + (month) + "-" + dayStr;
                }
                // Changing selectedDate also changes where later adds, edits, deletes and reports
                // act, because they all read this field.
                selectedDate = pickedDate;
                displayDate = dateFormatter.ParseDate(selectedDate);
                SetMenuDate(displayDate);
                tinEntries.clear();
                // The old list is emptied, then the field is pointed at a fresh list read for the
                // new date, and a new adapter is bound to it.
                tinEntries = dbHandler.getTinList(selectedDate);
                TinPackGridAdapter tinPackGridAdapter = new TinPackGridAdapter(getBaseContext(), tinEntries);
                tinListView.setAdapter(tinPackGridAdapter);
            }
        }, pickerYear, pickerMonth, pickerDay);
        // The latest selectable date is now, so entries cannot be made for future days.
        dpd.getDatePicker().setMaxDate(new Date().getTime());
        dpd.show();
    }


    //method to set the date in menu bar
    public void SetMenuDate(String date) {
        // Only the header text changes here. Callers update selectedDate and reload the list
        // themselves.
        selectedDateView.setText(date);
    }


    //method to delete one entry from the table
    public void ShowDeleteAlert(final String name) {
        // After confirmation, the row matching selectedDate and the given grade name is deleted
        // and the list is read again, so the screen matches the database.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(TinPacking.this);
        alertDialog.setTitle("Delete");
        alertDialog.setMessage("Do You want to Delete?");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dbHandler.DeleteOneTinEntry(selectedDate, name);
                tinEntries.clear();
                tinEntries = dbHandler.getTinList(selectedDate);
                TinPackGridAdapter tinPackGridAdapter = new TinPackGridAdapter(getBaseContext(), tinEntries);
                tinListView.setAdapter(tinPackGridAdapter);
            }
        });
        alertDialog.setNegativeButton("close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    //Saves the batch or lot number to the preferences, "0" when empty
    public void Popup(String type, String msg, EditText editText, int next) {
        String num = editText.getText().toString();
        if (num.length() == 0 || num.equals(".")) {
            num = "0";
        }
        if (type.equals("batch")) {
            preferences.setTinBatchNum(num);
        } else {
            preferences.setTinLotNum(num);
        }

    }

    // method to delete all the entries in the table
    public void ShowConfirmAlert(String title, String message, final String action) {
        // Only the "allDelete" action does anything. It removes every tin entry for selectedDate
        // and then reloads, which leaves the list empty for that date.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(TinPacking.this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (action.equals("allDelete")) {
                    dbHandler.DeleteTinEntryonSelectedDate(selectedDate);
                    tinEntries = dbHandler.getTinList(selectedDate);
                    TinPackGridAdapter tinPackGridAdapter = new TinPackGridAdapter(getBaseContext(), tinEntries);
                    tinListView.setAdapter(tinPackGridAdapter);
                }
            }
        });
        alertDialog.setNegativeButton("close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    /**
     * On update, both boxes must be filled. The duplicate check runs only when the grade text
     * differs from the original, so changing only the tin count of a row is allowed. The new grade
     * must also be a known grade.
     */
    public void showEditPopUp(final String gradName, String grade, String tins, TextView kgs) {
        // gradName is the grade the row had before editing. Update and delete find the row by this
        // name and the selected date, even if the user types a new grade.
        final Dialog dialog = new Dialog(TinPacking.this);
        dialog.setContentView(R.layout.custom_pop_view);
        dialog.setTitle("Update Entries");
        final AutoCompleteTextView gradePop = (AutoCompleteTextView) dialog.findViewById(R.id.TinGradePop);
        final EditText tinPop = (EditText) dialog.findViewById(R.id.tinPop);
        gradePop.setText(grade);
        tinPop.setText(tins);
        gradePop.setAdapter(gradeAdapter);
        Button btnCancel = (Button) dialog.findViewById(R.id.Cancel);
        Button btnDelete = (Button) dialog.findViewById(R.id.Delete);
        Button btnUpdate = (Button) dialog.findViewById(R.id.update);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gradePop.getText().toString().length() == 0 || tinPop.getText().toString().length() == 0) {
                    Toast.makeText(TinPacking.this, "Grade / Tins is Empty", Toast.LENGTH_SHORT).show();
                } else if (!gradePop.getText().toString().equals(gradName) && dbHandler.isGradIdPresent(gradePop.getText().toString(), selectedDate)) {
                    // another row already has that grade on this date
                    Toast.makeText(TinPacking.this, "Grad is Already Present", Toast.LENGTH_SHORT).show();
                } else {
                    if (dbHandler.isGradValid(gradePop.getText().toString())) {
                        // Uses the same rule as addDataToModel, tins times ten, so 7 tins give
                        // "70". tinPop must hold a whole number.
                        String weight = Integer.parseInt(tinPop.getText().toString()) * 10 + "";
                        updateTinEntry(gradePop.getText().toString(), tinPop.getText().toString(), weight, gradName);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(TinPacking.this, "Grade name is not valid", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit dialog closes first, and the confirmation dialog then does the actual
                // delete using the row's original grade.
                dialog.dismiss();
                ShowDeleteAlert(gradName);
            }
        });
        dialog.show();
    }


    //update method after editing one tin entry
    public void updateTinEntry(String newGrade, String tins, String weight, String oldGrade) {
        // The row is found by oldGrade and selectedDate and given the new grade, tin count and
        // weight. The list is then read again so the screen shows the stored result.
        dbHandler.updateTinData(newGrade, tins, selectedDate, weight, oldGrade);
        tinEntries.clear();
        tinEntries = dbHandler.getTinList(selectedDate);
        TinPackGridAdapter tinPackGridAdapter = new TinPackGridAdapter(getBaseContext(), tinEntries);
        tinListView.setAdapter(tinPackGridAdapter);
    }

    /*
        -----------------------------------------------------------------------------------------------------------------------------
                USER DEFINED DATA MEMBERS
        -----------------------------------------------------------------------------------------------------------------------------
    */

    List<String> gradNames = new ArrayList<>();//grad names from the database

    /**
     * Reassigned on every reload. Each adapter is built on whichever list object is current at the
     * time, so appends in addDataToModel go to the list the database returned for selectedDate.
     */
    List<TinPack> tinEntries = new ArrayList<>();//list which contains tin entries


    /**
     * Holds the most recently added entry, built in addDataToModel and passed to the database.
     */
    TinPack currentTin;//current Object of Tin class to manipulate

    /**
     * Used for the duplicate-grade alert in addDataToModel.
     */
    AlertDialogCustom alertDialog;//to show alert messages

    /**
     * Built once in onCreate from the grade names and shared by the entry row and the edit popup.
     */
    ArrayAdapter<String> gradeAdapter;//adapter for grad names

    ImageView selectDateButton;//Button to trigger the datePicker

    /**
     * Stores the batch and lot numbers so they survive between visits to this screen.
     */
    PreferenceManager preferences;//shared preferences


    /*
     * Date picker variables
     * */
    int pickerYear;
    /**
     * Set once in onCreate from the current date and used as the date picker's starting date. They
     * are never updated afterwards.
     */
    int pickerMonth;
    int pickerDay ;
    /**
     * Turns selectedDate into the text shown in the header.
     */
    DateFormatter dateFormatter;
    Calendar calendar;
}
