/*
 * Shows a plain-text raw resource in a TextView. startSelf puts the title and the raw resource id
 * into the launching Intent. onCreate reads them back, sets the action-bar title and calls
 * readFromRaw. readFromRaw opens the resource and uses readTextFromSDcard to turn it into one
 * string for the TextView.
 */
package com.veltanex.leyou_shop.feas.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 用来 读取 raw文件夹 数据
 */
public class GeneralTextReaderActivity extends BaseHttpActivity{
    /**
     * Raw resource id read from the Intent in onCreate; -1 means the extra was absent.
     */
    private int textRes;
    public static void startSelf(Context mContext, String title,int textRes) {
        Intent intent = new Intent(mContext, GeneralTextReaderActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("textRes",textRes);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_text_reader);
        setActionBarTitle(getIntent().getStringExtra("title"));
        textRes = getIntent().getIntExtra("textRes",-1);
        TextView tvContent = (TextView) findViewById(R.id.user_protocol_text);

        // A missing id only shows a notice; reading is still attempted, and any exception from it
        // is caught and printed in readFromRaw, so the text view keeps what the layout set.
        if (textRes == -1) {
            UiUtils.showCrouton(GeneralTextReaderActivity.this,"文本异常");
        }

        readFromRaw(this,tvContent);

    }

    private void readFromRaw(Context context,TextView tv){
        //获取InputStream
        InputStream inputStream = null;

        try {
            inputStream = context.getResources().openRawResource(textRes);
            //读取文本内容
            String text = readTextFromSDcard(inputStream);
            tv.setText(text);


        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Appends a newline after every line, so the result ends with one unless the stream is empty;
     * decoding uses the platform default charset.
     */
    private String readTextFromSDcard(InputStream is) throws Exception {
        InputStreamReader reader = new InputStreamReader(is);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuffer buffer = new StringBuffer("");
        String str;
        while ((str = bufferedReader.readLine()) != null) {
            buffer.append(str);
            buffer.append("\n");
        }
        return buffer.toString();
    }
}
