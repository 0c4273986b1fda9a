/*
 * Guest screen that collects a name and a phone number and sends them as an enquiry, with icons
 * that open the website, the phone dialer, an email app, or close the screen. The send button
 * checks both fields and only then calls sendQuery, which runs ServerCall.Enquery on a background
 * thread through an AsyncTask. The progressDialog field is the one piece of state shared between
 * the task and the activity lifecycle. It is created in onPreExecute, dismissed by the result
 * handler, and dismissed again in onDestroy. A reply of "success" closes the screen; any other
 * outcome leaves it open with a failure toast.
 */
package app.raldano.com.dataentryapp.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.raldano.com.dataentryapp.R;
import app.raldano.com.dataentryapp.ServerUtils.ServerCall;

public class TmpActivity extends AppCompatActivity {

    EditText nameInput,numberInput;
    Button sendButton;
    /**
     * Created anew for each request in onPreExecute; stays null until the first enquiry is sent,
     * which is why onDestroy checks for null.
     */
    ProgressDialog progressDialog;
    ImageView mailIcon,callIcon,webIcon,closeIcon;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.guest_log);
        nameInput=(EditText) findViewById(R.id.name);
        numberInput=(EditText) findViewById(R.id.number);
        sendButton=(Button) findViewById(R.id.send);

        mailIcon=(ImageView) findViewById(R.id.mail);
        callIcon=(ImageView) findViewById(R.id.call);
        webIcon=(ImageView) findViewById(R.id.web);
        closeIcon=(ImageView) findViewById(R.id.close);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, so an empty name is reported
                // even when the number is also too short.
                if(nameInput.getText().toString().length()==0){
                    Toast.makeText(TmpActivity.this,"Name is empty",Toast.LENGTH_SHORT).show();
                }
                else if(numberInput.getText().toString().length()<10){
                    Toast.makeText(TmpActivity.this,"Phone number is incorrect",Toast.LENGTH_SHORT).show();
                }
                else{
                    // The fields are read again at send time, so the request carries exactly what
                    // passed the checks above.
                    sendQuery(nameInput.getText().toString(),numberInput.getText().toString());
                }
            }
        });




        webIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW on an http URI lets the device pick a browser to show the site.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.datadesk.example"));
                startActivity(i);
            }
        });

        callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse("tel:0000000000"));
                startActivity(i);
            }
        });

        mailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // SENDTO with a mailto URI limits matching apps to email clients, and the chooser
                // below lets the user pick one with the subject and body already filled in.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto","info@datadesk.example", null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "DataDesk Enquery");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "I'm Interested in DataDesk App...");
                TmpActivity.this.startActivity(Intent.createChooser(emailIntent, "Send email..."));


            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TmpActivity.this.finish();
            }
        });





    }



    ///////////////////////////////////////////////////send Enquery/////////////////////////////////////////////////////////////////
    public void sendQuery(final String name, final String number) {
        // doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on the
        // UI thread, so the dialog and toasts are only touched from the UI thread.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            protected String doInBackground(Void... voids) {
                return sendEnquiry(voids);
            }


            // Blocking network call on the worker thread; name and number come from sendQuery's
            // final parameters captured by this anonymous class.
            protected String sendEnquiry(Void... voids) {
                return new ServerCall().Enquery(TmpActivity.this, name, number);
            }

            // Receives the raw server reply from onPostExecute and decides between closing the
            // screen and showing an error.
            protected void handleEnquiryResult(String response) {
                super.onPostExecute(response);
                progressDialog.dismiss();
                try {
                    if (response != null) {
                        String res = response.replaceAll("\\s+", ""); // replace all the white space in the string
                        // Only the exact token matches after stripping: " success\n" becomes
                        // "success" and closes the screen, while "Success" or "ok" falls to the
                        // failure toast.
                        if (res.equals("success")) {
                            Toast.makeText(TmpActivity.this, "Enquiry sent", Toast.LENGTH_SHORT).show();
                            TmpActivity.this.finish();

                        } else {
                            Toast.makeText(TmpActivity.this.getBaseContext(), "Failed to connect", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A null reply gets the same message as an unexpected one, so the user
                        // cannot tell a network failure from a refusal.
                        Toast.makeText(TmpActivity.this.getBaseContext(), "Failed to connect", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Overrides AsyncTask.onPostExecute(Result) because Result is String, so the framework
            // calls it after doInBackground; the other helper methods are plain methods.
            protected void onPostExecute(String response) {
                handleEnquiryResult(response);
            }


            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(TmpActivity.this);
                progressDialog.setTitle("Enquery");
                progressDialog.setMessage("Sending the Enquery...");
                progressDialog.setIndeterminate(false);
                // Not cancelable, so the back key cannot hide it while the request is still
                // running.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        };
        task.execute();
    }

    // A task still running when the screen goes finds its dialog already dismissed
    @Override
    protected void onDestroy() {
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }
}
