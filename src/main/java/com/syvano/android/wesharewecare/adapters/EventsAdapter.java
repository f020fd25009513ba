/*
 * Binds a list of Event objects to RecyclerView rows, inflating one list_item_event layout per
 * row. Each bind fills the title and a formatted date and starts a Glide bitmap load into the
 * thumbnail. When the load finishes, the bitmap is also saved through AppController under the
 * event id. A row click is passed to the optional listener with the row's position. The adapter
 * keeps the caller's list reference rather than a copy, so the caller's later changes to that list
 * are what it binds.
 */
package com.syvano.android.wesharewecare.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;
import com.syvano.android.wesharewecare.R;
import com.syvano.android.wesharewecare.background.GlideImageLoaderTarget;
import com.syvano.android.wesharewecare.controllers.AppController;
import com.syvano.android.wesharewecare.interfaces.OnRecyclerItemClickListener;
import com.syvano.android.wesharewecare.models.Event;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.MyViewHolder> {
    private Context mContext;
    private List<Event> eventList;
    /**
     * Built once in the constructor and reused for every bind. It gives a short day name, short
     * month name, two-digit day and four-digit year, with names in the device's default locale.
     */
    private SimpleDateFormat dateFormat;
    /**
     * May stay null, in which case row clicks do nothing.
     */
    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    /**
     * The click handler reads this field at click time, so a listener set after rows are bound
     * still receives their clicks.
     */
    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    public EventsAdapter(Context mContext, List<Event> eventList) {
        this.mContext = mContext;
        this.eventList = eventList;
        dateFormat = new SimpleDateFormat("EEE, MMM dd yyyy", Locale.getDefault());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets the parent supply layout params while RecyclerView attaches the view
        // itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_event, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        Event event = eventList.get(position);

        holder.title.setText(event.getTitle());

        // A missing post date shows the current date at bind time rather than leaving the field
        // empty.
        if(event.getPostDate()!=null) {
            holder.date.setText(dateFormat.format(event.getPostDate()));
        } else {
            holder.date.setText(dateFormat.format(new Date()));
        }

        // The image loads as a bitmap at its original size. The same drawable shows while loading
        // and on failure. A recycled holder's earlier load is cleared first, so it can't paint this row.
        if (holder.imageTarget != null) {
            Glide.clear(holder.imageTarget);
        }
        // into() returns the target it was given, and storing it on the holder is what lets the
        // next bind of this holder clear it.
        holder.imageTarget = Glide.with(mContext).load(event.getImageUrl())
                .asBitmap()
                .placeholder( R.mipmap.img_charity_gala )
                .error( R.mipmap.img_charity_gala )
                .centerCrop()
                .into(new GlideImageLoaderTarget( Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL, event.getId() ) {
                    @Override
                    public void onResourceReady(final Bitmap resource, GlideAnimation glideAnimation) {
                        holder.thumbnail.setImageBitmap( resource );
                        // The saved file is named after the event, not the adapter position.
                        AppController.saveImage( mContext, resource, getEventId() + "" );
                    }
                });

        // The listener gets the position this row had when it was bound, because the final
        // parameter is captured here.
        holder.content.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onRecyclerItemClickListener!=null) {
                    onRecyclerItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size at the moment RecyclerView asks.
        return eventList.size();
    }

    /**
     * Caches the row's views, looked up once per inflation, and the Glide target of the holder's
     * latest image load.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        View content;
        TextView title, date;
        ImageView thumbnail;
        GlideImageLoaderTarget imageTarget;

        MyViewHolder(View itemView) {
            super(itemView);

            // The whole row view is the click area.
            this.content = itemView;

            title = itemView.findViewById(R.id.textView_listItemEvent_title);
            date = itemView.findViewById(R.id.textView_listItemEvent_date);
            thumbnail = itemView.findViewById(R.id.image_listItemEvent_thumbnail);
        }
    }
}
