/*
 * List adapter for the sales detail report. Each SalesAllReport entry fills a sales_detail_view
 * row with the date, bill number, party name and amount. Bills flagged as temporary get a "tmp"
 * prefix on their number. A new view is inflated on every getView call, and the field views only
 * refer to the row built most recently.
 */
package app.raldano.com.dataentryapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.raldano.com.dataentryapp.Model.SalesAllReport;
import app.raldano.com.dataentryapp.R;

import java.util.List;

public class SalesDetailReportAdapter extends BaseAdapter {


    Context context;
    TextView dateView, billView, partyView, amtView;
    List<SalesAllReport> salesList;
    SalesAllReport salesReport;
    /**
     * Holds the temporary flag of the last row built; overwritten on each getView.
     */
    Boolean isTmp;

    public SalesDetailReportAdapter(Context context, List<SalesAllReport> list) {
        salesList = list;
        this.context = context;

    }


    @Override
    public int getCount() {
        return salesList.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed: getItem returns null for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView;

        // No alternating background here, unlike the grid adapters; a new row is inflated on each
        // call.
        gridView = inflater.inflate(R.layout.sales_detail_view, null);

        dateView = (TextView) gridView.findViewById(R.id.saleDate);
        billView = (TextView) gridView.findViewById(R.id.saleBill);
        partyView = (TextView) gridView.findViewById(R.id.saleParty);
        amtView = (TextView) gridView.findViewById(R.id.saleAmt);


        salesReport = salesList.get(position);


        isTmp = salesReport.getTmp();
        // Temporary bills are marked with a prefix: bill 42 shows "tmp42", otherwise "42".
        if (isTmp) {
            billView.setText("tmp" + salesReport.getBillNo());

        } else {
            billView.setText("" + salesReport.getBillNo());
        }

        dateView.setText(salesReport.getDate());
        // Party name comes from getPartuName, used as named.
        partyView.setText(salesReport.getPartuName());
        // The amount is joined with "", so a numeric value prints in Java's default form.
        amtView.setText(salesReport.getAmt() + "");


        return gridView;

    }
}
