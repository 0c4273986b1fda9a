/*
 * Grid adapter for pouch packing rows. Each PouchPack entry fills a pouch_pack_list_view row with
 * a 1-based serial number, grade, tin value, unit weight and weight. Rows alternate light grey and
 * white. getView inflates a new view each call and keeps the last row's views in fields.
 */
package app.raldano.com.dataentryapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.raldano.com.dataentryapp.Model.PouchPack;
import app.raldano.com.dataentryapp.R;

import java.util.List;

public class PouchPackGridAdapter extends BaseAdapter {


    Context context;
    List<PouchPack> pouchList;


    TextView snoView, gradeView, pouchView, kgView, unitKgView;
    PouchPack pouch;

    public PouchPackGridAdapter(Context context, List<PouchPack> list) {
        this.context = context;
        pouchList = list;
    }

    @Override
    public int getCount() {
        return pouchList.size();
    }

    @Override
    public Object getItem(int i) {
        // Items are not exposed through the adapter: getItem returns null for every position.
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

        gridView = inflater.inflate(R.layout.pouch_pack_list_view, null);

        // Even positions are light grey and odd ones white.
        if (position % 2 == 0) {
            gridView.setBackgroundResource(R.color.lightestgrey);
        } else {
            gridView.setBackgroundResource(R.color.white);

        }
        pouch = pouchList.get(position);
        snoView = (TextView) gridView.findViewById(R.id.sno);
        gradeView = (TextView) gridView.findViewById(R.id.grade);
        pouchView = (TextView) gridView.findViewById(R.id.pouch);
        kgView = (TextView) gridView.findViewById(R.id.KG);
        unitKgView = (TextView) gridView.findViewById(R.id.UnitKG);


        // The addition is done left to right: position + 1 is an int sum before the join with "",
        // so position 4 shows "5", not "41".
        snoView.setText(position + 1 + "");
        gradeView.setText(pouch.getGrade());
        // The pouch column shows the tin value.
        pouchView.setText(pouch.getTin());
        // Unit weight is joined with "", so it does not have to be a String; the other fields go
        // in as returned.
        unitKgView.setText(pouch.getUnitWeight() + "");
        kgView.setText(pouch.getWeight());


        return gridView;
    }
}
