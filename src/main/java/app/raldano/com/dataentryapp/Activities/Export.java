/*
 * Sends one day's production records of a chosen report kind to a server, or turns them into a PDF
 * that is handed to a send intent. onCreate reads a report name, a date string and a tag from the
 * launching Intent, shows the name and a reformatted date, and wires four controls: a toggle for
 * the export popup, a date icon that opens datePicker, an export button and a PDF icon. Both
 * buttons branch on tag and ask DBHandler whether the matching table has rows for selectedDate
 * before loading data or building a PDF. The upload methods each run an AsyncTask that shares the
 * progressDialog field: onPreExecute creates and shows it, and onPostExecute dismisses it and
 * toasts the server's reply.
 */
package app.raldano.com.dataentryapp.Activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.raldano.com.dataentryapp.DataUtils.CreatePDF;
import app.raldano.com.dataentryapp.DataUtils.DateFormatter;
import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Model.CutData;
import app.raldano.com.dataentryapp.Model.GradData;
import app.raldano.com.dataentryapp.Model.PeelingModel;
import app.raldano.com.dataentryapp.Model.PouchPack;
import app.raldano.com.dataentryapp.Model.SortData;
import app.raldano.com.dataentryapp.Model.StaffModel;
import app.raldano.com.dataentryapp.Model.TinPack;
import app.raldano.com.dataentryapp.R;
import app.raldano.com.dataentryapp.ServerUtils.ServerCall;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Activity that holds the selected date and tag as mutable fields, so every click works with
 * whatever date was picked most recently.
 */
public class Export extends AppCompatActivity {
    ImageView dateButton, pdfButton;
    TextView fromDateView, reportNameView;
    /**
     * selectedDate starts as the "date" extra and is later replaced by datePicker with a
     * zero-padded year-month-day string; it is the key for every database query, upload and PDF,
     * while parsedDate is only the text shown to the user and tag chooses the report branch in
     * both click handlers.
     */
    String reportName, selectedDate, tag, parsedDate;
    LinearLayout popupLayout;
    ToggleButton exportToggle;
    Button exportButton;
    Calendar calendar;
    ProgressDialog progressDialog;
    /**
     * year, month and day seed the date picker's first selection, with month zero-based as
     * Calendar.MONTH returns it; permissionRequestCode links requestPermissions in the PDF handler
     * to the check in onRequestPermissionsResult.
     */
    int year, month, day, permissionRequestCode = 100;
    /**
     * Each list holds the rows last loaded by the export button for its report kind and is passed
     * straight to the matching upload method.
     */
    List<CutData> cuttingList;
    List<GradData> gradingList;
    List<SortData> sortingList;
    List<TinPack> tinList;
    List<StaffModel> staffList;
    List<PouchPack> pouchList;
    /**
     * Boxed flag reassigned by every availability check right before it is read, so it never
     * carries a value between clicks.
     */
    Boolean dataAvailable;
    DBHandler dbHandler;
    /**
     * Turns selectedDate into the display text for fromDateView, both here and after a new date is
     * picked.
     */
    DateFormatter dateFormatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export);

        dateFormatter = new DateFormatter();
        dateButton = (ImageView) findViewById(R.id.selectdate);
        fromDateView = (TextView) findViewById(R.id.time_From);
        reportNameView = (TextView) findViewById(R.id.reportName);
        exportButton = (Button) findViewById(R.id.export_btn);
        pdfButton = (ImageView) findViewById(R.id.pdf);


        dbHandler = new DBHandler(this);
        // Today's year, month and day are captured once here and used as the date picker's
        // default.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Clears the time-of-day fields of calendar; year, month and day were already read above,
        // so they are unaffected by these calls.
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR, 0);


        Intent intent = getIntent();
        reportName = intent.getStringExtra("reportName");
        selectedDate = intent.getStringExtra("date");
        // The date extra is passed to ParseDate as received; which formats it accepts is defined
        // in DateFormatter.
        parsedDate = dateFormatter.ParseDate(selectedDate);
        tag = intent.getStringExtra("tag");

        reportNameView.setText(reportName);
        fromDateView.setText(parsedDate);

        popupLayout = (LinearLayout) findViewById(R.id.popupExport);
        exportToggle = (ToggleButton) findViewById(R.id.btnExport);
        // Checked shows the export popup; unchecked sets it to GONE so it also stops taking layout
        // space.
        exportToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    popupLayout.setVisibility(View.VISIBLE);
                } else {
                    popupLayout.setVisibility(View.GONE);
                }
            }
        });

        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker();
            }
        });

        // exporting report
        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags match case-sensitively: "cut", "grad", "sort", "tin", "Staff", "Pouch" and
                // "Peel"; this switch has no default, so any other tag makes the click do nothing.
                // Each case names a table and its date column for the availability check, then
                // loads that day's rows and starts the matching upload.
                switch (tag) {
                    case "cut":
                        // cutting report
                        dataAvailable = dbHandler.isDataAvailableOnSelectedDate(selectedDate, "tbl_cutting_work_record", "CutDate");
                        if (dataAvailable) {
                            cuttingList = dbHandler.getCuttingReport(selectedDate);
                            // The cutting upload needs, besides the rows, the work types DBHandler
                            // returns for the same date, passed as a third argument.
                            List<String> workTypes = dbHandler.getWorkTypeforSelectedDate(selectedDate);
                            export(cuttingList, selectedDate, workTypes);
                        } else {
                            show("No Data On Selected Date");
                        }
                        break;

                    case "grad":
                        // Grading Report
                        dataAvailable = dbHandler.isDataAvailableOnSelectedDate(selectedDate, "Grading_TBL_Records", "GradDate");
                        if (dataAvailable) {
                            gradingList = dbHandler.getGradingReport(selectedDate);
                            exportGrading(gradingList, selectedDate);
                        } else {
                            show("No Data On Selected Date");
                        }
                        break;

                    case "sort":
                        // Sorting Report
                        dataAvailable = dbHandler.isDataAvailableOnSelectedDate(selectedDate, "Sorting_tbl_record", "GradDate");
                        if (dataAvailable) {
                            sortingList = dbHandler.getSortingReport(selectedDate);
                            exportSorting(sortingList, selectedDate);
                        } else {
                            show("No Data On Selected Date");
                        }
                        break;

                    case "tin":
                        // Tin Report
                        dataAvailable = dbHandler.isDataAvailableOnSelectedDate(selectedDate, "Tin_tbl_record", "TinDate");
                        if (dataAvailable) {
                            tinList = dbHandler.getTinList(selectedDate);
                            exportTin(tinList, selectedDate);
                        } else {
                            show("No Data On Selected Date");
                        }
                        break;

                    case "Staff":
                        // Staff Report
                        dataAvailable = dbHandler.isDataAvailableOnSelectedDate(selectedDate, "Staff_Tbl_Records", "STaffDate");
                        if (dataAvailable) {
                            staffList = dbHandler.getStaffReport(selectedDate);
                            exportStaff(staffList, selectedDate);
                        } else {
                            show("No Data On Selected Date");
                        }

                        break;

                    case "Pouch":
                        // Pouch Report
                        dataAvailable = dbHandler.isDataAvailableOnSelectedDate(selectedDate, "tbl_pouch_pack", "PouchDate");
                        if (dataAvailable) {
                            pouchList = dbHandler.getPouchList(selectedDate);
                            exportPouch(pouchList, selectedDate);

                        } else {
                            show("No Data On Selected Date");
                        }
                        break;

                    case "Peel":
                        // Peel Report
                        dataAvailable = dbHandler.isDataAvailableOnSelectedDate(selectedDate, "TBL_Peeling", "PeelDate");
                        if (dataAvailable) {
                            // Peeling loads one PeelingModel for the date instead of a list, so
                            // exportPeel takes a single object.
                            PeelingModel peelingModel = dbHandler.getPeelingData(selectedDate);
                            exportPeel(peelingModel, selectedDate);

                        } else {
                            show("No Data On Selected Date");
                        }
                        break;
                }
            }
        });

        pdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // External storage write permission is checked on each tap because the PDF is
                // written to a file before being shared.
                int permission = ContextCompat.checkSelfPermission(Export.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // When permission is missing the request is made and this tap ends without a
                    // PDF; onRequestPermissionsResult only shows a toast, so the user must tap
                    // again once it is granted.
                    ActivityCompat.requestPermissions(Export.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                } else {

                    // One CreatePDF instance per tap, used by whichever case runs.
                    CreatePDF pdf = new CreatePDF();
                    // Uses the same tags and availability checks as the export switch, but unlike
                    // it has a default branch that toasts for an unknown tag.
                    switch (tag) {
                        case "cut":
                            // cutting report PDF
                            dataAvailable = dbHandler.isDataAvailableOnSelectedDate(selectedDate, "tbl_cutting_work_record", "CutDate");
                            if (dataAvailable) {

                                // createPDF gets a report label and the date and returns the
                                // written File, whose path becomes the shared stream below.
                                File pdfPath = pdf.createPDF(Export.this, "Cutting", selectedDate);
                                Toast.makeText(Export.this, "Pdf Generated", Toast.LENGTH_SHORT).show();

                                // ACTION_SEND with type application/pdf and the file as
                                // EXTRA_STREAM; startActivity hands it to an app that handles
                                // sending that type.
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("application/pdf");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + pdfPath.getPath()));
                                startActivity(shareIntent);
                            } else {
                                show("No Data On Selected Date");
                            }
                            break;

                        case "grad":
                            // Grading Report PDF
                            dataAvailable = dbHandler.isDataAvailableOnSelectedDate(selectedDate, "Grading_TBL_Records", "GradDate");
                            if (dataAvailable) {

                                // Grading PDF: label "Grading", same availability check, toast and
                                // send steps as the cutting case.
                                File pdfPath = pdf.createPDF(Export.this, "Grading", selectedDate);
                                Toast.makeText(Export.this, "Pdf Generated", Toast.LENGTH_SHORT).show();

                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("application/pdf");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + pdfPath.getPath()));
                                startActivity(shareIntent);
                            } else {
                                show("No Data On Selected Date");
                            }

                            break;

                        case "sort":
                            // Sorting Report PDF
                            dataAvailable = dbHandler.isDataAvailableOnSelectedDate(selectedDate, "Sorting_tbl_record", "GradDate");
                            if (dataAvailable) {
                                // Sorting PDF uses the label "Sorting"; the share steps are
                                // identical to the other cases.
                                File pdfPath = pdf.createPDF(Export.this, "Sorting", selectedDate);
                                Toast.makeText(Export.this, "Pdf Generated", Toast.LENGTH_SHORT).show();

                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("application/pdf");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + pdfPath.getPath()));
                                startActivity(shareIntent);

                            } else {
                                show("No Data On Selected Date");
                            }
                            break;

                        case "tin":
                            // Tin Report PDF
                            dataAvailable = dbHandler.isDataAvailableOnSelectedDate(selectedDate, "Tin_tbl_record", "TinDate");
                            if (dataAvailable) {
                                File pdfPath = pdf.createPDF(Export.this, "Tin", selectedDate);
                                Toast.makeText(Export.this, "Pdf Generated", Toast.LENGTH_SHORT).show();

                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("application/pdf");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + pdfPath.getPath()));
                                startActivity(shareIntent);
                            } else {
                                show("No Data On Selected Date");
                            }
                            break;

                        case "Staff":
                            // Staff Report PDF
                            dataAvailable = dbHandler.isDataAvailableOnSelectedDate(selectedDate, "Staff_Tbl_Records", "STaffDate");
                            if (dataAvailable) {
                                // Staff PDF with label "Staff"; a day without staff rows only
                                // shows the no-data toast.
                                File pdfPath = pdf.createPDF(Export.this, "Staff", selectedDate);
                                Toast.makeText(Export.this, "Pdf Generated", Toast.LENGTH_SHORT).show();

                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("application/pdf");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + pdfPath.getPath()));
                                startActivity(shareIntent);
                            } else {
                                show("No Data On Selected Date");
                            }

                            break;

                        case "Pouch":
                            // Pouch Report PDF
                            dataAvailable = dbHandler.isDataAvailableOnSelectedDate(selectedDate, "tbl_pouch_pack", "PouchDate");
                            if (dataAvailable) {
                                File pdfPath = pdf.createPDF(Export.this, "Pouch", selectedDate);
                                Toast.makeText(Export.this, "Pdf Generated", Toast.LENGTH_SHORT).show();

                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("application/pdf");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + pdfPath.getPath()));
                                startActivity(shareIntent);

                            } else {
                                show("No Data On Selected Date");
                            }
                            break;

                        case "Peel":
                            // Peel Report PDF
                            dataAvailable = dbHandler.isDataAvailableOnSelectedDate(selectedDate, "TBL_Peeling", "PeelDate");
                            if (dataAvailable) {
                                // Peel PDF with label "Peel", the last tag that produces a file.
                                File pdfPath = pdf.createPDF(Export.this, "Peel", selectedDate);
                                Toast.makeText(Export.this, "Pdf Generated", Toast.LENGTH_SHORT).show();

                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("application/pdf");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + pdfPath.getPath()));
                                startActivity(shareIntent);

                            } else {
                                show("No Data On Selected Date");
                            }
                            break;
                        // Reached for any tag outside the seven above, including ones the export
                        // button silently ignores.
                        default:
                            show("Feature is unavailable");
                            break;
                    }
                }
            }
        });
    }

    // Date Picker
    private void datePicker() {
        // Opens a DialogTheme-styled picker on the year, month and day captured in onCreate;
        // onDateSet's parameters shadow those fields and never write them, so the picker reopens
        // on today's date each time.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Log.e("selected date", dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                // Builds a year-month-day string by hand: DatePicker months are zero-based, so 1
                // is added, and day and month are padded to two digits. For the fifth day of the
                // third month, monthOfYear 2 and dayOfMonth 5 give "-03-05" after the year.
                String date = "", day = "";

                // Days 1 to 9 get a leading zero; 10 and above are used as they are.
                if (dayOfMonth < 10) {
                    day = "0" + dayOfMonth;
                } else {
                    day = dayOfMonth + "";
                }
                // After adding 1, months 10 to 12 are two digits already; months 1 to 9 are
                // written with "-0" before them.
                if ((monthOfYear + 1) > 9) {
                    date = (year + "-" + (monthOfYear + 1) + "-" + day);
                } else {
                    date = (year + "-0" + (monthOfYear + 1) + "-" + day);
                }
                // Replaces the date taken from the Intent, so later export and PDF taps query the
                // picked day, and the label is refreshed from the new value.
                selectedDate = date;
                parsedDate = dateFormatter.ParseDate(selectedDate);
                fromDateView.setText(parsedDate);
                Log.e("datepickervalue:", selectedDate);
            }
        }, year, month, day);
        // Caps the picker at the current time so no future day can be selected.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }

    // exporting  cutting
    private void export(final List<CutData> cuttingList, final String selectedDate, final List<String> workTypes) {
        // Upload runs in an AsyncTask: onPreExecute shows a dialog on the UI thread,
        // doInBackground calls ServerCall on a worker thread, and onPostExecute dismisses the
        // dialog and shows the reply.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // The rows, date and work types are final parameters captured at click time, so
                // picking another date while this runs does not change what is uploaded.
                return new ServerCall().ExportCuttingEntries(cuttingList, selectedDate, workTypes, Export.this);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // progressDialog is a field shared by every upload method, so this dismisses
                // whichever dialog the most recent onPreExecute assigned.
                progressDialog.dismiss();
                // A null result still dismisses the dialog but shows no message.
                if (result != null) {
                    try {
                        show(result);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(Export.this);
                progressDialog.setTitle("Exporting");
                progressDialog.setMessage("Export is in Process...");
                progressDialog.setIndeterminate(false);
                // Not cancelable, so the back key cannot close it; only onPostExecute removes it.
                progressDialog.setCancelable(false);
                progressDialog.show();

            }
        }.execute();
    }

    // exporting Grading
    private void exportGrading(final List<GradData> gradingList, final String selectedDate) {
        // Grading upload, same three-step AsyncTask as the cutting one but without work types.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // ServerCall receives the activity as a context along with the grading rows and
                // date.
                return new ServerCall().ExportGradingEntries(gradingList, selectedDate, Export.this);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                progressDialog.dismiss();
                if (result != null) {
                    try {
                        show(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(Export.this);
                progressDialog.setTitle("Exporting");
                progressDialog.setMessage("Export is in Process...");
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }.execute();
    }

    // exporting sorting
    private void exportSorting(final List<SortData> sortingList, final String date) {
        // Sorting upload; the date parameter is the selectedDate value passed in at click time.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // The reply string from ExportSortingEntries becomes the toast text in
                // onPostExecute.
                return new ServerCall().ExportSortingEntries(sortingList, date, Export.this);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                progressDialog.dismiss();
                if (result != null) {
                    try {
                        show(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(Export.this);
                progressDialog.setTitle("Exporting");
                progressDialog.setMessage("Export is in Process...");
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }.execute();
    }

    // exporting tin
    private void exportTin(final List<TinPack> tinList, final String date) {
        // Tin upload following the same dialog, background call and reply toast sequence.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return new ServerCall().ExportTinEntries(tinList, date, Export.this);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                progressDialog.dismiss();
                if (result != null) {
                    try {
                        show(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(Export.this);
                progressDialog.setTitle("Exporting");
                progressDialog.setMessage("Export is in Process...");
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }.execute();
    }

    // exporting staff
    private void exportStaff(final List<StaffModel> staffList, final String date) {
        // Staff upload; ServerCall's ExportSTaffEntries receives the staff rows for the day.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return new ServerCall().ExportSTaffEntries(staffList, date, Export.this);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                progressDialog.dismiss();
                if (result != null) {
                    try {
                        show(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(Export.this);
                progressDialog.setTitle("Exporting");
                progressDialog.setMessage("Export is in Process...");
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }.execute();
    }

    // exporting pouch list
    private void exportPouch(final List<PouchPack> pouchList, final String date) {
        // Pouch upload, again replacing progressDialog with a fresh dialog in onPreExecute.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return new ServerCall().ExportPouchEntries(pouchList, date, Export.this);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                progressDialog.dismiss();
                if (result != null) {
                    try {
                        show(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(Export.this);
                progressDialog.setTitle("Exporting");
                progressDialog.setMessage("Export is in Process...");
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }.execute();
    }

    // exporting peel list
    private void exportPeel(final PeelingModel peelingModel, final String date) {
        // Peel upload sends a single PeelingModel rather than a list.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // The model loaded at click time is uploaded with the date through
                // ExportPeelingEntries.
                return new ServerCall().ExportPeelingEntries(peelingModel, date, Export.this);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                progressDialog.dismiss();
                if (result != null) {
                    try {
                        show(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(Export.this);
                progressDialog.setTitle("Exporting");
                progressDialog.setMessage("Export is in Process...");
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }.execute();
    }

    /**
     * Only the request code used for the PDF permission is handled; it reports the outcome with a
     * toast and does not create the PDF itself.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // An empty grantResults array, which occurs when the request is interrupted, is
            // treated as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission Granted Now You Can Export", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
        // The result is passed on to the superclass for every request code, not just this one.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Short toast used for no-data messages and for the server replies shown after each upload.
     */
    public void show(String msg) {
        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
