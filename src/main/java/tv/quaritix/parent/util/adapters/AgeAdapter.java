/*
 * Shows age values as tappable rows, each labelled with the value followed by a string resource,
 * and passes the plain value of a tapped row to an AgeCallback.
 */
package tv.quaritix.parent.util.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.callbacks.AgeCallback;

public class AgeAdapter extends RecyclerView.Adapter<AgeAdapter.MyViewHolder> {
    public static final String TAG = "";
    public List<String> ageList;
    AgeCallback mAdapterCallback;
    Context context;
    String selectedDay;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView ageText;
        RelativeLayout ageLay;

        public MyViewHolder(View view) {
            super(view);
            ageText = view.findViewById(R.id.ageText);
            ageLay = view.findViewById(R.id.ageLay);

        }
    }

    public AgeAdapter(List<String> ageList, AgeCallback mAdapterCallback, Context context) {
        this.ageList = ageList;
        this.mAdapterCallback = mAdapterCallback;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.age_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The string resource is appended only for display; the callback below receives the bare
        // list entry.
        String age = ageList.get(position) + " " + context.getString(R.string.yasinda);
        holder.ageText.setText(age);
        holder.ageLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is read at click time with the position captured at bind, so the value
                // sent is whatever sits at that index when the row is tapped.
                mAdapterCallback.ageSelected(ageList.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return ageList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView never reuses a
        // holder made for one position at another; onCreateViewHolder ignores the type and
        // inflates the same layout each time.
        return position;
    }

}
