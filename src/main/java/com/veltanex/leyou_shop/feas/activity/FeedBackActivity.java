/*
 * Runs a feedback screen where the user writes a description of up to 150 characters, picks one
 * reason tag and attaches up to five photos from the camera or the album. Photos are saved as JPEG
 * files and kept in imgSelectList, which holds a trailing empty bean that the adapter shows as the
 * add slot. On submit, any files are uploaded one at a time: requestNetwork and uploadLogic call
 * each other through the success callback, using curentPos, totalSize and resultUrlList.
 * requestSubmit then posts the text, the chosen reason and the comma-joined URLs. reasonChoice is
 * shared by the reason adapter and the submit request.
 */
package com.veltanex.leyou_shop.feas.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.ImgsSelectedAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.network.bean.ImageSelectBean;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.CommonChoicePopwindow;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.SoftKeyboardUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/*意见反馈界面*/
public class FeedBackActivity extends BaseHttpActivity implements TextWatcher ,View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell a camera result from an album result.
     */
    private static final int CAMER = 1;
    private static final int ALBUM = 2;
    private RecyclerView flexboxReasons;
    private RecyclerView recImgs;
    private EditText etFeedBackContent;
    private TextView tvTextNum;

    /**
     * Ordered list of the photos shown in the grid, with an empty bean (file == null) at the tail
     * while fewer than five photos are chosen.
     */
    private String phtotPath;
    private ReasonsAdapterList adapter;
    private List<String> reasons = new ArrayList<>();
    private int reasonChoice = 0;
    private List<ImageSelectBean> imgSelectList = new ArrayList<>();
    private ImgsSelectedAdapter imgsAdapter;
    /**
     * Temporary capture path, set just before the camera starts and read back in onActivityResult,
     * where the file is deleted after decoding.
     */
    private String cameraPhtotPath;
    /**
     * Photo limit and description length limit, both enforced in this class.
     */
    private final int MAX_PIC_COUNT = 5;
    private final int MAX_NUM = 150;
    /**
     * These three fields carry one upload run: the files to send, the URLs received so far and the
     * index of the next file. onClick resets them on each submit.
     */
    private List<File> readyToUploadList = new ArrayList<>(); //等待上传的
    private List<String> resultUrlList = new ArrayList<>();// 上传成功的
    private int curentPos = 0; // 记录上传结果的
    /**
     * Number of files in the current upload run, fixed when the run starts.
     */
    private int totalSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        setActionBarTitle("意见反馈");
        // The order of these labels matters: reasonChoice indexes this list, so the default 0
        // preselects the first reason.
        reasons.add("功能异常");
        reasons.add("体验问题");
        reasons.add("新功能建议");
        reasons.add("其他");

        flexboxReasons = findViewById(R.id.rec_reason_tags);
        recImgs = findViewById(R.id.rev_imgs);
        etFeedBackContent = findViewById(R.id.et_feed_back_content);
        etFeedBackContent.addTextChangedListener(this);
        tvTextNum = findViewById(R.id.tv_text_num);

        // Four-column grid that never scrolls by itself, so the five photos plus the add slot lay
        // out as two rows inside the page.
        GridLayoutManager layoutManager = new GridLayoutManager(this,4){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recImgs.setLayoutManager(layoutManager);

        // Seeds the list with the empty add slot, so the list is never empty and the user can add
        // the first photo.
        imgSelectList.add(new ImageSelectBean());
        imgsAdapter = new ImgsSelectedAdapter(R.layout.image_select_item_layout,imgSelectList);
        recImgs.setAdapter(imgsAdapter);
        imgsAdapter.setOnPicChooseListener(new ImgsSelectedAdapter.onPicChooseListener() {
            @Override
            public void onPicChoose() {
                SoftKeyboardUtils.hideSoftKeyboard(FeedBackActivity.this);
                changeHeadPop();
            }
        });

        imgsAdapter.setOnPicDelListener(new ImgsSelectedAdapter.onPicDelListener() {
            @Override
            public void onPicDel(int position) {
                // 如果当前是总数5张时候在删除一张后往队尾加多一张空图以示添加按钮
                if(imgSelectList.size() == MAX_PIC_COUNT && imgSelectList.get(MAX_PIC_COUNT - 1).file != null) imgSelectList.add(new ImageSelectBean());
                imgSelectList.remove(position);
                imgsAdapter.notifyDataSetChanged();
            }
        });

        imgsAdapter.setOnLookBigPicListener(new ImgsSelectedAdapter.onPicLookListener() {
            @Override
            public void onPicDel(ImageSelectBean picPath, ImageView view, int position) {
                // Builds file URLs only for beans that have a file, so the add slot is skipped.
                // Because it sits last, earlier positions line up with this list.
                ArrayList<String> mPicList = new ArrayList<>();
                for (int i=0;i < imgSelectList.size();i++){
                    File f = imgSelectList.get(i).file;
                    if (f != null)
                        try {
                            mPicList.add(f.toURI().toURL().toString());
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                }
                UiUtils.showImgViewer(mContext, view, mPicList, position);
            }
        });

        // Reason tags flow left to right and wrap onto new lines when a row is full.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        flexboxReasons.setLayoutManager(manager);

        adapter = new ReasonsAdapterList(R.layout.feed_back_reasons_item_layout,reasons);
        flexboxReasons.setAdapter(adapter);

        findViewById(R.id.tv_feedback_submit).setOnClickListener(this);
    }


    /**
     * Shows a two-item chooser: item 0 opens the camera and item 1 opens the album. On Android 6.0
     * and up, a missing permission (CAMERA or WRITE_EXTERNAL_STORAGE) leads only to a request with
     * code 100 or 104, and nothing is launched on that tap.
     */
    private void changeHeadPop() {
        List<String> data = new ArrayList<>();
        data.add("相机");
        data.add("选择相册照片");
        final CommonChoicePopwindow popupWindow = new CommonChoicePopwindow(getActivity(),"",data,
                new CommonChoicePopwindow.PopChoiceClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        if (pos == 0) {// 打开相机
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(FeedBackActivity.this, new String[]{Manifest.permission.CAMERA}, 100);
                                } else {
                                    cameraPhtotPath = UiUtils.getTempCamPath(FeedBackActivity.this);
                                    UiUtils.startCamera(FeedBackActivity.this, CAMER, cameraPhtotPath);
                                }
                            } else {
                                cameraPhtotPath = UiUtils.getTempCamPath(FeedBackActivity.this);
                                UiUtils.startCamera(FeedBackActivity.this, CAMER, cameraPhtotPath);
                            }
                        } else if (pos == 1) {// 打开相册
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    intent.setType("image/*");
                                    FeedBackActivity.this.startActivityForResult(intent, ALBUM);
                                }
                            } else {
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                intent.setType("image/*");
                                FeedBackActivity.this.startActivityForResult(intent, ALBUM);
                            }
                        }
                    }
                });

        // Showing is deferred with post, so it runs after the current UI work once the container
        // is attached and can anchor the popup at the bottom.
        findViewById(R.id.container).post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation((View) findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks leave the list unchanged.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case ALBUM:
                if (null == data) return;
                // Both branches pass 60 through as max_size to saveMyBitmap.
                getWhichPic(UiUtils.getBitmapFromAlbum(getActivity(),data),60);
                break;
            case CAMER:
                if (TextUtils.isEmpty(cameraPhtotPath)) return;
                Bitmap bitmap = UiUtils.getBitmapFromCamerAI(cameraPhtotPath);
                getWhichPic(bitmap,60);
                // The temporary capture is deleted after decoding, because getWhichPic writes its
                // own copy.
                UiUtils.deleteSingleFile(cameraPhtotPath);
                break;
        }
    }

    /**
     * Saves the bitmap under a time-stamped name and adds it to the grid. A null bitmap shows an
     * error; a failed save returns silently.
     */
    private void getWhichPic(Bitmap bitmap,int max_size) {
        if (bitmap == null) {
            UiUtils.showCrouton(getActivity(), "照片获取失败");
            return;
        } else {
            File file = UiUtils.saveMyBitmap("feedback"+System.currentTimeMillis(), ".jpg", bitmap,max_size, getActivity());
            if (file == null) return;
            ImageSelectBean bean = new ImageSelectBean();
            bean.bitmap = bitmap;
            bean.file = file;
            // Below the limit, the photo is inserted just before the trailing add slot. Example:
            // [A,empty] (size 2) becomes [A,B,empty]. At size five, index 4 is overwritten: from
            // [A,B,C,D,empty], index 4 becomes E and the add slot disappears.
            if(imgSelectList.size() < MAX_PIC_COUNT)
                imgSelectList.add(imgSelectList.size()-1,bean);
            else
                imgSelectList.set(MAX_PIC_COUNT - 1 ,bean);
            imgsAdapter.notifyDataSetChanged();
            D.loge("com.veltanex", "保存照片路径===>" +file.getAbsolutePath());
        }
    }


    /**
     * 图片共享上传
     */
    private void requestNetwork(File file) {
        // Uploads one file. On success it stores the returned fullUrl, advances curentPos and
        // continues the chain through uploadLogic. On failure the chain stops with an error and no
        // feedback is submitted.
        setProgressShown(true);

        Map<String,RequestBody> map = new HashMap<>();
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The key closes the quoted part name and appends a filename attribute, so when sent as a
        // multipart part map the header reads name="file"; filename="<name>".
        map.put("file\"; filename=\"" + file.getName(),requestFile);

        Call<UploadEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class).myUpload(map);
        call.enqueue(new MyRetrfitCallback<UploadEntity>(getActivity()) {

            @Override
            public void onApiSuccess(UploadEntity body) {
                setProgressShown(false);
                resultUrlList.add(body.data.fullUrl);
                curentPos ++;
                uploadLogic();
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext,"error==>" + error);

            }
        });
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Text past 150 characters is cut. The delete fires afterTextChanged again, but the length
        // is then 150, so no more is cut. The counter shows what remains: 30 characters typed
        // gives "120/150".
        if (s.length() > MAX_NUM)  s.delete(MAX_NUM, s.length());
        int leftNum = MAX_NUM - s.length();
        tvTextNum.setText(leftNum+"/" + MAX_NUM);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_feedback_submit){
            String text = etFeedBackContent.getText().toString();
            // An empty description blocks submission before any upload starts.
            if (TextUtils.isEmpty(text)) {
                UiUtils.showCrouton(mContext, "请填写问题描述");
                return;
            }
            readyToUploadList.clear();
            resultUrlList.clear();
            // Size 1 can only be the add slot, so the file scan runs only when at least one photo
            // exists. The null check skips the trailing slot.
            if (imgSelectList.size() > 1){
                for (int i = 0;i < imgSelectList.size();i++){
                    if (imgSelectList.get(i).file != null)
                        readyToUploadList.add(imgSelectList.get(i).file);
                }
            }
            // With files, the upload chain runs first and submits at its end. Without files, the
            // feedback is submitted at once with no imgUrl.
            if (readyToUploadList.size() > 0){
                curentPos = 0;
                totalSize = readyToUploadList.size();
                uploadLogic();
            }else{
                requestSubmit();
            }
        }
    }

    /**
     * Called once to start the chain and again after each successful upload. Example with two
     * files: curentPos 0 uploads the first, 1 uploads the second, and 2 equals totalSize, so it
     * submits.
     */
    private void uploadLogic(){
        if (curentPos < totalSize){
             requestNetwork(readyToUploadList.get(curentPos));
        }else{
            UiUtils.showCrouton(mContext,"图片上传成功");
           requestSubmit();
        }
    }

    /**
     * 提交反馈内容
     */
    private void requestSubmit(){
        // Sends the description, the label of the selected reason and, if any images were
        // uploaded, their URLs joined by BizUtil.commaSplitconvert.
        setProgressShown(true);
        Map<String ,Object> paramMap = new HashMap<>();
        paramMap.put("content", etFeedBackContent.getText().toString());
        paramMap.put("type",reasons.get(reasonChoice));
        if (resultUrlList.size() != 0 ) paramMap.put("imgUrl", BizUtil.commaSplitconvert(resultUrlList));
        Call<BaseEntity> call = RetrfitUtil.getRetrfitInstance(this).create(API.ApiFeedback.class).getCall(paramMap);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(FeedBackActivity.this) {
            @Override
            public void onApiSuccess(BaseEntity body) {
                setProgressShown(false);
                // On success, shows the server message (or a default), then closes the screen. On
                // failure the screen stays open, and a new submit uploads every photo again from
                // the start.
                UiUtils.showCrouton(mContext, TextUtils.isEmpty(body.message) ? "提交成功":body.message);
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext,error);
            }
        });
    }


    /**
     * Renders the reason tags. The tag at reasonChoice gets the red text and the selected
     * background, and the others get the plain style.
     */
    private class ReasonsAdapterList extends BaseQuickAdapter<String,ReasonsAdapterList.ViewHolder>{
        public ReasonsAdapterList(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        public ReasonsAdapterList(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(final ViewHolder helper, String item) {
            helper.tvReason.setText(item);
            if (helper.getAdapterPosition() == reasonChoice){
                helper.tvReason.setTextColor(getResources().getColor(R.color.comment_text_color_red));
                helper.tvReason.setBackgroundResource(R.drawable.reason_select_shape);
            }else{
                helper.tvReason.setTextColor(getResources().getColor(R.color.comment_text_color));
                helper.tvReason.setBackgroundResource(R.drawable.reason_unselect_shape);
            }
            // A tap stores the tag's adapter position as the choice and rebinds every row, so the
            // old tag loses its highlight.
            helper.tvReason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reasonChoice = helper.getAdapterPosition();
                    ReasonsAdapterList.this.notifyDataSetChanged();
                }
            });
        }

        /**
         * Caches the tag's TextView once per row, so convert does not look it up on every bind.
         */
        class ViewHolder extends BaseViewHolder {
            private final TextView tvReason;

            public ViewHolder(View view) {
                super(view);
                tvReason = (TextView) view.findViewById(R.id.tv_reason);
            }
        }
    }
}
