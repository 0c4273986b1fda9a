/*
 * Runs a data entry screen for peeling figures on one date at a time. Twelve numeric fields and a
 * lot number are loaded from or saved to DBHandler under a yyyy-MM-dd date key held in
 * currentDate. onCreate wires the views and listeners, picks today's date or a "date" extra from
 * the launching intent, and fills the fields from the stored entry when one exists. Picking a new
 * date reloads or zeroes the fields; the floating button saves, asking first when an entry already
 * exists, and the menu deletes. The drawer, the options menu and a left swipe open other screens,
 * mostly Report with the current date, and a dialog edits the server base address kept in
 * PreferenceManager.
 */
package app.raldano.com.dataentryapp.Activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.raldano.com.dataentryapp.DataUtils.DateFormatter;
import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Gesture.OnSwipeTouchListener;
import app.raldano.com.dataentryapp.Model.PeelingModel;
import app.raldano.com.dataentryapp.Preferences.PreferenceManager;
import app.raldano.com.dataentryapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own listener for drawer item selection, view clicks and keyboard editor actions, so
 * each handler below switches on the id of the view or item it receives.
 */
public class Peeling extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,View.OnFocusChangeListener,EditText.OnEditorActionListener {

    /**
     * Created in onCreate; every check, load, save and delete for the peeling entry goes through
     * it, keyed by currentDate.
     */
    DBHandler dbHandler;
    /**
     * Supplies the remembered lot number that prefills lotNoInput and stores the server base
     * address edited in showChangeIpPopup.
     */
    PreferenceManager preferences;
    /**
     * Turns the stored yyyy-MM-dd key into the text shown in selectedDateLabel.
     */
    DateFormatter dateFormatter;
    RelativeLayout contentLayout;
    /**
     * Each value field is parsed with Double.parseDouble in saveModelData, so its text must be
     * numeric by then; blanks and a lone "." are turned into "0" first.
     */
    EditText nwWholesValue;
    EditText nwTukdaValue;
    EditText wholesValue;
    EditText tukdaValue;
    EditText unpeeledWholesValue;
    EditText unpeeledTukdaValue;
    EditText jbValue;
    EditText dagiWholesValue;
    EditText dagiTukdaValue;
    EditText kaniValue;
    EditText rejectionValue;
    EditText huskValue;
    /**
     * Parsed as an int, unlike the value fields; a blank lot becomes "1" rather than "0".
     */
    EditText lotNoInput;

    TextView nwWholesLabel;
    TextView nwTukdaLabel;
    TextView wholesLabel;
    TextView tukdaLabel;
    TextView unpeeledWholesLabel;
    TextView unpeeledTukdaLabel;
    TextView jbLabel;
    TextView dagiWholesLabel;
    TextView dagiTukdaLabel;
    TextView rejectionLabel;
    TextView huskLabel;
    TextView selectedDateLabel;
    ImageView selectDateIcon;

    /**
     * The date key for every database call on this screen, always built as yyyy-MM-dd so that
     * today's date, picker dates and the "date" extra all use one format.
     */
    String currentDate;
    Calendar calendar;
    /**
     * The human-readable form of currentDate, produced by DateFormatter and shown only in the
     * label.
     */
    String displayDate;
    /**
     * Set once in onCreate from the device calendar, with month zero-based as Calendar returns it;
     * they seed the date picker and are not changed when a date is chosen, so the picker opens on
     * the launch date each time.
     */
    int year, month, dayOfMonth;
    /**
     * Only updates the on-screen date label; currentDate must be set separately by the caller.
     */
    private void SetMenuDate(String date) {
        selectedDateLabel.setText(date);
    }

    /**
     * Short toast used by the label click handlers to echo which field a label belongs to.
     */
    public void show(String msg){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }
    /**
     * Only reached after checkPeelingEntry has confirmed an entry for currentDate exists.
     */
    private void ShowDeleteAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Delete");
        alertDialogBuilder.setMessage("Do you want to Delete?");
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Removes the stored entry for the date on screen, then zeroes the value fields so
                // the form no longer shows deleted data; the lot number field is left as it was.
                dbHandler.DeletePeelingEntry(currentDate);
                initData();
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Lets the user move the form to another date and then loads whatever is stored for it.
     */
    private void datePicker() {
        DatePickerDialog dialog = new DatePickerDialog(this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Log.e("selected date", dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

                // Pads the day to two digits so the key matches yyyy-MM-dd; for example dayOfMonth
                // 5 becomes "05" while 15 stays "15".
                String day = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
                // DatePicker months are zero-based, so one is added before padding. For example
                // monthOfYear 2 gives 3, which is not above 9, so "-03-" is used; monthOfYear 10
                // gives 11 and "-11-" with no padding.
                String selectedDate = (monthOfYear + 1) > 9 ? year + "-" +( monthOfYear + 1) + "-" + day :
                        year + "-" + "0" + (monthOfYear + 1) + "-" + day;
                currentDate = selectedDate;
                displayDate =dateFormatter.ParseDate(currentDate) ;
                SetMenuDate(displayDate);
                // An existing entry for the picked date fills the fields from the database;
                // otherwise the fields are reset to "0" so values from the previous date are not
                // saved under the new one.
                if (dbHandler.checkPeelingEntry(selectedDate)) {
                    setDataFromReport();
                } else {
                    initData();
                }
            }
        }, year, month, dayOfMonth);
        // Caps the picker at the current moment so no future date can be chosen.
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();

    }

    /**
     * Resets the twelve value fields to "0" but leaves lotNoInput unchanged, so the lot carries
     * over between dates.
     */
    private void initData() {
        nwWholesValue.setText("0");
        nwTukdaValue.setText("0");
        wholesValue.setText("0");
        tukdaValue.setText("0");
        unpeeledWholesValue.setText("0");
        unpeeledTukdaValue.setText("0");
        jbValue.setText("0");
        dagiWholesValue.setText("0");
        dagiTukdaValue.setText("0");
        kaniValue.setText("0");
        rejectionValue.setText("0");
        huskValue.setText("0");
    }

    /**
     * Reads every field, builds a PeelingModel for currentDate and passes it to addPeelingEntry;
     * the same path serves both a new save and the confirmed update from ShowUpdatePop.
     */
    private void saveModelData() {

        // Double.parseDouble throws NumberFormatException on an empty string or a lone ".", so
        // those are replaced with "0" in the field itself before parsing; the replaced text stays
        // visible to the user.
        if (nwWholesValue.getText().toString().length() == 0 || nwWholesValue.getText().toString().equals(".")) {
            nwWholesValue.setText("0");
        }
        if (nwTukdaValue.getText().toString().length() == 0 || nwTukdaValue.getText().toString().equals(".")) {
            nwTukdaValue.setText("0");
        }
        if (wholesValue.getText().toString().length() == 0 || wholesValue.getText().toString().equals(".")) {
            wholesValue.setText("0");
        }
        if (tukdaValue.getText().toString().length() == 0 || tukdaValue.getText().toString().equals(".")) {
            tukdaValue.setText("0");
        }
        if (unpeeledWholesValue.getText().toString().length() == 0 || unpeeledWholesValue.getText().toString().equals(".")) {
            unpeeledWholesValue.setText("0");
        }
        if (unpeeledTukdaValue.getText().toString().length() == 0 || unpeeledTukdaValue.getText().toString().equals(".")) {
            unpeeledTukdaValue.setText("0");
        }
        if (jbValue.getText().toString().length() == 0 || jbValue.getText().toString().equals(".")) {
            jbValue.setText("0");
        }
        if (dagiWholesValue.getText().toString().length() == 0 || dagiWholesValue.getText().toString().equals(".")) {
            dagiWholesValue.setText("0");
        }
        if (dagiTukdaValue.getText().toString().length() == 0 || dagiTukdaValue.getText().toString().equals(".")) {
            dagiTukdaValue.setText("0");
        }
        if (rejectionValue.getText().toString().length() == 0 || rejectionValue.getText().toString().equals(".")) {
            rejectionValue.setText("0");
        }
        if (kaniValue.getText().toString().length() == 0 || kaniValue.getText().toString().equals(".")) {
            kaniValue.setText("0");
        }
        if (huskValue.getText().toString().length() == 0 || huskValue.getText().toString().equals(".")) {
            huskValue.setText("0");
        }
        // The lot falls back to "1" instead of "0" because it is parsed as an integer lot number
        // rather than a quantity.
        if (lotNoInput.getText().toString().length() == 0 || lotNoInput.getText().toString().equals(".")) {
            lotNoInput.setText("1");
        }

        // Any text that is neither blank nor "." goes straight to the parser, so a value it cannot
        // read throws here and nothing is saved.
        int lotno = Integer.parseInt(lotNoInput.getText().toString());
        double nwWholes = Double.parseDouble(nwWholesValue.getText().toString());
        double nwTukda = Double.parseDouble(nwTukdaValue.getText().toString());
        double wholes = Double.parseDouble(wholesValue.getText().toString());
        double tukda = Double.parseDouble(tukdaValue.getText().toString());
        double unpldWholes = Double.parseDouble(unpeeledWholesValue.getText().toString());
        double unpldTukda = Double.parseDouble(unpeeledTukdaValue.getText().toString());
        double jb = Double.parseDouble(jbValue.getText().toString());
        double dagiWholes = Double.parseDouble(dagiWholesValue.getText().toString());
        double dagiTukda = Double.parseDouble(dagiTukdaValue.getText().toString());
        double kani = Double.parseDouble(kaniValue.getText().toString());
        double peelRej = Double.parseDouble(rejectionValue.getText().toString());
        double husk = Double.parseDouble(huskValue.getText().toString());
        // margin and salted have no input fields on this screen and are always stored as zero.
        double margin = 0;
        double salted = 0;
        // Argument order matters: salted sits between wholes and tukda in the PeelingModel
        // constructor, not in the order the fields appear on screen.
        PeelingModel model = new PeelingModel(currentDate, lotno, nwWholes, nwTukda, wholes, salted, tukda, unpldWholes, unpldTukda,
                jb, dagiWholes, dagiTukda, kani, peelRej, margin, husk);
        dbHandler.addPeelingEntry(model);
        Toast.makeText(this, "Entry Saved", Toast.LENGTH_SHORT).show();

    }

    /**
     * Shown by the floating button when an entry for currentDate already exists; only OK goes on
     * to saveModelData, and Cancel leaves the stored entry untouched.
     */
    public void ShowUpdatePop() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Entry exist!");
        alertDialogBuilder.setMessage("Do you want to update?");
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                saveModelData();
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.show();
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
    public void onClick(View view) {
        // Labels without a case here, such as the wholes and tukda labels, are registered as click
        // targets but do nothing.
        switch (view.getId()){
            // Both the calendar icon and the date label open the same picker.
            case R.id.SelectDate:
                datePicker();

                break;
            case R.id.DagiTukda:
                show("Dagi Tukda");
                break;
            case R.id.DagiWholes:
                show("Dagi Wholes");
                break;
            case R.id.Rej:
                show("Rejection");
                break;
            case R.id.UnPldWholes:
                show("Unpld Wholes");
                break;
            case R.id.Unpld_Tukda:
                show("Unpld Tukda");
                break;
            case R.id.nwTukda:
                show("NW Tukda");
                break;
            case R.id.nwWholes:
                show("NW Wholes");
                break;
            case R.id.selectedDate:
                datePicker();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peeling);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Helpers are created before any view work because later steps in onCreate read
        // preferences and query the database.
        dbHandler = new DBHandler(this);
        preferences = new PreferenceManager(this);
        dateFormatter= new DateFormatter();

        nwWholesLabel = (TextView) findViewById(R.id.nwWholes);
        nwTukdaLabel = (TextView) findViewById(R.id.nwTukda);
        wholesLabel = (TextView) findViewById(R.id.Wholes);
        tukdaLabel = (TextView) findViewById(R.id.Tukda);
        unpeeledWholesLabel = (TextView) findViewById(R.id.UnPldWholes);
        unpeeledTukdaLabel = (TextView) findViewById(R.id.Unpld_Tukda);
        jbLabel = (TextView) findViewById(R.id.JB);
        dagiWholesLabel = (TextView) findViewById(R.id.DagiWholes);
        dagiTukdaLabel = (TextView) findViewById(R.id.DagiTukda);
        rejectionLabel = (TextView) findViewById(R.id.Rej);
        huskLabel = (TextView) findViewById(R.id.Husk);
        selectedDateLabel=  (TextView) findViewById(R.id.selectedDate) ;
        selectDateIcon =(ImageView) findViewById(R.id.SelectDate);

        lotNoInput= (EditText) findViewById(R.id.Lot) ;
        // Prefills the lot from preferences; if an entry already exists for the chosen date,
        // setDataFromReport below overwrites it with the stored lot.
        lotNoInput.setText(String.valueOf(preferences.getPeelLotNo()));
        nwWholesValue = (EditText) findViewById(R.id.nwWholesval);
        nwTukdaValue = (EditText) findViewById(R.id.nwTukdaval);
        wholesValue = (EditText) findViewById(R.id.Wholesval);
        tukdaValue = (EditText) findViewById(R.id.Tukdaval);
        unpeeledWholesValue = (EditText) findViewById(R.id.UnPldWholesval);
        unpeeledTukdaValue = (EditText) findViewById(R.id.Unpld_Tukdaval);
        jbValue = (EditText) findViewById(R.id.JBval);
        dagiWholesValue = (EditText) findViewById(R.id.DagiWholesval);
        dagiTukdaValue = (EditText) findViewById(R.id.DagiTukdaval);
        rejectionValue = (EditText) findViewById(R.id.Rejval);
        kaniValue = (EditText) findViewById(R.id.Kanival);
        huskValue = (EditText) findViewById(R.id.Huskval);
        // Zeroes the value fields before any stored data is loaded, so a date without an entry
        // shows zeros rather than empty text.
        initData();
        contentLayout= (RelativeLayout) findViewById(R.id.content_peeling) ;

        nwWholesLabel.setOnClickListener(this);
        nwTukdaLabel.setOnClickListener(this);
        wholesLabel.setOnClickListener(this);
        tukdaLabel.setOnClickListener(this);
        unpeeledWholesLabel.setOnClickListener(this);
        unpeeledTukdaLabel.setOnClickListener(this);
        dagiWholesLabel.setOnClickListener(this);
        dagiTukdaLabel.setOnClickListener(this);
        rejectionLabel.setOnClickListener(this);
        selectedDateLabel.setOnClickListener(this);
        selectDateIcon.setOnClickListener(this);

        // huskValue gets no editor action listener, so Next or Done on it gets no blank-to-zero
        // handling; saveModelData still normalises it on save.
        nwWholesValue.setOnEditorActionListener(this);
        nwTukdaValue.setOnEditorActionListener(this);
        wholesValue.setOnEditorActionListener(this);
        tukdaValue.setOnEditorActionListener(this);
        unpeeledWholesValue.setOnEditorActionListener(this);
        unpeeledTukdaValue.setOnEditorActionListener(this);
        dagiWholesValue.setOnEditorActionListener(this);
        dagiTukdaValue.setOnEditorActionListener(this);
        kaniValue.setOnEditorActionListener(this);
        rejectionValue.setOnEditorActionListener(this);
        lotNoInput.setOnEditorActionListener(this);




        // Builds today's key in the same yyyy-MM-dd pattern the date picker produces, so lookups
        // for today and for picked dates match.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = df.format(c.getTime());
        displayDate= dateFormatter.ParseDate(currentDate);
        SetMenuDate(displayDate);
        // This separate calendar supplies the picker's starting year, month and day; the time
        // fields cleared afterwards do not affect those three values, which were read first.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month= calendar.get(Calendar.MONTH);
        dayOfMonth= calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR, 0);

        // A "date" extra, as Report and the other screens pass it, replaces today's date so the
        // form opens on the date the user came from.
        Intent intent = getIntent();
        if (intent != null) {
            String receivedDate = intent.getStringExtra("date");
            if (receivedDate != null) {
                currentDate = receivedDate;
                displayDate= dateFormatter.ParseDate(receivedDate);
                SetMenuDate(displayDate);
            }
        }
        // Loading runs only after the final date is known, so it reflects the "date" extra when
        // one was sent.
        if (dbHandler.checkPeelingEntry(currentDate)) {
            setDataFromReport();
        }

        // Swiping left on the content area opens the peeling report for the date currently on
        // screen, with a slide animation.
        contentLayout.setOnTouchListener(new OnSwipeTouchListener(this, "activity") {
            @Override
            public void onSwipeLeft() {
                Intent intent = new Intent(getBaseContext(), Report.class);
                intent.putExtra("activity", "Peel");
                intent.putExtra("title", "Peeling");
                intent.putExtra("date", currentDate);
                startActivity(intent);
                overridePendingTransition(
                        R.anim.right_slide_in, R.anim.left_slide_out);
            }

        });
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Checks for an existing entry at click time, so a save after a date change or a
                // delete is judged against the current state of the database.
                if (dbHandler.checkPeelingEntry(currentDate)) {
                    ShowUpdatePop();
                } else {

                    saveModelData();
                }
            }
        });


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Connects the toolbar's drawer icon to the drawer; syncState then sets the icon to match
        // whether the drawer is open.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Clearing the tint list lets menu icons show in their own colours instead of a single
        // theme tint.
        navigationView.setItemIconTintList(null);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.peeling, menu);
        return true;
    }

    @Override
    public void onFocusChange(View view, boolean b) {

    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        switch (textView.getId()) {
            case R.id.nwWholesval:
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    if (nwWholesValue.getText().toString().length() == 0 || nwWholesValue.getText().toString().equals(".")) {
                        nwWholesValue.setText("0");
                    }
                    nwTukdaValue.requestFocus();
                }
                break;
            case R.id.nwTukdaval:
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    if (nwTukdaValue.getText().toString().length() == 0 || nwTukdaValue.getText().toString().equals(".")) {
                        nwTukdaValue.setText("0");
                    }
                    // Focus moves from NW tukda to wholes here, but the wholes case below does not
                    // request focus itself.
                    wholesValue.requestFocus();
                }
                break;
            case R.id.Wholesval:
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    if (wholesValue.getText().toString().length() == 0 || wholesValue.getText().toString().equals(".")) {
                        wholesValue.setText("0");
                    }
                }
                break;
            case R.id.Tukdaval:
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    if (tukdaValue.getText().toString().length() == 0 || tukdaValue.getText().toString().equals(".")) {
                        tukdaValue.setText("0");
                    }
                    unpeeledWholesValue.requestFocus();
                }
                break;
            case R.id.UnPldWholesval: if (i == EditorInfo.IME_ACTION_NEXT) {
                if (unpeeledWholesValue.getText().toString().length() == 0 || unpeeledWholesValue.getText().toString().equals(".")) {
                    unpeeledWholesValue.setText("0");
                }
                unpeeledTukdaValue.requestFocus();
            }
            break;
            case R.id.Unpld_Tukdaval: if (i == EditorInfo.IME_ACTION_NEXT) {
                if (unpeeledTukdaValue.getText().toString().length() == 0 || unpeeledTukdaValue.getText().toString().equals(".")) {
                    unpeeledTukdaValue.setText("0");
                }
                jbValue.requestFocus();
            }
            break;
            case R.id.DagiWholesval: if (i == EditorInfo.IME_ACTION_NEXT) {
                if (dagiWholesValue.getText().toString().length() == 0 || dagiWholesValue.getText().toString().equals(".")) {
                    dagiWholesValue.setText("0");
                }

                dagiTukdaValue.requestFocus();
            }
            break;
            case R.id.DagiTukdaval: if (i == EditorInfo.IME_ACTION_NEXT) {
                if (dagiTukdaValue.getText().toString().length() == 0 || dagiTukdaValue.getText().toString().equals(".")) {
                    dagiTukdaValue.setText("0");
                }
            }
            break;
            case R.id.Rejval: if (i == EditorInfo.IME_ACTION_NEXT) {
                if (rejectionValue.getText().toString().length() == 0 || rejectionValue.getText().toString().equals(".")) {
                    rejectionValue.setText("0");
                }
            }
            break;
            case R.id.Kanival: if (i == EditorInfo.IME_ACTION_NEXT) {
                if (kaniValue.getText().toString().length() == 0 || kaniValue.getText().toString().equals(".")) {
                    kaniValue.setText("0");
                }
            }
            // falls through to the lot number handling
            case R.id.Lot: if (i==EditorInfo.IME_ACTION_DONE){
                if (lotNoInput.getText().toString().length() == 0 || lotNoInput.getText().toString().equals(".")) {
                    lotNoInput.setText("1");

                }
                preferences.setPeelLotNum(Integer.parseInt(lotNoInput.getText().toString()));
            }
            break;
        }
        return false;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Home closes this screen before opening the dashboard, so back from the dashboard does
        // not return here.
        if (id == R.id.home) {
            finish();
            startActivity(new Intent(getBaseContext(), DashBoard.class));
        } else if (id == R.id.Peel) {
            // Each report item opens Report with an "activity" key, a display title and the
            // current date, so the chosen report opens on the same day as this form.
            Intent intent = new Intent(getBaseContext(), Report.class);
            intent.putExtra("activity", "Peel");
            intent.putExtra("title", "Peeling");
            intent.putExtra("date", currentDate);
            startActivity(intent);
        } else if (id == R.id.cutting_activity) {
            Intent intent = new Intent(getBaseContext(), Report.class);
            intent.putExtra("activity", "CuttingActivity");
            intent.putExtra("title", "Cutting");
            intent.putExtra("date", currentDate);
            startActivity(intent);

        } else if (id == R.id.grading_activity) {
            Intent intent = new Intent(getBaseContext(), Report.class);
            intent.putExtra("activity", "Grading");
            intent.putExtra("title", "Grading");
            intent.putExtra("date", currentDate);
            startActivity(intent);
        } else if (id == R.id.activity_sorting) {
            Intent intent = new Intent(getBaseContext(), Report.class);
            intent.putExtra("activity", "Sorting");
            intent.putExtra("title", "Sorting");
            intent.putExtra("date", currentDate);
            startActivity(intent);
        } else if (id == R.id.activity_tin) {
            Intent intent = new Intent(getBaseContext(), Report.class);
            intent.putExtra("activity", "TinPacking");
            intent.putExtra("title", "TinPacking");
            intent.putExtra("date", currentDate);
            startActivity(intent);
        }else if (id == R.id.Pouch) {
            Intent intent = new Intent(getBaseContext(), Report.class);
            intent.putExtra("activity", "PouchPack");
            intent.putExtra("title", "PouchPacking");
            intent.putExtra("date", currentDate);

            startActivity(intent);
        } else if (id == R.id.Staff) {

            Intent intent = new Intent(getBaseContext(), Report.class);
            intent.putExtra("activity", "Staff");
            intent.putExtra("title", "Staff");
            intent.putExtra("date", currentDate);
            startActivity(intent);
        } else if (id == R.id.syncthis) {

            startActivity(new Intent(getBaseContext(), Sync.class));
        }else if (id == R.id.changeip) {

            // Opens the base address dialog without leaving the screen; the drawer is still closed
            // below.
            showChangeIpPopup();
        } else if (id == R.id.ExportAll) {

            startActivity(new Intent(getBaseContext(), ExportAll.class));
        }

        // Every handled or unhandled item closes the drawer and returns true, marking the item as
        // the selected one.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Delete only asks for confirmation when an entry exists for currentDate; otherwise it
        // shows a toast and changes nothing.
        if (id == R.id.delete) {
            if (dbHandler.checkPeelingEntry(currentDate)) {
                ShowDeleteAlert();
            } else {
                Toast.makeText(this, "No Entry Found to Delete", Toast.LENGTH_SHORT).show();

            }
        } else if (id == R.id.Report) {

            Intent intent = new Intent(getBaseContext(), Report.class);
            intent.putExtra("activity", "Peel");
            intent.putExtra("title", "Peeling");
            intent.putExtra("date", currentDate);
            startActivity(intent);
        } else {
            // Items not handled here go to the default handling, and only then is the result not
            // forced to true.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Called only after checkPeelingEntry returns true for currentDate, so getPeelingData is
     * expected to find a row. String.valueOf on the stored doubles shows whole numbers with a
     * decimal, so 12 appears as "12.0".
     */
    public void setDataFromReport() {
        PeelingModel model = dbHandler.getPeelingData(currentDate);
        lotNoInput.setText(String.valueOf(model.getLotno()));
        nwWholesValue.setText(String.valueOf(model.getNwWholes()));
        nwTukdaValue.setText(String.valueOf(model.getNwTukda()));
        wholesValue.setText(String.valueOf(model.getWholes()));
        tukdaValue.setText(String.valueOf(model.getTukda()));
        unpeeledWholesValue.setText(String.valueOf(model.getUnpldWholes()));
        unpeeledTukdaValue.setText(String.valueOf(model.getUnpldTukda()));
        jbValue.setText(String.valueOf(model.getJB()));
        dagiWholesValue.setText(String.valueOf(model.getDagiWholes()));
        dagiTukdaValue.setText(String.valueOf(model.getDagiTukda()));
        kaniValue.setText(String.valueOf(model.getKani()));
        rejectionValue.setText(String.valueOf(model.getPeelRej()));
        huskValue.setText(String.valueOf(model.getHusk()));



    }
    /**
     * Edits the server base address stored under the "BaseIp" preference key.
     */
    public void showChangeIpPopup(){

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        final EditText editText = new EditText(this);
        // The phone input type gives a keypad with digits and punctuation suited to typing a
        // numeric address.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        alertDialogBuilder.setMessage("Enter Your Server IP Address");
        alertDialogBuilder.setTitle("Change IP");
        // Tapping outside or pressing back cannot close the dialog; only SET IP or Cancel
        // dismisses it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(editText);
        String baseurl=preferences.getBaseIp().replace("http://","");
        editText.setText(baseurl);
        alertDialogBuilder.setPositiveButton("SET IP", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
               String ip= editText.getText().toString();
                // Whatever the user typed is saved as entered after the prefix, with no format
                // check.
                preferences.setSharedpref("BaseIp","http://" +ip);

                Toast.makeText(getBaseContext(),"IP: "+ip+" Saved", Toast.LENGTH_LONG).show();

            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {


            }
        });
        alertDialogBuilder.show();
    }
}
