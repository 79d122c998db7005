package com.alsario.fullparttimejobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.alsario.fullparttimejobs.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuestTest extends AppTest {

    @Test
    public void startShowsDepartmentGridFromServer() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = activity.findViewById(R.id.recyclerViewDept);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(5, grid.getAdapter().getItemCount());
        assertTrue(call(com.alsario.fullparttimejobs.common.Constant.LIST_DEPARTMENT_URL).contains("dep_name"));
    }
}
