/*
 * Binds Photo URLs to image rows: onCreateViewHolder inflates item_photo and caches its ImageView
 * in a PhotoHolder, and onBindViewHolder asks Glide to load the URL at that position into it.
 */
package com.obtaro.weidai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obtaro.weidai.bean.Photo;
import com.brisato.feimao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A project's photos one under another, each loaded by Glide into item_photo's iv_photo.
 */
public class PhotoAdapter extends RecyclerView.Adapter {

    Context context;
    List<Photo> list = new ArrayList<>();
    LayoutInflater mInflater;

    public PhotoAdapter(Context context, List<Photo> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_photo, parent, false);
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoHolder viewHolder = (PhotoHolder) holder;
        // Glide ties the request to the context's lifecycle and, on a recycled holder, replaces
        // the earlier load for the same ImageView; fitCenter scales the image to fit inside the
        // view without cropping.
        Glide.with(context).load(list.get(position).getPhoto()).fitCenter().into(viewHolder.ivPhoto);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up iv_photo once per created row, so binding needs no findViewById.
     */
    static class PhotoHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;

        PhotoHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
        }
    }
}
