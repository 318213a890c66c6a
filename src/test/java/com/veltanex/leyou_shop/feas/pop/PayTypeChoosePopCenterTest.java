/*
 * Shows the pay-type popup on a bare activity with amount "36.00" and a countdown of "1". It
 * records in seen the pay-type key passed to the choose callback and "closed" when the close
 * callback runs. Each test ends the popup before the second runs out. It then sleeps past the
 * countdown and idles the main looper, so that any expiry work would have run before the callbacks
 * are checked.
 */
package com.veltanex.leyou_shop.feas.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.FillOrderEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The pay-type popup with its payment countdown, as the fill-order screens show it after a submit. */
@RunWith(RobolectricTestRunner.class)
public class PayTypeChoosePopCenterTest {

    @Test
    public void aPayTypeTappedBeforeExpiryStopsTheCountdown() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<FillOrderEntity.PayType> online = new ArrayList<>();
        // PayType is an inner class, so it needs an enclosing FillOrderEntity instance.
        FillOrderEntity.PayType alipay = new FillOrderEntity().new PayType();
        alipay.key = "ALIPAY";
        alipay.value = "支付宝支付";
        online.add(alipay);
        final List<String> seen = new ArrayList<>();
        // The first lambda records the chosen key and the second records "closed", so seen shows
        // which callbacks ran and in what order.
        PayTypeChoosePopCenter pop = new PayTypeChoosePopCenter(host, "36.00", online, "1",
                (position, type, popup) -> seen.add(type), () -> seen.add("closed"));
        pop.showAtLocation(host.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        ListView list = pop.getContentView().findViewById(R.id.nlv_pay_types_online);
        // Builds the first row through the adapter and clicks its click area directly, without
        // laying out the list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_pay_type_item_click).performClick();
        // the one second left runs out: the pay type chosen stands, the popup is not closed again
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the tapped key is recorded, with no "closed" after it.
        assertEquals("[ALIPAY]", seen.toString());
        assertFalse(pop.isShowing());
    }

    @Test
    public void theBackKeyBeforeExpiryStopsTheCountdown() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> seen = new ArrayList<>();
        // With an empty online list there is no pay type to tap, so only the back key can end the
        // popup.
        PayTypeChoosePopCenter pop = new PayTypeChoosePopCenter(host, "36.00", new ArrayList<>(), "1",
                (position, type, popup) -> seen.add(type), () -> seen.add("closed"));
        pop.showAtLocation(host.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        // Idles the looper so the popup's window is attached before any key reaches it.
        shadowOf(Looper.getMainLooper()).idle();
        // Key events go to the popup window's root view, and a down followed by an up makes one
        // full back press.
        View window = pop.getContentView().getRootView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(pop.isShowing());
        // the one second left runs out: the popup the back key closed is not closed again
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        // Neither callback ran, neither for the back key nor for the countdown ending.
        assertEquals("[]", seen.toString());
    }
}
