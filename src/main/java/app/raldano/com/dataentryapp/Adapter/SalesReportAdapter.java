/*
 * List adapter for the items of a sale. Each SalesItem entry fills a sales_report_view row with a
 * 1-based serial number, item name, quantity and rate. The row's amount is computed in getView
 * from quantity, unit weight and rate, and is not read from the item. Every call inflates a fresh
 * view, and the field views hold only the latest row.
 */
package app.raldano.com.dataentryapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.raldano.com.dataentryapp.Model.SalesItem;
import app.raldano.com.dataentryapp.R;

import java.util.List;

public class SalesReportAdapter extends BaseAdapter {


    Context context;
    TextView srView, itemView, qtyView, rateView, amtView;
    List<SalesItem> itemList;
    SalesItem item;

    public SalesReportAdapter(Context context, List<SalesItem> list) {
        this.itemList = list;
        this.context = context;

    }

    @Override
    public int getCount() {

        // The row count follows the list's current size; the list is held by reference, not
        // copied.
        return itemList.size();
    }

    @Override
    public Object getItem(int i) {
        // Items are not exposed: getItem returns null for every position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView;

        // A new row is inflated on every call; convertView is not reused.
        gridView = inflater.inflate(R.layout.sales_report_view, null);


        srView = (TextView) gridView.findViewById(R.id.sr);
        itemView = (TextView) gridView.findViewById(R.id.item);
        qtyView = (TextView) gridView.findViewById(R.id.qty);
        rateView = (TextView) gridView.findViewById(R.id.rate);
        amtView = (TextView) gridView.findViewById(R.id.amt);


        item = itemList.get(position);


        // The int sum comes before the string join, so position 0 shows "1".
        srView.setText(position + 1 + "");
        itemView.setText(item.getSaleItem());
        // Quantity and rate are joined with "", so numeric values print in Java's default form.
        qtyView.setText(item.getSaleQty() + "");
        rateView.setText(item.getSaleRate() + "");
        // The amount is quantity times unit weight times rate. Quantity 4 with unit weight 2.5 and
        // rate 20 shows 200.0.
        float amount = item.getSaleQty() * item.getSaleUnitWt() * item.getSaleRate();
        amtView.setText(amount + "");


        return gridView;
    }
}
