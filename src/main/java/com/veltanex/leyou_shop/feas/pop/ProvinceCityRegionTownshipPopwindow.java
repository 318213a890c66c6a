/*
 * Shows a full-screen dimmed popup with four non-cyclic wheels for province, city, region and
 * township, fed from data.data.provinceList, and hands the four chosen entries to a
 * FourRelatedScrollListener when confirm is tapped. Each wheel's selection listener rebuilds the
 * adapters of every wheel below it through setWv2Listener, setWv3Listener and setWv4Listener,
 * resets those wheels to their first entry, and updates the cached selection fields and index1 to
 * index4. The cached fields are the state shared with the confirm button, and the constructor
 * seeds them with the first entry of every level before any scroll. Each level reached must have
 * at least one child, because child.get(0) is read at every depth.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.CustomerInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述   4级联动页面弹窗
 */
public class ProvinceCityRegionTownshipPopwindow extends PopupWindow {
    /**
     * Root of the inflated layout; the wheels and buttons are looked up from it and it becomes the
     * popup's content view.
     */
    private View mMenuView;

    private final WheelView wv1;
    private final WheelView wv2;
    private final WheelView wv3;
    private final WheelView wv4;
    /**
     * The province wheel's positions index straight into this list, and the lower wheels reach
     * their data by walking its child lists.
     */
    private final List<CustomerInfoEntity.CustomerInfo.Province> province;
    /**
     * These hold the selected entity objects, not strings; the confirm button passes them to the
     * callback exactly as last cached.
     */
    private CustomerInfoEntity.CustomerInfo.Province provinceStr;
    private CustomerInfoEntity.CustomerInfo.Province.City cityStr;
    private CustomerInfoEntity.CustomerInfo.Province.City.Region regionStr;
    private CustomerInfoEntity.CustomerInfo.Province.City.Region.Township townStr;

    /**
     * Path of the current selection, written by every selection listener; only the constructor
     * reads them, and since all start at 0 the popup opens on the first entry of each level.
     */
    private int index1 = 0;
    private int index2 = 0;
    private int index3 = 0;
    private int index4 = 0;


    public ProvinceCityRegionTownshipPopwindow(Context context, CustomerInfoEntity data, final FourRelatedScrollListener listener) {

        //初始化弹窗
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_four_level_bottom_pop, null);

        //初始化wheelview
        wv1 = mMenuView.findViewById(R.id.wv_options_1);
        wv2 = mMenuView.findViewById(R.id.wv_options_2);
        wv3 = mMenuView.findViewById(R.id.wv_options_3);
        wv4 = mMenuView.findViewById(R.id.wv_options_4);

        //不允许循环滚动
        wv1.setCyclic(false);
        wv2.setCyclic(false);
        wv3.setCyclic(false);
        wv4.setCyclic(false);

        //设置省
        province = new ArrayList<>();
        province.addAll(data.data.provinceList);
        wv1.setAdapter(new ArrayWheelAdapter(province));
        wv1.setCurrentItem(index1);

        // Picking a province rebuilds the three lower wheels for it, each reset to position 0,
        // then caches the first city, region and township. Example: choosing province 2 shows its
        // cities from item 0, region 0 of city 0 and township 0 of that region.
        wv1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

                provinceStr = province.get(index);
                setWv2Listener(index);
                setWv3Listener(index, 0);
                setWv4Listener(index, 0, 0);
                cityStr = province.get(index).child.get(0);
                regionStr = province.get(index).child.get(0).child.get(0);
                townStr = province.get(index).child.get(0).child.get(0).child.get(0);
                index1 = index;
                index2 = 0;
                index3 = 0;
                index4 = 0;
            }
        });

        // Same path as a province pick but with all indices 0, so confirming without scrolling
        // reports the first entry of each level.
        setWv2Listener(index1);
        setWv3Listener(index1, index2);
        setWv4Listener(index1, index2, index3);
        provinceStr = province.get(index1);
        cityStr = province.get(index1).child.get(index2);
        regionStr = province.get(index1).child.get(index2).child.get(index3);
        townStr = province.get(index1).child.get(index2).child.get(index3).child.get(index4);


        //确认取消 分离滑动监听
        mMenuView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            // Passes the four cached selections to the callback, then closes the popup.
            public void onClick(View v) {
                listener.onConfirmAction(provinceStr,cityStr,regionStr,townStr);
                dismiss();
            }
        });
        mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            // Closes without calling the listener, so nothing is reported.
            public void onClick(View v) {
                dismiss();
            }
        });

        //设置弹窗的View
        this.setContentView(mMenuView);
        //设置弹窗的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹窗的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹窗可点击
        this.setFocusable(true);
        //设置弹窗的动画
        this.setAnimationStyle(R.style.PopupAnimation);
        //设置弹窗的背景颜色
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        // 0x4d000000 is black at alpha 0x4d (77 of 255, about 30%), which dims the screen behind
        // the sheet.
        this.setBackgroundDrawable(dw);
    }

    /**
     * The listener installed here captures the province index, so it has to be reinstalled
     * whenever the province changes, which the province wheel's listener does.
     */
    private void setWv2Listener(int index) {

        // Copied into a final local because the listener's own index parameter hides this one.
        final int index_temp = index;
        //设置市
        wv2.setAdapter(new ArrayWheelAdapter(province.get(index).child));
        wv2.setCurrentItem(0);
        wv2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // A city pick resets the region and township wheels to their first entries under
                // that city.
                cityStr = province.get(index_temp).child.get(index);
                setWv3Listener(index_temp, index);
                setWv4Listener(index_temp, index, 0);
                regionStr = province.get(index_temp).child.get(index).child.get(0);
                townStr = province.get(index_temp).child.get(index).child.get(0).child.get(0);
                index1 = index_temp;
                index2 = index;
                index3 = 0;
                index4 = 0;

            }
        });
    }

    /**
     * Binds the regions of city index_ in province index and installs a listener that captures
     * both indices.
     */
    private void setWv3Listener(int index, int index_) {
        final int index_temp1 = index;
        final int index_temp2 = index_;
        wv3.setAdapter(new ArrayWheelAdapter(province.get(index).child.get(index_).child));
        wv3.setCurrentItem(0);
        wv3.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

                regionStr = province.get(index_temp1).child.get(index_temp2).child.get(index);
                // The check only guards the logging loop; the get(0) that follows still needs a
                // non-empty township list.
                if (province.get(index_temp1).child.get(index_temp2).child.get(index).child != null
                        && province.get(index_temp1).child.get(index_temp2).child.get(index).child.size() > 0) {
                    for (int i = 0; i < province.get(index_temp1).child.get(index_temp2).child.get(index).child.size(); i++) {
                        Log.i("xiangzhen", province.get(index_temp1).child.get(index_temp2).child.get(index).child.get(i).label);
                    }
                }

                setWv4Listener(index_temp1, index_temp2, index);
                townStr = province.get(index_temp1).child.get(index_temp2).child.get(index).child.get(0);

                index1 = index_temp1;
                index2 = index_temp2;
                index3 = index;
                index4 = 0;
            }
        });
    }

    /**
     * Leaf level: a township pick only updates townStr and the index path, and no further wheel is
     * rebuilt.
     */
    private void setWv4Listener(int index_temp1, int index_temp2, int index_temp3) {

        final int index_t1 = index_temp1;
        final int index_t2 = index_temp2;
        final int index_t3 = index_temp3;
        wv4.setAdapter(new ArrayWheelAdapter(province.get(index_temp1).child.get(index_temp2).child.get(index_temp3).child));
        wv4.setCurrentItem(0);
        wv4.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                townStr = province.get(index_t1).child.get(index_t2).child.get(index_t3).child.get(index);
                index1 = index_t1;
                index2 = index_t2;
                index3 = index_t3;
                index4 = index;
            }
        });
    }

    /**
     * 4级联动点击确认接口回调函数
     */
    public interface FourRelatedScrollListener {
        /**
         * Called once per confirm tap, before the popup dismisses.
         */
        void onConfirmAction(CustomerInfoEntity.CustomerInfo.Province provinceStr, CustomerInfoEntity.CustomerInfo.Province.City cityStr, CustomerInfoEntity.CustomerInfo.Province.City.Region regionStr, CustomerInfoEntity.CustomerInfo.Province.City.Region.Township townStr);
    }

}
