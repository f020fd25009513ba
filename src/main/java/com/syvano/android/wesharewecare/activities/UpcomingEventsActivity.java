package com.syvano.android.wesharewecare.activities;

import com.syvano.android.wesharewecare.background.GetUpcomingEventsTask;
import com.syvano.android.wesharewecare.baseclasses.AsyncTaskBaseClass;

/**
 * The events grid of EventsActivity, filled with the upcoming events.
 */
public class UpcomingEventsActivity extends EventsActivity
{
    @Override
    protected AsyncTaskBaseClass createEventsTask()
    {
        return new GetUpcomingEventsTask(this);
    }
}
