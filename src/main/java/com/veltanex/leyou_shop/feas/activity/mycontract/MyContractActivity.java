/*
 * Hosts the agreement list fragment and two buttons, one that starts a new agreement application
 * once account flags allow it and one that opens the agreement history. The "title" extra sets the
 * action bar title, chooses which application screen opens and is passed on to the history screen.
 * When the launching intent carries "submitsuccess" as true, the back key opens MainActivity
 * instead of leaving normally.
 */
package com.veltanex.leyou_shop.feas.activity.mycontract;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.MainActivity;
import com.veltanex.leyou_shop.feas.base.BaseFragmentActivity;
import com.veltanex.leyou_shop.feas.base.GeneralContainerActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.fragment.MyAgreementHistoryListFragment;
import com.veltanex.leyou_shop.feas.fragment.MyAgreementListFragment;
import com.veltanex.leyou_shop.feas.util.UiUtils;

public class MyContractActivity extends BaseFragmentActivity {
    public static final String TITLE = "title";
    private Button btGotoAgreementRequest;
    private Button btGotoAgreementHistory;
    private View viewRoot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_my_agreement);
        setActionBarTitle(getIntent().getStringExtra(TITLE));
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With "submitsuccess" set, back starts MainActivity and returns false without calling
        // super, so the key does not finish this activity; in every other case the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent().getBooleanExtra("submitsuccess", false)) {

                Intent intent = new Intent(MyContractActivity.this, MainActivity.class);
                startActivity(intent);
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return false;

        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {

        viewRoot = findViewById(R.id.ll_view_root);
        // The fragment is added only when the container is empty, so a fragment restored after
        // recreation is not added twice.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            MyAgreementListFragment fragment = new MyAgreementListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }

        btGotoAgreementRequest = (Button) findViewById(R.id.bt_goto_agreement_request);
        btGotoAgreementRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags decide the outcome: not cola and clerk gives a no-permission message;
                // not cola and not clerk opens the bind dialog; cola and clerk without the
                // "ACTIVITY" right gives the message; any other case opens an application screen.
                if (!AppContext.getInstance().getIsCola()) {
                    if (AppContext.getInstance().getIsClerk()) {
                        UiUtils.showCrouton(mContext, "您的账户暂未开启该权限");
                    } else {
                        UiUtils.showColaCusResBindDialog(mContext, viewRoot, null);
                    }
                } else {
                    if (AppContext.getInstance().getIsClerk()) {
                        if (!BizUtil.judgeRight(mContext, "ACTIVITY")) {
                            UiUtils.showCrouton(mContext, "您的账户暂未开启该权限");
                            return;
                        }
                    }
                    // Only an exact "年度协议" title opens AggrementNewActivity; any other title, null
                    // included, opens AggrementActivity, and both receive applytype "A".
                    if (TextUtils.equals("年度协议", getIntent().getStringExtra(TITLE))) {
                        Intent intent = new Intent(MyContractActivity.this, AggrementNewActivity.class);
                        intent.putExtra("applytype", "A");
                        UiUtils.startActivity(MyContractActivity.this, intent);
                    } else {
                        Intent intent = new Intent(MyContractActivity.this, AggrementActivity.class);
                        intent.putExtra("applytype", "A");
                        UiUtils.startActivity(MyContractActivity.this, intent);
                    }
                }
            }
        });

        btGotoAgreementHistory = (Button) findViewById(R.id.bt_goto_agreement_history);
        btGotoAgreementHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container is given its title under key_title and the history fragment's
                // class name under key_class, and this screen's title is forwarded under TITLE.
                Intent intent = new Intent(getActivity(), GeneralContainerActivity.class);
                intent.putExtra("key_title", "历史协议");
                intent.putExtra("key_class", MyAgreementHistoryListFragment.class.getName());
                intent.putExtra(TITLE, getIntent().getStringExtra(TITLE));
                UiUtils.startActivity(getActivity(), intent);
            }
        });
    }

}
