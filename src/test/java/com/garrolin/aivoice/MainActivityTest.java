package com.garrolin.aivoice;

import static com.garrolin.aivoice.CloudRule.IDENTITY;
import static com.garrolin.aivoice.CloudRule.MOTHER;
import static com.garrolin.aivoice.CloudRule.TEACHER;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final CloudRule cloud = new CloudRule();

    @Test
    public void showsTheAgentsNameOnceSetUp() throws Exception {
        cloud.start(TEACHER, MOTHER).register(IDENTITY);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("安全妈妈", CloudRule.awaitSetup(activity));
        assertEquals("安全妈妈", MainActivity.agentName);
    }

    @Test
    public void showsTheErrorsMessageForAnUnregisteredDevice() throws Exception {
        cloud.start(MOTHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("这台机器没有在后台登记", CloudRule.awaitSetup(activity));
        assertEquals("", MainActivity.agentName);
    }
}
