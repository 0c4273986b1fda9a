/*
 * Shows sales reports in two modes chosen by the "isAll" extra that SalesActivity sends. In
 * single-bill mode it lists the items of the bill named by "BillNo", with a header row and a
 * footer holding weight and gross totals from DBHandler, where a discount percentage fills the
 * discount amount and checking the discount box fills the net amount. In all-bills mode it lists
 * every bill from getSalesDetails, and tapping one closes this screen and opens it again in
 * single-bill mode for that bill.
 */
package app.raldano.com.dataentryapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import app.raldano.com.dataentryapp.Adapter.SalesDetailReportAdapter;
import app.raldano.com.dataentryapp.Adapter.SalesReportAdapter;
import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Model.SalesAllReport;
import app.raldano.com.dataentryapp.Model.SalesItem;
import app.raldano.com.dataentryapp.R;

import java.util.List;

public class SalesReport extends AppCompatActivity {
    EditText weightTotalEt, grossAmtEt, discountPerEt, discountEt, netAmtEt;
    /**
     * Holds -1 when the intent carries no "BillNo".
     */
    int billNo;
    ListView reportListView;
    List<SalesItem>  salesItems;
    List<SalesAllReport> allReports;
    DBHandler dbHandler;
    CheckBox discountCheckBox, taxCheckBox;
    Boolean enabled =true, isAllReport = false;
    float taxableTotal=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_report);

        reportListView = (ListView) findViewById(R.id.SalesReport);
        dbHandler = new DBHandler(this);
        Intent intent = getIntent();
        if (intent != null){
            isAllReport = intent.getBooleanExtra("isAll", false);
            // Both extras keep their defaults, false and -1, when the sender leaves them out.
            billNo = intent.getIntExtra("BillNo", -1);
        }
        if (!isAllReport){
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // The footer holds the totals and discount fields, so they are found in this inflated
            // view rather than in the activity layout.
            View subListView = inflater.inflate(R.layout.sales_sub_list, null);
            View repHead = inflater.inflate(R.layout.sales_report_item_head, null);
            weightTotalEt = (EditText) subListView.findViewById(R.id.weightTotal);
            grossAmtEt = (EditText) subListView.findViewById(R.id.grossAmt);
            discountEt = (EditText) subListView.findViewById(R.id.Discount);
            discountPerEt = (EditText) subListView.findViewById(R.id.DiscountPer);
            netAmtEt = (EditText) subListView.findViewById(R.id.NetAmt);
            discountCheckBox = (CheckBox) subListView.findViewById(R.id.chkDiscount);
            taxCheckBox = (CheckBox) subListView.findViewById(R.id.chkTaxAmt);

            reportListView.addHeaderView(repHead);
            reportListView.addFooterView(subListView);
            salesItems = dbHandler.getSalesItemByBillNumber(billNo);
            SalesReportAdapter reportAdapter = new SalesReportAdapter(this, salesItems);
            reportListView.setAdapter(reportAdapter);
            // getTotalGrossAmtByBillNo returns weight total at index 0 and gross amount at index
            // 1; the array is final so the discount watcher can read the gross.
            final float[] totals = dbHandler.getTotalGrossAmtByBillNo(billNo);
            weightTotalEt.setText(""+totals[0]);
            grossAmtEt.setText(""+totals[1]);
            // No tax amount is entered on this screen, so the total that tax applies to is the gross
            taxableTotal = totals[1];
            discountPerEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Discount is a percentage of gross, e.g. gross 2000 and 5 percent give 20
                    // times 5 = 100. A lone "." counts as no discount, as an empty field does.
                    if (discountPerEt.getText().toString().length() > 0 && !discountPerEt.getText().toString().equals(".")){
                        float discount = Float.parseFloat(discountPerEt.getText().toString());
                        // The base is the gross from the database, not the text in grossAmtEt.
                        float totalAmt = totals[1];
                        float perValue = totalAmt/100;
                        totalAmt = discount*perValue;
                        discountEt.setText(""+totalAmt);
                    }else {
                        discountEt.setText("0");
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            discountCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Net is computed only when the box becomes checked with a discount amount;
                    // unchecking or editing the discount afterwards leaves the net value unchanged.
                    if (b == true && discountEt.getText().length() > 0 && !discountEt.getText().toString().equals(".")){
                       if (!taxCheckBox.isChecked()){
                           // Unticked tax uses the gross field's text minus the discount, e.g.
                           // 2000 minus 100 gives 1900.0; ticked tax uses taxableTotal, which here
                           // equals the same gross.
                           netAmtEt.setText(""+(Float.parseFloat(grossAmtEt.getText().toString())-
                                   Float.parseFloat(discountEt.getText().toString())));
                       }else {
                           netAmtEt.setText(""+(taxableTotal-Float.parseFloat(discountEt.getText().toString())));
                       }
                    }
                }
            });
            taxCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                }
            });
        }else {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View head = inflater.inflate(R.layout.sales_report_detail_head, null);
            // The header row is not an item, so it takes no item click
            reportListView.addHeaderView(head, null, false);
            allReports = dbHandler.getSalesDetails();
            SalesDetailReportAdapter reportAdapter = new SalesDetailReportAdapter(this, allReports);
            reportListView.setAdapter(reportAdapter);
            reportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position 0 is the header row, so item positions are shifted by one, e.g.
                    // tapping position 1 opens allReports entry 0.
                    SalesAllReport allReport = allReports.get(i-1);
                    Intent intent = new Intent(getBaseContext(), SalesReport.class);
                    intent.putExtra("isAll", false);
                    intent.putExtra("BillNo", allReport.getBillNo());
                    // The list screen is finished before the bill screen starts, so going back
                    // from the bill skips the list.
                    finish();
                    startActivity(intent);
                }
            });
        }



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the export menu to the action bar.
        getMenuInflater().inflate(R.menu.export, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
