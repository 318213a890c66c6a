package com.veltanex.leyou_shop.feas.activity.user_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tasks & points job TASK-09: my points detail. */
@RunWith(RobolectricTestRunner.class)
public class IntergralDetailJobsTest {

    @Test
    public void pointsDetailListsEarnedPoints() throws Exception {
        StandInServer server = AppRun.server();
        IntergralDetailActivity detail = AppRun.start(IntergralDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntergralDetailActivity.class));
        boolean asked = false;
        for (StandInServer.Request r : server.requests()) {
            asked |= r.path.endsWith("api/cola/app/user/clerk/integral");
        }
        assertTrue(asked);
        ListView list = detail.findViewById(R.id.lv_intergral_list);
        assertEquals(2, list.getAdapter().getCount());
        org.robolectric.Shadows.shadowOf(list).populateItems();
        assertEquals("+20", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tv_intergral_change)).getText().toString());
    }
}
