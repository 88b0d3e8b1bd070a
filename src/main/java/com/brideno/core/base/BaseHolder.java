/*
 * Generic RecyclerView holder that keeps the last item passed to bind for getData. event and
 * getImageView are empty hooks, and getImageView returns null.
 */
package com.brideno.core.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseHolder<V> extends RecyclerView.ViewHolder {

    private V data;

    public BaseHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bind(V data, int position) {
        this.data = data;
    }

    public V getData() {
        return data;
    }

    public void event() {
    }

    public View getImageView() {
        return null;
    }

}
