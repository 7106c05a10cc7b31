package com.evdeno.lefun;

import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplctTest {

    @Test
    public void theManifestStartsApplct() {
        assertSame(RuntimeEnvironment.getApplication(), Applct.getInstance());
    }
}
