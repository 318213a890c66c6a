package com.veltanex.leyou_shop.feas.activity.order;

import androidx.fragment.app.Fragment;

import com.veltanex.leyou_shop.feas.fragment.OrderListFragmentDSD;

import java.io.File;

/**
 * Orders of the new DSD roles, one OrderListFragmentDSD page per order status ("" is all orders);
 * the rest is OrderTabActivity's.
 */
public class OrderTabActivityDSD extends OrderTabActivity {

    public OrderTabActivityDSD() {
        super(new String[]{"全部", "待付款", "待发货", "待收货", "已完成", "已取消"},
                new String[]{"", "100", "1", "2", "4", "5"});
    }

    @Override
    protected Fragment newPage(String type) {
        return OrderListFragmentDSD.newInstance(type);
    }

    @Override
    protected void refreshPage(Fragment page) {
        ((OrderListFragmentDSD) page).refreshList();
    }

    @Override
    protected void signPage(Fragment page, File file) {
        ((OrderListFragmentDSD) page).onActivityRecievedSignFile(file);
    }
}
