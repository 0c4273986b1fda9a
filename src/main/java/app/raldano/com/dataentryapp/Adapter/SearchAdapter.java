/*
 * Backs the name drop-downs. The constructor keeps the full name array and shows all of it.
 * getFilter matches the typed text against that full array rather than the list currently shown.
 * Filtering runs off the UI thread, and publishResults then swaps the visible items.
 */
package app.raldano.com.dataentryapp.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Drop-down adapter for the name fields: lists the names that contain the typed text, or all of them. */
public class SearchAdapter extends ArrayAdapter<String> {
    /**
     * The unfiltered source every search starts from, so narrowing and then widening the typed
     * text brings names back.
     */
    private final String[] allItems;

    public SearchAdapter(Context context, int layout, String[] items) {
        // Passing an ArrayList keeps the backing list growable, which clear and addAll rely on.
        super(context, layout, new ArrayList<String>());
        allItems = items;
        addAll(items);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Case-insensitive substring match using Locale.US. A null or empty constraint
                // becomes "", which every name contains, so all names come back. For example,
                // typing "AB" keeps "xaby" and drops "xyz".
                String typed = constraint == null ? "" : constraint.toString().toLowerCase(Locale.US);
                List<String> found = new ArrayList<String>();
                for (String item : allItems) {
                    if (item.toLowerCase(Locale.US).contains(typed)) {
                        found.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the shown items with the matches and tells the drop-down to redraw.
                clear();
                addAll((List<String>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
