/*
 * Shows a ready-made list of coupons for one status. The list comes in through the fragment
 * arguments and is never fetched. newInstance packs the status, the list and an isCola string into
 * a Bundle, and initView reads them back once the view exists. When the list is null or empty, the
 * empty layout appears, and for status "UN_USED" a go-to-coupons button appears too; its click is
 * routed by the cola and clerk flags on AppContext. Otherwise the list is handed to
 * CouponsAdapter.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.task.TaskListActivity;
import com.veltanex.leyou_shop.feas.adapter.CouponsAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.network.response.CouponsFlEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Objects;

public class CouponsFragment extends BaseHttpFragment {

    /**
     * Argument keys. The "isCola" key is written as a literal in both newInstance and initView, so
     * the two must be changed together.
     */
    private static final String KEY = "status";
    private static final String LIST_KEY = "coupons_list";
    private LinearLayout empty_layout;
    private String isCola;
    private RefreshLayout refreshLayout;

    /**
     * The list is stored with putSerializable, so its elements must be serializable when the
     * Bundle is parceled. status should be non-null, because initView calls equals on it when the
     * list is empty.
     */
    static CouponsFragment newInstance(String status, ArrayList<CouponsFlEntity.Fl> couponsFlListEntities, String isCola) {

        CouponsFragment fragment = new CouponsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, status);
        bundle.putString("isCola", isCola);
        bundle.putSerializable(LIST_KEY, couponsFlListEntities);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflating with a null parent means the root's layout_* attributes from the XML are not
        // applied against the container.
        View v = inflater.inflate(R.layout.fragment_coupons_layout, null);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView looks views up on the inflated root, so it has to run here, after onCreateView
        // has returned that root.
        initView(view);
    }

    /**
     * Left empty because everything shown comes from the arguments.
     */
    @Override
    protected void getDataFromServer() {

    }

    private void initView(View v) {

        // This assumes the fragment was built through newInstance; without arguments, the reads
        // below throw.
        Bundle arguments = getArguments();
        String status = arguments.getString(KEY);
        isCola = arguments.getString("isCola");
        @SuppressWarnings("unchecked")
        ArrayList<CouponsFlEntity.Fl> couponsFlListEntities = (ArrayList<CouponsFlEntity.Fl>) arguments.getSerializable(LIST_KEY);

        refreshLayout = v.findViewById(R.id.refreshLayout);
        RecyclerView rv_coupons = v.findViewById(R.id.rv_coupons);
        empty_layout = v.findViewById(R.id.empty_layout);

        rv_coupons.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Both pull gestures are off, so what is displayed is exactly the list passed in at
        // creation.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(Objects.requireNonNull(getActivity())));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

           }
        });

        CouponsAdapter couponsAdapter = new CouponsAdapter(getActivity(), status);

        rv_coupons.setAdapter(couponsAdapter);
        // A null list is treated the same as an empty one, so both show the empty state.
        if (couponsFlListEntities == null || couponsFlListEntities.size() == 0) {

            v.findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
            // Only unused coupons get a way to obtain more. Used or expired tabs hide the button,
            // although its listener is still attached.
            if (status.equals("UN_USED"))
                v.findViewById(R.id.go_coupons).setVisibility(View.VISIBLE);
            else {
                v.findViewById(R.id.go_coupons).setVisibility(View.GONE);
            }

            v.findViewById(R.id.go_coupons).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Accounts without the cola flag cannot enter the activity. Clerks get a
                    // permission notice, and everyone else gets the bind-account dialog anchored
                    // on empty_layout.
                    if (!AppContext.getInstance().getIsCola()) {

                        if (AppContext.getInstance().getIsClerk())
                            UiUtils.showCrouton(mContext, "您的账户暂未开启该权限");
                        else {
                            UiUtils.showColaCusResBindDialog(getActivity(), empty_layout, "该账号不是可乐客资，无法参与可乐领券活动。\n" +
                                    "如您是可乐客资，可绑定您的可乐客资账户；\n" +
                                    "如您还不是可乐客资，可申请成为可乐客资");
                        }
                    } else {
                        // Cola accounts pass directly unless they are clerks. A clerk must also
                        // hold the "ACTIVITY" right, or else gets the permission notice.
                        if (!AppContext.getInstance().getIsClerk() || BizUtil.judgeRight(mContext, "ACTIVITY")) {
                            Intent intent = new Intent(getActivity(), TaskListActivity.class);
                            // Only the string "0" adds the platform task-type extra. Any other
                            // value, including null, opens TaskListActivity without it.
                            if (TextUtils.equals("0", isCola))
                                intent.putExtra("TaskListActivity_IS_TASK_COLA", TaskListActivity.TASK_TYPE_PLAT);
                            UiUtils.startActivity(getActivity(), intent);
                        } else
                            UiUtils.showCrouton(mContext, "您的账户暂未开启该权限");
                    }
                }
            });
        } else {
            v.findViewById(R.id.empty_layout).setVisibility(View.GONE);
            // The adapter receives the argument list itself.
            couponsAdapter.replaceData(couponsFlListEntities);
        }
    }

}
