/*
 * Renders each FreePros entry as an icon, a name line and a detail line. The layout is chosen
 * first by the app-wide isCater flag from AppContext, then by the entry's single-letter type. In
 * the non-cater branch it also depends on whether the user role is DSD and the order source given
 * at construction is "DSD". Each bind wraps the row view in a new ViewHolder to reach its three
 * views.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.network.response.FillOrderEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;

public class FillOrderZpListAdapter extends BaseQuickAdapter<FillOrderEntity.FreePros, BaseViewHolder> {

    private String orderSource;
    private Context mContext;

    public FillOrderZpListAdapter(Context mContext, String orderSource) {
        super(R.layout.items_fill_order_layout);
        this.mContext = mContext;
        this.orderSource = orderSource;
    }

    @Override
    protected void convert(BaseViewHolder helper, FillOrderEntity.FreePros entity) {

        FillOrderZpListAdapter.ViewHolder holder = new ViewHolder(helper.itemView);

        // With isCater equal to "1", only type "f" versus any other type matters.
        if (TextUtils.equals(AppContext.getInstance().getIsCater(), "1")) {

            if ("f".equalsIgnoreCase(entity.type)) {
                holder.name.setText(entity.name);
                holder.imageView.setImageResource(R.drawable.order_dj);
                holder.price.setText("¥" + entity.price);
            } else {
                PicassoUtils.loadImg(entity.picture, holder.imageView);
                holder.name.setText(entity.goodsNmae);

                // Here the price view holds the quantity, e.g. amt 3 gives "x3".
                holder.price.setText("x" + entity.amt + "");
            }

        } else {
            // The type picks the icon: "f" and "H" share one drawable, "g" has another, and any
            // other type loads its picture. Comparisons ignore case, so "h" matches too.
            if ("f".equalsIgnoreCase(entity.type)) {
                holder.imageView.setImageResource(R.drawable.order_dj);
            } else if ("g".equalsIgnoreCase(entity.type)) {
                holder.imageView.setImageResource(R.drawable.order_cp);
            } else if ("H".equalsIgnoreCase(entity.type)) {
                holder.imageView.setImageResource(R.drawable.order_dj);
            } else {
                PicassoUtils.loadImg(entity.picture, holder.imageView);
            }

            // A DSD user on a DSD-source order sees only the title in the name view; the icon is
            // still set above.
            if (AppContext.getInstance().getUserRole().equals(UserRole.DSD.toString()) && TextUtils.equals(orderSource, "DSD")) {
                holder.name.setText(entity.title);
            } else {
                // Type "i" gets a red discount line; every other type gets the title with a
                // quantity plus a detail line.
                if (!"i".equalsIgnoreCase(entity.type)) {
                    // num takes precedence over amt for the quantity. The red span begins at the
                    // "x" after the title.
                    String buy = entity.title + "  x" + (TextUtils.isEmpty(entity.num) ? entity.amt : entity.num);
                    // The offset is the title length plus the two spaces, e.g. title "Tea" gives
                    // 5. String.valueOf turns a null title into "null", the same text
                    // concatenation put into buy, so the offset still matches.
                    UiUtils.textSpanColor(holder.name, buy, ContextCompat.getColor(mContext, R.color.common_red), String.valueOf(entity.title).length() + 2);
                    // Type "H" hides the detail line entirely.
                    if ("H".equalsIgnoreCase(entity.type)) {
                        holder.price.setVisibility(View.GONE);
                    } else {
                        holder.price.setVisibility(View.VISIBLE);
                        String level = "";
                        if (!"a".equalsIgnoreCase(entity.type)) {
                            // For "g" and "f" the bracketed amount prefers totalAmt and falls back
                            // to price; other types prefer price and fall back to totalAmt; it is
                            // empty when both are empty. For example, type "g" with totalAmt "10"
                            // and price "5" shows "(10)".
                            level = "仅限购买【" + entity.brand + "】" + entity.taste + entity.packing + " " + entity.spec + "使用(" +
                                    (("g".equalsIgnoreCase(entity.type) || "f".equalsIgnoreCase(entity.type)) ? (TextUtils.isEmpty(entity.totalAmt) ? (TextUtils.isEmpty(entity.price) ? "" : entity.price) : entity.totalAmt) : (TextUtils.isEmpty(entity.price) ? (TextUtils.isEmpty(entity.totalAmt) ? "" : entity.totalAmt) : entity.price)) + ")";
                        } else {
                            // Type "a" drops the restriction wording and the bracketed amount.
                            level = "【" + entity.brand + "】" + entity.taste + entity.packing + " " + entity.spec;
                        }
                        // Coloring starts at the last "(", which for non-"a" types is the
                        // bracketed amount. Without a price, or for type "a", the text stays plain.
                        if (!TextUtils.isEmpty(entity.price) && !"a".equalsIgnoreCase(entity.type)) {
                            UiUtils.textSpanColor(holder.price, level, ContextCompat.getColor(mContext, R.color.common_red), level.lastIndexOf("("));
                        } else {
                            holder.price.setText(level);
                        }
                    }
                } else {
                    holder.name.setText(entity.title);
                    // Visibility is reset because a reused row may have been hidden for type "H".
                    holder.price.setVisibility(View.VISIBLE);
                    Spanned spanned = Html.fromHtml("<font color=#ff0000>优惠金额：¥" + entity.price + "</font>");
                    holder.price.setText(spanned);
                    PicassoUtils.loadImg(entity.picture, holder.imageView);
                }
            }
        }
    }

    /**
     * Holds the icon, name and price views found by id in the row layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView name;
        TextView price;

        public ViewHolder(View view) {
            super(view);

            imageView = (ImageView) view.findViewById(R.id.list_item_fill_order_icon);
            name = (TextView) view.findViewById(R.id.list_item_fill_order_name);
            price = (TextView) view.findViewById(R.id.list_item_fill_order_price);
        }
    }
}
