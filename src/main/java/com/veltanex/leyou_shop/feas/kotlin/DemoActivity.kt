/*
 * Shows a demo screen that fills a text field and, during onCreate, sends a fixed parameter map
 * through a Retrofit service call. A progress indicator stays visible until one of the two
 * callback methods runs. On failure, the error text is shown in a crouton.
 */
package com.veltanex.leyou_shop.feas.kotlin

import android.os.Bundle
import com.veltanex.leyou_shop.feas.R
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity
import com.veltanex.leyou_shop.feas.network.response.BrandListEntity
import com.veltanex.leyou_shop.feas.network.retrofit.API
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil
import com.veltanex.leyou_shop.feas.util.UiUtils
import kotlinx.android.synthetic.main.activity_demo.*

class DemoActivity : BaseHttpActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_demo)
        setActionBarTitle("标题啊")
        et_name.setText("试试啊")
        et_name.setOnClickListener {
            UiUtils.showCrouton(activity,"卡卡卡")
        }

        et_name.setOnClickListener { }
        reqestNetWork()

    }

    private fun reqestNetWork() {
        // The progress indicator is shown before the request and is hidden again in
        // onApiOrHttpFailure and onApiSuccess.
        setProgressShown(true)
        // Fixed request values; the same three keys are sent on every screen creation.
        val param = HashMap<String, String>().apply {
            put("account", "231")
            put("checkcode", "123123")
            put("nonce", "ijijijijiji")
        }

        // enqueue is asynchronous, so reqestNetWork returns at once and onCreate finishes before
        // either callback runs.
        RetrfitUtil
                .getRetrfitInstance(activity)
                .create(API.ApiProductName::class.java)
                .getCall(param)
                .enqueue(object : MyRetrfitCallback<BrandListEntity>(activity) {
                    override fun onApiOrHttpFailure(error: String) {
                        setProgressShown(false)
                        // The error string is shown prefixed with "error==>".
                        UiUtils.showCrouton(mContext,"error==>$error")
                    }

                    // The entity may be null, and this method only hides the progress indicator.
                    override fun onApiSuccess(entity: BrandListEntity?) {
                        setProgressShown(false)
                    }

                })

    }
}
