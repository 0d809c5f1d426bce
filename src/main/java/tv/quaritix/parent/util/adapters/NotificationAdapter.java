/*
 * Shows NotificationObject entries in a RecyclerView, one notification_row per item with the
 * message and a reformatted creation time. The constructor keeps the caller's list reference, so
 * getItemCount and onBindViewHolder read its current contents, and the caller must notify the
 * adapter after changing it. Each bind parses created_at again and renders it in a shorter
 * month/day form.
 */
package tv.quaritix.parent.util.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.callbacks.AffiliateCallback;
import tv.quaritix.parent.util.helpers.TextHelper;
import tv.quaritix.parent.util.models.object.NotificationObject;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    public static final String TAG = "";
    public List<NotificationObject> notificationList;
    String mUrl;

    AffiliateCallback mAdapterCallback;

    Context context;

    /**
     * Inner rather than static because it uses the adapter's context field to set the title and
     * date fonts, so that field must already be set by the constructor when holders are created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView notificationTitle, notificationDate;
        View notificationSep;

        public MyViewHolder(View view) {
            super(view);

            notificationTitle = view.findViewById(R.id.notifTitleText);
            notificationDate = view.findViewById(R.id.notifDateText);
            notificationSep = view.findViewById(R.id.sep);

            TextHelper.setMyriadNormal(context, notificationTitle);
            TextHelper.setMyriadBold(context, notificationDate);

        }

    }


    public NotificationAdapter(List<NotificationObject> notificationList, Context context) {
        this.notificationList = notificationList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        NotificationObject notification = notificationList.get(position);

        // Each bind writes both text views, so a recycled row never keeps the previous item's
        // message or date.
        holder.notificationTitle.setText(notification.getMessage());

        String dateStr = notification.getCreated_at();
        holder.notificationDate.setText(dateFormatter(dateStr));
    }

    /**
     * Reads text in year-month-day hour:minute form and returns month/day hour:minute, dropping
     * the year. Locale.ENGLISH keeps parsing and output the same whatever the device locale is.
     * Text that does not match the input pattern returns an empty string, so the date view is left
     * blank and the bind does not fail.
     */
    private String dateFormatter(String dateText) {
        SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        SimpleDateFormat dtf2 = new SimpleDateFormat("MM/dd HH:mm", Locale.ENGLISH);
        Date date = null;
        try {
            date = dtf.parse(dateText);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return dtf2.format(date);
    }


    @Override
    public int getItemCount() {
        // Counts the shared list directly, so its size must not change without the caller
        // notifying the adapter.
        return notificationList.size();
    }


}
