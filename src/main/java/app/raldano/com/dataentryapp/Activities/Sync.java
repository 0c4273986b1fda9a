/*
 * Downloads employee, grade, party, sales and sales-item data from the server and writes it into
 * the local database behind a yes/no confirmation. onCreate first checks the stored server address
 * and asks for one when it is unset, then wires the sync button to a confirm dialog. SyncTable
 * runs the request off the main thread and, on a usable response, parses each JSON array, stores
 * it through DBHandler and moves on to the dashboard. An empty, non-success or unreadable response
 * leads to resync, whose button starts SyncTable again.
 */
package app.raldano.com.dataentryapp.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Model.Employee;
import app.raldano.com.dataentryapp.Model.Grades;
import app.raldano.com.dataentryapp.Parser.EmpParser;
import app.raldano.com.dataentryapp.Preferences.PreferenceManager;
import app.raldano.com.dataentryapp.R;
import app.raldano.com.dataentryapp.ServerUtils.ServerCall;

import java.util.List;

import org.json.JSONObject;

public class Sync extends AppCompatActivity {
    /**
     * Employee and grade lists parsed from the most recent success response; they are reassigned
     * on each successful sync.
     */
    List<Employee> employees;
    List<Grades> grades;
    DBHandler dbHandler;
    /**
     * Shared by onPreExecute, which creates it, its Cancel button and onPostExecute, which both
     * dismiss it.
     */
    ProgressDialog progressDialog;
    PreferenceManager preferenceManager;

    /**
     * Each call starts a new AsyncTask, so the Yes button, the Resync button and the SET IP button
     * can each start a sync.
     */
    private void SyncTable() {
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... voids) {
                ServerCall serverCall = new ServerCall();
                // The network call runs on the background thread; its JSONObject is handed to
                // onPostExecute on the main thread.
                return serverCall.SyncEmp(Sync.this);
            }

            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                super.onPostExecute(jsonObject);
                // The dialog is closed before the result is examined, so the failure popup or the
                // dashboard never appears beneath it.
                progressDialog.dismiss();
                // A null result only closes the progress dialog: no failure popup is offered and
                // the screen stays as it was.
                if (jsonObject != null) {
                    try {
                        // Treats a near-empty object as a failure; for example an empty object
                        // serializes as "{}", which is 2 characters and goes to resync.
                        if (jsonObject.toString().length() < 5) {
                            resync();
                        } else if (jsonObject.getString("status").equals("success")) {
                            // A missing "response" or "Grades" key makes getJSONArray throw, and
                            // the catch below offers resync before any table has been cleared.
                            employees = new EmpParser().parser(jsonObject.getJSONArray("response"));
                            grades = new EmpParser().Gradparser(jsonObject.getJSONArray("Grades"));
                            // Both local tables are cleared once both lists are parsed, so the synced
                            // lists replace the stored rows instead of adding to them.
                            dbHandler.deleteAllEmpList();
                            dbHandler.deleteGradList();
                            dbHandler.SyncEmpNames(employees);
                            dbHandler.SyncGrades(grades);
                            // No delete call precedes these three writes here. If one of them
                            // throws, the employee and grade tables have already been cleared and
                            // refilled when resync is offered.
                            dbHandler.SyncPartyDetail(new EmpParser().PartyParser(jsonObject.getJSONArray("Party")));
                            dbHandler.SyncSaleDetails(new EmpParser().SalesDetailParser(jsonObject.getJSONArray("Sales")));
                            dbHandler.SyncSalesItems(new EmpParser().SalesItemParser(jsonObject.getJSONArray("SalesItems"), Sync.this));
                            Toast.makeText(getBaseContext(), "Success", Toast.LENGTH_LONG).show();
                            // finish removes this screen from the back stack, so leaving the
                            // dashboard does not return to Sync.
                            finish();
                            Intent toDashboard = new Intent(getBaseContext(), DashBoard.class);
                            startActivity(toDashboard);
                        } else {
                            resync();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        resync();
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(Sync.this);
                progressDialog.setTitle("Synchronizing");
                progressDialog.setMessage("Sync is in Process...");
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                // Cancel only dismisses the dialog; the background request keeps going, and
                // onPostExecute still runs when it completes.
                progressDialog.setButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.dismiss();
                    }
                });
                progressDialog.show();
            }
        }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync);
        // Both helpers are created before the address check, because showURLErrorPopup's button
        // uses preferenceManager and may start SyncTable, which needs dbHandler.
        preferenceManager = new PreferenceManager(this);
        dbHandler = new DBHandler(this);

        // Ask for the server address when none is stored yet
        if (preferenceManager.getBaseIp().equals("notset"))
            showURLErrorPopup(Sync.this);
        Button sync = (Button) findViewById(R.id.sync);
        sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created from the builder first, and its title, message and buttons
                // are then set on the dialog itself.
                AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(Sync.this);
                AlertDialog confirmDialog = confirmBuilder.create();
                TextView tv = new TextView(Sync.this);
                confirmDialog.setCustomTitle(tv);
                tv.setTextSize(25);
                // The theme-aware getColor overload is used only above LOLLIPOP_MR1; older
                // versions take the single-argument form.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    tv.setTextColor(getResources().getColor(R.color.headtable, getTheme()));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.headtable));
                }
                // Title alignment is set only above JELLY_BEAN_MR1; otherwise the title keeps its
                // default alignment.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }
                tv.setText("Sync");
                confirmDialog.setMessage("Do you want to sync Employee List");
                confirmDialog.setCancelable(false);

                // Only the Yes choice starts a sync; No closes the dialog with nothing changed.
                confirmDialog.setButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        SyncTable();
                    }
                });
                confirmDialog.setButton2("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        //nothing
                    }
                });
                confirmDialog.show();
            }
        });
    }

    /**
     * Offered after an empty, non-success or unreadable response; Resync runs the whole sync again.
     */
    public void resync() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Sync Failed!!! Make Sure You are Connected with server and click Resync to restart the Sync Process");
        builder.setTitle("Sync Failed");
        builder.setCancelable(false);

        builder.setPositiveButton("Resync", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                SyncTable();
            }
        });

        // Close only dismisses the popup, leaving the user on this screen to press the sync button
        // again.
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.show();
    }

    /**
     * Takes a Context for the dialog and its text field, but saving the address and starting the
     * next screen use this activity's own fields.
     */
    public void showURLErrorPopup(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText ip = new EditText(context);
        // The phone input type brings up a numeric keypad for entering the address.
        ip.setInputType(InputType.TYPE_CLASS_PHONE);
        builder.setMessage("Server IP is Not Configured");
        builder.setTitle("Set IP");
        builder.setCancelable(false);

        // Set up the input
        builder.setView(ip);

        // Set up the buttons
        builder.setPositiveButton("SET IP", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String text = ip.getText().toString();
                preferenceManager.setSharedpref("BaseIp", "http://" + text);
                // With guest login set, the app opens TmpActivity instead of syncing.
                if (preferenceManager.getGusetLogin()) {
                    Intent toEnquiry = new Intent(getBaseContext(), TmpActivity.class);
                    startActivity(toEnquiry);
                } else {
                    SyncTable();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Create and show the alert dialog
        builder.show();
    }
}
