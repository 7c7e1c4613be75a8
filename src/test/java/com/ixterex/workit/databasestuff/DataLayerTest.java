package com.ixterex.workit.databasestuff;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private int count(Uri uri) {
        Cursor c = context.getContentResolver().query(uri, new String[]{"_id"}, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void firstAccessCreatesTheSeededDatabase() {
        assertEquals(12, count(MyContentProvider.muscleUri));
        assertEquals(82, count(MyContentProvider.exerciseUri));
        assertEquals(12, count(MyContentProvider.programUri));
        assertEquals(82, count(MyContentProvider.exerciseInputUri));
    }
}
