/*
 * Launch screen that animates the logo and brand text and, after two seconds, decides where the
 * app goes based on values in PreferenceManager. An activated product goes to DashBoard if the
 * user is logged in, or to Login otherwise. An unactivated product falls back to the stored expiry
 * date: "Not set" goes to Login, and a date on or after today follows the same logged-in rule. A
 * date already past opens the expiry dialog. The key typed there goes to Unlock, which calls
 * ServerCall.ActivateProduct in an AsyncTask. On a "success" status it marks the product activated
 * and routes the same way.
 */
package app.raldano.com.dataentryapp.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.raldano.com.dataentryapp.CustomAlert.AlertDialogCustom;
import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Preferences.PreferenceManager;
import app.raldano.com.dataentryapp.R;
import app.raldano.com.dataentryapp.ServerUtils.ServerCall;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class splash extends AppCompatActivity {


    /**
     * Shared by Unlock's onPreExecute, which creates it, and the activation result handler, which
     * dismisses it.
     */
    ProgressDialog progressDialog;
    AlertDialogCustom alertDialogCustom;
    DBHandler dbHandler;
    /**
     * Source of the login flag, activation flag, stored expiry date and user name that drive every
     * routing choice in this screen.
     */
    PreferenceManager preferenceManager;



    /**
     * The dialog is not cancelable, so back or an outside touch cannot close it; only its two
     * buttons can.
     */
    public void ShowExpireAlert() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final EditText keyInput = new EditText(this);
        keyInput.setInputType(InputType.TYPE_CLASS_TEXT);
        alert.setMessage("Your Product is Expired Please Enter Key Unlock");
        alert.setTitle("Expired");
        alert.setCancelable(false);
        alert.setView(keyInput);
        alert.setPositiveButton("Unlock", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The key is read when Unlock is pressed, not when the dialog is built, so it
                // holds whatever the user typed.
                String key = keyInput.getText().toString();
                String userName = preferenceManager.getAppUserName();
                Unlock(key, userName);
            }
        });

        // Cancel only dismisses the dialog; no route is taken, so the splash screen stays up with
        // nothing further scheduled.
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.show();
    }
    ///////////////////Unlock the product if its expired//////////////////////////////////

    public void Unlock(final String key, final String userName) {
        // The JSON reply is fetched on a worker thread, and the dialog, toasts and navigation
        // happen in onPreExecute and onPostExecute on the UI thread.
        AsyncTask<Void, Void, JSONObject> task = new AsyncTask<Void, Void, JSONObject>() {
            protected JSONObject doInBackground(Void... voids) {
                JSONObject jObj = null;
                jObj = activateProduct(voids);
                return jObj;
            }


            protected JSONObject activateProduct(Void... voids) {
                // Blocking call that sends the typed key with the stored user name.
                return new ServerCall().ActivateProduct(splash.this, key, userName);
            }

            protected void handleActivationResult(JSONObject obj) {
                super.onPostExecute(obj);
                Log.e("JSON OBJ", "" + obj);
                progressDialog.dismiss();

                try {
                    // A null reply shows no message: the dialog is already dismissed and the
                    // screen stays as it is.
                    if (obj != null) {
                        String activateStatus = obj.toString();
                        if (activateStatus.length() < 1) {
                            Toast.makeText(splash.this.getBaseContext(), "Activation Failed", Toast.LENGTH_LONG).show();
                        } else {
                            // getString throws JSONException when "status" is missing, which lands
                            // in the catch below with only a stack trace and no toast.
                            String activateRes = obj.getString("status");
                            if (activateRes.equals("success")) {
                                // Activation is saved before routing, so the next launch takes the
                                // activated branch in onFinish and skips the expiry check.
                                preferenceManager.setActivated();
                                Toast.makeText(splash.this.getBaseContext(), "Product Activated", Toast.LENGTH_SHORT).show();
                                //////////////////////User already Logged/////////////////////////////////////////
                                String userLogStatus = preferenceManager.isLogged();
                                if (userLogStatus.equals("YES")) {
                                    // Finishing the splash before starting the next screen keeps
                                    // it off the back stack, so pressing back there does not
                                    // return here.
                                    splash.this.finish();
                                    Intent i2 = new Intent(splash.this.getBaseContext(), DashBoard.class);
                                    startActivity(i2);
                                } else {
                                    //////////////////User is not Logged//////////////////////////////////////////////
                                    splash.this.finish();
                                    Intent i2 = new Intent(splash.this.getBaseContext(), Login.class);
                                    startActivity(i2);

                                }


                            } else {
                                Toast.makeText(splash.this.getBaseContext(), "Activation Failed", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            protected void onPostExecute(JSONObject result) {
                handleActivationResult(result);
            }

            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(splash.this);
                progressDialog.setTitle("Activation");
                progressDialog.setMessage("Activation is in Process...");
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();

            }
        };
        task.execute();
    }

    ////////////////////////////////////////////////check expire date //////////////////////////////////////////////


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since a window feature has to be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Animation animHide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        Animation animShow = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);

        setContentView(R.layout.activity_splash);
        ImageView imgBrand = (ImageView) findViewById(R.id.dataEntryLogo);
        // The logo gets the slide_down animation and the brand text gets slide_up; both start as
        // soon as the layout is set.
        imgBrand.startAnimation(animHide);
        TextView txtName = (TextView) findViewById(R.id.dataEntryBrand);
        txtName.startAnimation(animShow);

        dbHandler = new DBHandler(this);
        alertDialogCustom = new AlertDialogCustom();
        preferenceManager = new PreferenceManager(this);
        // onFinish fires once after 2000 ms; the 1000 ms ticks are ignored, so the timer only
        // delays the routing decision.
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long milliSecondTick) {

            }

            @Override
            public void onFinish() {
                String userLogStatus = preferenceManager.isLogged();
                // Only the value 1 counts as activated; any other value goes to the expiry-date
                // path.
                int activateStatus = preferenceManager.isActivated();
                if (activateStatus == 1) {
                    if (userLogStatus.equals("YES")) {
                        splash.this.finish();
                        Intent i2 = new Intent(splash.this.getBaseContext(), DashBoard.class);
                        startActivity(i2);
                    } else {
                        splash.this.finish();
                        Intent i2 = new Intent(splash.this.getBaseContext(), Login.class);
                        startActivity(i2);

                    }
                } else {
                    //////Not Activated...//////////
                    try {
                        // The stored expiry date must follow this pattern, or parse throws and the
                        // catch below shows a toast without navigating anywhere.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String expireDate = preferenceManager.getExpireDate();
                        // A stored "Not set" skips the date check and goes to Login, even when the
                        // user is marked as logged in.
                        if (expireDate.equals("Not set")) {
                            splash.this.finish();
                            Intent i2 = new Intent(splash.this.getBaseContext(), Login.class);
                            startActivity(i2);
                        } else {
                            //////////////////Activation Not Done/////////////////
                            Calendar finalDate = Calendar.getInstance();
                            finalDate.setTime(sdf.parse(expireDate));

                            // Today is formatted and parsed back so its time of day becomes
                            // midnight, matching the midnight of the parsed expiry date.
                            Calendar CurrentDate = Calendar.getInstance();
                            String date = sdf.format(CurrentDate.getTime());
                            CurrentDate.setTime(sdf.parse(date));
                            // The expiry day itself still counts as valid: on that day compareTo
                            // returns 0 and access continues, and from the next day it is positive
                            // and the expiry dialog opens. Without the truncation above, any time
                            // after midnight on the last day would count as expired.
                            if (CurrentDate.compareTo(finalDate) <= 0) {
                                if (userLogStatus.equals("YES")) {
                                    //////////////////User Logged Straight to Dashboard/////////////////
                                    splash.this.finish();
                                    Intent i2 = new Intent(splash.this.getBaseContext(), DashBoard.class);
                                    startActivity(i2);
                                } else {
                                    //////////////////User is not Logged//////////////////////////////////////////////
                                    splash.this.finish();
                                    Intent i2 = new Intent(splash.this.getBaseContext(), Login.class);
                                    startActivity(i2);

                                }

                            } else {
                                //////////Expired//////////////////
                                ShowExpireAlert();

                            }

                        }
                    } catch (Exception e) {
                        // Any failure in this branch, such as an unparseable date, ends here and
                        // the app stays on the splash screen.
                        Toast.makeText(splash.this.getBaseContext(), "Exception Occured", Toast.LENGTH_SHORT).show();
                    }
                }

            }

        }.start();


    }

}
