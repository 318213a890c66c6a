// Stand-in for zhpan BannerViewPager 2.x (com.zhpan.bannerview.holder.ViewHolder), which no
// registry here serves: makes and binds the view of one banner page.
package com.zhpan.bannerview.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ViewHolder<T> {

    View createView(ViewGroup viewGroup, Context context, int position);

    void onBind(Context context, T data, int position, int size);
}
