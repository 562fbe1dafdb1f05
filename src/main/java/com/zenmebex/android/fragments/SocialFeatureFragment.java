/*
 * Shows one social object and the approved objects that point to it through resource_id, in a
 * RecyclerView. Two loaders run side by side: one loads social objects with a liked column and one
 * loads the entity's media. Each loader stores its cursor in a field and rebuilds the whole list
 * when it delivers rows, so the list with media attached comes from whichever arrives second.
 * Tapping a row opens the author's attendee, member or speaker screen, or a video player when the
 * first media object has a video.
 */
package com.zenmebex.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenmebex.android.Application;
import com.zenmebex.android.R;
import com.zenmebex.android.activities.AttendeeActivity;
import com.zenmebex.android.activities.MemberActivity;
import com.zenmebex.android.activities.SpeakerActivity;
import com.zenmebex.android.activities.VideoPlayerActivity;
import com.zenmebex.android.data.SocialArrayAdapter;
import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.data.providers.MediaObjectProvider;
import com.zenmebex.android.data.providers.SocialObjectProvider;
import com.zenmebex.android.view_models.SocialObject;

import java.util.ArrayList;
import java.util.List;

public class SocialFeatureFragment extends Fragment {

    Cursor socialObjectsCursor;
    Cursor mediaObjectsCursor;
    Gathering gathering;
    /**
     * Null until onActivityCreated reads the entityId argument; both loader queries filter on it.
     */
    Long entityId;
    Long featureId;
    /**
     * True unless the arguments carry allowLiking; copied onto each built object.
     */
    boolean allowLiking = true;

    SocialArrayAdapter adapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey("entityId")) {
            entityId = getArguments().getLong("entityId");
        }

        if (getArguments() != null && getArguments().containsKey("featureId")) {
            featureId = getArguments().getLong("featureId");
        }

        if (getArguments() != null && getArguments().containsKey("allowLiking")) {
            allowLiking = getArguments().getBoolean("allowLiking");
        }

        gathering = ((Application) getActivity().getApplication()).getActiveGathering();

        // The arguments and the gathering are read first because both loaders' onCreateLoader use
        // those fields. Ids 10 and 20 keep the loaders apart, and initLoader reuses an existing
        // loader and delivers its last cursor again after a configuration change.
        getLoaderManager().initLoader(10, getArguments(), new SocialObjectLoader());
        getLoaderManager().initLoader(20, getArguments(), new MediaObjectLoader());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.social_recycler_view, container, false);

        // The adapter exists before any loader result arrives, since onCreateView runs before
        // onActivityCreated starts the loaders.
        adapter = new SocialArrayAdapter(this::onClick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        RecyclerView recyclerView = view.findViewById(R.id.social_recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        return view;
    }

    private void onClick(View v, int position) {
        SocialObject socialObject = adapter.getItem(position);
        // -1 is RecyclerView's position for a row no longer in the adapter.
        if (socialObject == null || position == -1) {
            return;
        }

        Context context = getContext();
        Intent intent = null;

        // "none" matches no case below, so a row with no author kind and no video opens nothing.
        String socialKind = "none";
        if (socialObject.authorKind != null) {
            socialKind = socialObject.authorKind;
        }

        // A video attachment takes precedence over opening the author's profile
        if (socialObject.mediaObjects.size() > 0 &&
                socialObject.mediaObjects.get(0).videoUrl != null) {
            socialKind = "video";
        }

        // For example, authorKind "speakers" with a video in the first media object opens
        // VideoPlayerActivity with that URL, and any other kind leaves intent null.
        switch (socialKind) {
            case "attendees":
                intent = new Intent(context, AttendeeActivity.class);
                intent.putExtra("attendee_id", socialObject.authorId);
                break;
            case "members":
                intent = new Intent(context, MemberActivity.class);
                intent.putExtra("member_id", socialObject.authorId);
                break;
            case "speakers":
                intent = new Intent(context, SpeakerActivity.class);
                intent.putExtra("speaker_id", socialObject.authorId);
                break;
            case "video":
                intent = new Intent(context, VideoPlayerActivity.class);
                intent.putExtra("video_url", socialObject.mediaObjects.get(0).videoUrl);
                break;
        }


        if (intent != null) {
            context.startActivity(intent);
        }
    }

    private class MediaObjectLoader implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {

            // Selects every column of the media rows whose social_object_id equals the entity id.
            return new CursorLoader(getContext(),
                    MediaObjectProvider.getContentUri(gathering.getId()), new String[] { "*" },
                    "social_object_id = ?", new String[] {String.valueOf(entityId)},
                    "social_object_id DESC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Stored even when empty, but the list is rebuilt only for a non-empty result.
            mediaObjectsCursor = data;

            if (data != null && data.getCount() > 0) {
                buildSocialObjects();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

    }

    private class SocialObjectLoader implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {

            // Keeps approved rows that are the entity itself or point to it through resource_id,
            // adds the computed liked column, and orders by resource_id and then newest first.
            return new CursorLoader(getContext(),
                    SocialObjectProvider.getContentUri(gathering.getId()),
                    new String[] { "*", SocialObjectProvider.Columns.LIKED },
                    "approved = ? AND (_id = ? OR resource_id = ?)",
                    new String[] { "1", String.valueOf(entityId), String.valueOf(entityId) },
                    "resource_id, created_at DESC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            socialObjectsCursor = data;

            if (data != null && data.getCount() > 0) {
                buildSocialObjects();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) { }

    }

    private void buildSocialObjects() {
        // Media alone builds nothing, so a media result that arrives first is kept until the
        // social objects come.
        if (socialObjectsCursor == null || socialObjectsCursor.getCount() <= 0) {
            return;
        }

        // Rewinds first, because an earlier rebuild left this shared cursor past its last row.
        socialObjectsCursor.moveToPosition(-1);
        List<SocialObject> socialObjects = new ArrayList<>();

        while (socialObjectsCursor.moveToNext()) {

            SocialObject socialObject = new SocialObject(socialObjectsCursor);

            if (mediaObjectsCursor != null) {
                // The whole media cursor is passed to every object; media that arrives later
                // triggers a full rebuild that attaches it.
                socialObject.attachMedia(mediaObjectsCursor);
            }

            socialObject.allowLikes = allowLiking;

            socialObjects.add(socialObject);
        }

        // Replaces the adapter's contents with the fresh list on every rebuild.
        adapter.updateItems(socialObjects);
    }
}
