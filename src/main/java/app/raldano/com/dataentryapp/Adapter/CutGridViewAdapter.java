/*
 * Grid adapter for cut report rows. Each CutData entry is inflated into a cutreportview row
 * showing a 1-based serial number, the employee name, the whole and tukda amounts, their sum
 * rounded to three places, and the work id. Rows alternate light grey and white by position.
 * getView builds a fresh view on every call and uses the shared view fields as scratch, so those
 * fields only hold the last row built.
 */
package app.raldano.com.dataentryapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.raldano.com.dataentryapp.Model.CutData;
import app.raldano.com.dataentryapp.R;

import java.math.BigDecimal;
import java.util.List;

public class CutGridViewAdapter extends BaseAdapter {
    private Context mContext;
    CutData cutData;
    /**
     * Held by reference; getCount and getView read it directly, so changes to the list show once
     * the grid redraws.
     */
    List<CutData> cutDataList;
    TextView snoView,empNameView,cutWholeView,cutTukdaView,totalView,workIdView;

    public CutGridViewAdapter(Context context, List<CutData> list) {
        this.mContext = context;
        cutDataList=list;
    }

    public  Integer[] mThumbIds ={};
    /**
     * Rounds half up at the given scale, starting from Float.toString's shortest decimal rather
     * than the float's exact binary value: round(1.0005f, 3) sees "1.0005" and returns 1.001.
     */
    public static float round(float d, int decimal) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimal, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    public int getCount() {
        return cutDataList.size();
    }

    public Object getItem(int position) {
        return cutDataList.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {



        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView;

        // A new row is inflated on every call; convertView is not reused.
        gridView = inflater.inflate(R.layout.cutreportview, null);
        if(position==0){
            gridView.setBackgroundResource(R.color.lightestgrey);
        }

        // Even positions are grey and odd ones white, so position 0 shows grey and position 1
        // shows white.
        if(position%2==0){
            gridView.setBackgroundResource(R.color.lightestgrey);
        }
        else{
            gridView.setBackgroundResource(R.color.white);

        }
        cutData =cutDataList.get(position);
        empNameView=(TextView) gridView.findViewById(R.id.CutEmpName);
        cutWholeView=(TextView) gridView.findViewById(R.id.CutWholes);
        cutTukdaView=(TextView) gridView.findViewById(R.id.CutTukda);
        totalView=(TextView) gridView.findViewById(R.id.CutTotal);
        workIdView=(TextView) gridView.findViewById(R.id.WorkId);
        snoView=(TextView) gridView.findViewById(R.id.sno);
        // Serial numbers are 1-based: position 0 shows 1.
        snoView.setText(""+(position+1));
        //////Total of Cut////////////////
        String cutWhole=cutData.getCutWhole();
        String cutTukda=cutData.getCutTukda();
        // Both strings must be numeric text; parseFloat throws on empty or non-numeric text, and
        // the row fails to build.
        float whole=Float.parseFloat(cutWhole);
        float tukda=Float.parseFloat(cutTukda);
        float sum=whole+tukda;

        // Example: whole "10" and tukda "0.3756" sum to about 10.3756, which is shown as 10.376.
        float cutTotal=round(sum,3);

        empNameView.setText(cutData.getEmpName());
        // The whole and tukda columns show the stored strings unchanged; only the total is
        // rounded.
        cutWholeView.setText(cutData.getCutWhole());
        cutTukdaView.setText(cutData.getCutTukda());
        totalView.setText(cutTotal+"");
        workIdView.setText(cutData.getWorkId()+"");


        return gridView;
    }
}
