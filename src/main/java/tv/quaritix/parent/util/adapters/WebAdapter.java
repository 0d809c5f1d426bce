/*
 * Shows a RecyclerView list of websites in which the first row is always an "add website" entry
 * and each later row shows a site's name, icon, lock state and delete area. Lock state comes from
 * blockedAppList, a list of ids. Tapping the lock icon moves the id into or out of that list and
 * reports the change through WebCallback. Adding and deleting a site are only forwarded to the
 * callback. The owner shares both lists with the adapter, so any change the owner makes to them
 * needs a matching RecyclerView notify call.
 */
package tv.quaritix.parent.util.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.callbacks.WebCallback;
import tv.quaritix.parent.util.models.object.AppObject;

public class WebAdapter extends RecyclerView.Adapter<WebAdapter.MyViewHolder> {
    /**
     * The constructor keeps the caller's list without copying it. Its size sets the row count, but
     * index 0 is never read, because position 0 is drawn as the add row.
     */
    public List<AppObject> appList;
    /**
     * Ids of blocked sites. Each bound row checks this list with contains, and the lock toggle
     * edits it in place.
     */
    public List<Integer> blockedAppList;
    WebCallback mAdapterCallback;
    private Resources mResources;
    /**
     * Defaults to false. When it is true, rows still show their lock state, but the lock icon does
     * nothing when tapped.
     */
    boolean lockAll;
    String mUrl;
    Context context;
    public static final String TAG = "";

    /**
     * Looks up the row's child views once per inflated row, so binding never has to repeat
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView appImg, appLockedImg;
        TextView appName;
        RelativeLayout appRoot, deleteLay;

        public MyViewHolder(View view) {
            super(view);
            appImg = view.findViewById(R.id.appRowImg);
            appLockedImg = view.findViewById(R.id.appLockedImg);
            appRoot = view.findViewById(R.id.appRoot);
            appName = view.findViewById(R.id.appRowName);
            deleteLay = view.findViewById(R.id.deleteLay);
        }
    }

    public WebAdapter(List<AppObject> appList, List<Integer> blockedAppList, Context context, WebCallback adapterCallBack) {
        this.appList = appList;
        this.blockedAppList = blockedAppList;
        this.mAdapterCallback = adapterCallBack;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so that the row's layout params are resolved.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.web_row, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * The id is autoboxed and matched by equals, so a site counts as blocked exactly when its id
     * appears in blockedAppList.
     */
    private boolean isBlocked(AppObject appObject) {
        return blockedAppList.contains(appObject.getId());
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Holders are recycled, so image, text, visibility and click listeners are reset before
        // each bind to avoid carrying over the previous row's state.
        holder.appRoot.setOnClickListener(null);
        holder.appLockedImg.setOnClickListener(null);
        holder.appLockedImg.setClickable(false);
        holder.appImg.setBackground(null);
        holder.appName.setText("");
        holder.appImg.setVisibility(View.VISIBLE);
        holder.deleteLay.setVisibility(View.VISIBLE);
        // Position 0 always becomes the add-website row. Its add icon goes into the lock image
        // slot, the site icon and delete area are hidden, and a tap anywhere on the row calls
        // webAdd.
        if (position == 0) {
            holder.appRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapterCallback.webAdd();
                }
            });
            Glide.with(context)
                    .load(R.drawable.ic_add_circle_outline)
                    .into(holder.appLockedImg);
            holder.appName.setText(R.string.add_website);
            holder.appImg.setVisibility(View.INVISIBLE);
            holder.deleteLay.setVisibility(View.INVISIBLE);
        } else {
            final AppObject appModel = appList.get(position);
            holder.appName.setText(appModel.getName());
            holder.deleteLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only forwards the site and the position captured at bind time. The adapter
                    // itself does not change appList here.
                    mAdapterCallback.webDelete(appModel, position);

                }
            });
            if (isBlocked(appModel)) {
                Glide.with(context)
                        .load(R.drawable.closed_lock)
                        .into(holder.appLockedImg);

                // A blocked site's icon is dimmed to 60% opacity. Alpha is not part of the reset,
                // so both branches set it.
                holder.appImg.setAlpha(0.6f);

            } else {
                Glide.with(context)
                        .load(R.drawable.lock_open)
                        .into(holder.appLockedImg);
                holder.appImg.setAlpha(1f);
            }
            // When lockAll is true no toggle listener is set here; the reset above cleared any
            // earlier one.
            if (!lockAll) {
                holder.appLockedImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The site is removed and put back at the same index, which keeps the list
                        // order. notifyItemChanged then rebinds only this row, which redraws the
                        // lock icon and alpha from the updated blockedAppList.
                        appList.remove(appModel);
                        if (isBlocked(appModel)) {
                            // Integer.valueOf makes this call List.remove(Object), which removes
                            // the id by value. A plain int would select remove(int) and remove by
                            // index instead.
                            blockedAppList.remove(Integer.valueOf(appModel.getId()));
                            mAdapterCallback.webDeselected(appModel.getId());
                        } else {
                            blockedAppList.add(appModel.getId());
                            mAdapterCallback.webSelected(appModel.getId());
                        }
                        appList.add(position, appModel);
                        notifyItemChanged(position);
                    }
                });
            }
            Log.e(TAG, "onBindViewHolder: ");
            // A site with an icon loads it circle-cropped at 20 by 20 pixels. Otherwise the
            // bundled drawable is loaded circle-cropped at 100 by 100.
            if (appModel.getIcon() != null) {
                Glide.with(context).load(appModel.getIcon())
                        .apply(RequestOptions.circleCropTransform().override(20, 20))
                        .into(holder.appImg);
            } else {
                Glide.with(context).load(R.drawable.lilu_app_icon)
                        .apply(RequestOptions.circleCropTransform().override(100, 100))
                        .into(holder.appImg);

            }
        }

    }

    @Override
    public int getItemCount() {
        // Counts every appList entry, including the index 0 entry that the add row covers. For
        // example, a list of 4 gives 4 rows: the add row and 3 sites.
        return appList.size();
    }
}
