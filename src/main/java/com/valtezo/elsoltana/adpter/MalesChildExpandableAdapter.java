/*
 * Binds the meals of one category into a RecyclerView, one menu_listview_item row per Males entry,
 * showing name, price, a circular picture, and edit and delete buttons. MyViewHolder looks up a
 * row's views once, so onBindViewHolder only fills them. Each bind tags both buttons with the
 * bound Males, letting a click handler read the meal straight from the button.
 * MalesExpandableAdapter creates one of these per category row.
 */
package com.valtezo.elsoltana.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valtezo.elsoltana.R;
import com.valtezo.elsoltana.model.Males;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MalesChildExpandableAdapter extends RecyclerView.Adapter<MalesChildExpandableAdapter.MyViewHolder> {

    String TAG = "MalesChildExpandableAdapter";
    private Context mContext;
    private List<Males> MalesEntities;

    public MalesChildExpandableAdapter(Context context, List<Males> MalesEntityList) {
        mContext = context;
        this.MalesEntities = MalesEntityList;

    }

    /**
     * Replaces the list reference and rebinds every visible row.
     */
    public void UpdateList(List<Males> MalesEntityList) {
        this.MalesEntities = MalesEntityList;
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_listview_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Males males = MalesEntities.get(position);
        holder.MaleName.setText(males.getMales_name());
        // The price text is the value followed by a space and a fixed suffix; for example, a price
        // of 25 becomes "25" plus the suffix.
        holder.MalePrices.setText(males.getMales_price() + " رس ");
        // Tagging with the Males object lets a click handler recover the exact meal through
        // view.getTag() without knowing the position.
        holder.DeleteMale.setTag(males);
        holder.EditMale.setTag(males);

        // The image path is appended to the media host base. The picture is center-cropped to
        // 80x80 and then cut into a circle, with a meal placeholder shown while loading.
        Glide.with(mContext).load("http://media-host.example/service/" + males.getMales_image_path())
                .placeholder(R.drawable.mealplaceholder)
                .override(80, 80)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .bitmapTransform(new CropCircleTransformation(mContext)).into(holder.maleImage);

    }

    @Override
    public int getItemCount() {
        return MalesEntities.size();
    }

    /**
     * Holds the row's views, found once when the row is inflated and reused on every later bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public TextView MaleName,MalePrices;
        public ImageView maleImage;
        public Button DeleteMale,EditMale;

        public MyViewHolder(View view) {
            super(view);
            MaleName = (TextView) view.findViewById(R.id.MaleName);
            MalePrices = (TextView) view.findViewById(R.id.MalePrices);
            maleImage = (ImageView) view.findViewById(R.id.maleImage);
            DeleteMale = (Button) view.findViewById(R.id.DeleteMale);
            EditMale = (Button) view.findViewById(R.id.EditMale);


        }
    }

}
