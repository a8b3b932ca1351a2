package com.velretec.mobile.mzfkw.toutiao;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void manifestApplicationReadsAppNameByName() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.velretec.mobile.mzfkw.toutiao", app.getPackageName());
        int id = app.getResources().getIdentifier("app_name", "string", app.getPackageName());
        assertEquals("Solsavio Game", app.getString(id));
    }
}
