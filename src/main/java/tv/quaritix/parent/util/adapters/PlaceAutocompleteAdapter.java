/*
 * Serves place predictions to an AutoCompleteTextView: the widget calls getFilter,
 * performFiltering fetches predictions for the typed text on a worker thread, and publishResults
 * swaps them into mResultList on the UI thread. getCount and getItem read only mResultList, so the
 * ArrayAdapter's own item list stays empty and every row comes from the predictions. getView fills
 * the two lines of the platform's two-line layout, and convertResultToString gives the text placed
 * in the field when a row is chosen.
 */
package tv.quaritix.parent.util.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBufferResponse;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Address suggestions for an AutoCompleteTextView. Each typed text is sent to the GeoDataClient
 * within the given bounds and filter; the predictions are shown in two lines (place, then the rest
 * of the address) with the typed part in bold, and a chosen row puts its full text in the field.
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter<AutocompletePrediction> implements Filterable {

    private static final String TAG = "PlaceAutocompleteAdapter";
    /**
     * One span is shared by every row; each prediction applies it to the matched parts of its own
     * text.
     */
    private static final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);

    /**
     * Replaced whole by publishResults, never edited in place, so getCount and getItem always read
     * one consistent list.
     */
    private List<AutocompletePrediction> mResultList = new ArrayList<>();
    private final GeoDataClient mGeoDataClient;
    private final LatLngBounds mBounds;
    private final AutocompleteFilter mPlaceFilter;

    public PlaceAutocompleteAdapter(Context context, GeoDataClient geoDataClient,
                                    LatLngBounds bounds, AutocompleteFilter filter) {
        // text1 is the view ArrayAdapter fills with the item's toString, which getView then
        // overwrites.
        super(context, android.R.layout.simple_expandable_list_item_2, android.R.id.text1);
        mGeoDataClient = geoDataClient;
        mBounds = bounds;
        mPlaceFilter = filter;
    }

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        return mResultList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView reuses convertView when one is given, so rows are recycled.
        View row = super.getView(position, convertView, parent);
        AutocompletePrediction item = getItem(position);
        TextView textView1 = row.findViewById(android.R.id.text1);
        TextView textView2 = row.findViewById(android.R.id.text2);
        textView1.setText(item.getPrimaryText(STYLE_BOLD));
        textView2.setText(item.getSecondaryText(STYLE_BOLD));
        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint, such as a cleared field, gives an empty result without any
                // request.
                List<AutocompletePrediction> filterData = new ArrayList<>();
                // Runs on the filter's worker thread, so waiting for the predictions is fine here.
                if (constraint != null) {
                    filterData = getAutocomplete(constraint);
                }
                results.values = filterData;
                results.count = filterData.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With no results the list is emptied and notifyDataSetInvalidated tells the view
                // the old rows no longer hold.
                if (results != null && results.count > 0) {
                    mResultList = (List<AutocompletePrediction>) results.values;
                    notifyDataSetChanged();
                } else {
                    mResultList = new ArrayList<>();
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                if (resultValue instanceof AutocompletePrediction) {
                    // getFullText(null) gives the whole description unstyled, place and address in
                    // one line.
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                }
                return super.convertResultToString(resultValue);
            }
        };
    }

    /**
     * Waits up to 60 seconds for the predictions; a failed or late answer gives no suggestions.
     */
    private List<AutocompletePrediction> getAutocomplete(CharSequence constraint) {
        Log.i(TAG, "Starting autocomplete query for: " + constraint);
        // The query uses the bounds and filter fixed at construction.
        Task<AutocompletePredictionBufferResponse> results =
                mGeoDataClient.getAutocompletePredictions(constraint.toString(), mBounds, mPlaceFilter);
        List<AutocompletePrediction> predictions = new ArrayList<>();
        try {
            // Tasks.await blocks the calling thread and throws if called on the main thread, so
            // this may run only from performFiltering.
            for (AutocompletePrediction prediction : Tasks.await(results, 60, TimeUnit.SECONDS)) {
                predictions.add(prediction);
            }
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            // All three failures come from await before the loop adds anything, so the returned
            // list is empty.
            Log.e(TAG, "Error getting autocomplete prediction API call", e);
        }
        Log.i(TAG, "Query completed. Received " + predictions.size() + " predictions.");
        return predictions;
    }
}
