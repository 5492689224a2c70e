package com.torrivel.taolesong;

import static com.torrivel.taolesong.ShopTestSupport.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.torrivel.taolesong.Activity.MainTabActivity;
import com.torrivel.taolesong.Activity.PositionFirstActivity;
import com.torrivel.taolesong.Activity.SpanlishActivity;
import com.torrivel.taolesong.Activity.WelcomeActivity;
import com.torrivel.taolesong.Utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs of the start, tabs, home and location screens. */
@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    private Context app;

    @Before
    public void setUp() {
        startServer();
        app = RuntimeEnvironment.getApplication();
    }

    /** Jobs 1, 2, 15: fresh install → intro → position (located shop) → tabs; next launch → tabs. */
    @Test
    public void firstLaunchGoesThroughIntroAndPositionThenNextLaunchOpensTabs() {
        start(WelcomeActivity.class, new Intent());
        SpanlishActivity intro = (SpanlishActivity) expectNext(SpanlishActivity.class);
        click(intro, R.id.tv_startuse);
        assertEquals("1", SPUtils.get(app, "appfirststart", ""));
        PositionFirstActivity position = (PositionFirstActivity) expectNext(PositionFirstActivity.class);
        final TextView located = position.findViewById(R.id.tv_positionname);
        assertTrue(waitFor(() -> located.getText().toString().contains("文三路100号"), 8000));
        click(position, R.id.tv_positionname);
        MainTabActivity tabs = (MainTabActivity) expectNext(MainTabActivity.class);
        assertEquals("1", app.getSharedPreferences("ShopInfo", 0).getString("supplier_id", null));
        assertEquals(0, MainTabActivity.currentTab);
        assertTrue(waitFor(() -> allText(tabs).contains("满49元免运费"), 8000));

        start(WelcomeActivity.class, new Intent());
        expectNext(MainTabActivity.class);
    }
}
