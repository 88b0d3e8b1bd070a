package com.brideno.core.base;

import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. setDataSource copies the list, so the adapter may
 * change its own rows without touching the caller's list.
 */
public abstract class BaseAdapter<T, BH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<BH> {

    protected LayoutInflater inflater;
    protected List<T> dataSource = new ArrayList<>();

    public BaseAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setDataSource(List<T> dataSource) {
        this.dataSource = new ArrayList<>();
        if (dataSource != null) {
            this.dataSource.addAll(dataSource);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return dataSource.get(position);
    }

    /**
     * Subclasses that size their rows from the list width override this.
     */
    public void setPadding(int viewWidth) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BH holder, int position) {
        if (holder instanceof BaseHolder) {
            ((BaseHolder<T>) holder).bind(dataSource.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }
}
