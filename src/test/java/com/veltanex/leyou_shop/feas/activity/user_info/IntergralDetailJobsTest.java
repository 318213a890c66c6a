/*
 * Checks that the points detail screen calls the clerk integral endpoint and lists only the
 * logged-in account's entries. The default login gets two rows, the first showing +20; a login as
 * 13800000003 gets none.
 */
package com.veltanex.leyou_shop.feas.activity.user_info;

import static com.veltanex.leyou_shop.feas.run.AppRun.row;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Tasks & points job: my points detail. */
@RunWith(RobolectricTestRunner.class)
public class IntergralDetailJobsTest {

    @Test
    public void pointsDetailListsTheAccountsOwnEarnedPoints() throws Exception {
        AppRun.loginAndMark();
        ListView list = detail();
        assertTrue(sent("api/cola/app/user/clerk/integral") > 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("+20", text(row(list, 0), R.id.tv_intergral_change));

        // another account has earned none
        AppRun.loginAndMark("13800000003");
        assertEquals(0, detail().getAdapter().getCount());
    }

    /**
     * A new detail screen is started on every call, so its list reflects whoever is logged in at
     * that moment.
     */
    private static ListView detail() {
        return AppRun.start(IntergralDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IntergralDetailActivity.class)).findViewById(R.id.lv_intergral_list);
    }
}
