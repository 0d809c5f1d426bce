/*
 * Shows one kind of list chosen by the type string given to the constructor: child profiles (as a
 * strip or as full rows), a child's devices, geofences or browsing-history entries. That string
 * picks the row layout in onCreateViewHolder, the views the holder looks up, the bind method and
 * the list that getItemCount sizes, so all four must agree for each type. Callers hand in data
 * through the setters. Row taps either go straight to AdapterCallback or open a PopupWindow from
 * showPopup, which dims the activity window through applyDim and clears it again through clearDim
 * when the popup closes.
 */
package tv.quaritix.parent.util.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.callbacks.AdapterCallback;
import tv.quaritix.parent.util.helpers.ui.TextDrawable;
import tv.quaritix.parent.util.models.object.ChildObject;
import tv.quaritix.parent.util.models.object.DeviceObject;
import tv.quaritix.parent.util.models.object.FenceObject;
import tv.quaritix.parent.util.models.object.HistoryLogObject;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MyViewHolder> {

    public static final String TAG = "";
    Context context;
    /**
     * The type is fixed for the adapter's lifetime and is read on every create, bind and count
     * call. Types with no case in getItemCount report zero rows.
     */
    String type, mUrl;
    public List<String> editedDays = new ArrayList<>();
    public List<ChildObject> anyItem = new ArrayList<>();
    Activity activity;
    /**
     * The lists start empty rather than null, so getItemCount returns 0 and nothing is bound until
     * a setter supplies data.
     */
    private List<HistoryLogObject> historyList = new ArrayList<>();
    private List<ChildObject> childList = new ArrayList<>();
    private List<DeviceObject> deviceList = new ArrayList<>();
    private List<FenceObject> fenceList = new ArrayList<>();
    /**
     * Pixel sizes given by setHistoryMeasure and read once per holder in initHistoryViews, so they
     * only affect holders created after they are set.
     */
    int historyHeight, historyWidth;
    AdapterCallback mAdapterCallback;
    private SharedPreferences sharedPreferences;

    /**
     * The activity is used only to reach its window's decor view, which showPopup dims. The
     * callback receives every row and popup action.
     */
    public MainAdapter(Context context, AdapterCallback callback, String type, Activity activity, SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
        this.type = type;
        this.activity = activity;
        mAdapterCallback = callback;
    }

    /**
     * Each setter stores the caller's list reference without copying it and issues no change
     * notification, so the caller must notify the adapter after setting or changing a list.
     */
    public void setHistoryList(List<HistoryLogObject> historyList) {
        this.historyList = historyList;
    }

    /**
     * One list feeds both the "profile" and "mainProfiles" types.
     */
    public void setProfileList(List<ChildObject> profileList) {
        this.childList = profileList;
    }

    public void setDeviceList(List<DeviceObject> deviceList) {
        this.deviceList = deviceList;
    }

    public void setFenceList(List<FenceObject> fenceList) {
        this.fenceList = fenceList;
    }

    /**
     * Must be called before the first history holder is created, because initHistoryViews reads
     * both values at creation time.
     */
    public void setHistoryMeasure(int height, int width) {
        historyHeight = height;
        historyWidth = width;
    }

    /**
     * Keeps the given reference in the public editedDays field.
     */
    public void initCalDays(List<String> daysList) {
        editedDays = daysList;
    }

    /**
     * The inflated layout must contain every id that the matching init method in MyViewHolder
     * looks up. A type with no case reaches the default branch with no view at all.
     */
    @Override
    public @NonNull
    MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (type) {
            case "mainProfiles":
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_profile_row, parent, false));
            case "main":
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_row, parent, false));
            case "menu":
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.block_menu_row, parent, false));
            case "fence":
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fence_row, parent, false));
            case "profile":
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.profiles_row, parent, false));
            case "history":
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_history_row, parent, false));
            case "device":
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.devices_row, parent, false));
            default:
                return new MyViewHolder(null);
        }
    }

    /**
     * Dispatches on the same type string as onCreateViewHolder, so a holder is only ever bound by
     * the method that matches its layout. Types without a case here leave their rows as inflated.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        switch (type) {
            case "mainProfiles":
                showMainProfiles(holder, position);
                break;
            case "menu":
                showCalendarLetters(holder, position);
                break;
            case "fence":
                showFenceItems(holder, position);
                break;
            case "profile":
                if (!childList.isEmpty())
                    showProfileItems(holder, position);
                else
                    holder.mainRoot.setVisibility(View.INVISIBLE);
                break;
            case "device":
                showDeviceItems(holder, position);
                break;
            case "history":
                Log.e(TAG, "onBindViewHolder: showing");
                showHistoryItems(holder, position);
                break;
        }
    }

    /**
     * Turns both a real null and the literal text "null" into an empty string, so neither is shown
     * in a TextView. For example null gives "", "null" gives "" and "Home" stays "Home".
     */
    public String ifNull(String value) {
        if (value != null) {
            if (value.equals("null"))
                return "";
            else
                return value;
        } else
            return "";
    }

    /**
     * Builds a new array holding every element except the one at index, leaving the input
     * untouched. An index outside 0 to length-1 copies all elements. A null input returns null.
     */
    private JSONArray removeFromJsonArray(JSONArray json, int index) throws JSONException {
        if (json == null) return null;
        JSONArray result = new JSONArray();
        for (int i = 0; i < json.length(); ++i) {
            if (i != index)
                result.put(json.get(i));
        }
        return result;
    }

    /**
     * The holder reads the outer adapter's type and history sizes, so it can only be created
     * through this adapter. Only the fields for the current type are filled in and the rest stay
     * null, so each bind method may touch only the fields its own init method sets.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        Context context;
        TextView deviceName, lastLocationDate, lastSeenActivityDate, childName, fenceName, fenceAddress, historyCount, historyText;
        ImageView activityIcon, pausedImg, locationIcon, faviconImg, dialImg;
        ImageView childImg, deviceImg;
        TextView calendarLetterText;
        ListView deviceList;
        ImageButton rowMenu;
        RelativeLayout mainRoot, historyContainer;

        public MyViewHolder(View itemView) {
            super(itemView);
            switch (type) {
                case "main":
                    initMainViews(itemView);
                    break;
                case "history":
                    initHistoryViews(itemView);
                    break;
                case "fence":
                    initFenceItems(itemView);
                    break;
                case "profile":
                    initProfileViews(itemView);
                    break;
                case "device":
                    initDeviceViews(itemView);
                    break;
                case "mainProfiles":
                    initMainProfileRow(itemView);
                    break;
            }
        }

        /**
         * Each history cell is as wide as the measured width and one fifth of the measured height.
         * For example, a height of 1000 and a width of 540 give cells of 540 by 200 pixels.
         */
        private void initHistoryViews(View itemView) {
            historyContainer = itemView.findViewById(R.id.historyContainer);
            historyContainer.getLayoutParams().width = historyWidth;
            historyContainer.getLayoutParams().height = historyHeight / 5;
            // Writing straight into the existing LayoutParams fields does not trigger a new layout
            // by itself, so one is requested here.
            historyContainer.requestLayout();
            historyText = itemView.findViewById(R.id.historyNameText);
            historyCount = itemView.findViewById(R.id.historyCountText);
            faviconImg = itemView.findViewById(R.id.faviconImg);
        }

        private void initMainProfileRow(View itemView) {
            childImg = itemView.findViewById(R.id.profileImg);
            dialImg = itemView.findViewById(R.id.dialBtn);
            childName = itemView.findViewById(R.id.profileNameText);
        }

        private void initCalendarLetters(View itemView) {
            calendarLetterText = itemView.findViewById(R.id.calText);
        }

        /**
         * Looks up the views of the main_row layout.
         */
        private void initMainViews(View itemView) {
            childImg = itemView.findViewById(R.id.rowImg);
            deviceImg = itemView.findViewById(R.id.deviceIcon);
            rowMenu = itemView.findViewById(R.id.rowMenu);
            mainRoot = itemView.findViewById(R.id.mainRootLay);
            lastLocationDate = itemView.findViewById(R.id.locationDateText);
            locationIcon = itemView.findViewById(R.id.locationIcon);
            activityIcon = itemView.findViewById(R.id.timeIcon);
            lastSeenActivityDate = itemView.findViewById(R.id.lastSeenDateText);
            childName = itemView.findViewById(R.id.nameText);
            pausedImg = itemView.findViewById(R.id.pausedImg);
        }

        /**
         * The devices ListView sits inside each profile row and gets its own ArrayAdapter when the
         * row is bound.
         */
        private void initProfileViews(View itemView) {
            deviceList = itemView.findViewById(R.id.devicesList);
            rowMenu = itemView.findViewById(R.id.rowMenu);
            mainRoot = itemView.findViewById(R.id.mainRootLay);
            childImg = itemView.findViewById(R.id.profileImg);
            childName = itemView.findViewById(R.id.profileNameText);
        }

        /**
         * Looks up the views of the devices_row layout.
         */
        private void initDeviceViews(View itemView) {
            locationIcon = itemView.findViewById(R.id.locationIcon);
            activityIcon = itemView.findViewById(R.id.timeIcon);
            deviceImg = itemView.findViewById(R.id.deviceTypeImg);
            rowMenu = itemView.findViewById(R.id.rowMenu);
            mainRoot = itemView.findViewById(R.id.mainRootLay);
            deviceName = itemView.findViewById(R.id.deviceNameText);
            lastLocationDate = itemView.findViewById(R.id.locationDateText);
            lastSeenActivityDate = itemView.findViewById(R.id.lastSeenDateText);
        }

        /**
         * Looks up the views of the fence_row layout.
         */
        private void initFenceItems(View itemView) {
            fenceAddress = itemView.findViewById(R.id.addressText);
            fenceName = itemView.findViewById(R.id.fenceNameText);
            rowMenu = itemView.findViewById(R.id.rowMenu);
            mainRoot = itemView.findViewById(R.id.mainRootLay);
        }
    }

    private void showCalendarLetters(MyViewHolder holder, final int position) {

    }

    /**
     * Chooses the avatar in this order. With no picture, an initials badge is drawn when both a
     * short name and a colour exist. An empty picture sets nothing, so a recycled holder keeps its
     * previous image. A picture naming the specific file checked below is replaced by the initials
     * badge when possible and is loaded from its URL otherwise. Any other picture is loaded from
     * its URL and cropped to a circle.
     */
    private void showMainProfiles(final MyViewHolder holder, final int position) {
        final ChildObject childObject = childList.get(position);
        if (childObject != null) {
            String avatar = childObject.getPicture();
            final String profileName = childObject.getLabel();
            String short_name = childObject.getShort_name();
            // The colour is stored without its leading "#", which Color.parseColor needs, e.g.
            // "ff8800" becomes "#ff8800"; a missing colour stays null. A value that does not parse
            // as a colour makes parseColor throw.
            String background_color = childObject.getBackground_color() != null ? "#" + childObject.getBackground_color() : null;
            if (avatar != null) {
                if (!avatar.equals("")) {
                    if (avatar.contains("lilu.png")) {
                        if (short_name != null && background_color != null) {
                            // TextDrawable draws the short name on a round background of the
                            // parsed colour, for example the short name "AB" on "#ff8800".
                            TextDrawable drawable = TextDrawable.builder().buildRound(short_name, Color.parseColor(background_color));
                            holder.childImg.setImageDrawable(drawable);
                        } else
                            Glide.with(context).load(avatar).apply(RequestOptions.circleCropTransform()).into(holder.childImg);
                    } else
                        Glide.with(context).load(avatar).apply(RequestOptions.circleCropTransform()).into(holder.childImg);
                }
            } else {
                if (short_name != null && background_color != null) {
                    TextDrawable drawable = TextDrawable.builder().buildRound(short_name, Color.parseColor(background_color));
                    holder.childImg.setImageDrawable(drawable);
                }
            }

            holder.childName.setText(profileName);
            // The id is turned into a string once here and captured by the dial listener below.
            final String finalId = String.valueOf(childObject.getId());
            if (finalId != null) {
                holder.childName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping either the name or the picture hands the whole ChildObject to
                        // the callback.
                        mAdapterCallback.profileSelected(childObject);
                    }
                });
                holder.childImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAdapterCallback.profileSelected(childObject);
                    }
                });
                holder.dialImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends a JSON object with the single key "id" holding the id as a string,
                        // for example {"id":"42"}.
                        mAdapterCallback.callProfile(new JSONObject(Collections.singletonMap("id", finalId)));
                    }
                });
            }
        }
    }

    /**
     * Builds the label by dropping a trailing ".com" or ".net" from the domain and upper-casing
     * its first character, for example "example.com" becomes "Example" and "news.org" becomes
     * "News.org". The domain must be non-null and must keep at least one character after the
     * suffix is removed, or the substring calls throw.
     */
    private void showHistoryItems(final MyViewHolder holder, final int position) {
        final HistoryLogObject historyLogObject = historyList.get(position);
        if (historyLogObject != null) {
            Log.e(TAG, "showHistoryItems: notnull");
            final String webpage = historyLogObject.getDomain();
            // Total visits are shown as plain text, for example 12 becomes "12".
            String count = String.valueOf(historyLogObject.getTotal_visited());
            String tempName = webpage;
            String historyText;
            if (webpage.endsWith(".com")) {
                tempName = webpage.substring(0, webpage.length() - 4);
            } else if (webpage.endsWith(".net")) {
                tempName = webpage.substring(0, webpage.length() - 4);
            }

            String icon = historyLogObject.getFavicon();
            // Glide loads the favicon URL asynchronously into the row, cropped to a circle.
            Glide.with(context).load(icon).apply(RequestOptions.circleCropTransform()).into(holder.faviconImg);
            holder.historyCount.setText(count);
            holder.historyContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap passes the full domain, suffix included, not the shortened label.
                    mAdapterCallback.openWebPage(webpage);
                }
            });
            historyText = tempName.substring(0, 1).toUpperCase() + tempName.substring(1);
            holder.historyText.setText(historyText);
        } else
            Log.e(TAG, "showHistoryItems: null");
    }

    /**
     * Picks the avatar by the same rules as showMainProfiles. It then fills the embedded device
     * list and wires both the row and its menu button to the profile popup. A null entry leaves
     * the id and avatar null but still wires the listeners.
     */
    private void showProfileItems(final MyViewHolder holder, final int position) {
        final String id, avatar;

        final ChildObject childObject = childList.get(position);
        if (childObject != null) {
            avatar = childObject.getPicture();
            String profilename = childObject.getLabel();
            String short_name = childObject.getShort_name();
            String background_color = childObject.getBackground_color() != null ? "#" + childObject.getBackground_color() : null;

            if (avatar != null) {
                if (!avatar.equals("")) {
                    if (avatar.contains("lilu.png")) {
                        if (short_name != null && background_color != null) {
                            TextDrawable drawable = TextDrawable.builder().buildRound(short_name, Color.parseColor(background_color));
                            holder.childImg.setImageDrawable(drawable);
                        } else
                            Glide.with(context).load(avatar).apply(RequestOptions.circleCropTransform()).into(holder.childImg);
                    } else
                        Glide.with(context).load(avatar).apply(RequestOptions.circleCropTransform()).into(holder.childImg);
                }
            } else {
                if (short_name != null && background_color != null) {
                    TextDrawable drawable = TextDrawable.builder().buildRound(short_name, Color.parseColor(background_color));
                    holder.childImg.setImageDrawable(drawable);
                }
            }

            id = String.valueOf(childObject.getId());
            // Each device becomes one line "label / type". The type "phone" is replaced by the
            // localized smart_phone string, while other types such as "tablet" are shown as
            // stored. Every device type must be non-null, or the equals call throws.
            List<DeviceObject> mobileDevices = childObject.getMobile_devices();
            if (mobileDevices != null) {
                ArrayList<String> items = new ArrayList<>();
                int len = mobileDevices.size();
                for (int i = 0; i < len; i++) {
                    String devicename = mobileDevices.get(i).getLabel();
                    String type_device = mobileDevices.get(i).getDevice_type();
                    if (type_device.equals("phone")) {
                        type_device = context.getString(R.string.smart_phone);
                    }

                    String deviceString = devicename + " / " + type_device;
                    items.add(deviceString);
                }
                // device_list_row must contain a TextView with the platform id text1, which is
                // where ArrayAdapter writes each string.
                ArrayAdapter adapter = new ArrayAdapter<>(context,
                        R.layout.device_list_row, android.R.id.text1, items);
                holder.deviceList.setAdapter(adapter);
                holder.deviceList.setVisibility(View.VISIBLE);

            } else {
                // INVISIBLE rather than GONE keeps the list's space in the row, so rows with and
                // without devices keep the same layout.
                holder.deviceList.setVisibility(View.INVISIBLE);
            }
            holder.childName.setText(profilename);
        } else {
            avatar = null;
            id = null;
        }
        final String finalId = id;
        final String finalAvatar = avatar;
        // The callback is asked to scroll to this row before the popup opens. The popup's delete
        // and edit actions then work on this row's ChildObject and position.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapterCallback.scrollToPosition(position);
                showPopup(holder.rowMenu, finalId, null, childObject, null, null, "profile", position, finalAvatar, null, null, null, null);

            }
        };
        holder.rowMenu.setOnClickListener(listener);
        holder.mainRoot.setOnClickListener(listener);
    }

    /**
     * Shows the fence name and address with "null" values blanked. When the entry is null, the
     * coordinates and radius stay 0 and the strings stay null. Final copies are taken because the
     * anonymous listener can only capture effectively final locals.
     */
    private void showFenceItems(final MyViewHolder holder, final int position) {
        final String id;
        String address = null, name = null;
        double lati = 0, longi = 0;
        double distance = 0;
        final FenceObject fenceObject = fenceList.get(position);
        if (fenceObject != null) {
            lati = fenceObject.getLat();
            longi = fenceObject.getLng();
            distance = fenceObject.getDistance();
            name = fenceObject.getLabel();
            id = String.valueOf(fenceObject.getId());
            address = fenceObject.getAddress();
            holder.fenceName.setText(ifNull(name));
            holder.fenceAddress.setText(ifNull(address));
        } else {
            id = null;
        }
        Log.e(TAG, "showDeviceItems: " + id);
        final double finalLongi = longi;
        final double finalLati = lati;
        final double radiusGot = distance;
        final String finalName = name;
        final String finalAddress = address;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The doubles are autoboxed to the Double parameters of showPopup, longitude
                // before latitude.
                showPopup(holder.rowMenu, id, null, null, finalLongi, finalLati, "fence", position, null, fenceObject, radiusGot, finalName, finalAddress);
            }
        };
        holder.rowMenu.setOnClickListener(listener);
        holder.mainRoot.setOnClickListener(listener);
    }

    /**
     * Shows "label / type" and picks an icon from the type (compared ignoring case with "tablet")
     * and the exact lower-case os values "ios" or "android". Any other os leaves the image view as
     * it was. For example the label "Tab", type "tablet" and os "android" give "Tab / tablet" with
     * the android_tablet icon. The device type and os must be non-null, because equalsIgnoreCase
     * and a switch on a null string throw.
     */
    private void showDeviceItems(final MyViewHolder holder, final int position) {
        final String id;
        final DeviceObject deviceObject = deviceList.get(position);
        if (deviceObject != null) {
            String devicename = deviceObject.getLabel();
            id = String.valueOf(deviceObject.getId());
            deviceObject.getModel();
            String type = deviceObject.getDevice_type();
            String os = deviceObject.getOs();
            holder.deviceName.setText(ifNull(ifNull(devicename) + " / " + type));
            if (type.equalsIgnoreCase("tablet")) {
                switch (os) {
                    case "ios":
                        Glide.with(context).load(R.drawable.ios_tablet).into(holder.deviceImg);
                        break;
                    case "android":
                        Glide.with(context).load(R.drawable.android_tablet).into(holder.deviceImg);
                        break;
                }
            } else {
                switch (os) {
                    case "ios":
                        Glide.with(context).load(R.drawable.ios_phone).into(holder.deviceImg);
                        break;
                    case "android":
                        Glide.with(context).load(R.drawable.android_phone).into(holder.deviceImg);
                        break;
                }
            }

        } else {
            id = null;
        }
        Log.e(TAG, "showDeviceItems: " + id);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapterCallback.scrollToPosition(position);
                // The device popup only reads the anchor view and the DeviceObject. The remaining
                // arguments are passed as null.
                showPopup(holder.rowMenu, id, deviceObject, null, null, null, "device", (position), null, null, null, null, null);
            }
        };
        holder.rowMenu.setOnClickListener(listener);
        holder.mainRoot.setOnClickListener(listener);
    }

    /**
     * Each type builds its popup the same way: it inflates the layout, raises the elevation, dims
     * the window, makes the popup focusable and outside-touchable, forwards item taps to the
     * callback, and clears the dim on dismiss. Only the parameters matching the type are read. A
     * type without a case here shows nothing.
     */
    public void showPopup(View anchorView, final String id, final DeviceObject deviceObject, final ChildObject childObject, final Double longi, final Double latti, final String type, final int position, final String picture, final FenceObject fenceObject, final Double radius, final String name, final String address) {
        final LayoutInflater layoutInflater
                = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch (type) {
            case "device": {
                View devicePopupView = layoutInflater.inflate(R.layout.devices_popup, null);
                // The framework setElevation call needs API 21, so older versions go through
                // ViewCompat instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    devicePopupView.setElevation(30.0f);
                } else
                    ViewCompat.setElevation(devicePopupView, 30.0f);
                final PopupWindow popupWindow = new PopupWindow(devicePopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    popupWindow.setElevation(30.0f);
                }
                // Dimming the decor view's root covers the whole activity window behind the popup,
                // not just the list.
                final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView().getRootView();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    applyDim(root, 0.5f);
                }
                // A focusable popup takes key input, so the back key closes it.
                popupWindow.setFocusable(true);
                RelativeLayout deleteDevice = devicePopupView.findViewById(R.id.deleteLay);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first runs the dismiss listener and clears the dim before the
                        // callback may start new UI.
                        popupWindow.dismiss();
                        switch (v.getId()) {
                            case R.id.deleteLay:
                                mAdapterCallback.deleteDevice(deviceObject);
                                popupWindow.dismiss();
                        }
                    }
                };
                deleteDevice.setOnClickListener(listener);
                // With a background drawable set, an outside tap dismisses the popup on older
                // platform versions too.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);

                // Dismissal by an outside tap, the back key or an item tap all run this listener,
                // so the dim is removed on every path.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            clearDim(root);
                        }
                    }
                });
                // The popup opens below the tapped view, which is the row's menu button or its
                // root.
                popupWindow.showAsDropDown(anchorView);


                break;
            }
            case "profile": {
                View profilePopupView = layoutInflater.inflate(R.layout.profiles_popup, null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    profilePopupView.setElevation(30.0f);
                } else
                    ViewCompat.setElevation(profilePopupView, 30.0f);
                final PopupWindow popupWindow = new PopupWindow(profilePopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    popupWindow.setElevation(30.0f);
                }
                // Same window-wide dim as in the device case.
                final ViewGroup rootProfile = (ViewGroup) activity.getWindow().getDecorView().getRootView();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    applyDim(rootProfile, 0.5f);
                }
                popupWindow.setFocusable(true);
                RelativeLayout deleteItem = profilePopupView.findViewById(R.id.deleteLay);
                RelativeLayout editItem = profilePopupView.findViewById(R.id.editLay);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        switch (v.getId()) {
                            case R.id.deleteLay:
                                // the last remaining profile cannot be deleted
                                if (childList.size() > 1) {
                                    mAdapterCallback.deleteProfile(childObject);
                                    popupWindow.dismiss();
                                }
                                break;
                            case R.id.editLay:
                                // The edit callback receives the adapter position along with the
                                // profile so the caller can refresh that one row.
                                mAdapterCallback.editProfile(childObject, position);
                                popupWindow.dismiss();
                        }
                    }
                };
                deleteItem.setOnClickListener(onClickListener);
                editItem.setOnClickListener(onClickListener);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            clearDim(rootProfile);
                        }
                    }
                });
                popupWindow.showAsDropDown(anchorView);
                break;
            }
            case "fence": {
                View fencePopupView = layoutInflater.inflate(R.layout.fence_popup, null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    fencePopupView.setElevation(30.0f);
                } else
                    ViewCompat.setElevation(fencePopupView, 30.0f);
                final PopupWindow popupWindow = new PopupWindow(fencePopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    popupWindow.setElevation(30.0f);
                }
                // Same window-wide dim as in the device case.
                final ViewGroup rootFence = (ViewGroup) activity.getWindow().getDecorView().getRootView();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    applyDim(rootFence, 0.5f);
                }
                popupWindow.setFocusable(true);
                RelativeLayout deleteFence = fencePopupView.findViewById(R.id.deleteLay);
                RelativeLayout editFence = fencePopupView.findViewById(R.id.editLay);
                View.OnClickListener fenceOnClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        switch (v.getId()) {
                            case R.id.deleteLay:
                                // Deletion hands over the whole FenceObject, while editing below
                                // hands over its separate fields.
                                mAdapterCallback.deleteFence(fenceObject);
                                popupWindow.dismiss();
                                break;
                            case R.id.editLay:
                                // Note the argument order: latitude comes before longitude here,
                                // the reverse of showPopup's own parameter order.
                                mAdapterCallback.editFence(id, latti, longi, radius, name, address);
                                popupWindow.dismiss();
                                break;
                        }
                    }
                };
                deleteFence.setOnClickListener(fenceOnClick);
                editFence.setOnClickListener(fenceOnClick);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            clearDim(rootFence);
                        }
                    }
                });
                popupWindow.showAsDropDown(anchorView);
                break;
            }
        }
    }

    /**
     * Adds a black rectangle sized to the parent's current width and height over everything in the
     * parent. The alpha is 255 times dimAmount, truncated, so 0.5 gives 127. The bounds are fixed
     * at call time and do not follow later resizes.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void applyDim(@NonNull ViewGroup parent, float dimAmount) {
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        dim.setAlpha((int) (255 * dimAmount));

        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.add(dim);
    }

    /**
     * Removes every drawable from the parent's overlay, including any not added by applyDim.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void clearDim(@NonNull ViewGroup parent) {
        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.clear();
    }

    /**
     * The two profile types share one list. Any type without a case here, such as "main" or
     * "menu", reports zero rows, so it never creates or binds a row.
     */
    @Override
    public int getItemCount() {
        switch (type) {
            case "history":
                return historyList.size();
            case "profile":
                return childList.size();
            case "mainProfiles":
                return childList.size();
            case "device":
                return deviceList.size();
            case "fence":
                return fenceList.size();
            default:
                return 0;
        }
    }
}
