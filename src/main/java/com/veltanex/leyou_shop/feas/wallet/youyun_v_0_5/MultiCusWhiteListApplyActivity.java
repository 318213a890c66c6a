/*
 * Collects a relative's name, ID number and proof pictures, and submits them as a whitelist
 * application. picList backs a three-column grid drawn by ProveGvAdapter, and its last entry is a
 * bitmap-less "add" cell. The adapter's choose callback opens a content picker, and
 * onActivityResult decodes the picked image and inserts it before that cell. The delete callback
 * removes only real pictures. On submit the fields are validated, then requestApply encodes every
 * picture and posts everything. Success broadcasts a refresh event, opens the result screen in the
 * pending state and finishes this one.
 */
package com.veltanex.leyou_shop.feas.wallet.youyun_v_0_5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.ProveGvAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 白名单申请：用亲属身份信息签约时，填写亲属姓名、身份证号并上传证明图片，提交后到
 * MultiCusWhiteListApplyResultActivity 显示“审核中”。
 */
public class MultiCusWhiteListApplyActivity extends BaseHttpActivity {
    /**
     * Ties the picker launch to its result; onActivityResult ignores any other request code.
     */
    private static final int REQUEST_PICK_PIC = 1001;

    /** One proof picture; the item without a bitmap is the "add picture" cell at the end. */
    public static class PicBean {
        public Bitmap bm;

        public PicBean(Bitmap bm) {
            this.bm = bm;
        }
    }

    private EditText etName;
    private EditText etIdNo;
    /**
     * The code here keeps the add cell (bm == null) as the last element, so size() - 1 is the
     * number of real pictures.
     */
    private final List<PicBean> picList = new ArrayList<>();
    private ProveGvAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_cus_white_list_apply);
        setActionBarTitle("白名单申请");

        etName = (EditText) findViewById(R.id.et_name);
        etIdNo = (EditText) findViewById(R.id.et_id_card_no);
        RecyclerView recvPics = (RecyclerView) findViewById(R.id.recv_prove_pics);
        recvPics.setLayoutManager(new GridLayoutManager(this, 3));
        // The add cell is seeded before the adapter exists, so the list is never empty and the
        // grid has the add tile from the start.
        picList.add(new PicBean(null));
        adapter = new ProveGvAdapter(picList);
        adapter.setOnPicChooseListener(new ProveGvAdapter.onPicChooseListener() {
            @Override
            public void onPicChoose() {
                // CATEGORY_OPENABLE limits the choice to content that can be opened as a stream,
                // which openInputStream in onActivityResult needs.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_PICK_PIC);
            }
        });
        adapter.setOnPicDelListener(new ProveGvAdapter.onPicDelListener() {
            @Override
            public void onPicDel(int position) {
                // The bounds check ignores stale positions, and the bm != null test means the add
                // cell can never be deleted, which keeps it last.
                if (position >= 0 && position < picList.size() && picList.get(position).bm != null) {
                    picList.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        recvPics.setAdapter(adapter);

        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                    UiUtils.showCrouton(getActivity(), "请填写姓名");
                } else if (TextUtils.isEmpty(etIdNo.getText().toString().trim())) {
                    UiUtils.showCrouton(getActivity(), "请填写身份证号");
                } else if (picList.size() < 2) {
                    UiUtils.showCrouton(getActivity(), "请上传证明图片");
                } else {
                    requestApply();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a result without a URI returns silently, with no message.
        if (requestCode != REQUEST_PICK_PIC || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // try-with-resources closes the stream after decoding, and also when opening or decoding
        // throws.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // decodeStream returns null when the data is not a decodable image. No options are
            // passed, so the picture is decoded at full size.
            Bitmap bm = BitmapFactory.decodeStream(in);
            if (bm == null) {
                UiUtils.showCrouton(getActivity(), "照片获取失败");
                return;
            }
            // keeps the add cell last
            picList.add(picList.size() - 1, new PicBean(bm));
            // New pictures go in at index size() - 1; for example [p1, add] becomes [p1, p2, add].
            // A full refresh then redraws every cell, including the add cell that moved.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            UiUtils.showCrouton(getActivity(), "照片获取失败");
        }
    }

    private void requestApply() {
        setProgressShown(true);
        // The same trimmed values that passed validation are read again and made final, so the
        // callback can put them into the result intent.
        final String name = etName.getText().toString().trim();
        final String idCard = etIdNo.getText().toString().trim();
        StringBuilder pics = new StringBuilder();
        for (PicBean bean : picList) {
            if (bean.bm == null) {
                continue;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Every picture is re-encoded as JPEG at quality 80 at submit time, on the calling
            // thread.
            bean.bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
            // The comma goes only between entries, so two pictures give "A,B". The Base64 alphabet
            // has no comma, and NO_WRAP adds no line breaks, so the separator cannot be confused
            // with the data.
            if (pics.length() > 0) {
                pics.append(',');
            }
            pics.append(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppContext.getInstance().getUserId());
        params.put("colaNum", AppContext.getInstance().getColaNum());
        params.put("name", name);
        params.put("idCard", idCard);
        params.put("provePics", pics.toString());
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiWhiteNameListAplly.class).getCall(params)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        // This is posted as a plain String, so every EventBus subscriber that
                        // takes String events receives it and must compare it to this exact text.
                        EventBus.getDefault().post("MyWalletActivity_REFRESH_AMOUNT");
                        Intent intent = new Intent(getActivity(), MultiCusWhiteListApplyResultActivity.class);
                        // Opens the result screen in the pending state and passes the submitted
                        // name and ID number for display.
                        intent.putExtra(MultiCusWhiteListApplyResultActivity.STATUS_PASS_KEY, MultiCusWhiteListApplyResultActivity.STATUS_ING);
                        intent.putExtra("name", name);
                        intent.putExtra("idCard", idCard);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), message);
                    }
                });
    }
}
