/*
 * Lists affiliate partners as tappable rows with a logo and name, and reports each tap to an
 * AffiliateCallback with the tapped position and the previously tapped one. The highlight for the
 * chosen partner is applied at bind time by comparing each row's code with selectedCode. oldIndex
 * and selectedCode are the only selection state, and only the click listener changes them.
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

import com.bumptech.glide.Glide;

import java.util.List;

import tv.quaritix.parent.R;
import tv.quaritix.parent.util.callbacks.AffiliateCallback;
import tv.quaritix.parent.util.models.AffiliateObj;

public class AffiliateAdapter extends RecyclerView.Adapter<AffiliateAdapter.MyViewHolder> {
    public static final String TAG = "";
    public List<AffiliateObj> affiliateList;

    AffiliateCallback mAdapterCallback;
    Context context;
    String mUrl;
    /**
     * Position of the last tapped row, handed to the callback as the previous index.
     */
    int oldIndex;
    /**
     * Code of the last tapped partner; it starts empty, so before the first tap no row matches it
     * and none is highlighted.
     */
    String selectedCode;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView appImg, appLockedImg;
        TextView appName;
        RelativeLayout appRoot;

        public MyViewHolder(View view) {
            super(view);
            appImg = view.findViewById(R.id.appRowImg);
            appLockedImg = view.findViewById(R.id.appLockedImg);
            appRoot = view.findViewById(R.id.appRoot);
            appName= view.findViewById(R.id.appRowName);
        }
    }


    public AffiliateAdapter(List<AffiliateObj> affiliateList, Context context, AffiliateCallback mAdapterCallback) {
        this.affiliateList = affiliateList;
        this.mAdapterCallback=mAdapterCallback;
        this.context=context;
        // 99 marks that nothing has been selected yet
        this.oldIndex=99;
        this.selectedCode="";
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.affiliate_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final AffiliateObj affiliateObj=affiliateList.get(position);
        if(selectedCode.equals(affiliateObj.getCode())){
            holder.appImg.setBackgroundResource(R.drawable.affiliate_selected);
        }else{
            holder.appImg.setBackgroundResource(R.color.trans);
        }
        // A row whose code is "none" shows the bundled no_partner_blue image instead of loading a
        // logo from getLogo().
        if(affiliateObj.getCode().equals("none")){
            Glide.with(context)
                    .load(R.drawable.no_partner_blue)
                    .into(holder.appImg);
        }else{
            Glide.with(context)
                    .load(affiliateObj.getLogo())
                    .into(holder.appImg);
        }

        holder.appName.setText(affiliateObj.getName());
        holder.appRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first tap both indices match: tapping position 3 first sends (3, 3), then
                // tapping position 5 sends (5, 3) and leaves oldIndex at 5.
                if(oldIndex==99){
                    oldIndex=position;
                }
                mAdapterCallback.affiliateSelected(affiliateObj,position,oldIndex);
                oldIndex=position;
                // selectedCode changes here, but the adapter makes no notify call, so the new
                // highlight appears only when rows are bound again.
                selectedCode=affiliateObj.getCode();

            }
        });

    }

    @Override
    public int getItemCount() {
        return affiliateList.size();
    }

}
