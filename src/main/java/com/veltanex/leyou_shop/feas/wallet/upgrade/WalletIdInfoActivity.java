/*
 * Shows a name and an ID number passed in through two intent extras, with no checks and no network
 * calls.
 */
package com.veltanex.leyou_shop.feas.wallet.upgrade;

import android.os.Bundle;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;

public class WalletIdInfoActivity extends BaseHttpActivity {

    public static final String NAME_KEY = "WalletIdInfoActivity_NAME_KEY";
    public static final String ID_NO_KEY = "WalletIdInfoActivity_ID_NO_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_id_info);
        setActionBarTitle("身份信息");
        idName = (TextView) findViewById( R.id.tv_id_name );
        idNo = (TextView) findViewById( R.id.tv_id_no );

        // If an extra is missing, `getStringExtra` returns null, and the view is set with that
        // value without any fallback.
        idName.setText( getIntent().getStringExtra( NAME_KEY ) );
        idNo.setText( getIntent().getStringExtra( ID_NO_KEY ) );
    }

    private TextView idName;
    private TextView idNo;
}
