/*
 * Lets the user pick one day, today or earlier, and writes a PDF for it through CreatePDF once
 * permission to write external storage is held. The chosen day is kept in selectedDate as
 * yyyy-MM-dd and shown through DateFormatter. If the permission is missing, tapping export only
 * requests it, and the PDF is made on a later tap after it has been granted.
 */
package app.raldano.com.dataentryapp.Activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.raldano.com.dataentryapp.DataUtils.CreatePDF;
import app.raldano.com.dataentryapp.DataUtils.DateFormatter;
import app.raldano.com.dataentryapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PdfShare extends AppCompatActivity {

    TextView dateText;
    ImageView selectDateImage;
    Button exportButton;
    String selectedDate,displayDate;
    DateFormatter dateFormatter;
    /**
     * Today's parts, used as the picker's starting selection.
     */
    int month,day,year;
    Calendar calendar;
    /**
     * Identifies this screen's permission request when the result comes back in
     * onRequestPermissionsResult.
     */
    int storagePermissionRequestCode = 100;


    private void datePicker(){
        DatePickerDialog datePickerDialog = new DatePickerDialog(PdfShare.this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                Log.e("selected date",""+dayOfMonth+"-"+(monthOfYear+1)+"-"+year);
                // Same zero padding as the export screen, so monthOfYear 2 and day 5 give the
                // suffix -03-05.
                String paddedDay = (""+dayOfMonth).length()<2?"0"+dayOfMonth:""+dayOfMonth;
                String pickedDate = (monthOfYear + 1) > 9 ? (year + "-" + (monthOfYear + 1) + "-" + paddedDay) : (year + "-0" + (monthOfYear + 1) + "-" + paddedDay);
                // Only the stored date and its label change, and no PDF is made until export is
                // tapped.
                selectedDate = pickedDate;
                displayDate = dateFormatter.ParseDate(selectedDate);
                dateText.setText(displayDate);
            }
        }, year, month, day);
        // Days after today cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_share);

        dateFormatter = new DateFormatter();
        dateText = (TextView) findViewById(R.id.date);
        selectDateImage = (ImageView) findViewById(R.id.selectdate);
        exportButton = (Button) findViewById(R.id.export_btn);
        Calendar c = Calendar.getInstance();
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = dfs.format(c.getTime());
        // Defaults to today, so export works without a pick.
        selectedDate = formattedDate;
        displayDate = dateFormatter.ParseDate(selectedDate);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR, 0);
        dateText.setText(displayDate);

        selectDateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker();
            }
        });

        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission, this tap only makes the request and ends there.
                if (ContextCompat.checkSelfPermission(PdfShare.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(PdfShare.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},storagePermissionRequestCode);
                }else{
                    // Uses the day most recently picked, or today if none was picked.
                    new CreatePDF().createPDF(PdfShare.this,"",selectedDate);
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == storagePermissionRequestCode){
            // An empty result, as when the request is interrupted, counts as denied. Granting only
            // shows a toast, so the user must tap export again.
            if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Toast.makeText(PdfShare.this,"Permission Granted Now You Can Export",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(PdfShare.this,"Permission Denied",Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
