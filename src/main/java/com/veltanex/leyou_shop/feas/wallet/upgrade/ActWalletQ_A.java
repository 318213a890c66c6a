/*
 * Shows a fixed list of activity-wallet FAQ titles and opens an answer screen when one is tapped.
 * The adapter draws one row per entry in `questions`, and the click listener picks the answer by
 * row position. Text answers open in a text reader with a raw resource, and others open in an
 * image reader with a drawable. Rows, array order and click branches are tied together by index.
 */
package com.veltanex.leyou_shop.feas.wallet.upgrade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.base.GeneralImgReaderActivity;
import com.veltanex.leyou_shop.feas.base.GeneralTextReaderActivity;

public class ActWalletQ_A extends BaseHttpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_wallet_qa);
        setActionBarTitle("常见问题");

        lvQuestions = (ListView) findViewById( R.id.lv_questions );
        // The adapter reads only `questions.length` and `questions[position]`, so changing the
        // array is enough to change what rows are drawn.
        lvQuestions.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return questions.length;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder = null;
                View resultView = convertView;
                // A null `convertView` means the list has no row to recycle: inflate one and cache
                // its `TextView` in the tag. Otherwise reuse the cached holder, so `findViewById`
                // runs once per row view rather than once per bind.
                if (null == resultView) {
                    resultView = LayoutInflater.from(mContext).inflate(R.layout.item_questions_layout, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.tvQ = (TextView) resultView.findViewById( R.id.tv_questions );
                    resultView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) resultView.getTag();
                }

                // Recycled rows keep their old text, so the text must be set on every bind, not
                // only when the row is inflated.
                viewHolder.tvQ.setText( questions[position] );
                return resultView;
            }
        });

        lvQuestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 4 match the five entries of `questions` in order. The titles
                // passed here are separate literals, so renaming a question means editing both
                // places. Adding a sixth entry shows a row that does nothing when tapped until a
                // branch is added.
                if (0 == position) {
                    GeneralTextReaderActivity.startSelf( getActivity(), "什么是活动钱包", R.raw.act_wallet_1 );
                } else if ( 1 == position ) {
                    GeneralImgReaderActivity.startSelf( getActivity(), "怎么查看活动钱包账户明细", R.drawable.iv_act_pos_1 );
                } else if ( 2 == position ) {
                    GeneralTextReaderActivity.startSelf( getActivity(), "什么是不可提现余额", R.raw.act_wallet_2 );
                } else if ( 3 == position ) {
                    GeneralImgReaderActivity.startSelf( getActivity(), "如何查看活动钱包提现记录", R.drawable.iv_act_pos_3 );
                } else if ( 4 == position ) {
                    GeneralTextReaderActivity.startSelf( getActivity(), "活动钱包转出成功后多久到账", R.raw.act_wallet_3 );
                }
            }

        });
    }

    /**
     * Row cache stored in each row view's tag. It holds the single `TextView` that `getView`
     * fills.
     */
    public class ViewHolder {
        TextView tvQ;
    }

    /**
     * Order matters: each index is the position checked in `onItemClick`.
     */
    private String[] questions = {"什么是活动钱包",
            "怎么查看活动钱包的账户明细",
            "什么是不可提现余额",
            "如何查看活动钱包的提现记录",
            "活动钱包提现成功后多久到账"};
    private ListView lvQuestions;

}
