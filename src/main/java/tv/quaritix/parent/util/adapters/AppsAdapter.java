/*
 * Displays apps as rows with a round icon and a name, and lets the user block or unblock an app by
 * tapping its icon. Blocked state lives in blockedAppList, a list of app ids that this adapter
 * both reads and changes, and each toggle is reported through AdapterCallback.appSelected or
 * appDeselected. When lockAll is set, through the constructor or allBlocked, every row is drawn
 * locked and icon taps do nothing. Icon loading also drives appsFinished, which fires when the
 * last row's icon is ready, when that row has no icon, or when any icon fails to load.
 */
package tv.quaritix.parent.util.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.callbacks.AdapterCallback;
import tv.quaritix.parent.util.models.object.AppObject;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.MyViewHolder> implements View.OnClickListener {
    public static final String TAG = "asdasdasda";
    public List<AppObject> appList;
    AdapterCallback mAdapterCallback;
    Context context;
    String mUrl;
    /**
     * Ids of blocked apps; the list passed in is changed in place by icon taps, so any holder of
     * the same list sees the changes.
     */
    public List<Integer> blockedAppList;
    boolean lockAll;
    boolean profileHasAndroid;



    public AppsAdapter(List<AppObject> appList, List<Integer> blockedAppList, Context context,
                       AdapterCallback mAdapterCallback,boolean lockAll,boolean profileHasAndroid) {
        this.appList = appList;
        this.blockedAppList=blockedAppList;
        this.profileHasAndroid=profileHasAndroid;
        this.mAdapterCallback = mAdapterCallback;
        this.lockAll=lockAll;
        this.context = context;
    }

    /**
     * Switches between locking every row and per-app locking, then rebinds all rows so the
     * overlays and click handlers match the new mode.
     */
    public void allBlocked(boolean blocked){
        lockAll=blocked;
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_row, parent, false);
        return new MyViewHolder(itemView);
    }

    private boolean isBlocked(AppObject appObject) {

            // The id is boxed for contains, so the match is by value among the stored ids.
            return blockedAppList.contains(appObject.getId());
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final AppObject appModel = appList.get(position);
        holder.appName.setText(appModel.getName());
        // A recycled row keeps listeners from its last bind, so the old handlers are cleared before
        // the new state is applied.
        holder.appRoot.setOnClickListener(null);
        holder.appImg.setOnClickListener(null);

        // In per-app mode the overlay and dimming follow blockedAppList; the else branch below
        // locks the row whatever that list holds.
        if(!lockAll){
            Log.e(TAG, "onBindViewHolder: weird ");
            if(isBlocked(appModel)){
                Log.e(TAG, "onBindViewHolder: isBLOCKED "+appModel.getName());
                holder.appLockedImg.setVisibility(View.VISIBLE);
                holder.appImg.setAlpha(0.6f);
                Glide.with(context)
                        .load(R.drawable.calendar_block)
                        .into(holder.appLockedImg);
            }else{
                Log.e(TAG, "onBindViewHolder: NOT BLOCKED "+appModel.getName() );
                holder.appLockedImg.setVisibility(View.GONE);
                holder.appImg.setAlpha(1.0f);
            }


            holder.appImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The app is taken out of appList and put back at the position captured at
                    // bind, and that row is then rebound to show its new lock state.
                    appList.remove(appModel);
                    if (isBlocked(appModel)) {
                        // Integer.valueOf forces remove(Object); with a plain int, remove(int)
                        // would treat the id as an index, so an id of 5 would remove the sixth
                        // entry instead of the value 5.
                        blockedAppList.remove(Integer.valueOf(appModel.getId()));
                        mAdapterCallback.appDeselected(appModel.getId());
                    } else {
                        blockedAppList.add(appModel.getId());
                        mAdapterCallback.appSelected(appModel.getId());
                    }
                    appList.add(position, appModel);
                    notifyItemChanged(position);
                }
            });
        }else{
            holder.appLockedImg.setVisibility(View.VISIBLE);
            holder.appImg.setAlpha(0.6f);
            Glide.with(context)
                    .load(R.drawable.calendar_block)
                    .into(holder.appLockedImg);
        }
        Log.e(TAG, "onBindViewHolder: ");
        if(appModel.getIcon()!=null){

        // Icons are circle-cropped, decoded at no smaller than 150 by 150 pixels, skipped in the
        // memory cache and stored on disk as the transformed resource.
        RequestOptions options = new RequestOptions()
                .circleCrop();
                Glide.with(context)
                .load(appModel.getIcon()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // A failed load reports completion from whichever row failed, not only from the
                // last row.
                mAdapterCallback.appsFinished();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Only the last row's successful load reports completion; with 10 apps that is
                // position 9.
                if(position==appList.size()-1){
                    mAdapterCallback.appsFinished();
                }
                return false;
            }
        })
                .apply(options
                        .override(150, 150)
                        .downsample(DownsampleStrategy.AT_LEAST).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .into(holder.appImg);
        } else{
            // Apps without an icon get the bundled app icon at a smaller size; the last row reports
            // completion as a loaded icon would.
            RequestOptions options = new RequestOptions()
                    .circleCrop().override(70,70);
            Glide.with(context)
                    .load(R.drawable.lilu_app_icon)
                    .apply(options)
                    .into(holder.appImg);
            if(position==appList.size()-1){
                mAdapterCallback.appsFinished();
            }
        }

    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    @Override
    public void onClick(View view) {

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView appImg, appLockedImg;
        TextView appName;
        RelativeLayout appRoot;

        public MyViewHolder(View view) {
            super(view);
            appImg = view.findViewById(R.id.appRowImg);
            appLockedImg = view.findViewById(R.id.appLockedImg);
            appRoot = view.findViewById(R.id.appRoot);
            appName = view.findViewById(R.id.appRowName);


        }
    }


}
