/*
 * Lists events in a two-column grid. initListeners creates the shared list and adapter and sets up
 * the RecyclerView, and initData starts the task from createEventsTask. The task callback refills
 * the list and refreshes the grid. Tapping a cell packs that event into extras and opens
 * EventDetailActivity. GridSpacingItemDecoration sets the even gaps between cells, and a granted
 * storage permission triggers a rebind.
 */
package com.syvano.android.wesharewecare.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syvano.android.wesharewecare.R;
import com.syvano.android.wesharewecare.adapters.EventsAdapter;
import com.syvano.android.wesharewecare.background.GetEventsTask;
import com.syvano.android.wesharewecare.baseclasses.AsyncTaskBaseClass;
import com.syvano.android.wesharewecare.baseclasses.BaseActivity;
import com.syvano.android.wesharewecare.helper.AppServiceErrorHelper;
import com.syvano.android.wesharewecare.interfaces.OnRecyclerItemClickListener;
import com.syvano.android.wesharewecare.interfaces.OnTaskResult;
import com.syvano.android.wesharewecare.models.Event;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EventsActivity extends BaseActivity
{
    private RecyclerView recyclerView;

    private EventsAdapter adapter;
    /**
     * Shared by the adapter, the click listener and the task callback; it is refilled in place and
     * not reassigned after initListeners.
     */
    private List<Event> eventList;


    // region *********************************************** Base Methods ******************************************

    @Override
    public void init() { }

    @Override
    public void initViews()
    {
        setContentView(R.layout.activity_events);

        Toolbar toolbar = findViewById(R.id.toolbar_events_top_bar);
        toolbar.setLogo(R.mipmap.ic_app);
        toolbar.setTitle("");
        TextView toolbarTitle = toolbar.findViewById(R.id.textView_events_toolbarTitle);
        toolbarTitle.setText("Events");
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        recyclerView = findViewById(R.id.recyclerView_events_events);
    }

    @Override
    public void initListeners()
    {
        // The list and adapter are created here, so getEvents in initData depends on this method
        // having run first.
        eventList = new ArrayList<>();
        adapter = new EventsAdapter(this, eventList);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration's span count must match the GridLayoutManager's 2, or the column computed
        // for each cell is wrong.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes eventList directly, so the adapter has to show the list in
                // the same order.
                Event event = eventList.get(position);
                openDetailsPage(event);
            }
        });
    }

    @Override
    public void initData() {
        getEvents();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // AppController.saveImage asks for storage without waiting; once it is granted, bind the
        // rows again so that their pictures are saved.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            adapter.notifyDataSetChanged();
        }
    }

    // endregion Base Methods


    // region ********************************************** Service Methods *********************************************

    private void getEvents()
    {
        AsyncTaskBaseClass getEventsTask = createEventsTask();
        getEventsTask.setOnTaskResult(new OnTaskResult()
        {
            @Override
            public void onSuccess(Object result)
            {
                // Clearing and refilling keeps the same list instance that was handed to the
                // adapter and that the click listener reads.
                eventList.clear();
                // The cast is unchecked; an element of another type fails only when it is later
                // read as an Event.
                eventList.addAll((ArrayList<Event>)result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Object error)
            {
                // The toast text comes from AppServiceErrorHelper; the error object passed in is
                // not read.
                Toast.makeText(EventsActivity.this, AppServiceErrorHelper.getErrorMessage(),
                        Toast.LENGTH_LONG).show();
            }
        });

        getEventsTask.execute();
    }

    /**
     * The task that loads this grid's events; UpcomingEventsActivity loads upcoming ones instead.
     */
    protected AsyncTaskBaseClass createEventsTask()
    {
        return new GetEventsTask(this);
    }

    // endregion Service Methods


    // region ********************************************** Private Methods *********************************************

    private void prepareEvents()
    {
        String[] imageUrls = new String[]{
                "https://i.pinimg.com/736x/a7/a0/ae/a7a0aec6f72afee7752172c7fa6feadb--album-cover-design-reality-check.jpg",
                "https://cloud.netlifyusercontent.com/assets/344dbf88-fdf9-42bb-adb4-46f01eedd629/e2f9aa74-7587-4a30-b0c0-4df61d7ac308/43.jpg",
                "https://cloud.netlifyusercontent.com/assets/344dbf88-fdf9-42bb-adb4-46f01eedd629/7c551111-32ae-45f3-a726-bfa54b55d535/zeitgeist.jpg",
                "https://cloud.netlifyusercontent.com/assets/344dbf88-fdf9-42bb-adb4-46f01eedd629/f91510a6-4aed-4ccb-8be0-18987591791e/keane-under-the-iron-sun.jpg",
                "https://cloud.netlifyusercontent.com/assets/344dbf88-fdf9-42bb-adb4-46f01eedd629/33bba1b0-fe1f-4fbb-85a8-db3f23fb9db2/63.jpg",
                "https://cloud.netlifyusercontent.com/assets/344dbf88-fdf9-42bb-adb4-46f01eedd629/98ed95d4-f11d-4c14-9ce7-03060d0265cc/ground-control-eye-brow.jpg",
                "https://cloud.netlifyusercontent.com/assets/344dbf88-fdf9-42bb-adb4-46f01eedd629/aecf4604-1d3b-417f-97c6-d5be80f51eb9/3.jpg",
                "https://cloud.netlifyusercontent.com/assets/344dbf88-fdf9-42bb-adb4-46f01eedd629/47a8f298-c661-446a-b16c-92a634e9d364/59.jpg",
                "https://cloud.netlifyusercontent.com/assets/344dbf88-fdf9-42bb-adb4-46f01eedd629/b69dc70e-1551-4d93-8c02-d8589850a03a/60.jpg",
                "https://cloud.netlifyusercontent.com/assets/344dbf88-fdf9-42bb-adb4-46f01eedd629/78487faa-612a-4f1e-8905-f1a9db7a6959/44.jpg",
                "https://cloud.netlifyusercontent.com/assets/344dbf88-fdf9-42bb-adb4-46f01eedd629/b2bd049d-30f6-4fd1-ad5b-476cf895b0ac/sleevage-censorshit.jpg"
        };

        int length = imageUrls.length;

        for (int i = 0; i < length; i++)
        {
            Event event = new Event();

            event.setTitle("Sharing for house");
            event.setDesc("This is a sample text which will be replaced by the original description. The " +
                    "description will be added in the server and will be fetched via a service call. Text might be " +
                    "cut off in three lines but the details can be seen in the next page by clicking the item. The " +
                    "rest of the text is just some random text to show what would be shown in the screen. " +
                    "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do " +
                    "eiusmod tempor incididunt ut labore et dolore magna aliqua. " +
                    "Ut enim ad minim veniam, quis nostrud exercitation ullamco " +
                    "laboris nisi ut aliquip ex ea commodo consequat. " +
                    "Duis aute irure dolor in reprehenderit in voluptate velit " +
                    "esse cillum dolore eu fugiat nulla pariatur. " +
                    "Excepteur sint occaecat cupidatat non proident, " +
                    "sunt in culpa qui officia deserunt mollit anim id est laborum.");
            event.setImageUrl(imageUrls[i]);
            event.setId(i);

            eventList.add(event);
        }

        adapter.notifyDataSetChanged();
    }

    // Converting dp to pixel
    private int dpToPx(int dp) {
        // Converts using the display density and rounds: 10dp is 10 px at density 1.0 and 30 px at
        // density 3.0.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }

    /**
     * Spaces grid cells evenly. With includeEdge, the outer edges get the full spacing and the gap
     * between two columns adds up to one spacing. Without it, only the gaps between cells are
     * spaced.
     */
    private class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Example with spanCount 2 and spacing 10: column 0 gets left 10 and right 5,
                // column 1 gets left 5 and right 10, so the middle gap is 10. Integer division can
                // split it unevenly, but the two halves always add up to spacing; spacing 15 gives
                // 7 and 8.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top inset, while every row gets a bottom inset, so
                // each vertical gap equals spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, with spacing 10 and span 2, column 0 gets left 0 and right 5 and
                // column 1 gets left 5 and right 0, so the outer sides stay flush.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Rows after the first get a top inset, so there is no space above the first row
                // or below the last.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    private void openDetailsPage(Event event)
    {
        // A null event opens nothing.
        if (event != null)
        {
            // Gives a short weekday, a short month, a two-digit day and a four-digit year in the
            // device locale; getPostDate must not return null, or format throws.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, MMM dd yyyy", Locale.getDefault());

            Bundle extras = new Bundle();
            // imageId is what EventDetailActivity and ImageDetailsActivity use to build the image
            // URI; those two screens don't read the imageUrl extra.
            extras.putInt("imageId", event.getId());
            extras.putString("imageUrl", event.getImageUrl());
            extras.putString("postTitle", event.getTitle());
            extras.putString("postDesc", event.getDesc());
            extras.putString("postDate", simpleDateFormat.format(event.getPostDate()));

            Intent detailsIntent = new Intent(EventsActivity.this, EventDetailActivity.class);
            detailsIntent.putExtras(extras);

            startActivity(detailsIntent);
        }
    }

    // endregion Private Methods

}
