/*
 * Feeds the progress-picture grid: each cell shows one image file loaded by Glide and the date
 * that AppUtils reports for it, formatted as month, day and year. The list comes from setPhotos,
 * and a tap is forwarded to the listener given to setOnItemClickListener along with the cell's
 * adapter position.
 */
package com.ixterex.workit.bodystats;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.ItemTapListener;
import com.ixterex.workit.util.AppUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProgressPicAdapter extends RecyclerView.Adapter<ProgressPicAdapter.PhotoViewHolder> {

    /**
     * Each adapter holds its own listener, so a destroyed screen is not kept by the class.
     */
    private ItemTapListener itemClickListener;

    private Context context;

    private List<File> photos;

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        protected ImageView photoImage;
        protected TextView dateText;

        /**
         * The click handler reads itemClickListener at tap time, so a listener set after holders
         * exist still gets taps; with none set, taps are ignored.
         */
        public PhotoViewHolder(View v) {
            super(v);

            itemView.setClickable(true);
            photoImage = (ImageView) v.findViewById(R.id.imageView);
            dateText = (TextView) v.findViewById(R.id.dateTextView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {

                        // getAdapterPosition can be RecyclerView.NO_POSITION while the list is
                        // updating; the value is passed on unchanged.
                        itemClickListener.onItemTap(itemView, getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflatePhotoHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        bindPhoto(holder, position);
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws every cell.
     */
    public void setPhotos(List<File> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemTapListener listener) {
        this.itemClickListener = listener;
    }

    public ProgressPicAdapter(Context context) {
        this.context = context;
    }

    public ProgressPicAdapter.PhotoViewHolder inflatePhotoHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_item, parent, false);

        return new PhotoViewHolder(v);
    }

    /**
     * A null date shows as an empty string.
     */
    private String formatDate(Date date) {
        if (date == null) {
            return "";
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy");

        return simpleDateFormat.format(date);
    }

    public void bindPhoto(ProgressPicAdapter.PhotoViewHolder viewHolder, int position) {

        File photoFile = photos.get(position);

        // Shows a thumbnail at 40% size first, crops the image to fill the cell, caches the
        // transformed result on disk and skips the memory cache.
        Glide.with(context)
                .load(photoFile.getAbsolutePath())
                .thumbnail(0.4f)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .skipMemoryCache(true)
                .into(viewHolder.photoImage);

        String date = formatDate(AppUtils.getPhotoDate(photoFile));

        viewHolder.dateText.setText(date);

    }

    @Override
    public int getItemCount() {

        // Before setPhotos is called, the grid is empty.
        if (photos != null) {
            return photos.size();
        }

        return 0;
    }

}
