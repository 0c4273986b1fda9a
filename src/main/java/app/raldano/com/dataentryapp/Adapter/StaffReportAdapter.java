/*
 * Turns StaffModel entries into report rows. The adapter holds the caller's list, not a copy, so
 * getCount and getView read it as it stands. Each getView call inflates a new row and stripes it
 * by position parity. It then fills five text views from the entry at that position.
 */
package app.raldano.com.dataentryapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.raldano.com.dataentryapp.Model.StaffModel;
import app.raldano.com.dataentryapp.R;

import java.util.List;

/**
 * List adapter for staff report rows showing serial number, employee, lot number, work and the
 * work id that Report reads, with striped backgrounds.
 */
public class StaffReportAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * staff and the five views below are scratch fields. Each getView call overwrites them, so
     * they only ever hold the last row built.
     */
    StaffModel staff;
    List<StaffModel> staffList;
    TextView snoView,empNameView,lotNoView,workView,workIdView;

    public StaffReportAdapter(Context context, List<StaffModel> list) {
        this.mContext = context;
        staffList=list;
    }

    public int getCount() {
        return staffList.size();
    }

    public Object getItem(int position) {
        return staffList.get(position);
    }

    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView = inflater.inflate(R.layout.staffreportview, null);

        // Positions 0, 2, 4 get light grey and 1, 3, 5 get white, which gives alternating stripes.
        if(position%2==0){
            gridView.setBackgroundResource(R.color.lightestgrey);
        }
        else{
            gridView.setBackgroundResource(R.color.white);
        }
        staff=staffList.get(position);
        snoView=(TextView) gridView.findViewById(R.id.sno);
        empNameView=(TextView) gridView.findViewById(R.id.StaffEmpName);
        lotNoView=(TextView) gridView.findViewById(R.id.StaffLotNo);
        workView=(TextView) gridView.findViewById(R.id.StaffWork);
        workIdView=(TextView) gridView.findViewById(R.id.WorkId);
        // Serial numbers are one-based: position 0 shows 1.
        snoView.setText(""+(position+1));
        empNameView.setText(staff.getEmpName());
        lotNoView.setText(staff.getLotNo());
        workView.setText(staff.getWork());
        // workId is an int, so appending "" turns it into text. setText given a bare int would
        // treat it as a string resource id.
        workIdView.setText(staff.getWorkId()+"");

        return gridView;
    }
}
