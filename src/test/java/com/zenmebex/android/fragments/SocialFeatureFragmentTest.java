/*
 * Seeds a small social feed into the active gathering before each test, opens MainActivity with an
 * intent holding entityId and allowLiking, and waits for the feed's RecyclerView to fill. The
 * tests check the order of the rows and their liked labels, the hidden liked state when liking is
 * off, which screen a tap opens for each author kind, and opening the video player. The h1000dp
 * qualifier gives a screen tall enough for all four items to be laid out as children at once. A
 * RecyclerView holds child views only for items it has laid out.
 */
package com.zenmebex.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenmebex.android.Application;
import com.zenmebex.android.R;
import com.zenmebex.android.activities.MainActivity;
import com.zenmebex.android.data.providers.LikeProvider;
import com.zenmebex.android.data.providers.MediaObjectProvider;
import com.zenmebex.android.data.providers.SocialObjectProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SocialFeatureFragmentTest {

    private final Application application = (Application) RuntimeEnvironment.getApplication();

    /**
     * author_id is always id * 100, so a tap on row 3 is expected to carry author id 300. A null
     * resourceId stores NULL and marks a top-level object.
     */
    private static ContentValues socialObject(long id, Long resourceId, int approved, String createdAt,
                                              String authorKind, String authorName) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("kind", "post");
        values.put("resource_id", resourceId);
        values.put("approved", approved);
        values.put("created_at", createdAt);
        values.put("author_kind", authorKind);
        values.put("author_id", id * 100);
        values.put("author_name", authorName);
        values.put("content", "text " + id);
        return values;
    }

    @Before
    public void insertFeed() {
        // Marks the language as already chosen before any activity starts.
        application.getPreferences().setBoolean("language_chosen", true);
        ContentResolver resolver = application.getContentResolver();
        long gathering = application.getActiveGathering().getId();
        // Row 1 is top-level and rows 2 to 5 reply to it. Row 5 is unapproved and should not
        // appear, which leaves four items. The replies' created_at values sort as 3, then 4, then
        // 2, newest first.
        resolver.bulkInsert(SocialObjectProvider.getContentUri(gathering), new ContentValues[] {
                socialObject(1, null, 1, "2026-12-01", "attendees", "Ann"),
                socialObject(2, 1L, 1, "2026-12-02", "members", "Ben"),
                socialObject(3, 1L, 1, "2026-12-04", "speakers", "Cy"),
                socialObject(4, 1L, 1, "2026-12-03", "sponsors", "Dee"),
                socialObject(5, 1L, 0, "2026-12-05", "members", "Hidden")});
        // The like has no _id and targets object 2, so only Ben's row should show as liked.
        ContentValues like = new ContentValues();
        like.put("entity_id", 2);
        like.put("kind", "post");
        resolver.insert(LikeProvider.getContentUri(gathering), like);
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and then running queued main-looper work each time, so
     * the feed has about five seconds to load. The exact-count assert then fails on both too few
     * and too many rows.
     */
    private RecyclerView showFeed(Intent intent, int items) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.social_recycler_view);
        for (int i = 0; i < 500 && list.getChildCount() < items; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(items, list.getChildCount());
        return list;
    }

    private static String text(View item, int id) {
        View view = item.findViewById(id);
        // Hidden views read as "", so one string comparison checks both text and visibility. The
        // view must be a TextView.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
    }

    private static Intent feed(boolean allowLiking) {
        // entityId 1 selects object 1 and its replies, and allowLiking switches the liked label on
        // or off.
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("entityId", 1L).putExtra("allowLiking", allowLiking);
    }

    @Test
    public void listsApprovedObjectsWithTheirLikedState() throws Exception {
        RecyclerView list = showFeed(feed(true), 4);

        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            shown.append(text(item, R.id.social_author_name)).append(':')
                    .append(text(item, R.id.social_liked)).append(';');
        }
        // Ann's top-level row comes first, then the replies newest first: Cy, Dee, Ben. Only Ben
        // has a like.
        assertEquals("Ann:Not liked;Cy:Not liked;Dee:Not liked;Ben:Liked;", shown.toString());
    }

    @Test
    public void showsNoLikedStateWhenLikingIsOff() throws Exception {
        RecyclerView list = showFeed(feed(false), 4);

        for (int i = 0; i < list.getChildCount(); i++) {
            // With liking off, every liked label is hidden and reads as "".
            assertEquals("", text(list.getChildAt(i), R.id.social_liked));
        }
    }

    @Test
    public void tapsOpenTheAuthorAfterItsKind() throws Exception {
        RecyclerView list = showFeed(feed(true), 4);
        MainActivity activity = (MainActivity) list.getContext();
        // Discards any activity started during setup, so each read after a click sees only that
        // click's result.
        shadowOf(activity).getNextStartedActivity();

        // Entries follow the row order Ann, Cy, Dee, Ben. Ann is an attendee and opens with id 1 *
        // 100 = 100, Cy is a speaker with 300, Ben is a member with 200. Dee's sponsors kind has a
        // null entry, so no activity is expected.
        String[][] expected = { { "AttendeeActivity", "attendee_id", "100" },
                { "SpeakerActivity", "speaker_id", "300" }, null, { "MemberActivity", "member_id", "200" } };
        for (int i = 0; i < expected.length; i++) {
            list.getChildAt(i).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (expected[i] == null) {
                assertNull(started);
            } else {
                assertEquals("com.zenmebex.android.activities." + expected[i][0],
                        started.getComponent().getClassName());
                // The default of -1 makes a missing extra fail instead of matching by chance.
                assertEquals(Long.parseLong(expected[i][2]), started.getLongExtra(expected[i][1], -1));
            }
        }
    }

    @Test
    public void tapOnItemWithVideoOpensThePlayer() throws Exception {
        ContentValues media = new ContentValues();
        // The media row belongs to object 1, Ann's row, which is shown first.
        media.put("social_object_id", 1);
        media.put("video_url", "file:///talk.mp4");
        application.getContentResolver().insert(
                MediaObjectProvider.getContentUri(application.getActiveGathering().getId()), media);
        RecyclerView list = showFeed(feed(true), 4);
        MainActivity activity = (MainActivity) list.getContext();
        shadowOf(activity).getNextStartedActivity();

        // The first row is expected to show the video label from resources.
        assertEquals(getString(R.string.video), text(list.getChildAt(0), R.id.social_video));
        // A row with a video is expected to open the player instead of the author's screen.
        list.getChildAt(0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenmebex.android.activities.VideoPlayerActivity", started.getComponent().getClassName());
        assertEquals("file:///talk.mp4", started.getStringExtra("video_url"));
    }

    private String getString(int id) {
        return application.getString(id);
    }
}
