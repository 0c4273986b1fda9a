/*
 * Signs a user in, either with a username and password or as a guest with a name and phone number.
 * Each sign-in is a ServerCall request run in an AsyncTask. A successful sign-in stores the logged
 * flag, today as the install date and the date seven days later as the expiry date in
 * PreferenceManager, then leaves this screen. A password login also stores the parsed user record
 * and the username. Unless the account is activated or the trial field equals 1, it then opens an
 * expiry dialog whose key is sent by Unlock. The three tasks use one progressDialog field, and the
 * guest dialog is kept so onDestroy can close it.
 */
package app.raldano.com.dataentryapp.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.raldano.com.dataentryapp.Model.InitData;
import app.raldano.com.dataentryapp.Parser.DbParser;
import app.raldano.com.dataentryapp.Preferences.PreferenceManager;
import app.raldano.com.dataentryapp.R;
import app.raldano.com.dataentryapp.ServerUtils.ServerCall;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class Login extends AppCompatActivity {

    EditText usernameInput,passwordInput;
    Button loginButton;
    /**
     * Each task's onPreExecute replaces it, and its onPostExecute dismisses that same dialog.
     */
    ProgressDialog progressDialog;
    /**
     * Held so onDestroy can dismiss it.
     */
    Dialog guestDialog;
    PreferenceManager preferenceManager;
    InitData initData;
    /**
     * Copied from the parsed user record in login and used once, to choose between Sync and the
     * expiry dialog.
     */
    int isActivated,trialsRemaining;
    TextView guestText;
    EditText guestNameInput,guestNumberInput;

    private void GuestLogin(final String name,final String number){
        new AsyncTask<Void,Void,JSONObject>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(Login.this);
                progressDialog.setTitle("Login");
                progressDialog.setMessage("Login is in Process...");
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected JSONObject doInBackground(Void... params) {
                // A null reply falls to the Login Failed toast below.
                return new ServerCall().Guest(Login.this,name,number);
            }

            @Override
            protected void onPostExecute(JSONObject response) {
                super.onPostExecute(response);
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = response;
                    if (jsonObject != null) {
                        // getString throws JSONException when status is absent, and the outer
                        // catch only logs it, so no toast appears.
                        if (jsonObject.getString("status").equals("success")) {
                            Toast.makeText(getBaseContext(),"Success",Toast.LENGTH_LONG).show();
                            // A guest sign-in stores the logged flag and the guest flag, but no
                            // user record or username.
                            preferenceManager.setSharedpref("isLogged","YES");
                            preferenceManager.setGuestLogin(true);
                            Calendar cal = Calendar.getInstance();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            // The install date is today as yyyy-MM-dd.
                            String day = dateFormat.format(cal.getTime());
                            preferenceManager.setInstalledDate(day);
                            try {
                                String SInstall = day;
                                Calendar c = Calendar.getInstance();
                                // Parsing the formatted day gives midnight today, so adding 7 days
                                // lands a week later. Calendar rolls over months, so day 28 of a
                                // 30-day month becomes day 5 of the next.
                                c.setTime(dateFormat.parse(SInstall));
                                c.add(Calendar.DATE, 7);
                                String SExpire = dateFormat.format(c.getTime());
                                preferenceManager.setExpireDate(SExpire);
                            }catch (Exception e){
                                Toast.makeText(Login.this,"Login Error!!!",Toast.LENGTH_SHORT).show();
                            }
                            // Finishing before starting DashBoard takes Login off the back stack,
                            // so Back from the dashboard does not return here.
                            finish();
                            Intent i = new Intent(getBaseContext(),DashBoard.class);
                            startActivity(i);
                        }else{
                            Toast.makeText(getBaseContext(),"Login Failed",Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(getBaseContext(),"Login Failed",Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.execute();
    }


    private void ShowGuestLogin(){
        final Dialog dialog = new Dialog(Login.this);
        // Kept so onDestroy can close it if the activity ends while it is showing.
        guestDialog = dialog;
        dialog.setContentView(R.layout.guest_login_view);
        guestNameInput = (EditText) dialog.findViewById(R.id.name);
        guestNumberInput = (EditText) dialog.findViewById(R.id.number);
        Button btn = (Button) dialog.findViewById(R.id.loginbutton);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name must be non-empty and the number at least 10 characters long. An empty
                // or shorter number gets the Phone is empty toast.
                if (guestNameInput.getText().toString().length()==0){
                    Toast.makeText(Login.this,"Name is empty",Toast.LENGTH_SHORT).show();
                }else if(guestNumberInput.getText().toString().length()<10){
                    Toast.makeText(Login.this,"Phone is empty",Toast.LENGTH_SHORT).show();
                }else{
                    // The dialog stays open during the request, and onDestroy closes it once a
                    // successful guest login finishes the activity.
                    GuestLogin(guestNameInput.getText().toString(),guestNumberInput.getText().toString());
                }
            }
        });
        dialog.show();
    }


    public  void ShowExpireAlert(){
        final AlertDialog.Builder alert = new AlertDialog.Builder(Login.this);
        final EditText edittext = new EditText(Login.this);
        edittext.setInputType(InputType.TYPE_CLASS_TEXT);
        alert.setMessage("Your Product is Expired Please Enter Key Unlock");
        alert.setTitle("Expired");
        // Back presses and outside touches cannot dismiss the dialog, so only its two buttons
        // close it.
        alert.setCancelable(false);
        alert.setView(edittext);
        alert.setPositiveButton("Unlock", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String server_key = edittext.getText().toString();
                // The username comes from preferences, which login writes before it can open this
                // dialog.
                String username = preferenceManager.getAppUserName();
                Unlock(server_key,username);

            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }

    /**
     * Sends the entered key with the username and, on success, marks the product activated in
     * preferences.
     */
    public void Unlock(final String key, final String username){
        new AsyncTask<Void,Void,JSONObject>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(Login.this);
                progressDialog.setTitle("Activation");
                progressDialog.setMessage("Activation is in Process...");
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected JSONObject doInBackground(Void... params) {
                return new ServerCall().ActivateProduct(Login.this,key,username);
            }

            @Override
            protected void onPostExecute(JSONObject response) {
                super.onPostExecute(response);
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = response;
                    // A null reply shows nothing, since the progress dialog is already dismissed.
                    if (jsonObject != null) {
                        // A reply whose JSON text is under five characters, such as {} with two,
                        // counts as a failure without status being read.
                        if(jsonObject.toString().length()<5){
                            Toast.makeText(getBaseContext(),"Activation Failed",Toast.LENGTH_LONG).show();
                        }else if (jsonObject.getString("status").equals("success")){
                            preferenceManager.setActivated();
                            Toast.makeText(getBaseContext(),"Product Activated",Toast.LENGTH_SHORT).show();
                            // When reached from login the logged flag is already YES, so success
                            // opens DashBoard. Otherwise Login starts again.
                            if (preferenceManager.isLogged().equals("YES")) {
                                finish();
                                Intent i = new Intent(getBaseContext(),DashBoard.class);
                                startActivity(i);
                            }else{
                                finish();
                                Intent i = new Intent(getBaseContext(),Login.class);
                                startActivity(i);
                            }
                        }else{
                            Toast.makeText(getBaseContext(),"Activation Failed",Toast.LENGTH_LONG).show();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.execute();
    }


    /**
     * Password login. On success it stores the user record, then routes to Sync or to the expiry
     * dialog.
     */
    public void login(final String userName,final String password){
        new AsyncTask<Void,Void,JSONObject>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(Login.this);
                progressDialog.setTitle("Login");
                progressDialog.setMessage("Login is in Process...");
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected JSONObject doInBackground(Void... params) {
                return new ServerCall().Login(Login.this,userName,password);
            }

            @Override
            protected void onPostExecute(JSONObject response) {
                super.onPostExecute(response);
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = response;
                    if (jsonObject != null) {
                        // Same short-reply rule as in Unlock: a reply of fewer than five
                        // characters is a failure.
                        if(jsonObject.toString().length()<5){
                            Toast.makeText(getBaseContext(),"Login Failed",Toast.LENGTH_LONG).show();
                        }else if (jsonObject.getString("status").equals("success")){
                            Toast.makeText(getBaseContext(),"Success",Toast.LENGTH_LONG).show();
                            // The user object is parsed into InitData and saved before anything
                            // reads it. A missing user key throws, and the outer catch skips every
                            // later step.
                            JSONObject data = jsonObject.getJSONObject("user");
                            initData = new DbParser().parser(data);
                            preferenceManager.setInitData(initData);
                            // The logged flag is set before the activation check, so it stays YES
                            // even when the expiry dialog opens instead of Sync.
                            preferenceManager.setSharedpref("isLogged","YES");
                            Calendar cal = Calendar.getInstance();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String day = dateFormat.format(cal.getTime());
                            preferenceManager.setInstalledDate(day);
                            String SInstall = day;
                            Calendar c = Calendar.getInstance();
                            // Unlike the guest path, this parse is not wrapped locally, so a
                            // failure skips every remaining step.
                            c.setTime(dateFormat.parse(SInstall));
                            c.add(Calendar.DATE, 7);
                            String SExpire = dateFormat.format(c.getTime());
                            preferenceManager.setExpireDate(SExpire);
                            isActivated = initData.getIsActivated();
                            // Must be stored before ShowExpireAlert, because its Unlock call reads
                            // the username back from preferences.
                            preferenceManager.setAppUserName(userName);
                            trialsRemaining = initData.getTrialsRemaining();
                            // Proceeds when isActivated is 1 or trialsRemaining is exactly 1. Any
                            // other pair, such as 0 and 0 or 0 and 2, opens the expiry dialog.
                            if (isActivated==1 || trialsRemaining ==1){
                                finish();
                                // A password login goes on to Sync, not to DashBoard.
                                Intent i = new Intent(getBaseContext(),Sync.class);
                                startActivity(i);
                            }else{
                                ShowExpireAlert();
                            }
                        }else{
                            Toast.makeText(getBaseContext(),"Login Failed",Toast.LENGTH_LONG).show();
                        }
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
        setContentView(R.layout.activity_login);
        usernameInput = (EditText) findViewById(R.id.username);
        passwordInput = (EditText) findViewById(R.id.password);
        loginButton = (Button) findViewById(R.id.login_btn);
        guestText = (TextView) findViewById(R.id.guest);
        // Created before the listeners are set, so every task callback finds it.
        preferenceManager = new PreferenceManager(this);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The raw text of both fields is sent exactly as typed.
                    login(usernameInput.getText().toString(),passwordInput.getText().toString());
            }
        });
        guestText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowGuestLogin();
            }
        });
    }

    // The guest dialog is still open when a guest login finishes this screen
    @Override
    protected void onDestroy() {
        if (guestDialog != null) guestDialog.dismiss();
        super.onDestroy();
    }
}
