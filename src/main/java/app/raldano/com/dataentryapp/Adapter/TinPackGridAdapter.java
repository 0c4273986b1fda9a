/*
 * Turns TinPack entries into tin packing rows. The adapter keeps the caller's list, so getCount
 * and getView read it as it stands. Each getView inflates a fresh row, stripes it by position
 * parity, and fills in serial number, grade, tin count and weight.
 */
package app.raldano.com.dataentryapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.raldano.com.dataentryapp.Model.TinPack;
import app.raldano.com.dataentryapp.R;

import java.util.List;

/**
 * List adapter for tin packing rows showing serial number, grade, tins and weight, with striped
 * backgrounds.
 */
public class TinPackGridAdapter extends BaseAdapter {

    Context context;
    List<TinPack> tinList;

    public TinPackGridAdapter(Context context, List<TinPack> list) {
        this.context = context;
        tinList = list;
    }

    @Override
    public int getCount() {
        return tinList.size();
    }

    @Override
    public Object getItem(int i) {
        // Gives null for every position. getView reads rows from tinList by position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView = inflater.inflate(R.layout.tin_pack_list_view, null);

        // Position 0 is grey, 1 white, 2 grey, and so on.
        if (position % 2 == 0) {
            gridView.setBackgroundResource(R.color.lightestgrey);
        } else {
            gridView.setBackgroundResource(R.color.white);
        }
        // position stays below tinList.size() because getCount reports that size. The serial
        // below, position + 1 + "", is evaluated left to right, so position 4 shows "5", not "41".
        TinPack tin = tinList.get(position);
        ((TextView) gridView.findViewById(R.id.sno)).setText(position + 1 + "");
        ((TextView) gridView.findViewById(R.id.TinGrad)).setText(tin.getGrade());
        ((TextView) gridView.findViewById(R.id.Tins)).setText(tin.getTin());
        ((TextView) gridView.findViewById(R.id.KG)).setText(tin.getWeight());

        return gridView;
    }
}
