/*
 * Lists timezone names in time_row layouts and highlights one position, the middle item, with full
 * opacity and a tick, while every other row is dimmed. The caller picks the highlighted position
 * through setMiddleItem and has to refresh the adapter itself for the change to show.
 */
package tv.quaritix.parent.util.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.callbacks.AdapterCallback;

public class TimezoneAdapter extends RecyclerView.Adapter<TimezoneAdapter.MyViewHolder> implements View.OnClickListener{
    public static final String TAG = "";
    public List<String> timezoneList;
    String mUrl;
    /**
     * Starts at 0, so the first row is highlighted until setMiddleItem is called.
     */
    private int middleItemInt;

    AdapterCallback mAdapterCallback;

    Context context;
    boolean lockAll;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView timezone;
        RelativeLayout root;
        ImageView tickImg;

        public MyViewHolder(View view) {
            super(view);

            timezone = view.findViewById(R.id.timeText);
            root = view.findViewById(R.id.timeRow);
            tickImg = view.findViewById(R.id.timeCheckIcon);

        }

    }

    /**
     * Stores the flag and rebinds every row.
     */
    public void allBlocked(boolean blocked) {

        lockAll = blocked;

        notifyDataSetChanged();
    }

    public TimezoneAdapter(List<String> timezoneList, Context context) {
        this.timezoneList = timezoneList;
        this.context = context;


    }

    /**
     * Only stores the position; it does not call any notify method, so rows already on screen keep
     * their old look until they are rebound.
     */
    public void setMiddleItem(int position) {

        middleItemInt = position;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.time_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        String timezoneName = timezoneList.get(position);

        holder.timezone.setText(timezoneName);

        // Both alpha and tick visibility are set in each branch, so a reused holder never keeps
        // the previous row's highlight.
        if (position == middleItemInt) {

            holder.timezone.setAlpha(1.0f);
            holder.tickImg.setVisibility(View.VISIBLE);

        } else {

            holder.tickImg.setVisibility(View.GONE);
            holder.timezone.setAlpha(0.4f);

        }


    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public int getItemCount() {
        return timezoneList.size();
    }


}
