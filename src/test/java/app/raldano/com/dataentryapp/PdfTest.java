/*
 * Robolectric tests render PDFs from the app's reports and read their text back with
 * PdfBox-Android. Both tests seed a day's rows with ExportTest.seedDay through a DBHandler on the
 * test application, then drive Export for one report per case or PdfShare for the whole day, and
 * look for seeded values in the extracted text. Writing a PDF needs the WRITE_EXTERNAL_STORAGE
 * permission, granted through the application's shadow.
 */
package app.raldano.com.dataentryapp;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.raldano.com.dataentryapp.Activities.DashBoard;
import app.raldano.com.dataentryapp.Activities.Export;
import app.raldano.com.dataentryapp.Activities.PdfShare;
import app.raldano.com.dataentryapp.Database.DBHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The PDF of one report (shared) from Export, and the day's PDF from PdfShare. */
@RunWith(RobolectricTestRunner.class)
public class PdfTest {
    DBHandler db;

    @Before
    public void setUp() {
        db = new DBHandler(RuntimeEnvironment.getApplication());
    }

    /**
     * Loads the PDF and returns the text of all its pages; try-with-resources closes the document
     * even if extraction throws.
     */
    static String text(File pdf) throws Exception {
        try (PDDocument document = PDDocument.load(pdf)) {
            return new PDFTextStripper().getText(document);
        }
    }

    @Test
    public void pdfOfEachReportTypeIsSharedWithThatDaysRows() throws Exception {
        // Granted up front, so Export can write each PDF without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This date appears in each report title as "10 Nov 2026".
        String date = "2026-11-10";
        ExportTest.seedDay(db, date);
        // tag, report title, a value of that report's rows
        String[][] cases = {{"cut", "Cutting", "Sunita Naik"}, {"grad", "Grading", "Meena Kumari"},
                {"sort", "Sorting", "Rekha Gowda"}, {"tin", "Tin", "W240"}, {"Staff", "Staff", "Tin_Packing"},
                {"Pouch", "Pouch", "LWP"}, {"Peel", "Peel", "30.0"}};
        // Each case opens Export with the report title, the date and the tag; clicking PDF must
        // toast, then start an ACTION_SEND of type application/pdf whose EXTRA_STREAM URI path is
        // the written file.
        for (String[] c : cases) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Export.class)
                    .putExtra("reportName", c[1]).putExtra("date", date).putExtra("tag", c[0]);
            Export export = Robolectric.buildActivity(Export.class, intent).setup().get();
            export.findViewById(R.id.pdf).performClick();
            assertEquals("Pdf Generated", ShadowToast.getTextOfLatestToast());
            Intent share = shadowOf(export).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("application/pdf", share.getType());
            File pdf = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
            String text = text(pdf);
            // The title line and a seeded value of that report must both be in the text; on
            // failure the message shows the whole text.
            assertTrue(c[1] + ": " + text, text.contains(c[1] + " Report - 10 Nov 2026") && text.contains(c[2]));
        }
    }

    @Test
    public void pdfShareWritesTheDaysPdfOnceStorageIsAllowed() throws Exception {
        String today = TestSupport.day(0);
        ExportTest.seedDay(db, today);
        DashBoard dashBoard = Robolectric.buildActivity(DashBoard.class).setup().get();
        dashBoard.findViewById(R.id.btnPdf).performClick();
        // The intent from the DashBoard button is used to build PdfShare, so the screen gets
        // exactly what that button sends.
        Intent open = shadowOf(dashBoard).getNextStartedActivity();
        assertEquals(PdfShare.class.getName(), open.getComponent().getClassName());
        PdfShare screen = Robolectric.buildActivity(PdfShare.class, open).setup().get();
        // Where the day's PDF is expected: DataEntry/DayReport_<date>.pdf under external storage.
        File pdf = new File(Environment.getExternalStorageDirectory(), "DataEntry/DayReport_" + today + ".pdf");

        screen.findViewById(R.id.export_btn).performClick(); // first asks for the permission
        // Without the permission, the first click requests it with code 100 and writes no file.
        assertEquals(100, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertFalse(pdf.exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.export_btn).performClick();
        String text = text(pdf);
        // The day's PDF must hold values from each kind of seeded row along with the headings.
        for (String value : new String[]{"Day Report", "Lakshmi Devi", "Meena Kumari", "Rekha Gowda", "W240",
                "Ramesh Shetty", "LWP", "Peeling"})
            assertTrue(value + " in " + text, text.contains(value));
    }
}
