/*
 * Generic screen that shows a title in the action bar and a block of text, both passed in through
 * intent extras. Callers use `start` with the two values.
 */
package com.veltanex.leyou_shop.feas.wallet.upgrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.util.UiUtils;

public class WalletCommonTipShowActivity extends BaseHttpActivity {

    /**
     * Extra keys carry the class name as a prefix so they are unlikely to clash with other extras
     * on the same intent.
     */
    public static final String TITLE = "WalletCommonTipShowActivity_TITLE";
    public static final String TEXT_CONTENT = "WalletCommonTipShowActivity_TEXT_CONTENT";

    /**
     * Builds the intent with both extras and starts this screen from the given context.
     */
    public static void start(Context ctx, String title, String content) {
        Intent intent = new Intent(ctx, WalletCommonTipShowActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(TEXT_CONTENT, content);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_common_tip_show);
        // A missing or empty title shows an error and stops setup, so the content is never bound
        // and the screen stays open with an empty layout.
        if ( TextUtils.isEmpty( getIntent().getStringExtra( TITLE ) ) ) {
            UiUtils.showCrouton( getActivity(), "title缺失" );
            return;
        }

        setActionBarTitle( getIntent().getStringExtra( TITLE ) );
        tvContent = (TextView) findViewById(R.id.tv_content);
        // Checked after the title is set, so a missing content still leaves the title shown, along
        // with an error message.
        if (TextUtils.isEmpty(getIntent().getStringExtra(TEXT_CONTENT))) {
            UiUtils.showCrouton(getActivity(), "content缺失");
            return;
        }
        tvContent.setText( getIntent().getStringExtra( TEXT_CONTENT ) );
    }

    private TextView tvContent;
}
