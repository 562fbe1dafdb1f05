/*
 * RecyclerView adapter that renders social objects in item_social_object rows and forwards row
 * taps to a listener with the row's current position. The host then looks the object up with
 * getItem. The list starts empty and is swapped whole by updateItems, which rebinds every row.
 */
package com.zenmebex.android.data;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmebex.android.R;
import com.zenmebex.android.view_models.SocialObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists social objects: author, text, liked state where liking is allowed, and a video mark.
 */
public class SocialArrayAdapter extends RecyclerView.Adapter<SocialArrayAdapter.ViewHolder> {

    private final RecyclerViewClickListener listener;
    private List<SocialObject> items = new ArrayList<>();

    public SocialArrayAdapter(RecyclerViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list and redraws all rows, since no finer change is reported to the
     * RecyclerView.
     */
    public void updateItems(List<SocialObject> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** Returns null for a position outside the list, -1 included. */
    public SocialObject getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_social_object, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The position is read when the tap happens, not when the holder is made, because holders
        // are reused for other rows. It is -1 while the row has no adapter position, and getItem
        // maps that to null.
        view.setOnClickListener(v -> listener.onClick(v, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SocialObject item = items.get(position);
        holder.authorName.setText(item.authorName);
        holder.content.setText(item.content);
        holder.liked.setVisibility(item.allowLikes ? View.VISIBLE : View.GONE);
        // The liked text is set even while hidden, so a reused holder never keeps another row's
        // state.
        holder.liked.setText(item.liked ? R.string.liked : R.string.not_liked);
        // Only the first media object decides the video mark, and an object with no media shows
        // none.
        boolean hasVideo = !item.mediaObjects.isEmpty() && item.mediaObjects.get(0).videoUrl != null;
        holder.video.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView authorName;
        final TextView content;
        final TextView liked;
        final TextView video;

        ViewHolder(View view) {
            super(view);
            authorName = view.findViewById(R.id.social_author_name);
            content = view.findViewById(R.id.social_content);
            liked = view.findViewById(R.id.social_liked);
            video = view.findViewById(R.id.social_video);
        }
    }
}
