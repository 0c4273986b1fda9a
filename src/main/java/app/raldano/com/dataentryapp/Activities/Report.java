/*
 * Shows one day's production records for a single work stage, either as a list or, for peeling, as
 * a computed summary with a pie chart, and lets the user select rows to delete them or move them
 * to another date. onCreate reads the stage name, title and date from the launching intent. A
 * chain of string comparisons on activityName then picks the column header, the database query and
 * the adapter, and every handler repeats the same chain. Selection state lives in selectMode,
 * selectedIds (numeric work ids) and selectedGrades (grade texts for tin and pouch packing), and
 * the delete and date-change actions read it. Picking a new date either swaps the adapter in place
 * or, for peeling and cutting, restarts this activity with that date.
 */
package app.raldano.com.dataentryapp.Activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.raldano.com.dataentryapp.Adapter.CutGridViewAdapter;
import app.raldano.com.dataentryapp.Adapter.GeneralReportViewAdapter;
import app.raldano.com.dataentryapp.Adapter.GradGridViewAdapter;
import app.raldano.com.dataentryapp.Adapter.PouchPackGridAdapter;
import app.raldano.com.dataentryapp.Adapter.StaffReportAdapter;
import app.raldano.com.dataentryapp.Adapter.TinPackGridAdapter;
import app.raldano.com.dataentryapp.DataUtils.DateFormatter;
import app.raldano.com.dataentryapp.DataUtils.MyTextView;
import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Gesture.OnSwipeTouchListener;
import app.raldano.com.dataentryapp.Model.CutData;
import app.raldano.com.dataentryapp.Model.GradData;
import app.raldano.com.dataentryapp.Model.PeelingModel;
import app.raldano.com.dataentryapp.Model.PouchPack;
import app.raldano.com.dataentryapp.Model.ReportModel;
import app.raldano.com.dataentryapp.Model.StaffModel;
import app.raldano.com.dataentryapp.Model.TinPack;
import app.raldano.com.dataentryapp.R;
import app.raldano.com.dataentryapp.ServerUtils.ServerCall;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Report extends AppCompatActivity {
    /**
     * Holds the rows for every stage except peeling, which hides it and adds its views to
     * reportHead instead.
     */
    ListView reportList;
    /**
     * Only the list that matches activityName is ever loaded and the others stay null, so every
     * access to one of these lists sits behind the same activityName check.
     */
    List<CutData> cutList;
    List<GradData> gradList;
    /**
     * Rows for the sorting stage, which the general report adapter takes as ReportModel items.
     */
    List<ReportModel> sortList;
    List<TinPack> tinList;
    List<StaffModel> staffList;
    List<PouchPack>pouchList;

    DBHandler db;
    /**
     * Any long press turns this on, and only Cancel turns it off, by restarting the activity.
     * While it is true, taps toggle selection instead of opening an entry screen, and
     * onCreateOptionsMenu inflates the delete menu.
     */
    Boolean selectMode = false;
    ServerCall serverCall;
    PieChart pieChart;


    /**
     * The date whose rows are shown, in the year-MM-dd form the pickers build. Every query,
     * update, delete and export uses it, and datePicker overwrites it when a new date is set.
     */
    String reportDate;
    Calendar calendar;
    /**
     * Today's year, zero-based month and day, read once in onCreate. Both date pickers open on
     * these values rather than on reportDate.
     */
    int currentYear;
    int currentMonth;
    int currentDay ;
    /**
     * Set by datePicker to the same string as reportDate just before the reload queries run.
     */
    String pickedDate;
    /**
     * Stage key from the intent. "Grading", "Sorting", "TinPacking", "PouchPack", "Staff" and
     * "Peel" each get their own branch, and any other value, such as "CuttingActivity", takes the
     * cutting branch.
     */
    String activityName;
    String title;



    LinearLayout gradReportHead;
    LinearLayout cutReportHead;
    LinearLayout tinReportHead;
    LinearLayout staffReportHead;
    LinearLayout activityReport;
    LinearLayout reportHead;
    TextView gradeName;
    TextView weight;
    TextView tinNo;
    TextView totalWeight;
    /**
     * Turns stored year-MM-dd strings into the text shown on the toolbar and in the date-change
     * dialog.
     */
    DateFormatter dateFormatter;
    Menu optionsMenu;
    /**
     * Work ids of selected rows in grading, sorting, staff and cutting modes. A contains check
     * runs before every add, so the list holds no duplicates.
     */
    List<Integer> selectedIds = new ArrayList<>();
    /**
     * Grade texts of selected rows in tin and pouch packing, where a row is identified by its
     * grade within reportDate rather than by a work id.
     */
    List<String> selectedGrades= new ArrayList<>();
    /**
     * Target date for the date-change dialog. It is reset to reportDate each time the dialog
     * opens, and only the dialog's own picker changes it.
     */
    String newDate;
    /**
     * Footer labels that exist only in tin packing mode. They are refreshed after each update,
     * delete or date change there, and stay null in every other mode.
     */
    TextView  tinTotal;
    TextView  weightTotal;

    //tool_bar
    MyTextView reportName;
    /**
     * Tapping the toolbar date opens the report date picker, and its text is kept in step with
     * reportDate through SetMenuDate.
     */
    MyTextView toolDate;
    MyTextView exportView;
    /**
     * reportMenu and deleteMenu are switched as a pair by showMainMenu and showDeleteMenu, so one
     * is visible and the other gone.
     */
    LinearLayout reportMenu;
    LinearLayout deleteMenu;
    ImageView cancelIcon;
    ImageView updateDateIcon;
    ImageView selectAllIcon;
    ImageView deleteEntryIcon;
    /**
     * The cutting summary chart, added as a list footer. peelChart is the peeling chart, which is
     * added to reportHead because the list is hidden in that mode.
     */
    View pieChartFooter;
    View peelChart;

    /**
     * Setup order matters: views are found first, the intent then sets the title and date, and
     * each stage branch adds its header or footer before calling setAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById, which returns null until a layout is set.
        setContentView(R.layout.activity_report);
        // One handler serves every query, update and delete for the whole lifetime of this screen.
        db = new DBHandler(this);
        reportList = (ListView) findViewById(R.id.gdvReport);


        serverCall = new ServerCall();
        dateFormatter = new DateFormatter();


        gradReportHead = (LinearLayout) findViewById(R.id.GradReportHead);
        cutReportHead = (LinearLayout) findViewById(R.id.CutReportHead);
        tinReportHead = (LinearLayout) findViewById(R.id.TinReportHead);
        staffReportHead = (LinearLayout) findViewById(R.id.StaffReport);
        activityReport = (LinearLayout) findViewById(R.id.activity_report);
        reportHead = (LinearLayout) findViewById(R.id.reportHead);
        reportName = (MyTextView) findViewById(R.id.reportName);
        toolDate = (MyTextView) findViewById(R.id.toolDate);
        exportView = (MyTextView) findViewById(R.id.export);
        reportMenu = (LinearLayout) findViewById(R.id.report);
        deleteMenu = (LinearLayout) findViewById(R.id.delete);
        cancelIcon = (ImageView) findViewById(R.id.cancel);
        updateDateIcon = (ImageView) findViewById(R.id.updateDate);
        selectAllIcon = (ImageView) findViewById(R.id.selectAll);
        deleteEntryIcon = (ImageView) findViewById(R.id.deleteEntry);


        gradeName = (TextView) findViewById(R.id.GrdName);
        weight = (TextView) findViewById(R.id.Wt);
        tinNo = (TextView) findViewById(R.id.TN);
        totalWeight = (TextView) findViewById(R.id.TWt);


        // The date extra is used unchanged for queries, and the toolbar shows it through
        // dateFormatter.ParseDate.
        Intent intent = getIntent();
        if (intent != null) {
            activityName = intent.getStringExtra("activity");
            title = intent.getStringExtra("title");
            reportDate = intent.getStringExtra("date");
            reportName.setText(title);

            SetMenuDate(dateFormatter.ParseDate(reportDate));
        }

        // Of this calendar, only the year, month and day read next are used later, as the pickers'
        // starting point. The month is zero-based, which is what DatePickerDialog expects.
        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) ;
        currentDay = calendar.get(Calendar.DATE);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR, 0);


        // The first matching branch wins. Each branch hides the other stages' column headers,
        // loads the day's rows and installs the tap and long-press listeners.
        if (activityName.equals("Grading")){
            cutReportHead.setVisibility(View.GONE);
            tinReportHead.setVisibility(View.GONE);
            staffReportHead.setVisibility(View.GONE);

            // Reloading the grading rows for reportDate and installing a new adapter is the same
            // step that the update and delete actions repeat later.
            gradList = db.getGradingReport(reportDate);
            reportList.setAdapter(new GradGridViewAdapter(Report.this,gradList));

            reportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each row layout carries its work id in a TextView. The handlers read it back
                    // as text and parse it with Integer.parseInt, so a non-numeric text would
                    // throw NumberFormatException.
                    TextView WorkId = (TextView)view.findViewById(R.id.WorkId);

                    // In select mode a tap toggles the row. If the id is already selected, it is
                    // removed and the highlight is cleared; otherwise the row is highlighted and
                    // the id is added.
                    if (selectMode) {
                        if (selectedIds.contains(Integer.parseInt(WorkId.getText().toString()))){
                            // indexOf followed by remove(int) removes the id by its position.
                            // Passing the parsed int straight to remove would pick the remove(int)
                            // overload and treat the id as an index.
                            int index = selectedIds.indexOf(Integer.parseInt(WorkId.getText().toString()));
                            selectedIds.remove(index);
                            view.setBackgroundColor(Color.TRANSPARENT);

                        }else {
                            view.setBackgroundColor(getResources().getColor(R.color.main_layout_bgcolor));
                            selectedIds.add(Integer.parseInt(WorkId.getText().toString()));
                        }
                    }else {
                        // Outside select mode a tap closes the report and opens the grading entry
                        // screen for that row. FLAG_ACTIVITY_CLEAR_TOP brings an existing instance
                        // of that screen in the task forward instead of stacking a new one.
                        finish();
                        Intent intent = new Intent(Report.this, Grading.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // workId is put as the TextView's CharSequence here, while the staff
                        // branch puts a parsed int, so the type of this extra differs between
                        // stages.
                        intent.putExtra("workId", WorkId.getText());
                        startActivity(intent);
                    }
                }
            });

            // A long press highlights the row, enters select mode and swaps the toolbar to the
            // delete menu. Returning true consumes the event, so no tap fires after it.
            reportList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView text = (TextView)view.findViewById(R.id.WorkId);
                    view.setBackgroundColor(getResources().getColor(R.color.main_layout_bgcolor));
                    selectMode = true;
                    showDeleteMenu();
                    // a row pressed again stays selected once
                    if (!selectedIds.contains(Integer.parseInt(text.getText().toString()))){
                        selectedIds.add(Integer.parseInt(text.getText().toString()));
                    }

                    return true;
                }
            });
        }

        else if(activityName.equals("Sorting")){

            // Sorting mode uses the same work-id selection as grading, with the sorting query and
            // adapter.
            cutReportHead.setVisibility(View.GONE);
            tinReportHead.setVisibility(View.GONE);
            staffReportHead.setVisibility(View.GONE);
            sortList = db.getSortReportView(reportDate);
            reportList.setAdapter(new GeneralReportViewAdapter(Report.this,sortList));
            // Same toggle rules as grading. Outside select mode the row opens the sorting entry
            // screen with its work id as a CharSequence.
            reportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    TextView WorkId = (TextView)view.findViewById(R.id.WorkId);

                    if (selectMode) {
                        if (selectedIds.contains(Integer.parseInt(WorkId.getText().toString()))){
                            int index = selectedIds.indexOf(Integer.parseInt(WorkId.getText().toString()));
                            selectedIds.remove(index);
                            view.setBackgroundColor(Color.TRANSPARENT);
                        }else {
                            view.setBackgroundColor(getResources().getColor(R.color.main_layout_bgcolor));
                            selectedIds.add(Integer.parseInt(WorkId.getText().toString()));
                        }
                    }else {
                        finish();
                        Intent intent = new Intent(Report.this, Sorting.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("workId", WorkId.getText());
                        startActivity(intent);
                    }

                }
            });
            // Entering select mode from sorting behaves as in grading: the row is highlighted and
            // its id is added once.
            reportList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView text = (TextView)view.findViewById(R.id.WorkId);
                    view.setBackgroundColor(getResources().getColor(R.color.main_layout_bgcolor));
                    selectMode = true;
                    showDeleteMenu();
                    // a row pressed again stays selected once
                    if (!selectedIds.contains(Integer.parseInt(text.getText().toString()))){
                        selectedIds.add(Integer.parseInt(text.getText().toString()));
                    }
                    return true;
                }
            });
        }
        else if (activityName.equals("TinPacking")){

            // Tin packing keeps its own column header and hides the cutting, grading and staff
            // ones.
            cutReportHead.setVisibility(View.GONE);
            gradReportHead.setVisibility(View.GONE);
            staffReportHead.setVisibility(View.GONE);

            tinList = db.getTinList(reportDate);
            // The totals footer is attached before setAdapter, which older ListView versions
            // require. It stays attached when a new adapter is installed later, so tinTotal and
            // weightTotal remain on screen.
            LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View footer = inflater.inflate(R.layout.tin_total_view, null);
            reportList.addFooterView(footer);
            reportList.setAdapter(new TinPackGridAdapter(Report.this,tinList));

            tinTotal = (TextView) footer.findViewById(R.id.tinTotal);
            weightTotal = (TextView) footer.findViewById(R.id.WtTotal);
            // The totals come from separate per-date database sums, not from tinList, and round
            // cuts them to two decimal places.
            tinTotal.setText("Tins:"+ round(db.getTinTotalByDate(reportDate),2));
            weightTotal.setText("Weight:"+round(db.getWeightTotalByDate(reportDate),2));


            // Tin rows have no entry screen to open, so a tap only matters in select mode.
            // Selection is keyed on the row's TinGrad text instead of a work id.
            reportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    TextView t = (TextView) view.findViewById(R.id.TinGrad);
                    if (selectMode) {
                        if (selectedGrades.contains(t.getText().toString())){
                            int index = selectedGrades.indexOf(t.getText().toString());
                            selectedGrades.remove(index);
                            view.setBackgroundColor(Color.TRANSPARENT);
                        }else {
                            view.setBackgroundColor(getResources().getColor(R.color.main_layout_bgcolor));
                            selectedGrades.add(t.getText().toString());
                        }
                    }
                }
            });

            // A long press on a tin row starts select mode the same way as the work-id stages, but
            // stores the grade text.
            reportList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    TextView text = (TextView)view.findViewById(R.id.TinGrad);
                    view.setBackgroundColor(getResources().getColor(R.color.main_layout_bgcolor));
                    selectMode = true;
                    showDeleteMenu();
                    // a row pressed again stays selected once
                    if (!selectedGrades.contains(text.getText().toString())){
                        selectedGrades.add(text.getText().toString());
                    }
                    return true;
                }
            });

        }
        else if(activityName.equals("PouchPack")){

            // Pouch packing hides all four stage headers and supplies its own header row inside
            // the list.
            cutReportHead.setVisibility(View.GONE);
            gradReportHead.setVisibility(View.GONE);
            staffReportHead.setVisibility(View.GONE);
            tinReportHead.setVisibility(View.GONE);

            pouchList = db.getPouchList(reportDate);
            LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // The header row is added before setAdapter. ListView counts it in item positions, so
            // the first data row is at position 1.
            View header = inflater.inflate(R.layout.pouch_list_head,null);
            reportList.addHeaderView(header);
            reportList.setAdapter(new PouchPackGridAdapter(Report.this,pouchList));

            // As in tin packing, taps only toggle selection in select mode, keyed on the grade
            // text, and otherwise do nothing.
            reportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    TextView t = (TextView) view.findViewById(R.id.grade);
                    if (selectMode) {
                        if (selectedGrades.contains(t.getText().toString())){
                            int index = selectedGrades.indexOf(t.getText().toString());
                            selectedGrades.remove(index);
                            view.setBackgroundColor(Color.TRANSPARENT);
                        }else {
                            view.setBackgroundColor(getResources().getColor(R.color.main_layout_bgcolor));
                            selectedGrades.add(t.getText().toString());
                        }
                    }
                }
            });

            // The long press adds the pouch row's grade text to selectedGrades, at most once.
            reportList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                    TextView text = (TextView)view.findViewById(R.id.grade);
                    view.setBackgroundColor(getResources().getColor(R.color.main_layout_bgcolor));
                    selectMode = true;
                    showDeleteMenu();
                    // a row pressed again stays selected once
                    if (!selectedGrades.contains(text.getText().toString())){
                        selectedGrades.add(text.getText().toString());
                    }
                    return true;
                }
            });

        }
        else if(activityName.equals("Staff")){
            // Staff mode keeps the staff header and uses work ids, like grading.
            cutReportHead.setVisibility(View.GONE);
            gradReportHead.setVisibility(View.GONE);
            tinReportHead.setVisibility(View.GONE);

            // The staff rows for reportDate feed the staff adapter, and later reloads repeat this
            // query.
            staffList = db.getStaffReport(reportDate);

            reportList.setAdapter(new StaffReportAdapter(Report.this,staffList));

            // The toggle rules match grading. Outside select mode the tap opens the staff entry
            // screen.
            reportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    TextView WorkId = (TextView)view.findViewById(R.id.WorkId);
                    if (selectMode) {
                        if (selectedIds.contains(Integer.parseInt(WorkId.getText().toString()))){
                            int index = selectedIds.indexOf(Integer.parseInt(WorkId.getText().toString()));
                            selectedIds.remove(index);
                            view.setBackgroundColor(Color.TRANSPARENT);

                        }else {
                            view.setBackgroundColor(getResources().getColor(R.color.main_layout_bgcolor));
                            selectedIds.add(Integer.parseInt(WorkId.getText().toString()));
                        }
                    }else {
                        finish();
                        Intent intent = new Intent(Report.this, StaffReport.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Unlike grading, sorting and cutting, the staff branch passes workId as a
                        // parsed int.
                        intent.putExtra("workId",Integer.parseInt(WorkId.getText().toString()));
                        startActivity(intent);
                    }



                }
            });

            // The long press in staff mode adds the work id once and shows the delete menu.
            reportList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView text = (TextView)view.findViewById(R.id.WorkId);
                    view.setBackgroundColor(getResources().getColor(R.color.main_layout_bgcolor));
                    selectMode = true;
                    showDeleteMenu();
                    // a row pressed again stays selected once
                    if (!selectedIds.contains(Integer.parseInt(text.getText().toString()))){
                        selectedIds.add(Integer.parseInt(text.getText().toString()));
                    }
                    return true;
                }
            });
        }
        else if(activityName.equals("Peel")){
            // Peeling has no list: every stage header and the list itself are hidden. When the day
            // has a row in TBL_Peeling, a chart and a summary view are added to reportHead; with
            // no row, nothing is added below the toolbar.
            cutReportHead.setVisibility(View.GONE);
            gradReportHead.setVisibility(View.GONE);
            staffReportHead.setVisibility(View.GONE);
            tinReportHead.setVisibility(View.GONE);
            reportList.setVisibility(View.GONE);

            if (db.isDataAvailableOnSelectedDate(reportDate,"TBL_Peeling","PeelDate")){
                // Every category for the day comes from this single model returned for the date.
                PeelingModel peeling = db.getPeelingData(reportDate);

                double nwWholes = peeling.getNwWholes();
                double nwTukda = peeling.getNwTukda();
                double wholes = peeling.getWholes();
                double piece = peeling.getPiece();
                double tukda = peeling.getTukda();
                double unpldTukda = peeling.getUnpldTukda();
                double unpldWholes = peeling.getUnpldWholes();
                double jb = peeling.getJB();
                double dagiTukda = peeling.getDagiTukda();
                double dagiWholes = peeling.getDagiWholes();
                double kani = peeling.getKani();
                double peelRej = peeling.getPeelRej();
                double cutRej = peeling.getCutRej();
                double husk = peeling.getHusk();


                // kernelTotal sums every category except peel rejection, cut rejection and husk.
                // total adds those three back in.
                float kernelTotal = (float) (wholes+piece+tukda+unpldWholes+unpldTukda+jb+dagiWholes+dagiTukda+kani);
                // Cut and peel rejections are counted together as the one reject figure used for
                // rejectPer.
                double rejectTotal =(cutRej+peelRej);
                float total = (float) (wholes+piece+tukda+unpldWholes+unpldTukda+jb+dagiWholes+dagiTukda+kani+peelRej+cutRej+husk);

                float rejectPer,huskPer;
                // Both figures are percentages of total, and a zero total gives 0 instead of a
                // division by zero. Example: total 200, cutRej+peelRej 10 and husk 30 give
                // rejectPer 5.0 and huskPer 15.0.
                if (total > 0) {
                    rejectPer = round((float) (rejectTotal / total) * 100,2);
                    huskPer = round((float) (husk / total) * 100,2);
                } else {
                    rejectPer = 0;
                    huskPer = 0;
                }
                float tukdaPer;
                float unpldShare;
                // unpldShare is the unpeeled share of kernelTotal as a fraction and is not
                // multiplied by 100. tukdaPer is a percentage, taken after subtracting nwTukda.
                // Example: kernelTotal 80 with unpldWholes+unpldTukda 8 gives unpldShare 0.1. With
                // piece+tukda+unpldTukda+jb+dagiTukda+kani at 30 and nwTukda at 10, tukdaPer is
                // 25.0.
                if (kernelTotal > 0) {
                    unpldShare = round((float) (unpldWholes+unpldTukda) / kernelTotal,2);
                    tukdaPer = round((float) (((piece+tukda+unpldTukda+jb+dagiTukda+kani)-nwTukda) / kernelTotal) * 100,2);

                } else {
                    tukdaPer = 0;
                    unpldShare = 0;
                }
                // Shown unrounded. Example: total 200, nwWholes 150 and nwTukda 40 give 10.0.
                double diffKg =total-(nwWholes+nwTukda);


                LayoutInflater inflater = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                // The same piechart_view layout used for the cutting footer is inflated here. It
                // is added to reportHead before the summary view, so the chart sits above the
                // figures.
                peelChart = inflater.inflate(R.layout.piechart_view, null);

                View v = inflater.inflate(R.layout.peeling_reportview,null);
                TextView tukdaPerView = (TextView)v.findViewById(R.id.tukdaPer);
                TextView unpldPerView = (TextView)v.findViewById(R.id.UnpldPer);
                TextView rejectPerView = (TextView)v.findViewById(R.id.RejPer);
                TextView huskPerView = (TextView)v.findViewById(R.id.HuskPer);
                TextView shortView = (TextView)v.findViewById(R.id.Short);

                // The values are shown through string concatenation with no formatting, so 25.0f
                // displays as "25.0", and unpldShare displays as a fraction such as "0.1".
                tukdaPerView.setText(""+tukdaPer);
                unpldPerView.setText(""+unpldShare);
                rejectPerView.setText(""+rejectPer);
                huskPerView.setText(""+huskPer);
                shortView.setText(""+diffKg);


                //-------------chart------------------
                PieChart chart = (PieChart) peelChart.findViewById(R.id.piechart);

                ArrayList<Entry> entry = new ArrayList<>();

                // The two slices split 100 into tukdaPer and its remainder. Each Entry's x index
                // matches the position of its label below, so Piece is tukdaPer and Wholes is
                // 100 - tukdaPer.
                entry.add(new Entry(tukdaPer, 0));
                entry.add(new Entry(100 - tukdaPer, 1));

                // The empty label leaves the data set without a legend title.
                PieDataSet set = new PieDataSet(entry, "");
                ArrayList<String> labels = new ArrayList<>();
                labels.add("Piece");
                labels.add("Wholes");

                // In this chart API the labels list supplies the x values, matched to each Entry
                // by its index.
                PieData data = new PieData(labels, set);
                data.setValueTextColor(Color.WHITE);
                data.setValueTextSize(13f);

                chart.setData(data);
                chart.setDescription("");

                List<Integer> colors = new ArrayList<>();
                colors.add(Color.rgb(58, 114, 165));
                colors.add(Color.rgb(116, 168, 213));
                // The colours are set on the same data set object that data holds, so they still
                // apply when the chart draws, even though setData has already run.
                set.setColors(colors);

                chart.setCenterText("Peeling");

                chart.setCenterTextSize(15f);
                // The chart is added to reportHead before animateY starts, and the slices then
                // grow into place over 3000 ms.
                reportHead.addView(peelChart);
                chart.animateY(3000);

                reportHead.addView(v);

            }


        }
        else {
            // The cutting branch also serves any activityName that no earlier branch matched.
            gradReportHead.setVisibility(View.GONE);
            tinReportHead.setVisibility(View.GONE);
            staffReportHead.setVisibility(View.GONE);
            cutList = db.getCuttingReport(reportDate);
            // The chart footer is added only when the day has cutting rows, and before setAdapter.
            if (cutList.size() > 0) {
                addPieChartFooterCutting(cutList);
            }

            reportList.setAdapter(new CutGridViewAdapter(Report.this,cutList));

            // Cutting rows follow the same work-id toggle as grading. Outside select mode they
            // open MainActivity for the tapped entry.
            reportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    TextView WorkId = (TextView)view.findViewById(R.id.WorkId);

                    if (selectMode) {
                        if (selectedIds.contains(Integer.parseInt(WorkId.getText().toString()))){
                            int index = selectedIds.indexOf(Integer.parseInt(WorkId.getText().toString()));
                            selectedIds.remove(index);
                            view.setBackgroundColor(Color.TRANSPARENT);
                            reportList.removeFooterView(view);

                        }else {
                            view.setBackgroundColor(getResources().getColor(R.color.main_layout_bgcolor));
                            selectedIds.add(Integer.parseInt(WorkId.getText().toString()));
                        }
                    }else {
                        finish();
                        Intent intent = new Intent(Report.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("workId", WorkId.getText());
                        startActivity(intent);
                    }

                }
            });

            // The cutting long press adds the work id once and switches to the delete menu.
            reportList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView text = (TextView)view.findViewById(R.id.WorkId);
                    view.setBackgroundColor(getResources().getColor(R.color.main_layout_bgcolor));
                    selectMode = true;
                    showDeleteMenu();
                    // a row pressed again stays selected once
                    if (!selectedIds.contains(Integer.parseInt(text.getText().toString()))){
                        selectedIds.add(Integer.parseInt(text.getText().toString()));
                    }
                    return true;
                }
            });

        }

        // In peeling mode the list is hidden, so the swipe listener goes on reportHead; in every
        // other mode it goes on reportList.
        if (activityName.equals("Peel")){
            reportHead.setOnTouchListener(new OnSwipeTouchListener(Report.this,"activity") {
                @Override
                public void onSwipeRight() {
                    // Swiping right closes the report and opens the peeling entry screen for the
                    // same date, sliding in from the left.
                    finish();
                    startActivity(new Intent(getBaseContext(),Peeling.class)
                            .putExtra("date", reportDate)
                            .putExtra("workId", -2)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
                }
            });
        }else{
            reportList.setOnTouchListener(new OnSwipeTouchListener(Report.this,"report") {
                @Override
                public void onSwipeRight() {
                    // Each stage returns to its own entry screen for reportDate. Grading, sorting
                    // and cutting put workId as the String "-1", while tin, staff and pouch
                    // packing put the int -2.
                    if (activityName.equals("Grading")){
                        finish();
                        startActivity(new Intent(getBaseContext(),Grading.class)
                                .putExtra("date", reportDate)
                                .putExtra("workId", "-1")
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
                    }else if(activityName.equals("Sorting")){
                        finish();
                        startActivity(new Intent(getBaseContext(),Sorting.class)
                                .putExtra("date", reportDate)
                                .putExtra("workId", "-1")
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
                    }
                    else if(activityName.equals("TinPacking")){
                        finish();
                        startActivity(new Intent(getBaseContext(),TinPacking.class)
                                .putExtra("date", reportDate)
                                .putExtra("workId", -2)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
                    }else if(activityName.equals("Staff")){
                        finish();
                        startActivity(new Intent(getBaseContext(),StaffReport.class)
                                .putExtra("date", reportDate)
                                .putExtra("workId", -2)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
                    }
                    else if(activityName.equals("PouchPack")){
                        finish();
                        startActivity(new Intent(getBaseContext(),PouchPacking.class)
                                .putExtra("date", reportDate)
                                .putExtra("workId", -2)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
                    }
                    else {
                        finish();
                        startActivity(new Intent(getBaseContext(), MainActivity.class)
                                .putExtra("date", reportDate)
                                .putExtra("workId", "-1")
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);

                    }
                }
            });
        }

        // Tapping the date clears the loaded list before the picker opens. The list is only
        // reassigned if a date is then set; peeling and cutting clear nothing here.
        toolDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityName.equals("Grading")){
                    gradList.clear();
                    datePicker();
                }else if(activityName.equals("Sorting")){
                    sortList.clear();
                    datePicker();
                }else if(activityName.equals("TinPacking")){
                    tinList.clear();
                    datePicker();
                }else if(activityName.equals("Staff")){
                    staffList.clear();
                    datePicker();
                }else if(activityName.equals("PouchPack")){
                    pouchList.clear();
                    datePicker();
                }else if(activityName.equals("Peel")){
                    datePicker();
                }
                else {
                    datePicker();
                }
            }
        });

        // Opens Export with a display name, the current reportDate and a stage tag. The tags
        // differ in letter case between stages, so they are passed exactly as written.
        exportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityName.equals("Grading")){
                    Intent intent = new Intent(getBaseContext(),Export.class);
                    intent.putExtra("reportName","Grading Report");
                    intent.putExtra("date",reportDate);
                    intent.putExtra("tag","grad");
                    startActivity(intent);

                }else if(activityName.equals("Sorting")){
                    Intent intent = new Intent(getBaseContext(),Export.class);
                    intent.putExtra("reportName","Sorting Report");
                    intent.putExtra("date",reportDate);
                    intent.putExtra("tag","sort");
                    startActivity(intent);
                }else if(activityName.equals("TinPacking")){

                    Intent intent = new Intent(getBaseContext(),Export.class);
                    intent.putExtra("reportName","Tin Packing Report");
                    intent.putExtra("date",reportDate);
                    intent.putExtra("tag","tin");
                    startActivity(intent);
                }
                else if(activityName.equals("Staff")){
                    Intent intent = new Intent(getBaseContext(),Export.class);
                    intent.putExtra("reportName","Staff Report");
                    intent.putExtra("date",reportDate);
                    intent.putExtra("tag","Staff");
                    startActivity(intent);
                }
                else if(activityName.equals("PouchPack")){
                    Intent intent = new Intent(getBaseContext(),Export.class);
                    intent.putExtra("reportName","Pouch Pack Report");
                    intent.putExtra("date",reportDate);
                    intent.putExtra("tag","Pouch");
                    startActivity(intent);
                }
                else if(activityName.equals("Peel")){
                    Intent intent = new Intent(getBaseContext(),Export.class);
                    intent.putExtra("reportName","Peeling Report");
                    intent.putExtra("date",reportDate);
                    intent.putExtra("tag","Peel");
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(getBaseContext(),Export.class);
                    intent.putExtra("reportName","Cutting Report");
                    intent.putExtra("date",reportDate);
                    intent.putExtra("tag","cut");
                    startActivity(intent);
                }
            }
        });

        // Leaves select mode by restarting this activity with the same stage and date. The new
        // instance starts with empty selections and unhighlighted rows.
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMode = false;

                showMainMenu();
                if (activityName.equals("Grading")) {
                    gradList.clear();
                    finish();
                    Intent intent = new Intent(getBaseContext(), Report.class);
                    intent.putExtra("activity", "Grading");
                    intent.putExtra("title", "Grading");
                    intent.putExtra("date", reportDate);
                    startActivity(intent);
                } else if (activityName.equals("Sorting")) {
                    sortList.clear();
                    finish();
                    Intent intent = new Intent(getBaseContext(), Report.class);
                    intent.putExtra("activity", "Sorting");
                    intent.putExtra("title", "Sorting");
                    intent.putExtra("date", reportDate);
                    startActivity(intent);
                } else if (activityName.equals("TinPacking")) {
                    tinList.clear();
                    finish();
                    Intent intent = new Intent(getBaseContext(), Report.class);
                    intent.putExtra("activity", "TinPacking");
                    intent.putExtra("title", "TinPacking");
                    intent.putExtra("date", reportDate);
                    startActivity(intent);
                } else if (activityName.equals("Staff")){
                    staffList.clear();
                    finish();
                    Intent intent = new Intent(getBaseContext(), Report.class);
                    intent.putExtra("activity", "Staff");
                    intent.putExtra("title", "Staff");
                    intent.putExtra("date", reportDate);
                    startActivity(intent);
                }else if (activityName.equals("PouchPack")){
                    pouchList.clear();
                    finish();
                    Intent intent = new Intent(getBaseContext(), Report.class);
                    intent.putExtra("activity", "PouchPack");
                    intent.putExtra("title", "PouchPacking");
                    intent.putExtra("date", reportDate);
                    startActivity(intent);
                }
                else {
                    cutList.clear();
                    finish();
                    Intent intent = new Intent(getBaseContext(), Report.class);
                    intent.putExtra("activity", "CuttingActivity");
                    intent.putExtra("title", "Cutting");
                    intent.putExtra("date", reportDate);
                    startActivity(intent);
                }
            }
        });

        // Opens the dialog that moves the selected rows to another date.
        updateDateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateChangeDialog();
            }
        });

        // Only rows currently laid out on screen are children of the ListView, so rows scrolled
        // out of view are neither highlighted nor added to the selection.
        selectAllIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityName.equals("Grading")){
                    // Grading lists get no header or footer, so every child carries a WorkId to
                    // parse.
                    for (int i =0;i<reportList.getChildCount();i++){
                        View view = reportList.getChildAt(i);
                        view.setBackgroundColor(getResources().getColor(R.color.main_layout_bgcolor));
                        TextView  t = (TextView) view.findViewById(R.id.WorkId);
                        if (!selectedIds.contains(Integer.parseInt(t.getText().toString()))){
                            selectedIds.add(Integer.parseInt(t.getText().toString()));
                        }
                    }

                }else if(activityName.equals("Sorting")){

                    // Sorting lists have no header or footer either, so every visible child is a
                    // data row.
                    for (int i =0;i<reportList.getChildCount();i++){
                        View view = reportList.getChildAt(i);
                        view.setBackgroundColor(getResources().getColor(R.color.main_layout_bgcolor));
                        TextView  t = (TextView) view.findViewById(R.id.WorkId);
                        if (!selectedIds.contains(Integer.parseInt(t.getText().toString()))){
                            selectedIds.add(Integer.parseInt(t.getText().toString()));
                        }
                    }

                }else if(activityName.equals("TinPacking")){

                    // a header or footer has no TinGrad, wherever the list is scrolled
                    for (int i =0;i<reportList.getChildCount();i++){
                        View view = reportList.getChildAt(i);
                        if (view.findViewById(R.id.TinGrad) == null) continue;
                        view.setBackgroundColor(getResources().getColor(R.color.main_layout_bgcolor));
                        TextView  t = (TextView) view.findViewById(R.id.TinGrad);
                        if (!selectedGrades.contains(t.getText().toString())){
                            selectedGrades.add(t.getText().toString());
                        }
                    }
                }else if(activityName.equals("Staff")){
                    // The staff list also has no added header or footer, so each child's WorkId is
                    // parsed directly.
                    for (int i =0;i<reportList.getChildCount();i++){
                        View view = reportList.getChildAt(i);
                        view.setBackgroundColor(getResources().getColor(R.color.main_layout_bgcolor));
                        TextView  t = (TextView) view.findViewById(R.id.WorkId);
                        if (!selectedIds.contains(Integer.parseInt(t.getText().toString()))){
                            selectedIds.add(Integer.parseInt(t.getText().toString()));
                        }
                    }

                }else if(activityName.equals("PouchPack")){
                    // a header or footer has no grade, wherever the list is scrolled
                    for (int i =0;i<reportList.getChildCount();i++){
                        View view = reportList.getChildAt(i);
                        if (view.findViewById(R.id.grade) == null) continue;
                        view.setBackgroundColor(getResources().getColor(R.color.main_layout_bgcolor));
                        TextView  t = (TextView) view.findViewById(R.id.grade);
                        if (!selectedGrades.contains(t.getText().toString())){
                            selectedGrades.add(t.getText().toString());
                        }
                    }
                }
                else {
                   // a header or footer has no WorkId, wherever the list is scrolled
                   for (int i =0;i<reportList.getChildCount();i++){
                        View view = reportList.getChildAt(i);
                        if (view.findViewById(R.id.WorkId) == null) continue;
                        view.setBackgroundColor(getResources().getColor(R.color.main_layout_bgcolor));
                       TextView  t = (TextView) view.findViewById(R.id.WorkId);
                        if (!selectedIds.contains(Integer.parseInt(t.getText().toString()))){
                            selectedIds.add(Integer.parseInt(t.getText().toString()));
                        }
                    }

                }
            }
        });

        // Routes stages selected by work id to ShowDeleteAlert with their table name, and tin and
        // pouch packing to the grade-based delete.
        deleteEntryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityName.equals("Grading")){
                    ShowDeleteAlert("Grading_TBL_Records");
                }else if(activityName.equals("Sorting")){
                    ShowDeleteAlert("Sorting_tbl_record");
                }else if(activityName.equals("TinPacking")){
                    ShowTinPouchDeleteAlert();
                }else if(activityName.equals("Staff")){
                    ShowDeleteAlert("Staff_Tbl_Records");
                }else if(activityName.equals("PouchPack")){
                    ShowTinPouchDeleteAlert();
                }
                else {
                    ShowDeleteAlert("tbl_cutting_work_record");
                }
            }
        });

    }

    /**
     * Moves the selected entries to newDate and then reloads the list for reportDate, so moved
     * rows drop out of view. newDate starts as the report's date, which the dialog shows, and
     * changes when a date is picked in this dialog's picker.
     */
    private void showDateChangeDialog() {
        // A plain Dialog holds the date label and the Update and Cancel buttons from
        // date_change_report_view.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.date_change_report_view);
        dialog.setTitle("Update Date");

        final TextView date = (TextView) dialog.findViewById(R.id.date);
        // The label shows the formatted report date until another date is picked.
        date.setText(dateFormatter.ParseDate(reportDate));
        // Resetting newDate here means that pressing Update without picking a date writes
        // reportDate back, so the rows stay where they are.
        newDate = reportDate;
        Button update = (Button) dialog.findViewById(R.id.update);
        Button cancel = (Button) dialog.findViewById(R.id.Cancel);

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickertoUpdate(date);
            }
        });

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each branch acts only when something is selected. It moves the rows, clears the
                // selection, reloads reportDate's rows and installs a fresh adapter, so moved rows
                // no longer appear.
                if (activityName.equals("Grading")){
                    if (selectedIds.size() > 0 ){
                        db.UpdateGradingDate(selectedIds,newDate);
                        gradList.clear();
                        selectedIds.clear();
                        gradList = db.getGradingReport(reportDate);
                        reportList.setAdapter(new GradGridViewAdapter(Report.this,gradList));
                        Toast.makeText(Report.this,"Updated",Toast.LENGTH_SHORT).show();
                    }else {
                        show("No Item Selected");
                    }

                }else if(activityName.equals("Sorting")){
                    if (selectedIds.size() > 0 ){
                        db.UpdateSortDate(selectedIds,newDate);
                        sortList.clear();
                        selectedIds.clear();
                        sortList = db.getSortReportView(reportDate);
                        reportList.setAdapter(new GeneralReportViewAdapter(Report.this,sortList));
                        Toast.makeText(Report.this,"Updated",Toast.LENGTH_SHORT).show();
                    }else {
                        show("No Item Selected");
                    }

                }else if(activityName.equals("TinPacking")){
                    // Tin rows are moved by grade, and the update also receives reportDate,
                    // because the grades are taken from that day's list rather than from work ids.
                    if (selectedGrades.size() > 0 ){
                        db.UpdateTinDate(selectedGrades,newDate,reportDate);
                        tinList.clear();
                        selectedGrades.clear();
                        tinList = db.getTinList(reportDate);
                        reportList.setAdapter(new TinPackGridAdapter(Report.this,tinList));
                        // The totals are recomputed because the moved rows no longer count toward
                        // reportDate's sums.
                        tinTotal.setText("Tins:"+round(db.getTinTotalByDate(reportDate),2));
                        weightTotal.setText("Weight:"+round(db.getWeightTotalByDate(reportDate),2));
                        Toast.makeText(Report.this,"Updated",Toast.LENGTH_SHORT).show();
                    }else {
                        show("No Item Selected");
                    }

                }else if(activityName.equals("Staff")){
                    if (selectedIds.size() > 0 ){
                        db.UpdateStaffDate(selectedIds,newDate);
                        staffList.clear();
                        selectedIds.clear();
                        staffList = db.getStaffReport(reportDate);
                        reportList.setAdapter(new StaffReportAdapter(Report.this,staffList));
                        Toast.makeText(Report.this,"Updated",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        show("No Item Selected");
                    }
                }else if(activityName.equals("PouchPack")){
                    if (selectedGrades.size() > 0 ){
                        // Pouch rows are moved by grade with both dates, like tin rows, but pouch
                        // mode has no totals footer to refresh.
                        db.UpdatePouchDate(selectedGrades,newDate,reportDate);
                        pouchList.clear();
                        selectedGrades.clear();
                        pouchList = db.getPouchList(reportDate);
                        reportList.setAdapter(new PouchPackGridAdapter(Report.this,pouchList));
                        Toast.makeText(Report.this,"Updated",Toast.LENGTH_SHORT).show();
                    }else {
                        show("No Item Selected");
                    }

                }
                else {
                    if (selectedIds.size() > 0 ){
                        // The cutting update moves rows by work id. The chart footer from onCreate
                        // is not rebuilt here.
                        db.UpdateCuttingDate(selectedIds,newDate);
                        cutList.clear();
                        selectedIds.clear();
                        cutList = db.getCuttingReport(reportDate);
                        reportList.setAdapter(new CutGridViewAdapter(Report.this,cutList));
                        Toast.makeText(Report.this,"Updated",Toast.LENGTH_SHORT).show();
                    }else {
                        show("No Item Selected");
                    }

                }
                // The dialog closes after Update whether or not anything was selected.
                dialog.dismiss();
            }
        });

        // Cancel closes the dialog without touching newDate's effect, since nothing is written
        // until Update is pressed.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Sets only newDate and the dialog's label; the database changes only when Update is pressed.
     */
    private void datePickertoUpdate(final TextView date) {

        DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Log.e( "selected date",dayOfMonth+"-"+(monthOfYear+1)+"-"+year);
                // The day gets a leading zero below 10, and the month gets one when it is 9 or
                // less. For example, monthOfYear 9 and day 7 give a string ending "-10-07", while
                // monthOfYear 2 and day 15 end "-03-15".
                int month = monthOfYear+1;
                String day ="";
                if (dayOfMonth<10){
                    day = "0"+dayOfMonth;
                }else {
                    day = ""+dayOfMonth;
                }

                String chosenDate="";
                if (month>9){
                    chosenDate = year + "-" + (monthOfYear + 1) + "-" + day;
                }else {
                    chosenDate = year + "-0" + (monthOfYear + 1) + "-" + day;
                }

                newDate = chosenDate;
                date.setText(dateFormatter.ParseDate(chosenDate));

            }
        };
        // The picker opens on the date read in onCreate, and setMaxDate with the current time
        // blocks future dates.
        DatePickerDialog dialog = new DatePickerDialog(Report.this,R.style.DialogTheme, myDateListener, currentYear,currentMonth, currentDay);
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }

    /**
     * Short toast through the activity context, used for the "No Item Selected" messages in the
     * date-change dialog.
     */
    private void show(String s) {
        Toast.makeText(this,s,Toast.LENGTH_SHORT).show();

    }

    /**
     * Swaps the toolbar to the delete controls. Every long press calls this, even when select mode
     * is already on.
     */
    private void showDeleteMenu() {
        reportMenu.setVisibility(View.GONE);
        deleteMenu.setVisibility(View.VISIBLE);
    }

    private void showMainMenu() {
        reportMenu.setVisibility(View.VISIBLE);
        deleteMenu.setVisibility(View.GONE);
    }

    /**
     * The caller passes text that has already been formatted.
     */
    public void SetMenuDate(String date){
        toolDate.setText(date);
    }

    /**
     * Asks for confirmation only when selectedIds is non-empty. OK deletes those ids from
     * tableName and reloads the current stage's list for reportDate. Tin and pouch packing never
     * reach this method from the shown callers, so the final else covers cutting.
     */
    public void ShowDeleteAlert (final String tableName){
        if(selectedIds.size() > 0){
            AlertDialog.Builder alert = new AlertDialog.Builder(Report.this);
            alert.setTitle("Delete");
            alert.setMessage("Do you want to Delete?");
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    // The caller picks which stage's records are deleted by passing the table
                    // name.
                    db.DeleteEmpEntriesByWorkIdArray(selectedIds,tableName);
                    Toast.makeText(Report.this,"Deleted",Toast.LENGTH_SHORT).show();
                    if (activityName.equals("Grading")){
                        gradList.clear();
                        gradList = db.getGradingReport(reportDate);
                        reportList.setAdapter(new GradGridViewAdapter(Report.this,gradList));
                    }else if(activityName.equals("Sorting")){
                        sortList.clear();
                        sortList = db.getSortReportView(reportDate);
                        reportList.setAdapter(new GeneralReportViewAdapter(Report.this,sortList));
                    }else if(activityName.equals("Staff")){
                        staffList.clear();
                        staffList = db.getStaffReport(reportDate);
                        reportList.setAdapter(new StaffReportAdapter(Report.this,staffList));
                    }  else {
                        cutList.clear();
                        cutList = db.getCuttingReport(reportDate);
                        reportList.setAdapter(new CutGridViewAdapter(Report.this,cutList));
                    }

                }
            });
            // Cancel only closes the alert, and the selection is kept.
            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            alert.show();
        }

        else {
            // Nothing is deleted and no dialog opens when the selection is empty.
            Toast.makeText(getBaseContext(),"No Item Selected !!!",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Confirms and then deletes the selected grades for reportDate in tin or pouch packing,
     * reloading that list.
     */
    public void ShowTinPouchDeleteAlert (){
        if(selectedGrades.size() > 0){
            AlertDialog.Builder alert = new AlertDialog.Builder(Report.this);
            alert.setTitle("Delete");
            alert.setMessage("Do you want to Delete?");
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    if (activityName.equals("TinPacking")){
                        db.DeleteMultipleTinEntry(reportDate,selectedGrades);
                        tinList.clear();
                        tinList = db.getTinList(reportDate);
                        reportList.setAdapter(new TinPackGridAdapter(Report.this,tinList));
                        // The totals footer is refreshed because the deleted rows leave
                        // reportDate's sums.
                        tinTotal.setText("Tins:"+round(db.getTinTotalByDate(reportDate),2));
                        weightTotal.setText("Weight:"+round(db.getWeightTotalByDate(reportDate),2));
                    }else if(activityName.equals("PouchPack")){
                        db.DeleteMultiplePouchEntry(reportDate,selectedGrades);
                        pouchList.clear();
                        pouchList = db.getPouchList(reportDate);
                        reportList.setAdapter(new PouchPackGridAdapter(Report.this,pouchList));
                    }
                    Toast.makeText(Report.this,"Deleted",Toast.LENGTH_SHORT).show();

                }
            });
            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            alert.show();
        }

        else {
            Toast.makeText(getBaseContext(),"No Item Selected !!!",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sums wholes and tukda over the day's rows. Both are stored as strings and parsed with
     * Float.parseFloat, so a null or non-numeric value throws. The piece share is tukda / (wholes
     * + tukda) × 100; for example, wholes 60 and tukda 20 give 25, drawn as slices 25 and 75. A
     * zero total leaves result at 0, so the chart shows 0 and 100.
     */
    public void addPieChartFooterCutting(final List<CutData>cuts){
        float wholes = 0,tukda=0;
        for (int i=0;i<cuts.size();i++){
            CutData cutData = cuts.get(i);

            wholes +=Float.parseFloat(cutData.getCutWhole());
            tukda +=Float.parseFloat(cutData.getCutTukda());
        }

        float total = wholes+tukda;
        float result=0;
        if (total > 0){
            // Unlike the peeling figures, this share is not rounded before it is charted.
            result = ((tukda/total)*100);
        }


        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        pieChartFooter = inflater.inflate(R.layout.piechart_view, null);
        pieChart = (PieChart) pieChartFooter.findViewById(R.id.piechart);

        ArrayList<Entry> entry = new ArrayList<>();

        // Entry index 0 pairs with the "Piece" label and index 1 with "Wholes".
        entry.add(new Entry(result, 0));
        entry.add(new Entry(100 - result, 1));

        PieDataSet set = new PieDataSet(entry, "");
        ArrayList<String> labels = new ArrayList<>();
        labels.add("Piece");
        labels.add("Wholes");

        PieData data = new PieData(labels, set);
        data.setValueTextColor(Color.WHITE);
        data.setValueTextSize(13f);

        pieChart.setData(data);
        pieChart.setDescription("");

        List<Integer> colors = new ArrayList<>();
        colors.add(Color.rgb(58, 114, 165));
        colors.add(Color.rgb(116, 168, 213));
        set.setColors(colors);

        pieChart.setCenterText("Cutting");

        pieChart.setCenterTextSize(15f);
        // The footer must be added before setAdapter, and onCreate ensures this by calling this
        // method first.
        if (reportList.getFooterViewsCount()==0){
            reportList.addFooterView(pieChartFooter);
        }else {
            reportList.addFooterView(pieChartFooter);
        }
        // The slices animate in over 2000 ms once the footer is attached.
        pieChart.animateY(2000);
    }


    /**
     * Once a date is set, reportDate becomes that date. List stages reload in place, while peeling
     * and cutting restart this activity, because their chart views are built in onCreate.
     */
    public void datePicker() {

        DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Log.e("selected date", dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                int month = monthOfYear+1;
                String day ="";
                if (dayOfMonth<10){
                    day = "0"+dayOfMonth;
                }else {
                    day = ""+dayOfMonth;
                }
                String date="";
                // The string is built as year-MM-dd with zero padding. monthOfYear is zero-based,
                // so month index 2 and day 5 end in "-03-05".
                if (month>9){
                    date = year + "-" + (monthOfYear + 1) + "-" + day;
                }else {
                    date = year + "-0" + (monthOfYear + 1) + "-" + day;
                }
                pickedDate = date;
                reportDate =date;

                // The toolbar is updated before the reload, so it shows the new date even when the
                // activity restarts.
                SetMenuDate(dateFormatter.ParseDate(reportDate));


                if (activityName.equals("Grading")){
                    cutReportHead.setVisibility(View.GONE);
                    tinReportHead.setVisibility(View.GONE);

                    // The grading reload queries pickedDate, which equals the new reportDate, and
                    // replaces the adapter.
                    gradList = db.getGradingReport(pickedDate);

                    reportList.setAdapter(new GradGridViewAdapter(Report.this, gradList));
                }else if(activityName.equals("Sorting")){
                    cutReportHead.setVisibility(View.GONE);
                    tinReportHead.setVisibility(View.GONE);
                    sortList = db.getSortReportView(pickedDate);

                    reportList.setAdapter(new GeneralReportViewAdapter(Report.this,sortList));
                }else if( activityName.equals("TinPacking")){

                    cutReportHead.setVisibility(View.GONE);
                    gradReportHead.setVisibility(View.GONE);



                    // The tin footer stays attached across the new adapter, so only its texts need
                    // resetting.
                    tinList = db.getTinList(pickedDate);
                    reportList.setAdapter(new TinPackGridAdapter(Report.this,tinList));
                    // The totals use reportDate, which equals pickedDate at this point.
                    tinTotal.setText("Tins:"+round(db.getTinTotalByDate(reportDate),2));
                    weightTotal.setText("Weight:"+round(db.getWeightTotalByDate(reportDate),2));

                }else if(activityName.equals("Staff")){
                    cutReportHead.setVisibility(View.GONE);
                    gradReportHead.setVisibility(View.GONE);
                    tinReportHead.setVisibility(View.GONE);
                    staffList = db.getStaffReport(pickedDate);
                    reportList.setAdapter(new StaffReportAdapter(Report.this,staffList));
                }else if(activityName.equals("PouchPack")){

                    gradReportHead.setVisibility(View.GONE);
                    staffReportHead.setVisibility(View.GONE);
                    tinReportHead.setVisibility(View.GONE);

                    // The pouch header row added in onCreate stays in the list when the adapter
                    // changes.
                    pouchList = db.getPouchList(pickedDate);
                    reportList.setAdapter(new PouchPackGridAdapter(Report.this,pouchList));
                }else if(activityName.equals("Peel")){
                    // finish and then startActivity replace this screen with a fresh one whose
                    // onCreate builds the peeling summary for the new date.
                    finish();
                    Intent intent = new Intent(getBaseContext(), Report.class);
                    intent.putExtra("activity","Peel");
                    intent.putExtra("title","Peeling");
                    intent.putExtra("date",reportDate);
                    startActivity(intent);

                } else {
                    // Cutting restarts too, so its chart footer is rebuilt from the new day's
                    // rows.
                    finish();
                    cutList.clear();
                    Intent intent = new Intent(getBaseContext(), Report.class);
                    intent.putExtra("activity","CuttingActivity");
                    intent.putExtra("title","Cutting");
                    intent.putExtra("date",reportDate);
                    startActivity(intent);

                }
            }
        };
        // Same bounds as the update picker: it opens on today and blocks future dates.
        DatePickerDialog dialog = new DatePickerDialog(Report.this, R.style.DialogTheme, myDateListener, currentYear,currentMonth, currentDay);
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();

    }

    /**
     * Inflates the delete menu while selectMode is set and the export menu otherwise, then
     * refreshes the toolbar date. Returning true lets the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (selectMode){
            getMenuInflater().inflate(R.menu.delete_menu,menu);
        }else {

            getMenuInflater().inflate(R.menu.export, menu);
            optionsMenu = menu;
            SetMenuDate(dateFormatter.ParseDate(reportDate));

        }

        return true ;
    }

    /**
     * The menu actions mirror the toolbar buttons. Any exception thrown inside is caught, and the
     * item then falls through to the superclass handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                // Clears the loaded list for the stage and then opens the report date picker, as a
                // tap on the toolbar date does.
                case R.id.dateSelected:

                    if (activityName.equals("Grading")) {
                        gradList.clear();
                        datePicker();
                    } else if (activityName.equals("Sorting")) {
                        sortList.clear();
                        datePicker();
                    } else if (activityName.equals("TinPacking")) {
                        tinList.clear();
                        datePicker();
                    } else if (activityName.equals("Staff")) {
                        staffList.clear();
                        datePicker();
                    } else if (activityName.equals("PouchPack")) {
                        pouchList.clear();
                        datePicker();
                    } else if (activityName.equals("Peel")) {
                        datePicker();
                    } else {
                        cutList.clear();
                        datePicker();
                    }

                    return true;

                // Each stage sends the same name, date and tag values as the toolbar export
                // button.
                case R.id.export:

                    if (activityName.equals("Grading")) {
                        Intent intent = new Intent(getBaseContext(), Export.class);
                        intent.putExtra("reportName", "Grading Report");
                        intent.putExtra("date", reportDate);
                        intent.putExtra("tag", "grad");
                        startActivity(intent);

                    } else if (activityName.equals("Sorting")) {
                        Intent intent = new Intent(getBaseContext(), Export.class);
                        intent.putExtra("reportName", "Sorting Report");
                        intent.putExtra("date", reportDate);
                        intent.putExtra("tag", "sort");
                        startActivity(intent);
                    } else if (activityName.equals("TinPacking")) {

                        Intent intent = new Intent(getBaseContext(), Export.class);
                        intent.putExtra("reportName", "Tin Packing Report");
                        intent.putExtra("date", reportDate);
                        intent.putExtra("tag", "tin");
                        startActivity(intent);
                    } else if (activityName.equals("Staff")) {
                        Intent intent = new Intent(getBaseContext(), Export.class);
                        intent.putExtra("reportName", "Staff Report");
                        intent.putExtra("date", reportDate);
                        intent.putExtra("tag", "Staff");
                        startActivity(intent);
                    } else if (activityName.equals("PouchPack")) {
                        Intent intent = new Intent(getBaseContext(), Export.class);
                        intent.putExtra("reportName", "Pouch Pack Report");
                        intent.putExtra("date", reportDate);
                        intent.putExtra("tag", "Pouch");
                        startActivity(intent);
                    } else if (activityName.equals("Peel")) {
                        Intent intent = new Intent(getBaseContext(), Export.class);
                        intent.putExtra("reportName", "Peeling Report");
                        intent.putExtra("date", reportDate);
                        intent.putExtra("tag", "Peel");
                        startActivity(intent);
                    } else {

                        Intent intent = new Intent(getBaseContext(), Export.class);
                        intent.putExtra("reportName", "Cutting Report");
                        intent.putExtra("date", reportDate);
                        intent.putExtra("tag", "cut");
                        startActivity(intent);
                    }
                    return true;

                // Opens the same date-change dialog as the toolbar icon.
                case R.id.ChangeDate:

                    showDateChangeDialog();

                    return true;
                // Marks only the visible rows, as the toolbar button does. In cutting mode it also
                // opens the delete confirmation right after marking them.
                case R.id.SelectAll:

                    if (activityName.equals("Grading")){
                        for (int i =0;i<reportList.getChildCount();i++){
                            View view = reportList.getChildAt(i);
                            view.setBackgroundColor(getResources().getColor(R.color.main_layout_bgcolor));
                            TextView  t = (TextView) view.findViewById(R.id.WorkId);
                            if (!selectedIds.contains(Integer.parseInt(t.getText().toString()))){
                                selectedIds.add(Integer.parseInt(t.getText().toString()));
                            }
                        }

                    }else if(activityName.equals("Sorting")){

                        for (int i =0;i<reportList.getChildCount();i++){
                            View view = reportList.getChildAt(i);
                            view.setBackgroundColor(getResources().getColor(R.color.main_layout_bgcolor));
                            TextView  t = (TextView) view.findViewById(R.id.WorkId);
                            if (!selectedIds.contains(Integer.parseInt(t.getText().toString()))){
                                selectedIds.add(Integer.parseInt(t.getText().toString()));
                            }
                        }

                    }else if(activityName.equals("TinPacking")){

                        // a header or footer has no TinGrad, wherever the list is scrolled
                        for (int i =0;i<reportList.getChildCount();i++){
                            View view = reportList.getChildAt(i);
                            if (view.findViewById(R.id.TinGrad) == null) continue;
                            view.setBackgroundColor(getResources().getColor(R.color.main_layout_bgcolor));
                            TextView  t = (TextView) view.findViewById(R.id.TinGrad);
                            if (!selectedGrades.contains(t.getText().toString())){
                                selectedGrades.add(t.getText().toString());
                            }
                        }

                    }else if(activityName.equals("Staff")){
                        for( int i =0;i<reportList.getChildCount();i++){
                            View view = reportList.getChildAt(i);
                            view.setBackgroundColor(getResources().getColor(R.color.main_layout_bgcolor));
                            TextView  t = (TextView) view.findViewById(R.id.WorkId);
                            if (!selectedIds.contains(Integer.parseInt(t.getText().toString()))){
                                selectedIds.add(Integer.parseInt(t.getText().toString()));
                            }
                        }

                    }else if(activityName.equals("PouchPack")){
                        // a header or footer has no grade, wherever the list is scrolled
                        for (int i =0;i<reportList.getChildCount();i++){
                            View view = reportList.getChildAt(i);
                            if (view.findViewById(R.id.grade) == null) continue;
                            view.setBackgroundColor(getResources().getColor(R.color.main_layout_bgcolor));
                            TextView  t = (TextView) view.findViewById(R.id.grade);
                            if (!selectedGrades.contains(t.getText().toString())){
                                selectedGrades.add(t.getText().toString());
                            }
                        }
                    }
                    else {
                        // a header or footer has no WorkId, wherever the list is scrolled
                        for (int i =0;i<reportList.getChildCount();i++) {
                            View view = reportList.getChildAt(i);
                            if (view.findViewById(R.id.WorkId) == null) continue;
                            view.setBackgroundColor(getResources().getColor(R.color.main_layout_bgcolor));
                            TextView t = (TextView) view.findViewById(R.id.WorkId);
                            if (!selectedIds.contains(Integer.parseInt(t.getText().toString()))){
                                selectedIds.add(Integer.parseInt(t.getText().toString()));
                            }
                        }

                        // Cutting select-all goes straight to the delete confirmation with the
                        // marked ids.
                        ShowDeleteAlert("tbl_cutting_work_record");

                    }
                    return  true;
                // Routes each stage to the same delete path as the toolbar delete icon.
                case R.id.Delete:

                    if (activityName.equals("Grading")) {

                        ShowDeleteAlert("Grading_TBL_Records");

                    } else if (activityName.equals("Sorting")) {
                        ShowDeleteAlert("Sorting_tbl_record");
                    } else if (activityName.equals("TinPacking")) {
                        ShowTinPouchDeleteAlert();
                    } else if (activityName.equals("Staff")) {
                        ShowDeleteAlert("Staff_Tbl_Records");
                    }else if (activityName.equals("PouchPack")) {
                        ShowTinPouchDeleteAlert();
                    }
                    else {
                        ShowDeleteAlert("tbl_cutting_work_record");
                    }

                    return true;
                // Unlike the toolbar cancel, this does not call showMainMenu, because the restart
                // replaces the screen.
                case R.id.Cancel:

                    selectMode = false;

                    if (activityName.equals("Grading")) {
                        gradList.clear();
                        finish();
                        Intent intent = new Intent(getBaseContext(), Report.class);
                        intent.putExtra("activity", "Grading");
                        intent.putExtra("title", "Grading");
                        intent.putExtra("date", reportDate);
                        startActivity(intent);
                    } else if (activityName.equals("Sorting")) {
                        sortList.clear();
                        finish();
                        Intent intent = new Intent(getBaseContext(), Report.class);
                        intent.putExtra("activity", "Sorting");
                        intent.putExtra("title", "Sorting");
                        intent.putExtra("date", reportDate);
                        startActivity(intent);
                    } else if (activityName.equals("TinPacking")) {
                        tinList.clear();
                        finish();
                        Intent intent = new Intent(getBaseContext(), Report.class);
                        intent.putExtra("activity", "TinPacking");
                        intent.putExtra("title", "TinPacking");
                        intent.putExtra("date", reportDate);
                        startActivity(intent);
                    }

                    else if (activityName.equals("Staff")) {
                        staffList.clear();
                        finish();
                        Intent intent = new Intent(getBaseContext(), Report.class);
                        intent.putExtra("activity", "Staff");
                        intent.putExtra("title", "Staff");
                        intent.putExtra("date", reportDate);
                        startActivity(intent);
                    }
                    else if (activityName.equals("PouchPack")) {
                        pouchList.clear();
                        finish();
                        Intent intent = new Intent(getBaseContext(), Report.class);
                        // The pouch restart sends the title "PouchPacking" while the stage key
                        // stays "PouchPack".
                        intent.putExtra("activity", "PouchPack");
                        intent.putExtra("title", "PouchPacking");
                        intent.putExtra("date", reportDate);
                        startActivity(intent);
                    }
                    else {
                        cutList.clear();
                        finish();
                        Intent intent = new Intent(getBaseContext(), Report.class);
                        intent.putExtra("activity", "CuttingActivity");
                        intent.putExtra("title", "Cutting");
                        intent.putExtra("date", reportDate);
                        startActivity(intent);
                    }
                    return true;


            }
        }catch (Exception e){
            // fall back to the default handling below
        }
        // Reached for unhandled items and after any caught exception.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rounds half up to the given number of places using the float's decimal string. round(1.005f,
     * 2) gives 1.01, whereas a BigDecimal built from the float's binary value would sit slightly
     * below 1.005 and round to 1.00. Half up rounds away from zero, so -1.005f gives -1.01.
     */
    public float round(float value, int places) {
        BigDecimal a = new BigDecimal(Float.toString(value));
        return a.setScale(places, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Short toast through the base context.
     */
    public void toast(String toast){
        Toast.makeText(getBaseContext(),toast,Toast.LENGTH_SHORT).show();

    }
}
