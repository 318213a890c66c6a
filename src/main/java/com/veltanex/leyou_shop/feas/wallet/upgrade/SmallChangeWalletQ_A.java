/*
 * Shows a fixed list of small-change wallet FAQ titles and opens the matching answer in a text or
 * image reader when one is tapped. The adapter draws one row per entry in `questions`, and
 * `onItemClick` maps each row position to a title and resource, so array order and branch order
 * must stay aligned. It works like the activity-wallet FAQ screen but is based on the
 * fragment-activity base class, with a longer list.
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
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.base.GeneralImgReaderActivity;
import com.veltanex.leyou_shop.feas.base.GeneralTextReaderActivity;

public class SmallChangeWalletQ_A extends BaseHttpFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_change_wallet_qa);
        setActionBarTitle("常见问题");

        lvQuestions = (ListView) findViewById( R.id.lv_questions );
        // `getCount` and `getView` read `questions` directly, so the row count always matches the
        // array length.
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
                // Inflates and caches a holder only when no row is offered for reuse. A recycled
                // row gets its `TextView` back from the tag.
                if (null == resultView) {
                    resultView = LayoutInflater.from(mContext).inflate(R.layout.item_questions_layout, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.tvQ = (TextView) resultView.findViewById( R.id.tv_questions );
                    resultView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) resultView.getTag();
                }

                // Set on every bind so a recycled row never shows the previous question.
                viewHolder.tvQ.setText( questions[position] );
                return resultView;
            }
        });

        lvQuestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Branches 0 to 8 follow the nine array entries in order. Titles here are separate
                // literals, so edits must be made in both places. Any row beyond index 8 would do
                // nothing when tapped.
                if (0 == position) {
                    GeneralTextReaderActivity.startSelf( getActivity(), "什么是零钱", R.raw.small_change_wallet_1 );
                } else if ( 1 == position ) {
                    GeneralImgReaderActivity.startSelf( getActivity(), "怎么查看零钱账户明细", R.drawable.iv_small_change_pos_1 );
                } else if ( 2 == position ) {
                    // Uses the same raw text resource as the activity-wallet FAQ answer with the
                    // same title, so editing that resource changes both screens.
                    GeneralTextReaderActivity.startSelf( getActivity(), "什么是不可提现余额", R.raw.act_wallet_2 );
                } else if ( 3 == position ) {
                    GeneralImgReaderActivity.startSelf( getActivity(), "怎么查看零钱充值记录", R.drawable.iv_small_change_pos_3 );
                } else if ( 4 == position ) {
                    GeneralTextReaderActivity.startSelf( getActivity(), "零钱支持哪些充值方式", R.raw.small_change_wallet_2 );
                } else if ( 5 == position ) {
                    GeneralTextReaderActivity.startSelf( getActivity(), "零钱充值成功后什么时候到账", R.raw.small_change_wallet_3 );
                } else if ( 6 == position ) {
                    GeneralImgReaderActivity.startSelf( getActivity(), "如何查看零钱的提现记录", R.drawable.iv_small_change_pos_6 );
                } else if ( 7 == position ) {
                    GeneralTextReaderActivity.startSelf( getActivity(), "零钱提现成功后多久到账", R.raw.small_change_wallet_4 );
                } else if ( 8 == position ) {
                    GeneralTextReaderActivity.startSelf( getActivity(), "零钱提现成功银行卡未到账怎么办", R.raw.small_change_wallet_5 );
                }
            }

        });
    }

    /**
     * Per-row cache kept in the row view's tag, holding the one text view that each bind updates.
     */
    public class ViewHolder {
        TextView tvQ;
    }

    /**
     * Index order defines which answer each row opens in `onItemClick`.
     */
    private String[] questions = {"什么是零钱",
            "怎么查看零钱的账户明细",
            "什么是不可提现余额",
            "如何查看零钱的充值记录",
            "零钱支持哪些充值方式",
            "零钱充值成功后什么时候到账",
            "如何查看零钱的提现记录",
            "零钱提现成功后多久到账",
            "零钱提现成功银行卡未到账怎么办"};

    private ListView lvQuestions;

}
