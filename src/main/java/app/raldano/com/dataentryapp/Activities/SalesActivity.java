/*
 * Runs the sales entry screen, where each save adds one item line to a temporary bill kept by
 * DBHandler. onCreate takes a temporary bill number from the database, today's date, the last lot
 * number and per-packing unit weights from PreferenceManager, and the party and item names for
 * autocomplete. Two text watchers chain the figures: quantity times unit weight fills the weight
 * field, and rate times weight fills the amount. SaveSaleItem checks the fields, looks up the
 * party and item ids, and writes the item together with its bill header. Picking a date from the
 * menu or pressing the floating button clears the form and fetches a fresh temporary bill number.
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.raldano.com.dataentryapp.Adapter.SearchAdapter;
import app.raldano.com.dataentryapp.DataUtils.DateFormatter;
import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Model.Sales;
import app.raldano.com.dataentryapp.Model.SalesItem;
import app.raldano.com.dataentryapp.Preferences.PreferenceManager;
import app.raldano.com.dataentryapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SalesActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    EditText lotNoEt, qtyEt, rateEt, weightEt, unitWeightEt ;
    TextView amountTv, billNoTv;
    AutoCompleteTextView partyNameEt, itemNameEt;
    Spinner packingSpinner;
    PreferenceManager preferenceManager;
    Button saveButton;
    String[] partyNames;
    String saleDate, parsedSaleDate;
    DBHandler dbHandler;
    /**
     * billNumber is the temporary bill that every save and report refers to; year, month and
     * dayOfMonth hold the creation day for the date picker, with month 0-based as Calendar gives
     * it.
     */
    int billNumber=0, year, dayOfMonth, month;
    Calendar calendar;
    DateFormatter dateFormatter;
    /**
     * Set in onCreateOptionsMenu; SetMenuDate reads it, so the menu must exist before the date
     * title can change.
     */
    Menu optionsMenu;
    List<String> gradNames;
    String selectedDate;

    /**
     * Checks fields in screen order and reports only the first empty one; nothing is saved until
     * every check passes. A number field holding only "." counts as empty.
     */
    private void SaveSaleItem() {
        if (billNoTv.getText().toString().length() == 0) {
            show("Bill Not Synced");
        } else if (lotNoEt.getText().toString().length() == 0) {
            show("Lot Number is Empty");
        } else if (partyNameEt.getText().toString().length() == 0) {
            show("Party Name is Empty");
        } else if (itemNameEt.getText().toString().length() == 0) {
            show("Item Name is Empty");
        } else if (!hasNumber(qtyEt.getText())) {
            show("Quantity is Empty");
        } else if (!hasNumber(rateEt.getText())) {
            show("Rate is Empty");
        } else if (!hasNumber(unitWeightEt.getText())) {
            show("Unit weight is Empty");
        } else if (!hasNumber(weightEt.getText())) {
            show("Weight is Empty");
        } else   {
            // Lot number is the only integer field; quantity, rate and weights are parsed as
            // floats.
            int lotNo = Integer.parseInt(lotNoEt.getText().toString());
            String partyName = partyNameEt.getText().toString();
            String itemName = itemNameEt.getText().toString();
            String packing = packingSpinner.getSelectedItem().toString();
            // Quantity may be fractional, such as "2.5", as the weight watcher accepts it.
            float qty = Float.parseFloat(qtyEt.getText().toString());
            float rate = Float.parseFloat(rateEt.getText().toString());
            float unitWeight = Float.parseFloat(unitWeightEt.getText().toString());
            // Amount is rebuilt from the current rate and weight rather than read from amountTv,
            // e.g. rate 40 and weight 25.0 give 1000.0.
            float amount = rate * Float.parseFloat(weightEt.getText().toString());
            // The party is looked up by the exact name in the field, so the typed text must match
            // a stored party name.
            int partyId = dbHandler.getPartyIdByPartyName(partyName);
            // When DBHandler reports a different party for this bill number, nothing is written
            // and only a toast shows.
            if(dbHandler.isPartyIdChange(billNumber, partyId)){
                show("Party Name is Changed");
            }else {
                amountTv.setText(""+amount);
                // The item id comes back as text and is parsed as a float and rounded to an int,
                // e.g. "4.0" gives 4.
                int gId = Math.round(Float.parseFloat(dbHandler.getGradID(itemName)));

                SalesItem salesItem = new SalesItem
                        (billNumber, lotNo, gId,itemName, packing,unitWeight, qty,rate);
                // The bill header is passed with each item, carrying the bill number, the current
                // sale date, the party id and two zero values.
                Sales sale = new Sales
                        (billNumber,saleDate, partyId, 0, 0);
                dbHandler.addSaleItems(salesItem, sale);
                show("Data Saved in DataBase");
                // Only the item name, quantity and rate are reset; party, lot number, packing and
                // unit weight stay for the next item of the same bill. Quantity "0" then makes the
                // weight 0 times unit weight, and rate "0" makes the amount 0 times weight.
                init();
            }

        }
    }


    private void datePicker() {
        // Opens on the day captured in onCreate, not on the last date picked.
        DatePickerDialog datePickerDialog = new DatePickerDialog(SalesActivity.this,
                R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {


                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        Log.e("selected date",dayOfMonth+"-"+(monthOfYear+1)+"-"+year);
                        String dayOfMonthString;
                        // Builds yyyy-MM-dd, the same form onCreate uses. Day and month are
                        // zero-padded and monthOfYear is 0-based, so day 5, monthOfYear 2 and year
                        // Y give "Y-03-05".
                        if (dayOfMonth<10){
                            dayOfMonthString = "0"+dayOfMonth;
                        }else {
                            dayOfMonthString = ""+dayOfMonth;
                        }
                        String selectedDate;
                        if (monthOfYear+1 > 9){
                            selectedDate = year+"-"+(monthOfYear+1)+"-"+dayOfMonthString;
                        }else {
                            selectedDate = year+"-0"+(monthOfYear+1)+"-"+dayOfMonthString;
                        }
                        // The local variable of the same name hides the field here, so the field
                        // is reached through SalesActivity.this.
                        SalesActivity.this.selectedDate = selectedDate;
                        saleDate = selectedDate;
                        // saleDate keeps the yyyy-MM-dd form for the database, and parsedSaleDate
                        // holds the DateFormatter form shown as the menu title.
                        parsedSaleDate = dateFormatter.ParseDate(saleDate);
                        SetMenuDate(parsedSaleDate);
                        // A new date starts a new bill: the form is cleared and a fresh temporary
                        // bill number is fetched.
                        initAll(billNumber);
                    }
                }, year, month, dayOfMonth);
        // Future days cannot be picked; the limit is the current moment.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    // An empty field or a lone "." holds no number to parse
    private static boolean hasNumber(CharSequence text) {
        return text.length() != 0 && !text.toString().equals(".");
    }

    /**
     * Quantity and rate go to "0" rather than empty, so both watchers still find a number to
     * parse.
     */
    private void init(){
        itemNameEt.setText("");
        qtyEt.setText("0");
        rateEt.setText("0");
    }
    public void SetMenuDate(String date){
        // optionsMenu must already be set by onCreateOptionsMenu when this runs.
        MenuItem DateItem = optionsMenu.findItem(R.id.cutdate);
        DateItem.setTitle(date);
    }
    /**
     * Also clears the party name and takes the bill number from DBHandler.getTmpBillNumber, then
     * shows it after the same prefix onCreate uses.
     */
    public void initAll(int billNumber){
        itemNameEt.setText("");
        qtyEt.setText("0");
        rateEt.setText("0");
        partyNameEt.setText("");
        this.billNumber = dbHandler.getTmpBillNumber();
        billNoTv.setText("tmp999"+this.billNumber);
    }

    @Override
    public void onBackPressed() {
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
        setContentView(R.layout.activity_sales);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        dbHandler = new DBHandler(this);
        preferenceManager = new PreferenceManager(this);
        dateFormatter = new DateFormatter();

        unitWeightEt = (EditText) findViewById(R.id.unitwt);
        weightEt = (EditText) findViewById(R.id.weight);
        amountTv = (TextView) findViewById(R.id.amount);
        billNoTv = (TextView) findViewById(R.id.BillNo);
        qtyEt = (EditText) findViewById(R.id.qty);
        rateEt = (EditText) findViewById(R.id.rate);
        partyNameEt = (AutoCompleteTextView) findViewById(R.id.partyName);
        packingSpinner = (Spinner) findViewById(R.id.packing);
        lotNoEt = (EditText) findViewById(R.id.SaleLotNo);
        itemNameEt = (AutoCompleteTextView) findViewById(R.id.itemName);
        saveButton = (Button) findViewById(R.id.save);

        // The temporary bill number is read once here and again whenever the form is reset by the
        // floating button or a new date.
        billNumber = dbHandler.getTmpBillNumber();
        billNoTv.setText("tmp999"+billNumber);
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The sale date starts as today in yyyy-MM-dd, the same form the date picker writes.
        saleDate = simpleDateFormat.format(cal.getTime());
        parsedSaleDate = dateFormatter.ParseDate(saleDate);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.MILLISECOND,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.HOUR,0);
        // Starts from the lot number last stored when Done was pressed in the lot field.
        lotNoEt.setText(""+preferenceManager.getSaleLotNo());

        // The item and party suggestion lists are read once here and do not refresh while the
        // screen stays open.
        gradNames = dbHandler.getGradNamesInSales();
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>
                (this,android.R.layout.simple_dropdown_item_1line,gradNames);
        itemNameEt.setAdapter(stringArrayAdapter);
        partyNames = dbHandler.getPartyNames();
        SearchAdapter partyNameAdapter = new SearchAdapter
                (this,android.R.layout.simple_dropdown_item_1line, partyNames);
        partyNameEt.setAdapter(partyNameAdapter);
        // The order here must match the spinner listener below, which reads unit weights by
        // position: 0 is TIN, 1 POUCH, 2 LOOSE. The unit weight Done listener matches by these
        // exact strings.
        String[] packingTypes = {"TIN","POUCH", "LOOSE"};
        ArrayAdapter<String> packingAdapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_dropdown_item_1line, packingTypes);
        packingSpinner.setAdapter(packingAdapter);


        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a new bill: a fresh temporary bill number and a cleared form, party name
                // included.
                billNumber = dbHandler.getTmpBillNumber();
                initAll(billNumber);
            }
        });

        partyNameEt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing a suggestion hides the soft keyboard; the same happens for item names
                // below.
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(adapterView.getApplicationWindowToken(),0);
            }
        });
        itemNameEt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(adapterView.getApplicationWindowToken(),0);
            }
        });
        unitWeightEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Each packing type keeps its own unit weight, saved only when Done is pressed
                // with a number in the field.
                if (i == EditorInfo.IME_ACTION_DONE){
                    String packing = packingSpinner.getSelectedItem().toString();
                    if (hasNumber(unitWeightEt.getText())){
                        switch (packing){
                            case "TIN":
                                preferenceManager.setSaleTINUnitWt
                                        (Float.parseFloat(unitWeightEt.getText().toString()));
                                break;
                            case "POUCH":
                                preferenceManager.setSalePouchUnitWt
                                        (Float.parseFloat(unitWeightEt.getText().toString()));
                                break;
                            case "LOOSE":
                                preferenceManager.setSaleLooseUnitWt
                                        (Float.parseFloat(unitWeightEt.getText().toString()));
                                break;
                        }
                    }

                }

                // Returning false leaves the Done key's normal handling to run after the unit
                // weight is stored.
                return false;
            }
        });
        packingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Selecting a packing type fills the unit weight field with the value stored for
                // that type. The weight field is recomputed only when the quantity changes next,
                // since only quantity has a watcher that uses unit weight.
                switch (i){
                    case 0:
                        setEt_UnitWt(preferenceManager.getSaleTINUnitWt());
                        break;
                    case 1:
                        setEt_UnitWt(preferenceManager.getSalePouchUnitWt());
                        break;
                    case 2:
                        setEt_UnitWt(preferenceManager.getSaleLooseUnitWt());
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        lotNoEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Done stores the lot number so the next launch starts from it; text that is not
                // an integer is logged and the stored value stays as it was.
                if (i == EditorInfo.IME_ACTION_DONE){
                    try {
                        preferenceManager.setSaleLotNo(Integer.parseInt(lotNoEt.getText().toString()));
                    }catch (Exception e){
                        Log.e("Exception", e.toString());
                    }
                }
                return false;
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveSaleItem();
            }
        });
        qtyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Weight is quantity times unit weight, e.g. 10 times 2.5 gives 25.0. An empty
                // or "." unit weight gives "0", as an empty quantity does.
                if (hasNumber(charSequence) && hasNumber(unitWeightEt.getText())) {
                    float weight;
                    weight = Float.parseFloat(charSequence.toString()) *
                            Float.parseFloat(unitWeightEt.getText().toString());
                    weightEt.setText(""+weight);
                }else {
                    // An emptied quantity or unit weight resets weight to "0" so the rate watcher
                    // can still parse it.
                    weightEt.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        rateEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Amount is rate times the weight field, e.g. 40 and 25.0 give 1000.0; an empty or
                // "." rate, or a weight that is not a number, gives "0".
                if(hasNumber(charSequence) && hasNumber(weightEt.getText())) {
                    float amount;
                    amount = Float.parseFloat(charSequence.toString()) *
                            Float.parseFloat(weightEt.getText().toString());
                    amountTv.setText(""+amount);
                }else {
                    amountTv.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });




        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's menu button to the drawer and keeps its icon in step with
        // the drawer state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sales_report, menu);
        optionsMenu = menu;

        SetMenuDate(parsedSaleDate);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Most destinations finish this screen before starting the next one; Sync opens on top of
        // it, and changeip only shows a dialog.
        if (id == R.id.cutting_activity) {
            finish();
            startActivity(new Intent(getBaseContext(), MainActivity.class));
        } else if (id == R.id.grading_activity) {
            finish();
            startActivity(new Intent(getBaseContext(), Grading.class));
        } else if (id == R.id.activity_sorting) {
            finish();
            startActivity(new Intent(getBaseContext(), Sorting.class));
        } else if (id == R.id.syncthis) {
            startActivity(new Intent(getBaseContext(), Sync.class));
        }
        else if (id == R.id.changeip) {
            showChangeIpPopup();
        }
        else if (id == R.id.activity_tin) {
            finish();
            startActivity(new Intent(getBaseContext(), TinPacking.class));
        } else if (id == R.id.Staff) {
            finish();
            startActivity(new Intent(getBaseContext(), StaffReport.class));

        } else if (id == R.id.Pouch) {
            finish();
            startActivity(new Intent(getBaseContext(), PouchPacking.class));

        }

        // The drawer is closed after any choice, including ones that leave this screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean isReturn = true;
        int id = item.getItemId();
        if (id == R.id.Report) {
            // The report screen reads "isAll" to pick its mode and "BillNo" for the bill; isAll
            // false shows this bill's items only.
            Intent intent = new Intent(getBaseContext(), SalesReport.class);
            intent.putExtra("isAll",false);
            intent.putExtra("BillNo",billNumber);
            startActivity(intent);
            return isReturn;
        } else if (id == R.id.cutdate) {
            // The date item is the one SetMenuDate titles; tapping it opens the picker, which
            // restarts the bill.
            datePicker();
        } else if (id == R.id.all) {
            // isAll true lists every bill; the current bill number is still passed along.
            Intent intent = new Intent(getBaseContext(), SalesReport.class);
            intent.putExtra("isAll", true);
            intent.putExtra("BillNo",billNumber);
            startActivity(intent);
            return isReturn;
        }
        isReturn = super.onOptionsItemSelected(item);
        return isReturn;
    }
    public void setEt_UnitWt(float unitWeight){
        // Writes the float as text, e.g. 2.5 shows as "2.5"; this does not recompute the weight
        // field.
        unitWeightEt.setText(""+unitWeight);
    }

    public void show(String message){Toast.makeText
            (this,message , Toast.LENGTH_SHORT).show();
    }
    public void showChangeIpPopup(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText ipInput = new EditText(this);
        ipInput.setInputType(InputType.TYPE_CLASS_PHONE);
        builder.setMessage("Enter Your Server IP Address");
        builder.setTitle("Change IP");
        // Not cancelable, so only the two buttons close the dialog.
        builder.setCancelable(false);
        builder.setView(ipInput);
        ipInput.setText(preferenceManager.getBaseIp().replace("http://",""));
        builder.setPositiveButton("SET IP", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String serverip = ipInput.getText().toString();
                String ip = "http://"+serverip;
                // Whatever text is entered is stored under "BaseIp" with the prefix, empty text
                // included.
                preferenceManager.setSharedpref("BaseIp", ip);
                Toast.makeText(getBaseContext(),"IP: "+serverip+ " Saved",Toast.LENGTH_LONG).show();

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();

    }


}
