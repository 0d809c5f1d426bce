/*
 * Builds a weekly schedule list in which each row is a day with a collapsible panel holding two
 * hour grids, each grid run by its own TimeAdapter. Every bind creates fresh hour lists and fresh
 * TimeAdapter instances, so this adapter keeps no hour selection between binds. The adapter hands
 * itself to each TimeAdapter as both callback arguments, and all of its CalendarCallback and
 * AdapterCallback methods have empty bodies, so calls back from the grids change nothing here.
 * Rows start collapsed on every bind and are opened or closed with the arrow.
 */
package tv.quaritix.parent.util.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.callbacks.AdapterCallback;
import tv.quaritix.parent.util.callbacks.CalendarCallback;
import tv.quaritix.parent.util.models.CalendarObj;
import tv.quaritix.parent.util.models.DayTimeObj;
import tv.quaritix.parent.util.models.object.ChildObject;
import tv.quaritix.parent.util.models.object.DeviceObject;
import tv.quaritix.parent.util.models.object.FenceObject;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.MyViewHolder> implements CalendarCallback,AdapterCallback {
    String mUrl, type, selectedTime;
    public static final String TAG = "";
    private Resources mResources;
    /**
     * Only the size of this list is used: getItemCount adds it to the seven fixed day rows.
     */
    public List<String> moviesList;
    AdapterCallback mAdapterCallback;
    Context context;

    public CalendarAdapter(List<String> moviesList, Context context, Activity activity) {
        this.moviesList = moviesList;
        this.context = context;
        this.type = type;
        this.selectedTime = selectedTime;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout pztesiHLay,hiddenPztesi;
        TextView pztesiHtext;
        ImageView pztesiArrow;
        RecyclerView nightRecycler,dayRecycler;

        public MyViewHolder(View view) {
            super(view);
            pztesiHLay= view.findViewById(R.id.pztesiHLay);
            pztesiHtext = view.findViewById(R.id.pztesiHtext);
            pztesiArrow = view.findViewById(R.id.pztesiArrow);
            hiddenPztesi = view.findViewById(R.id.hiddenPztesi);
            nightRecycler = view.findViewById(R.id.nightRecycler);
            dayRecycler = view.findViewById(R.id.dayRecycler);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_calendar, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Shows or hides the panel that holds both hour grids for the given row.
     */
    void showWeekDaysLay(MyViewHolder holder){
        holder.hiddenPztesi.setVisibility(View.VISIBLE);
    }

    void hideWeekDaysLay(MyViewHolder holder){
        holder.hiddenPztesi.setVisibility(View.GONE);
    }



    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Twelve entries per list: hours 00 to 07 plus 20 to 23 for the night list, and 08 to 19
        // for the day list.
        final List<DayTimeObj> listNightHours = new ArrayList<>();
        final List<DayTimeObj> listDayHours = new ArrayList<>();
            // Hours below 10 get a leading zero, so every label has two characters: 7 becomes "07"
            // and 8 becomes "08".
            for (int i = 0; i < 8; i++) {
                DayTimeObj dayTimeObj = new DayTimeObj();
                dayTimeObj.setTime("0" + String.valueOf(i));
                dayTimeObj.setSelected(false);
                listNightHours.add(dayTimeObj);
            }
            for (int i = 20; i < 24; i++) {
                DayTimeObj dayTimeObj = new DayTimeObj();
                dayTimeObj.setTime(String.valueOf(i));
                dayTimeObj.setSelected(false);
                listNightHours.add(dayTimeObj);
            }
            for (int i = 8; i < 10; i++) {
                DayTimeObj dayTimeObj = new DayTimeObj();
                dayTimeObj.setTime("0" + String.valueOf(i));
                dayTimeObj.setSelected(false);
                listDayHours.add(dayTimeObj);
            }
            for (int i = 10; i < 20; i++) {
                DayTimeObj dayTimeObj = new DayTimeObj();
                dayTimeObj.setTime(String.valueOf(i));
                dayTimeObj.setSelected(false);
                listDayHours.add(dayTimeObj);
            }

        // Both grids use 6 columns, so each 12-hour list fills exactly two grid rows.
        TimeAdapter nightAdapter = new TimeAdapter(null, listNightHours, context, "none", "calendar", this, this,null,null,null);
        holder.dayRecycler.setLayoutManager(new GridLayoutManager(context, 6));
        // dayRecycler shows listNightHours (00 to 07 and 20 to 23), and nightRecycler below shows
        // listDayHours (08 to 19).
        holder.dayRecycler.setAdapter(nightAdapter);

        TimeAdapter dayAdapter = new TimeAdapter(null, listDayHours, context, "none", "calendar", this, this,null,null,null);
        holder.nightRecycler.setLayoutManager(new GridLayoutManager(context, 6));
        holder.nightRecycler.setAdapter(dayAdapter);

        // Reset on every bind, so a rebound row starts collapsed even if it was open before.
        holder.hiddenPztesi.setVisibility(View.GONE);

        holder.pztesiArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The panel's current visibility is the only open or closed state; the arrow
                // points right when closed and down when open.
                if(holder.hiddenPztesi.getVisibility()==View.VISIBLE){
                    holder.pztesiArrow.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
                    hideWeekDaysLay(holder);
                }else{
                    holder.pztesiArrow.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    showWeekDaysLay(holder);
                }
            }
        });
        // Positions 0 to 6 are Monday to Sunday; those above 6 get no label here and keep whatever
        // text the layout or the last bind gave them.
        switch (position + 1){
            case 1:
                holder.pztesiHtext.setText("Pazartesi");
                break;
            case 2:
                holder.pztesiHtext.setText("Salı");
                break;
            case 3:
                holder.pztesiHtext.setText("Çarşamba");
                break;
            case 4:
                holder.pztesiHtext.setText("Perşembe");
                break;
            case 5:
                holder.pztesiHtext.setText("Cuma");
                break;
            case 6:
                holder.pztesiHtext.setText("Cumartesi");
                break;
            case 7:
                holder.pztesiHtext.setText("Pazar");
                break;

        }

    }

    @Override
    public int getItemCount() {
        // Seven fixed day rows plus one per moviesList entry; an empty list gives exactly 7 rows,
        // and any extra row still gets both hour grids.
        return moviesList.size() + 7;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder built for one day is never reused for
        // another.
        return position;
    }

    /**
     * This override and all the ones after it fill in CalendarCallback and AdapterCallback with
     * empty bodies; the hour grids receive this adapter as their callbacks, so anything they
     * report back stops here with no effect.
     */
    @Override
    public void addDevice() {

    }

    @Override
    public void profileSelected(ChildObject childObject) {

    }

    @Override
    public void callProfile(JSONObject jsonObject) {

    }

    @Override
    public void editProfile(ChildObject childObject, int position) {

    }

    @Override
    public void deleteProfile(ChildObject childObject) {

    }

    @Override
    public void deleteDevice(DeviceObject deviceObject) {

    }

    @Override
    public void hourSelected(String hour) {

    }

    @Override
    public void inflateCalLay(String day) {

    }

    @Override
    public void calendarTimeSelected(CalendarObj calendarObj, boolean remove, int position) {


    }

    @Override
    public void timeSelected(boolean isSelected, String time) {

    }

    @Override
    public void durationSelected(String duration) {

    }

    @Override
    public void scheduleSelected(String startTime, String endTime) {

    }

    @Override
    public void periodSelected(String start, String end) {

    }

    /**
     * openWebPage, which HistoryAdapter calls on its AdapterCallback, is empty here as well.
     */
    @Override
    public void openWebPage(String url) {

    }

    /**
     * appSelected, appDeselected and appsFinished are the calls AppsAdapter makes on an
     * AdapterCallback; they do nothing when this adapter receives them.
     */
    @Override
    public void appSelected(int appId) {

    }

    @Override
    public void appDeselected(int appId) {

    }

    @Override
    public void appsFinished() {

    }

    @Override
    public void startHistory(String url) {

    }

    @Override
    public void startMaps(Double longitude, Double latitude) {

    }

    @Override
    public void bedtimeSaved(String selectedDates) {

    }

    @Override
    public void scrollToPosition(int position) {

    }

    @Override
    public void startApplocker(String profileId) {

    }

    @Override
    public void deleteFence(FenceObject fenceObject) {

    }

    @Override
    public void editFence(String fenceId, double latitude, double longitude, double radius, String label, String address) {

    }
}
