package app.raldano.com.dataentryapp.DataUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Turns a stored "yyyy-MM-dd" date into the form shown in menus and headers, e.g. "17 Dec 2026". */
public class DateFormatter {

    public String ParseDate(String date) {
        try {
            return new SimpleDateFormat("dd MMM yyyy", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (Exception e) {
            return date;
        }
    }
}
