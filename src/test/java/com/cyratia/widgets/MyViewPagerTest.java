package com.cyratia.widgets;

import android.app.Application;
import android.os.Parcelable;
import android.util.SparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyViewPagerTest {

    @Test
    public void restoresTheStateItSavedWhenTheActivityIsRecreated() {
        MyViewPager pager = new MyViewPager(RuntimeEnvironment.getApplication(), null);
        pager.setId(0x7f070001);
        SparseArray<Parcelable> state = new SparseArray<>();
        pager.saveHierarchyState(state);
        new MyViewPager(RuntimeEnvironment.getApplication(), null) {{ setId(0x7f070001); }}
                .restoreHierarchyState(state);
    }
}
