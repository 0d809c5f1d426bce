/*
 * Serves four row kinds chosen by the type string: "time" duration rows, "calendar" hour cells for
 * one day, "menu" weekday labels and "topcuk" weekday tabs. The same type switch is used in
 * onCreateViewHolder, the inner holder, onBindViewHolder and getItemCount, so all of them must
 * agree on the type. Time and hour choices are reported through AdapterCallback. Day-tab clicks
 * only change selectedDay and rebind, and that rebind makes the selected tab call inflateCalLay.
 * Edited days and selected hours come in as lists owned by the caller and are read during each
 * bind.
 */
package tv.quaritix.parent.util.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.callbacks.AdapterCallback;
import tv.quaritix.parent.util.callbacks.CalendarCallback;
import tv.quaritix.parent.util.models.CalendarObj;
import tv.quaritix.parent.util.models.DayTimeObj;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.MyViewHolder> {
    public static final String TAG = "";
    /**
     * selectedTime marks the ticked "time" row, selectedDay the highlighted "topcuk" tab,
     * currentDay the day that "calendar" cells belong to, and language the device language read
     * once in the constructor.
     */
    String currentDay, selectedTime, selectedDay, calType, type, language;
    public List<DayTimeObj> timeList;
    public List<String> itemList;
    List<String> editedDays = new ArrayList<>();
    /**
     * Entries pair a day with an hour; a "calendar" cell is drawn as chosen when its day matches
     * currentDay and its hour matches the cell's time.
     */
    List<CalendarObj> selectedDaysList;

    AdapterCallback mAdapterCallback;
    CalendarCallback calendarCallback;
    Context context;


    /**
     * Keeps references to the caller's lists rather than copies, so later edits to
     * selectedDaysList or editedDays show on the next bind. Any type other than the four handled
     * strings leaves the view null in onCreateViewHolder, and the ViewHolder constructor rejects a
     * null view.
     */
    public TimeAdapter(List<String> itemList, List<DayTimeObj> timeList, Context context, String selectedTime,
                       String type, CalendarCallback calendarCallback, AdapterCallback mAdapterCallback,
                       List<CalendarObj> selectedDaysList, String currentDay, List<String> editedDays) {
        this.itemList = itemList;
        this.mAdapterCallback = mAdapterCallback;
        this.editedDays = editedDays;
        this.context = context;

        language = Locale.getDefault().getLanguage();

        this.calendarCallback = calendarCallback;
        this.type = type;
        this.selectedDaysList = selectedDaysList;
        this.timeList = timeList;
        this.currentDay = currentDay;
        // The "topcuk" tab for "mon" starts out selected, so the first bind of that tab calls
        // inflateCalLay with "mon".
        selectedDay = "mon";
        this.calType = calType;
        this.selectedTime = selectedTime;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = null;

        // Each mode inflates its own layout, and the holder constructor then looks up only that
        // layout's views. Fields for the other modes stay null.
        switch (type) {
            case "time":
                 itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.time_row, parent, false);
                break;
            case "calendar":
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.custom_cal_row, parent, false);
                break;
            case "menu":
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.block_menu_row, parent, false);
                break;
            case "topcuk" :
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.topcuk_lay, parent, false);
                break;
        }

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        switch (type) {
            case "time" :
                final String time = itemList.get(position);
                holder.timeText.setText(time);

                // Only the row equal to selectedTime shows the tick. INVISIBLE keeps the icon's
                // space, so text does not shift when the tick moves.
                if (time.equals(selectedTime)){
                    holder.timeIcon.setVisibility(View.VISIBLE);
                }else {
                    holder.timeIcon.setVisibility(View.INVISIBLE);

                }
                holder.timeRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        selectedTime = time;
                        mAdapterCallback.durationSelected(selectedTime);
                        Log.e(TAG, "onBindViewHolder: " + selectedTime );
                        // A full refresh is needed because the tick has to leave whichever row
                        // held it before, and the adapter does not track that row's position.
                        notifyDataSetChanged();

                    }
                });
                break;

            case "menu" :


                // Keys are matched case-insensitively to localized weekday strings. A key outside
                // the seven abbreviations leaves the text unchanged.
                String day = itemList.get(position);

                if (day != null) {

                    switch (day.toLowerCase()) {
                        case "mon":

                            holder.calRowText.setText(context.getString(R.string.rowMon));
                            break;
                        case "tue":

                            holder.calRowText.setText(context.getString(R.string.rowTue));

                            break;
                        case "wed":

                            holder.calRowText.setText(context.getString(R.string.rowWed));

                            break;
                        case "thu":

                            holder.calRowText.setText(context.getString(R.string.rowThu));

                            break;
                        case "fri":

                            holder.calRowText.setText(context.getString(R.string.rowFri));

                            break;
                        case "sat":

                            holder.calRowText.setText(context.getString(R.string.rowSat));

                            break;
                        case "sun":

                            holder.calRowText.setText(context.getString(R.string.rowSun));

                            break;
                    }


                    // Days in editedDays get the turuncu colour and others calendar_color. The key
                    // is lowercased first, so editedDays must hold lowercase keys to match here.
                    if (editedDays.contains(day.toLowerCase())) {

                        holder.calRowText.setTextColor(context.getResources().getColor(R.color.turuncu));

                    } else {

                        holder.calRowText.setTextColor(context.getResources().getColor(R.color.calendar_color));

                    }
                }

                break;

            case "calendar":

                final DayTimeObj dayTimeObj = timeList.get(position);

                // Marks the cell as edited when any selected entry has the same day as currentDay,
                // ignoring case, and the same hour text as this cell, for example day "Mon" and
                // hour "09:00" against currentDay "mon" and cell "09:00".
                for (int i = 0; i < selectedDaysList.size(); i++) {
                    CalendarObj calendarObj = selectedDaysList.get(i);
                    String hour = calendarObj.getHour();
                    String selectedDayOfTheWeek = calendarObj.getDay();

                    if (currentDay.toLowerCase().equals(selectedDayOfTheWeek.toLowerCase()) && hour.equals(timeList.get(position).getTime())) {

                        holder.containerlay.setBackgroundResource(R.drawable.round_view_edited);
                    }

                }

                holder.timeText.setText(dayTimeObj.getTime());
                holder.timeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // isSelected ends up true only when this day and hour were already chosen,
                        // so the callback can tell a deselect from a new selection. The lookup
                        // uses CalendarObj.equals with the lowercased day.
                        boolean isSelected = false;
                        CalendarObj selectedObj = new CalendarObj();
                        selectedObj.setDay(currentDay.toLowerCase());
                        selectedObj.setHour(dayTimeObj.getTime());

                        if (selectedDaysList.contains(selectedObj)) {
                            holder.containerlay.setBackgroundResource(R.drawable.round_view_virgin);
                            isSelected = true;

                        }

                        mAdapterCallback.calendarTimeSelected(selectedObj, isSelected, position);

                        // Rebinding this one cell reapplies the edited background if the caller's
                        // selectedDaysList still holds the entry after the callback.
                        notifyItemChanged(position);
                    }
                });
                break;

            case "topcuk" :

                // A tab's background has four states: selected or not, and listed in editedDays or
                // not.
                final String selected = itemList.get(position);

                if (selectedDay.equals(selected)) {

                    // This runs on every bind of the selected tab, including the refresh after a
                    // tab click, so the calendar layout is rebuilt for the newly chosen day.
                    mAdapterCallback.inflateCalLay(itemList.get(position).toLowerCase());

                    // Unlike the menu rows, this lookup uses the raw key without lowercasing, so
                    // the case stored in editedDays must match itemList.
                    if (editedDays.contains(itemList.get(position))) {

                        holder.timeText.setBackgroundResource(R.drawable.round_view_edited_and_selected);

                    } else {

                        holder.timeText.setBackgroundResource(R.drawable.round_view_selected);

                    }

                } else {

                    if(editedDays.contains(itemList.get(position))) {

                        holder.timeText.setBackgroundResource(R.drawable.round_view_edited);

                    } else {

                        holder.timeText.setBackgroundResource(R.drawable.round_view_virgin);

                    }

                }

                // With a Turkish device language, the English day key is swapped for a Turkish
                // abbreviation. A key outside the seven gives empty text, and any other language
                // shows the key uppercased, for example "wed" becomes "WED".
                if (language.equals("tr")) {

                    String dayKey = itemList.get(position);
                    String trAbbreviation = "";

                    switch (dayKey) {
                        case "mon" :
                            trAbbreviation = "pzt";
                            break;

                        case "tue" :
                            trAbbreviation = "sal";
                            break;

                        case "wed" :
                            trAbbreviation = "çrş";
                            break;

                        case "thu" :
                            trAbbreviation = "prş";
                            break;

                        case "fri" :
                            trAbbreviation = "cum";
                            break;

                        case "sat" :
                            trAbbreviation = "cts";
                            break;

                        case "sun" :
                            trAbbreviation = "pzr";
                            break;
                    }

                    holder.timeText.setText(trAbbreviation.toUpperCase());

                } else {
                    holder.timeText.setText(itemList.get(position).toUpperCase());

                }

                holder.timeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only the selection changes here; the full refresh redraws every tab's
                        // background and triggers inflateCalLay for the new day.
                        selectedDay = itemList.get(position);
                        notifyDataSetChanged();

                    }
                });

        }

    }


    @Override
    public int getItemCount() {

        // "menu" falls through to the final return, so it also counts itemList.
        switch (type) {
            case "time":
                return itemList.size();

            case "calendar":
                // Calendar cells come from timeList, while every other mode counts itemList.
                return timeList.size();

            case "topcuk":
                return itemList.size();
        }

        return itemList.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position, so ids change whenever items move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only gives a recycled holder back
        // to the same position.
        return position;
    }

    /**
     * Inner so that it can read the adapter's type field and fetch the view ids of the layout that
     * onCreateViewHolder inflated for that type.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView timeText, calRowText;
        ImageView miniLock, timeIcon;
        RelativeLayout containerlay, timeRow;


        public MyViewHolder(View view) {
            super(view);

            switch (type) {
                case "time":
                    timeText = view.findViewById(R.id.timeText);
                    timeIcon = view.findViewById(R.id.timeCheckIcon);
                    timeRow = view.findViewById(R.id.timeRow);

                    break;
                case "calendar":

                    containerlay = view.findViewById(R.id.containerLay);
                    timeText = view.findViewById(R.id.calNumText);

                    break;

                case "menu":

                    calRowText = view.findViewById(R.id.calText);

                    break;

                case "topcuk":
                    timeText = view.findViewById(R.id.topcukText);
                    break;

            }

        }

    }


}
