/*
 * Robolectric tests of the event grids, the detail screen and the full-screen picture. setUp seeds
 * a fresh StandInService with three events through ServiceCall, dated a week ago, today and a
 * month ahead. Each grid is reached from home after a bare login. The tests wait with
 * TestSupport.await for the event load, Glide's picture load and the saved file. A saved picture
 * is found at the path AppController.getImageUri gives for an event id.
 */
package com.syvano.android.wesharewecare;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvano.android.wesharewecare.activities.ContentActivity;
import com.syvano.android.wesharewecare.activities.EventDetailActivity;
import com.syvano.android.wesharewecare.activities.EventsActivity;
import com.syvano.android.wesharewecare.activities.ImageDetailsActivity;
import com.syvano.android.wesharewecare.activities.LoginActivity;
import com.syvano.android.wesharewecare.activities.UpcomingEventsActivity;
import com.syvano.android.wesharewecare.adapters.EventsAdapter;
import com.syvano.android.wesharewecare.constants.UrlConstants;
import com.syvano.android.wesharewecare.controllers.AppController;
import com.syvano.android.wesharewecare.libs.ServiceCall;
import com.syvano.android.wesharewecare.libs.enums.RequestMethod;
import com.syvano.android.wesharewecare.models.Event;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import stubs.StandInService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6, 7 and 8: the event grids, an event's detail and its picture, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

    private StandInService service;

    @Before
    public void setUp() throws Exception {
        service = TestSupport.startStandIn();
        // The three dates split the grids: two fall on or before today and one after.
        createEvent("Last week", -7);
        createEvent("Today", 0);
        createEvent("Next month", 30);
    }

    @After
    public void tearDown() {
        service.stop();
    }

    private static void createEvent(String title, int daysFromToday) throws Exception {
        Calendar day = Calendar.getInstance();
        // Offsets count days from now in the default time zone, so "Today" carries the current
        // date.
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        JSONObject event = new JSONObject().put("title", title).put("description", "About " + title)
                // Glide outlives a test: a new address each test keeps an earlier test's load from being joined.
                .put("image", System.getProperty("wesharewecare.baseUrl") + "images/event.png?" + System.nanoTime())
                .put("date", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(day.getTime()));
        // Posted straight to the service; the 201 status confirms the event was created before any
        // screen opens.
        ServiceCall call = new ServiceCall(UrlConstants.CREATE_EVENT).setRequestMethod(RequestMethod.POST);
        call.setParams(event.toString());
        call.execute();
        assertEquals(201, call.getResponseCode());
    }

    /**
     * Accepts either grid because UpcomingEventsActivity extends EventsActivity. The wait ends on
     * rows or on a toast, so a failed load still returns.
     */
    private static <T extends EventsActivity> RecyclerView openGrid(int link, Class<T> type) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.button_login_login).performClick();
        ContentActivity home = TestSupport.follow(login, ContentActivity.class);
        home.findViewById(link).performClick();
        final RecyclerView grid = TestSupport.follow(home, type).findViewById(R.id.recyclerView_events_events);
        TestSupport.await(() -> grid.getAdapter().getItemCount() > 0 || ShadowToast.getLatestToast() != null);
        return grid;
    }

    private static String today() {
        // Builds the expected date text with the same pattern and default locale the screens are
        // checked against.
        return new SimpleDateFormat("EEE, MMM dd yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    private static String titleAt(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no laid-out row, so
        // this is called only after rows appear.
        TextView title = grid.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.textView_listItemEvent_title);
        return title.getText().toString();
    }

    @Test
    public void recentEventsShowThoseDatedTodayOrEarlierNewestFirst() throws Exception {
        RecyclerView grid = openGrid(R.id.linearLayout_home_events, EventsActivity.class);

        // Only "Today" and "Last week" qualify, ordered newest first.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Today", titleAt(grid, 0));
        assertEquals("Last week", titleAt(grid, 1));
        TextView date = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView_listItemEvent_date);
        assertEquals(today(), date.getText().toString());
    }

    @Test
    public void upcomingEventsShowThoseDatedLater() throws Exception {
        RecyclerView grid = openGrid(R.id.linearLayout_home_upcoming, UpcomingEventsActivity.class);

        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Next month", titleAt(grid, 0));
    }

    @Test
    public void aFailedLoadShowsAToastAndKeepsTheList() throws Exception {
        // Stopping the service first makes the load fail, so openGrid returns on the toast.
        service.stop();
        RecyclerView grid = openGrid(R.id.linearLayout_home_events, EventsActivity.class);

        assertNotNull(ShadowToast.getLatestToast());
        // After the failure the grid still shows no rows.
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void anEventsPictureIsSavedAndShownInItsDetailAndFullScreen() throws Exception {
        RecyclerView grid = openGrid(R.id.linearLayout_home_events, EventsActivity.class);
        // The wait ends once the picture file for id "2" exists.
        final File saved = new File(AppController.getImageUri("2").getPath());
        TestSupport.await(saved::exists);
        assertTrue(saved.exists());

        EventsActivity events = (EventsActivity) grid.getContext();
        // Row 0 is "Today", so the detail must show its title, description and today's date.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        EventDetailActivity detail = TestSupport.follow(events, EventDetailActivity.class);
        assertEquals("Today", ((TextView) detail.findViewById(R.id.textView_eventDetail_collapsible_title)).getText().toString());
        assertEquals("About Today", ((TextView) detail.findViewById(R.id.textView_eventDetail_content)).getText().toString());
        assertEquals(today(), ((TextView) detail.findViewById(R.id.textView_eventDetail_publishedDate)).getText().toString());
        final ImageView header = detail.findViewById(R.id.imageView_eventDetail_title);
        // Glide sets the header image asynchronously; a null drawable means it isn't loaded yet.
        TestSupport.await(() -> header.getDrawable() != null);
        assertNotNull(header.getDrawable());

        // Tapping the collapsing toolbar opens the picture full screen, and its close button
        // finishes that screen.
        detail.findViewById(R.id.collapsingToolbar_eventDetail_title).performClick();
        ImageDetailsActivity picture = TestSupport.follow(detail, ImageDetailsActivity.class);
        assertNotNull(((ImageView) picture.findViewById(R.id.imageView_image_details_content)).getDrawable());
        picture.findViewById(R.id.imageView_image_details_close).performClick();
        assertTrue(picture.isFinishing());
    }

    @Test
    public void grantingStorageSavesTheRowsPicturesAgain() throws Exception {
        EventsActivity events = (EventsActivity) openGrid(R.id.linearLayout_home_events, EventsActivity.class).getContext();
        final File saved = new File(AppController.getImageUri("2").getPath());
        TestSupport.await(saved::exists);
        // Opening the grid asked for storage permission, and Robolectric records that request.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(events).getLastRequestedPermission().requestedPermissions[0]);
        // The host lets that first save through; deleting it stands for a save made before the grant.
        assertTrue(saved.delete());

        // A grant must make the grid save its rows' pictures again, which brings the deleted file
        // back.
        events.onRequestPermissionsResult(5, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        TestSupport.await(saved::exists);
        assertTrue(saved.exists());
    }

    @Test
    public void aRecycledRowTakesOnlyItsNewEventsPicture() throws Exception {
        // Builds the grid screen directly; the adapter below gets its own two-event list instead
        // of service data.
        EventsActivity events = Robolectric.buildActivity(EventsActivity.class).setup().get();
        // Both events name one new picture, so Glide answers every load still waiting for it at once.
        String image = System.getProperty("wesharewecare.baseUrl") + "images/event.png?" + System.nanoTime();
        List<Event> list = new ArrayList<>();
        // Two events that share one picture address and differ only by id.
        for (int id = 101; id <= 102; id++) {
            Event event = new Event();
            event.setId(id);
            event.setImageUrl(image);
            list.add(event);
        }
        RecyclerView.Adapter adapter = new EventsAdapter(events, list);
        // One holder is bound to position 0 and then to 1, as when a row is recycled while its
        // first load is still waiting.
        RecyclerView.ViewHolder row = adapter.createViewHolder(events.findViewById(R.id.recyclerView_events_events), 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        final File second = new File(AppController.getImageUri("102").getPath());
        TestSupport.await(second::exists);

        assertTrue(second.exists());
        // Only the second event's file may exist: once the row holds 102, the load for 101 must
        // not save.
        assertFalse(new File(AppController.getImageUri("101").getPath()).exists());
    }
}
