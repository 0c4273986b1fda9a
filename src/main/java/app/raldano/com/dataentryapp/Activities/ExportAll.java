/*
 * Shows how many cut, grading, sorting, tin, staff and pouch entries the local database holds for
 * a chosen date range, and exports those records to the server. Both range bounds start at today
 * in yyyy-MM-dd form, and each date pick rewrites one bound and refreshes the six counts. Pressing
 * export runs two background tasks in a chain. The first loads the six record lists for the
 * current bounds into fields, and its completion starts the second, which sends them through
 * ServerCall and toasts the returned message. Both tasks use one progress dialog field, and each
 * replaces it with its own dialog.
 */
package app.raldano.com.dataentryapp.Activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import app.raldano.com.dataentryapp.DataUtils.DateFormatter;
import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Model.CutData;
import app.raldano.com.dataentryapp.Model.GradData;
import app.raldano.com.dataentryapp.Model.PouchPack;
import app.raldano.com.dataentryapp.Model.SortData;
import app.raldano.com.dataentryapp.Model.StaffModel;
import app.raldano.com.dataentryapp.Model.TinPack;
import app.raldano.com.dataentryapp.R;
import app.raldano.com.dataentryapp.ServerUtils.ServerCall;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExportAll extends AppCompatActivity {

    TextView cutEntries,gradEntries,sortEntries,tinEntries,staffEntries,pouchEntries,timeFrom,timeTo;
    DBHandler dbHandler;
    /**
     * Six counts from DBHandler.Entries, read by position in setEntries.
     */
    int[] entries;
    String selectedDate;
    String displayDate;
    DateFormatter dateFormatter;
    /**
     * Today's year, zero-based month and day, set in onCreate and used as the pickers' starting
     * selection.
     */
    int year,day,month;
    Calendar calendar;
    /**
     * Current range bounds in yyyy-MM-dd form, used both by the count refresh and by the export
     * load.
     */
    String fromDate,toDate,todayDate;
    Button exportButton;
    /**
     * Replaced in each task's onPreExecute, so it always refers to the most recently created
     * dialog.
     */
    ProgressDialog progressDialog;
    /**
     * The six lists are written on the background thread of getDataFromDb and read in its
     * onPostExecute, which runs after that work has finished.
     */
    List<CutData> cutDataList;
    List<GradData> gradDataList;
    List<SortData> sortDataList;
    List<TinPack> tinPackList;
    List<StaffModel> staffModelList;
    List<PouchPack> pouchPackList;


    /**
     * When bound is 0 the pick sets fromDate, and any other value sets toDate. Counts are re-read
     * with both bounds after every pick.
     */
    private void datePicker(final TextView textView, final int bound){
        DatePickerDialog datePickerDialog = new DatePickerDialog(ExportAll.this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                Log.e("selected date",""+dayOfMonth+"-"+(monthOfYear+1)+"-"+year);
                // Pads the day to two digits, so day 5 becomes 05 and day 12 stays 12.
                String paddedDay = (""+dayOfMonth).length()<2?"0"+dayOfMonth:""+dayOfMonth;
                // Builds yyyy-MM-dd and pads the month the same way. monthOfYear is zero-based, so
                // index 2 gives -03- and index 9 gives -10-.
                String pickedDate = (monthOfYear + 1) > 9 ? (year + "-" + (monthOfYear + 1) + "-" + paddedDay) : (year + "-0" + (monthOfYear + 1) + "-" + paddedDay);
                selectedDate = pickedDate;
                // The stored bound keeps the raw yyyy-MM-dd string, and only the label uses the
                // DateFormatter form.
                displayDate = dateFormatter.ParseDate(selectedDate);
                textView.setText(displayDate);
                if (bound==0){
                    fromDate = pickedDate;
                }else {
                    toDate = pickedDate;
                }
                // Re-counts with both bounds, so picking the end date keeps the start date chosen
                // earlier, and the reverse.
                entries = dbHandler.Entries(fromDate,toDate);
                setEntries(entries);


            }
        }, year, month, day);
        // Days after today cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }


    private void export(final String from, final String to, final List<CutData> cutDataList,final List<GradData> gradDataList,final List<SortData> sortDataList,final List<TinPack> tinPackList,
                        final List<StaffModel> staffModelList,final List<PouchPack> pouchPackList){
        // The upload runs off the UI thread, and the non-cancelable dialog covers the screen until
        // the result arrives.
        new AsyncTask<Void,Void,String>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(ExportAll.this);
                progressDialog.setTitle("Exporting");
                progressDialog.setMessage("Export is in Process...");
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected String doInBackground(Void... params) {
                // The returned value becomes the toast text, and a null result shows no toast.
                return new ServerCall().ExportAllEntries(from,to,cutDataList,gradDataList,sortDataList,tinPackList,ExportAll.this.staffModelList,pouchPackList,ExportAll.this);
            }

            @Override
            protected void onPostExecute(String message) {
                super.onPostExecute(message);
                progressDialog.dismiss();
                try {
                    if (message !=null){
                        show(message);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.execute();
    }


    private void show(String msg){
        Toast.makeText(ExportAll.this,msg,Toast.LENGTH_SHORT).show();
    }





    public void getDataFromDb(){
        // The queries run off the UI thread and land in fields. onPostExecute runs on the UI
        // thread after doInBackground returns, so it can hand the lists to export.
        new AsyncTask<Void,Void,String>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(ExportAll.this);
                progressDialog.setTitle("DataBase");
                progressDialog.setMessage("Extracting Report From Database...");
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Each query uses the bounds as they stand when the button is pressed.
                cutDataList = dbHandler.getCuttingReportinTimePeriod(fromDate,toDate);
                gradDataList = dbHandler.getGradingReportInGivenDate(fromDate,toDate);
                sortDataList = dbHandler.getSortingReportInGivenDate(fromDate,toDate);
                tinPackList = dbHandler.getTinListInGivenDate(fromDate,toDate);
                staffModelList = dbHandler.getStaffReportInGiven(fromDate,toDate);
                pouchPackList = dbHandler.getPouchListInGivenDate(fromDate,toDate);
                return "success";
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // This dialog is dismissed before export creates its own, so only one is visible
                // at a time.
                progressDialog.dismiss();
                try {
                    if (s !=null && s.equals("success")){
                        // Starts the second task, the upload, with the lists just loaded.
                        export(fromDate,toDate,cutDataList,gradDataList,sortDataList,tinPackList,staffModelList,pouchPackList);
                    }else {
                        show("Problem in fetching Data...");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.execute();
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_all);

        dbHandler = new DBHandler(ExportAll.this);
        dateFormatter = new DateFormatter();

        cutEntries = (TextView) findViewById(R.id.CutEntries);
        gradEntries = (TextView) findViewById(R.id.GradEntries);
        sortEntries = (TextView) findViewById(R.id.SortEntries);
        tinEntries = (TextView) findViewById(R.id.TinEntries);
        staffEntries = (TextView) findViewById(R.id.StaffEntries);
        pouchEntries = (TextView) findViewById(R.id.PouchEntries);
        timeFrom = (TextView) findViewById(R.id.time_From);
        timeTo = (TextView) findViewById(R.id.time_To);
        exportButton = (Button) findViewById(R.id.export_btn);
        // Today's parts, read here, set the first date each picker shows.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR, 0);
        Calendar c = Calendar.getInstance();
        // Both bounds start at today's yyyy-MM-dd, so the first counts cover a single day.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c.getTime());
        todayDate = formattedDate;
        timeFrom.setText(dateFormatter.ParseDate(formattedDate));
        timeTo.setText(dateFormatter.ParseDate(formattedDate));
        fromDate = formattedDate;
        toDate = formattedDate;
        // The counts are shown once at start, because otherwise setEntries runs only after a date
        // pick.
        entries = dbHandler.Entries(fromDate,toDate);
        setEntries(entries);

        timeFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bound 0 edits the start date and 1 edits the end date.
                datePicker(timeFrom,0);
            }
        });
        timeTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker(timeTo,1);
            }
        });

        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromDb();
            }
        });



    }


    //Function to Set The Number of Entries
    public void setEntries(int[] num){
        // Expects at least six values in the order cut, grading, sorting, tin, staff, pouch. A
        // shorter array throws ArrayIndexOutOfBoundsException.
        cutEntries.setText(""+num[0]);
        gradEntries.setText(""+num[1]);
        sortEntries.setText(""+num[2]);
        tinEntries.setText(""+num[3]);
        staffEntries.setText(""+num[4]);
        pouchEntries.setText(""+num[5]);
    }

    // A task still running when the screen goes finds its dialog already dismissed
    @Override
    protected void onDestroy() {
        // Only the latest dialog is held, and it is the one a still running task would show.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }
}
