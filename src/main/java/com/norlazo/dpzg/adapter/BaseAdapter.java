/*
 * Adapts a list of items to RecyclerView rows. onCreateViewHolder inflates the subclass's layout
 * and wraps it with onCreateHolder, onBindViewHolder hands each item to onBindData and attaches a
 * tap handler, and refresh swaps the contents. getDataList returns the adapter's own live list.
 */
package com.norlazo.dpzg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list. Subclasses name the row layout, make the holder and bind one
 * item; a row tap reaches the OnItemClickListener with the item and its position.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Context mContext;
    /**
     * Starts empty and is never replaced, only cleared and refilled by refresh, so later changes
     * to a list passed to refresh do not reach the rows.
     */
    private List<T> dataList = new ArrayList<>();
    private OnItemClickListener<T> itemClickListener;

    public BaseAdapter(Context context) {
        this.mContext = context;
    }

    protected abstract int onBindLayout();

    protected abstract VH onCreateHolder(View itemView);

    protected abstract void onBindData(VH holder, T item, int position);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params but
        // leaves attaching to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(onBindLayout(), parent, false);
        return onCreateHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        onBindData(holder, dataList.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not taken from the bind, because rows can move
                // after binding without being rebound.
                int pos = holder.getAdapterPosition();
                itemClickListener.onItemClick(dataList.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Replaces the rows with the given list.
     */
    public void refresh(List<T> list) {
        // Clear then addAll, so refreshing with an empty list empties the rows;
        // notifyDataSetChanged redraws every row.
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position);
    }
}
