package com.alsario.fullparttimejobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.alsario.fullparttimejobs.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class GuestTest extends AppTest {

    @Test
    public void startShowsDepartmentGridFromServer() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = activity.findViewById(R.id.recyclerViewDept);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(5, grid.getAdapter().getItemCount());
        assertTrue(call(com.alsario.fullparttimejobs.common.Constant.LIST_DEPARTMENT_URL).contains("dep_name"));
    }

    @Test
    public void designationPickerFiltersByPrefixAndFillsTheField() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        click(activity.findViewById(R.id.autocompletetextdes));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView list = dialog.findViewById(R.id.search_list);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        ((SearchView) dialog.findViewById(R.id.searchEt)).setQuery("s", false);
        waitFor(() -> list.getChildCount() == 4);
        click(list.getChildAt(0));
        click(list.getChildAt(2));
        click(dialog.findViewById(R.id.submit_search));
        assertEquals("Software Developer, Sales Executive", text(activity, R.id.autocompletetextdes));
    }
}
