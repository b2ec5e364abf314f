/*
 * Shows one row per LunYuBean, with the row's TextView holding the entry's name. The list is read
 * at bind time, so row text follows the list's current contents.
 */
package com.selnetor.wrather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnetor.wrather.R;
import com.selnetor.wrather.bean.LunYuBean;

import java.util.ArrayList;

/**
 * Shows the name of each entry of a chapter, one row each.
 */
public class LunYuAdapter extends RecyclerView.Adapter<LunYuAdapter.ViewHolder> {

    /**
     * The constructor stores the caller's list itself, so getItemCount and onBindViewHolder read
     * whatever that list holds at the time.
     */
    private ArrayList<LunYuBean> lunYuList;
    private Context context;

    public LunYuAdapter(ArrayList<LunYuBean> lunYuList, Context context) {
        this.lunYuList = lunYuList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false inflates with the parent's layout params but leaves attaching the row to
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_lunyu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position ranges over 0 to getItemCount() - 1, so it always indexes lunYuList within
        // bounds.
        holder.tvName.setText(lunYuList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return lunYuList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
        }
    }
}
