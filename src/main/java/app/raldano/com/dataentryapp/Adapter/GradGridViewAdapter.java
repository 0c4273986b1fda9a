/*
 * Grid adapter for grading rows. Each GradData entry fills a gradreportview row with a 1-based
 * serial number, the employee name and a kernel name looked up from the stored index. The GradWork
 * column holds the sum of the work-done, JB and unpld amounts, rounded to three places. Rows
 * alternate light grey and white. Every getView call inflates a fresh view, and the shared view
 * fields only hold the latest row.
 */
package app.raldano.com.dataentryapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.raldano.com.dataentryapp.DataUtils.GradKernelTypeSelection;
import app.raldano.com.dataentryapp.Model.GradData;
import app.raldano.com.dataentryapp.R;

import java.math.BigDecimal;
import java.util.List;

public class GradGridViewAdapter extends BaseAdapter {
    private Context mContext;
    GradData gradData;
    GradKernelTypeSelection kernelSelection;
    List<GradData> gradList;
    TextView snoView,empNameView,kernelView,gradTotalView,workIdView;

    public GradGridViewAdapter(Context context, List<GradData> list) {
        this.mContext = context;
        gradList=list;
    }

    public  Integer[] mThumbIds ={};
    /**
     * Rounds half up from Float.toString's shortest decimal text: round(1.2345f, 3) sees "1.2345"
     * and returns 1.235.
     */
    public static float round(float d, int decimal) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimal, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    public int getCount() {
        return gradList.size();
    }

    public Object getItem(int position) {
        return gradList.get(position);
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
        gridView = inflater.inflate(R.layout.gradreportview, null);

        if(position%2==0){
            gridView.setBackgroundResource(R.color.lightestgrey);
        }
        else{
            gridView.setBackgroundResource(R.color.white);

        }
        gradData=gradList.get(position);
        empNameView=(TextView) gridView.findViewById(R.id.GradEmpName);
        kernelView=(TextView) gridView.findViewById(R.id.GradKernel);
        gradTotalView=(TextView) gridView.findViewById(R.id.GradWork);
        workIdView=(TextView) gridView.findViewById(R.id.WorkId);
        snoView=(TextView) gridView.findViewById(R.id.sno);
        snoView.setText(""+(position+1));
        //////Total of Grading////////////////
        String gradWorkDone=gradData.getGradWorkDone();
        String gradJB=gradData.getGradJB();
        String gradUnpld=gradData.getGradUnpld();
        // All three strings must be numeric text; parseFloat throws on empty or non-numeric text,
        // which stops the row from being built.
        float workDone=Float.parseFloat(gradWorkDone);
        float jb=Float.parseFloat(gradJB);
        float unpld=Float.parseFloat(gradUnpld);
        float gradTotal=workDone+jb+unpld;
        // Example: work "12.5", JB "0.25" and unpld "0.125" add to 12.875, which rounding to three
        // places leaves unchanged.
        float total=round(gradTotal,3);
        kernelSelection=new GradKernelTypeSelection();
        // Kernel type must be integer text, or parseInt throws NumberFormatException.
        int kernelIndex=Integer.parseInt(gradData.getKernelType());
        String kernelName=kernelSelection.getKernelNameByIndex(kernelIndex);


        empNameView.setText(gradData.EmpName());
        kernelView.setText(kernelName);
        // In this adapter the GradWork column shows the combined total, not the raw work-done
        // figure.
        gradTotalView.setText(total+"");
        workIdView.setText(gradData.getWorkId()+"");


        return gridView;
    }
}
