package com.garrolin.aivoice;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The program's start, with Robolectric as the app's host: the stand-in cloud with 「安全妈妈」 and
 * one other agent, this device registered there, then the main screen and its About page.
 * Run it with `mvn -q test -Dtest=StartApp`; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public final CloudRule cloud = new CloudRule();

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        cloud.start(CloudRule.TEACHER, CloudRule.MOTHER).register(CloudRule.IDENTITY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CloudRule.awaitSetup(main);
        System.out.println("主页面: " + CloudRule.texts(main.getWindow().getDecorView()));

        main.findViewById(R.id.about).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        System.out.println("关于页面: " + CloudRule.texts((View) page.binding.productKey));
    }
}
