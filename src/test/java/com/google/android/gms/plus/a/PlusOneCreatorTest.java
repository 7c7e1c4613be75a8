/*
 * A Robolectric test that the view c.a returns for the test application, with the arguments shown,
 * is an a_2 instance.
 */
package com.google.android.gms.plus.a;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.plus.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlusOneCreatorTest {

    @Test
    public void withoutPlayServicesTheLocalButtonIsMade() {
        View view = c.a(RuntimeEnvironment.getApplication(), 1, 0, "https://example.org/", 0);
        assertTrue(view instanceof a_2);
    }
}
