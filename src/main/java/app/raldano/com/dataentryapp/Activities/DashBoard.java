/*
 * Home screen that wires each dashboard button to the screen it opens. Each open call looks its
 * button up by id in the layout set just before, so setContentView must come first. Every tap then
 * starts that screen with a new Intent.
 */
package app.raldano.com.dataentryapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import app.raldano.com.dataentryapp.R;

/**
 * Home screen: one button for each section of the app.
 */
public class DashBoard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        open(R.id.btnCutting, MainActivity.class);
        open(R.id.btnPeeling, Peeling.class);
        open(R.id.btnGrading, Grading.class);
        open(R.id.btnSorting, Sorting.class);
        open(R.id.btnTinPacking, TinPacking.class);
        open(R.id.btnPouchPacking, PouchPacking.class);
        open(R.id.btnStaff, StaffReport.class);
        open(R.id.btnSales, SalesActivity.class);
        open(R.id.btnPdf, PdfShare.class);
        open(R.id.btnSync, Sync.class);
    }

    /**
     * Registers the click listener for one button. screen is final so the anonymous listener can
     * capture it. findViewById returns null for an id that is not in activity_dash_board, and
     * setOnClickListener would then throw.
     */
    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), screen));
            }
        });
    }
}
