/*
 * Opens a WeChat mini program by querying WeChat's content provider, passing the public fields
 * appId, userName, path and miniprogramType as selection arguments. These fields must be set
 * before sendReq is called. If UiUtils does not detect WeChat, a confirm dialog appears first: the
 * right button still tries the launch, and the left button does nothing.
 */
package com.veltanex.leyou_shop.feas.tools;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

import com.veltanex.leyou_shop.feas.util.UiUtils;

public class WXLaunchMiniUtil {

    private final Activity mActivity;

    public static final String APP_ID = "YOUR_WX_APP_ID";
    public static final String MINIPTOGRAM_TYPE_RELEASE = "2";
    public String appId = "";
    public String userName;
    public String path;
    public String miniprogramType;

    public WXLaunchMiniUtil(Activity activity) {
        this.mActivity = activity;
    }

    public void sendReq() {
        if(!UiUtils.isWeixinAvilible(mActivity)){
            UiUtils.showDialogTwoBtnCallBack(mActivity, "提示", "我们发现您似乎未安装微信，是否继续？", "确定", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                @Override
                public void leftClickListener() {

                }

                @Override
                public void rightClickListener() {
                    toWeiXinMiniP();
                }
            });
        }else{
            toWeiXinMiniP();
        }

    }

    /**
     * 打开微信小程序
     */
    private void toWeiXinMiniP() {

        // The query is the only request sent. Its arguments go in a fixed order that ends with an
        // empty string, and any field left unset is passed as null.
        Cursor cursor = mActivity.getContentResolver().query(Uri.parse("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram"),
                null, null, new String[]{appId, userName, path, miniprogramType, ""}, null);
        // The cursor is null when the provider is absent. It is never read, only closed to release
        // it.
        if(cursor !=null)
            cursor.close();

    }
}
