/*
 * Builds a landscape A4 PDF for one date from DBHandler report queries and saves it under
 * DataEntry on external storage. createPDF opens the document and its first page and writes a
 * title. For each selected report it turns the records into string rows and passes them to table.
 * table, newPage and text share the document, the open content stream and the cursor y, which only
 * moves down a page. On an IOException the error is logged and the File is still returned.
 */
package app.raldano.com.dataentryapp.DataUtils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;

import app.raldano.com.dataentryapp.Database.DBHandler;
import app.raldano.com.dataentryapp.Model.CutData;
import app.raldano.com.dataentryapp.Model.GradData;
import app.raldano.com.dataentryapp.Model.PeelingModel;
import app.raldano.com.dataentryapp.Model.PouchPack;
import app.raldano.com.dataentryapp.Model.SortData;
import app.raldano.com.dataentryapp.Model.StaffModel;
import app.raldano.com.dataentryapp.Model.TinPack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes one day's entries as a PDF table per report to external storage (DataEntry folder) and
 * returns the file. type is "Cutting", "Grading", "Sorting", "Tin", "Staff", "Pouch" or "Peel";
 * "" writes every report of the day.
 */
public class CreatePDF {
    /**
     * A4 with width and height swapped, so pages are wider than tall.
     */
    private static final PDRectangle PAGE = new PDRectangle(PDRectangle.A4.getHeight(), PDRectangle.A4.getWidth());
    /**
     * Margin and row height in PDF points (1/72 inch). Each drawn line moves y down by ROW.
     */
    private static final float MARGIN = 36, ROW = 16;
    private PDDocument document;
    private PDPageContentStream content;
    /**
     * Baseline of the next line, measured up from the page bottom. newPage resets it to the top,
     * and table moves it down.
     */
    private float y;

    public File createPDF(Context context, String type, String date) {
        // PDFBox on Android needs its resource loader initialised with a context before fonts are
        // used.
        PDFBoxResourceLoader.init(context);
        DBHandler db = new DBHandler(context);
        // An empty type selects every report. For example, type "" gives the file
        // DayReport_<date>.pdf and the title "Day Report".
        boolean all = type.isEmpty();
        File dir = new File(Environment.getExternalStorageDirectory(), "DataEntry");
        // Creates the folder on first use. When it already exists this does nothing.
        dir.mkdirs();
        // The same type and date give the same name, so a later export replaces the earlier file.
        File file = new File(dir, (all ? "DayReport" : type) + "_" + date + ".pdf");
        try {
            document = new PDDocument();
            // Cleared so newPage does not close a stream left over from an earlier call on this
            // object.
            content = null;
            newPage();
            text(PDType1Font.HELVETICA_BOLD, 16, MARGIN, y, (all ? "Day Report" : type + " Report")
                    + " - " + new DateFormatter().ParseDate(date));
            // Leaves one blank row under the title.
            y -= 2 * ROW;
            if (all || type.equals("Cutting")) {
                List<String[]> rows = new ArrayList<>();
                // Each row needs exactly as many cells, in the same order, as the header passed to
                // table, because table matches cells to columns by index.
                for (CutData c : db.getCuttingReport(date))
                    rows.add(new String[]{c.getEmpId(), c.getEmpName(), c.getCutLotNo(), c.getCutGiven(), c.getCutUncut(),
                            c.getCutBal(), c.getCutWhole(), c.getCutTukda(), c.getCutRej(), c.getCutIncRate(),
                            c.getCutWages(), c.getWorkType()});
                table("Cutting", new String[]{"Emp ID", "Name", "Lot", "Given", "Uncut", "Bal", "Whole", "Tukda",
                        "Rej", "Inc Rate", "Wages", "Work Type"}, rows);
            }
            if (all || type.equals("Grading")) {
                List<String[]> rows = new ArrayList<>();
                for (GradData g : db.getGradingReport(date))
                    rows.add(new String[]{g.EmpId(), g.EmpName(), g.getGradLotno(), g.getKernelType(), g.getGradGiven(),
                            g.getGradWorkDone(), g.getGradJB(), g.getGradUnpld(), g.getGradBal(), g.getGradMin(),
                            g.getGradIncRate(), g.getGradWages()});
                table("Grading", new String[]{"Emp ID", "Name", "Lot", "Kernel", "Given", "Work Done", "JB", "Unpld",
                        "Bal", "Min", "Inc Rate", "Wages"}, rows);
            }
            if (all || type.equals("Sorting")) {
                List<String[]> rows = new ArrayList<>();
                for (SortData s : db.getSortingReport(date))
                    rows.add(new String[]{s.EmpId(), s.EmpName(), s.getSortLotno(), s.getKernelType(), s.getSortGiven(),
                            s.getSortWorkDone(), s.getSortBal(), s.getSortMin(), s.getSortIncRate(), s.getSortWages()});
                table("Sorting", new String[]{"Emp ID", "Name", "Lot", "Kernel", "Given", "Work Done", "Bal", "Min",
                        "Inc Rate", "Wages"}, rows);
            }
            if (all || type.equals("Tin")) {
                List<String[]> rows = new ArrayList<>();
                for (TinPack t : db.getTinList(date))
                    rows.add(new String[]{t.getGrad_ID(), t.getGrade(), t.getBatchNO(), t.getLotNo(), t.getTin(), t.getWeight()});
                table("Tin Packing", new String[]{"Grade ID", "Grade", "Batch", "Lot", "Tins", "Weight"}, rows);
            }
            if (all || type.equals("Staff")) {
                List<String[]> rows = new ArrayList<>();
                for (StaffModel s : db.getStaffReport(date))
                    rows.add(new String[]{s.getEmpId(), s.getEmpName(), s.getLotNo(), s.getWork()});
                table("Staff", new String[]{"Emp ID", "Name", "Lot", "Work"}, rows);
            }
            if (all || type.equals("Pouch")) {
                List<String[]> rows = new ArrayList<>();
                for (PouchPack p : db.getPouchList(date))
                    rows.add(new String[]{p.getGrad_ID(), p.getGrade(), p.getBatchNO(), p.getLotNo(), p.getTin(),
                            p.getWeight(), "" + p.getUnitWeight()});
                table("Pouch Packing", new String[]{"Grade ID", "Grade", "Batch", "Lot", "Pouches", "Weight", "Unit Wt"}, rows);
            }
            if (all || type.equals("Peel")) {
                List<String[]> rows = new ArrayList<>();
                // getPeelingData returns a single record for the date. This table therefore gets
                // one row, or "No entries" when checkPeelingEntry reports none.
                if (db.checkPeelingEntry(date)) {
                    PeelingModel p = db.getPeelingData(date);
                    // The lot is an int and the rest are doubles, printed in Java's default form,
                    // such as 12.5 or 3.0.
                    rows.add(new String[]{"" + p.getLotno(), "" + p.getNwWholes(), "" + p.getNwTukda(), "" + p.getWholes(),
                            "" + p.getPiece(), "" + p.getTukda(), "" + p.getUnpldWholes(), "" + p.getUnpldTukda(),
                            "" + p.getJB(), "" + p.getDagiWholes(), "" + p.getDagiTukda(), "" + p.getKani(),
                            "" + p.getPeelRej(), "" + p.getCutRej(), "" + p.getHusk()});
                }
                table("Peeling", new String[]{"Lot", "NW Wholes", "NW Tukda", "Wholes", "Piece", "Tukda", "Unpld W",
                        "Unpld T", "JB", "Dagi W", "Dagi T", "Kani", "Rej", "Cut Rej", "Husk"}, rows);
            }
            // The last page's stream is still open from newPage and has to be closed before save.
            content.close();
            document.save(file);
            document.close();
        } catch (IOException e) {
            Log.e("CreatePDF", e.toString());
        }
        // Returned even after an IOException, so the file may be missing or left over from an
        // earlier export.
        return file;
    }

    // A titled table: a coloured header row, then one row per entry, or "No entries". Columns are
    // as wide as their widest value, stretched or shrunk to the page width.
    private void table(String title, String[] header, List<String[]> rows) throws IOException {
        // 36 + 4 × 16 = 100 points is the least room the title, header and one row are given.
        // Below that the table starts on a fresh page.
        if (y < MARGIN + 4 * ROW) newPage();
        text(PDType1Font.HELVETICA_BOLD, 12, MARGIN, y, title);
        y -= ROW;
        // Builds cumulative column edges. Each column is its widest header or cell plus 8 points
        // of padding. For example, natural widths 40 and 20 give x = {0, 48, 76}.
        float page = PAGE.getWidth() - 2 * MARGIN, total = 0;
        float[] x = new float[header.length + 1];
        for (int i = 0; i < header.length; i++) {
            float w = width(header[i], 8);
            // Headers are measured at 8 points and cells at 9, matching the sizes they are drawn
            // at.
            for (String[] row : rows) w = Math.max(w, width(row[i], 9));
            x[i + 1] = x[i] + w + 8;
        }
        // Scales the edges to the usable width, about 769.9 points. For the example, x[1] = 36 +
        // 48 × 769.9 / 76 ≈ 522.3 and x[2] ≈ 805.9. Every column therefore stretches or shrinks in
        // proportion.
        for (int i = 0; i <= header.length; i++) x[i] = MARGIN + x[i] * page / x[header.length];
        // Dark blue header band. It starts 4 points below the baseline so descenders stay inside
        // it.
        content.setNonStrokingColor(26, 35, 126);
        content.addRect(MARGIN, y - 4, page, ROW);
        content.fill();
        // Header text is white on the band. The colour is set back to black afterwards for the
        // cells.
        content.setNonStrokingColor(255, 255, 255);
        for (int i = 0; i < header.length; i++)
            text(PDType1Font.HELVETICA_BOLD, 8, x[i] + 2, y, fit(header[i], x[i + 1] - x[i], 8));
        content.setNonStrokingColor(0, 0, 0);
        y -= ROW;
        if (rows.isEmpty()) {
            text(PDType1Font.HELVETICA_OBLIQUE, 9, MARGIN + 2, y, "No entries");
            y -= ROW;
        }
        for (String[] row : rows) {
            // Only data rows check for a page break, and continuation pages carry no header row.
            if (y < MARGIN) newPage();
            for (int i = 0; i < row.length; i++)
                text(PDType1Font.HELVETICA, 9, x[i] + 2, y, fit(row[i], x[i + 1] - x[i], 9));
            // A light grey rule 4 points under each row's baseline.
            content.setStrokingColor(200, 200, 200);
            content.moveTo(MARGIN, y - 4);
            content.lineTo(MARGIN + page, y - 4);
            content.stroke();
            y -= ROW;
        }
        // Leaves a blank row before the next table.
        y -= ROW;
    }

    /**
     * Closes the current page's stream before opening the next. The first baseline lands at 595.3
     * − 36 − 16 ≈ 543.3.
     */
    private void newPage() throws IOException {
        if (content != null) content.close();
        PDPage page = new PDPage(PAGE);
        document.addPage(page);
        content = new PDPageContentStream(document, page);
        y = PAGE.getHeight() - MARGIN - ROW;
    }

    /**
     * Each call is its own text object, so newLineAtOffset places the string at absolute page
     * coordinates (x, atY).
     */
    private void text(PDFont font, float size, float x, float atY, String s) throws IOException {
        content.beginText();
        content.setFont(font, size);
        content.newLineAtOffset(x, atY);
        content.showText(s);
        content.endText();
    }

    /**
     * getStringWidth is in thousandths of the font size. For example, 2500 at 8 points is 20
     * points. Bold metrics are used for every font, and null measures as "".
     */
    private static float width(String s, float size) throws IOException {
        return PDType1Font.HELVETICA_BOLD.getStringWidth(s == null ? "" : s) / 1000 * size;
    }

    // Cuts a value that would run into the next column.
    private static String fit(String s, float width, float size) throws IOException {
        // Drops one trailing character at a time until the text fits within the column minus 4
        // points (2 on each side). A null value, or a column that is too narrow, yields "".
        String v = s == null ? "" : s;
        while (!v.isEmpty() && width(v, size) > width - 4)
            v = v.substring(0, v.length() - 1);
        return v;
    }
}
