/*
 * Grid adapter for general grading report rows. Each ReportModel entry fills a gradreportview row
 * with a 1-based serial number, the employee name, a kernel name looked up from the stored kernel
 * index, the work text and the work id. Rows alternate light grey and white. A fresh view is
 * inflated on each getView call, and the view fields only hold the row built last.
 */
package app.raldano.com.dataentryapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.raldano.com.dataentryapp.DataUtils.GradKernelTypeSelection;
import app.raldano.com.dataentryapp.Model.ReportModel;
import app.raldano.com.dataentryapp.R;

import java.util.List;

public class GeneralReportViewAdapter extends BaseAdapter {
    private Context mContext;
    ReportModel report;
    /**
     * Created anew for every row in getView.
     */
    GradKernelTypeSelection kernelSelection;
    List<ReportModel> reportList;
    TextView snoView,empNameView,kernelView,workView,workIdView;

    public GeneralReportViewAdapter(Context context, List<ReportModel> list) {
        this.mContext = context;
        reportList=list;
    }

    public  Integer[] mThumbIds ={};


    public int getCount() {
        return reportList.size();
    }

    public Object getItem(int position) {
        return reportList.get(position);
    }

    /**
     * Every row reports id 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {



        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView;

        gridView = inflater.inflate(R.layout.gradreportview, null);

        // Even positions are light grey and odd ones white.
        if(position%2==0){
            gridView.setBackgroundResource(R.color.lightestgrey);
        }
        else{
            gridView.setBackgroundResource(R.color.white);

        }
        report =reportList.get(position);
        empNameView=(TextView) gridView.findViewById(R.id.GradEmpName);
        kernelView=(TextView) gridView.findViewById(R.id.GradKernel);
        workView=(TextView) gridView.findViewById(R.id.GradWork);
        workIdView=(TextView) gridView.findViewById(R.id.WorkId);
        snoView=(TextView) gridView.findViewById(R.id.sno);
        // 1-based serial number: position 0 shows 1.
        snoView.setText(""+(position+1));
        // The work value is shown as stored text, with no parsing or rounding.
        String gradWorkDone=report.getWork();

        kernelSelection=new GradKernelTypeSelection();
        // Kernel type is stored as numeric text; parseInt throws NumberFormatException on anything
        // else, such as "2a", and the row fails to build.
        int kernelIndex=Integer.parseInt(report.getKernelType());
        // The parsed index is turned into the shown kernel name by GradKernelTypeSelection.
        String kernelName=kernelSelection.getKernelNameByIndex(kernelIndex);


        empNameView.setText(report.getEmpName());
        kernelView.setText(kernelName);
        workView.setText(gradWorkDone);
        workIdView.setText(report.getWorkId()+"");


        return gridView;
    }
}
