package com.mitanor.moanastickers.activities.startedActivity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.mitanor.moanastickers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetStartedActivityTest {
    @Test
    public void showsTwoSections() {
        GetStartedActivity activity = Robolectric.setupActivity(GetStartedActivity.class);
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
