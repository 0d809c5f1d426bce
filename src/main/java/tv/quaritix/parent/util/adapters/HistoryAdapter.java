/*
 * Renders browsing-history entries as fixed-size rows with a favicon, a display name for the
 * domain, and either a visit count or a visit time; tapping a row passes the domain to
 * AdapterCallback.openWebPage. The isMost flag picks the mode: true shows getTotal_visited and
 * false shows getVisited_at, while both branches do the same trimming, capitalizing and favicon
 * loading. Row size comes from the width and height given to the constructor and is applied once
 * to each holder when it is created.
 */
package tv.quaritix.parent.util.adapters;

import android.app.Activity;
import android.content.Context;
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
import tv.quaritix.parent.util.callbacks.AdapterCallback;
import tv.quaritix.parent.util.helpers.TextHelper;
import tv.quaritix.parent.util.models.object.HistoryLogObject;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {
    public static final String TAG = "";
    public List<HistoryLogObject> historyObjs;

    AdapterCallback mAdapterCallback;
    Context context;
    String mUrl;
    boolean isMost;
    /**
     * Height available to the whole list; each row gets a third of it.
     */
    int historyHeight;
    int historyWidth;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout historyContainer;
        TextView historyText;
        TextView historyCount;
        ImageView faviconImg;
        Context context;



        public MyViewHolder(View view) {
            super(view);
            historyContainer = view.findViewById(R.id.historyContainer);
            // Sizes are set here rather than at bind, so they apply once per holder: a height of
            // 600 and a width of 300 give rows 300 wide and 200 tall, and the integer division
            // turns a height of 100 into rows 33 tall.
            historyContainer.getLayoutParams().width = historyWidth;
            historyContainer.getLayoutParams().height = historyHeight / 3;
            historyContainer.requestLayout();
            historyText= view.findViewById(R.id.historyNameText);
            historyCount= view.findViewById(R.id.historyCountText);
            faviconImg = view.findViewById(R.id.faviconImg);
            context = HistoryAdapter.this.context;

                // The holder's own context field takes the adapter's context for these helpers.
                TextHelper.setMyriadBold(context,historyCount);
                TextHelper.setMyriadNormal(context,historyText);

                historyText.setAlpha(0.7f);
                historyCount.setAlpha(0.7f);


        }
    }


    public HistoryAdapter(List<HistoryLogObject> historyObjList, Context context,
                          AdapterCallback mAdapterCallback, Activity mActivity, int height,int width, boolean isMost) {
        this.historyObjs = historyObjList;
        this.isMost=isMost;
        this.mAdapterCallback = mAdapterCallback;
        this.historyHeight = height;
        this.historyWidth=width;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_history_row, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final HistoryLogObject historyLogObject = historyObjs.get(position);

        // isMost is fixed for the adapter's lifetime, so every row takes the same branch.
        if(isMost){
            String domain= historyLogObject.getDomain();
            // Declared final so the click listener can capture it; it keeps the full domain while
            // the domain variable is trimmed for display.
            final String webpage;
            // ".com" and ".net" both have four characters, so length() - 4 drops the suffix: a
            // 10-character domain ending in ".com" is shown as its first 6 characters, and any
            // other ending is shown unchanged.
            if(domain.endsWith(".com")){
                webpage=domain;
                domain=domain.substring(0,domain.length()-4);
            }else if(domain.endsWith(".net")){
                webpage=domain;
                domain=domain.substring(0,domain.length()-4);
            }else{
                webpage=domain;
            }

            holder.historyCount.setText(String.valueOf(historyLogObject.getTotal_visited()));
            holder.historyContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAdapterCallback.openWebPage(webpage);
                }
            });

                String imageUrl = historyLogObject.getFavicon();

                // For a row with no favicon, a null model cancels the recycled row's earlier load
                // and clears its image.
                if(imageUrl!=null){
                    RequestOptions options = new RequestOptions()
                            .circleCrop();

                    Glide.with(context)
                            .load(imageUrl).apply(options).into(holder.faviconImg);
                }else{
                    Glide.with(context).load((String) null).into(holder.faviconImg);
                }
                // Only the first character is upper-cased, so the trimmed name must have at least
                // one character for substring(0, 1); a domain that is exactly ".com" would be
                // trimmed to nothing.
                domain=domain.substring(0, 1).toUpperCase() + domain.substring(1);



            holder.historyText.setText(domain);

        }else{
            // Same trimming and capitalizing as the isMost branch; only the second text line
            // differs.
            String domain= historyLogObject.getDomain();
            final String webpage;
            if(domain.endsWith(".com")){
                webpage=domain;
                domain=domain.substring(0,domain.length()-4);
            }else if(domain.endsWith(".net")){
                webpage=domain;
                domain=domain.substring(0,domain.length()-4);
            }else{
                webpage=domain;
            }
            // The visit time string is shown exactly as the model returns it, with no formatting
            // here.
            String visitedAt=historyLogObject.getVisited_at();

            holder.historyCount.setText(visitedAt);
            holder.historyContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAdapterCallback.openWebPage(webpage);
                }
            });

            String imageUrl = historyLogObject.getFavicon();

            if(imageUrl!=null){
                RequestOptions options = new RequestOptions()
                        .circleCrop();
                Glide.with(context)
                        .load(imageUrl).apply(options).into(holder.faviconImg);
            }else{
                Glide.with(context).load((String) null).into(holder.faviconImg);
            }

            domain=domain.substring(0, 1).toUpperCase() + domain.substring(1);


            holder.historyText.setText(domain);

        }

    }

    @Override
    public int getItemCount() {
        return historyObjs.size();
    }


}
