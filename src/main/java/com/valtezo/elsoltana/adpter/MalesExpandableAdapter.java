/*
 * Shows meal categories as a RecyclerView of rows, each holding the category name and a nested
 * RecyclerView of that category's meals. onBindViewHolder passes the category's getMales() list to
 * a new MalesChildExpandableAdapter with a vertical LinearLayoutManager, so each parent row draws
 * its children inside itself. The listener passed to the constructor is kept for the adapter's
 * lifetime.
 */
package com.valtezo.elsoltana.adpter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtezo.elsoltana.R;
import com.valtezo.elsoltana.model.MalesCats;

import java.util.List;

public class MalesExpandableAdapter extends RecyclerView.Adapter<MalesExpandableAdapter.MyViewHolder> {

    String TAG = "MalesExpandableAdapter";
    private Context mContext;
    private List<MalesCats> MalesCatsEntities;
    /**
     * Final, so the callback cannot be replaced after construction.
     */
    private final OnItemClickListener listener;


    public MalesExpandableAdapter(Context context, List<MalesCats> MalesCatsEntityList, OnItemClickListener listener) {
        mContext = context;
        this.MalesCatsEntities = MalesCatsEntityList;
        this.listener = listener;

    }

    /**
     * Swapping the category list redraws every parent row, which in turn builds new child adapters
     * on bind.
     */
    public void UpdateList(List<MalesCats> MalesCatsEntityList) {
        this.MalesCatsEntities = MalesCatsEntityList;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_males_parent, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MalesCats malesCats = MalesCatsEntities.get(position);
        holder.service_name.setText(malesCats.getCat_name());
        // A fresh child adapter and layout manager are built on every bind, so a recycled row
        // never keeps the previous category's meals.
        MalesChildExpandableAdapter malesChildExpandableAdapter = new MalesChildExpandableAdapter(mContext, malesCats.getMales());
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        holder.RVexpand.setLayoutManager(llm);
        holder.RVexpand.setAdapter(malesChildExpandableAdapter);
    }

    @Override
    public int getItemCount() {
        return MalesCatsEntities.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView service_name;
        public RecyclerView RVexpand;

        public MyViewHolder(View view) {
            super(view);
            // The nested list is looked up once per row and only gets a new adapter on each bind.
            service_name = (TextView) view.findViewById(R.id.parent_list_item_crime_title_text_view);
            RVexpand = (RecyclerView) view.findViewById(R.id.RCMales);
        }
    }

    /**
     * Callback type that receives the MalesCats of a clicked category.
     */
    public interface OnItemClickListener {
        void onItemClick(MalesCats malesCats);
    }
}
