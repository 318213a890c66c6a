/*
 * Turns price strings into two-decimal text and puts styled versions into TextViews. Each scale
 * method maps empty input or the text "null" to "0" and formats it through format(String). It then
 * adds a ¥ sign, minus sign or unit and places size and bold spans around the first '.', so the
 * integer part, the fraction and the symbol are sized separately.
 */
package com.veltanex.leyou_shop.feas.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 价格格式化
 *
 */

public class PriceTool {

    //直接格式化
    public static String format(String str) {
        // Empty input and the literal text "null" both mean zero; anything else must be a decimal
        // string, or the BigDecimal constructor throws NumberFormatException.
        if(TextUtils.isEmpty(str) || TextUtils.equals(str,"null")) return "0.00";
        if(TextUtils.equals("null", str)) return "0.00";
        // The "#.00" pattern always shows two decimals but drops a zero integer part. It rounds
        // half-even by default, so "1.005" gives "1.00" and "1.015" gives "1.02".
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        BigDecimal bigDecimal =  new BigDecimal(str);
        String s = decimalFormat.format(bigDecimal);       //format 保留两位小数
        // Puts back the leading zero the pattern omits: 0.5 formats as ".50" and is returned as
        // "0.50".
        if(s.startsWith(".")){
            return "0"+ s;
        }
        // Same repair for negatives: -0.5 formats as "-.50" and becomes "-0.50".
        if(s.startsWith("-.")){
            return "-0"+ s.substring(1);
        }
        return s;
    }

    //直接格式化
    public static String format(BigDecimal bigDecimal) {
        // Unlike the String overload, null gives "0.0" with one decimal; the "0.00" pattern here
        // keeps the leading zero itself.
        if(bigDecimal == null) return "0.0";
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(bigDecimal);
    }

    //直接格式化
    public static String format(double db) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(db);
    }

    //万的转换
    public static String wanChange(String str){
        // Values of 10000 or more are divided by 10000 and given the 万 suffix, so "25000" becomes
        // "2.50万"; smaller values, including all negatives, go through the String formatter. A
        // null or non-numeric argument makes parseDouble throw.
        double current = Double.parseDouble(str);
        if(current >= 10000){
            return format(current/10000)+"万";
        }
        return format(str);
    }
    //万的转换
    public static String wanChangeNoSign(String str){
        // Same threshold as wanChange without the suffix, so "25000" becomes "2.50".
        double current = Double.parseDouble(str);
        if(current >= 10000){
            return format(current/10000);
        }
        return format(str);
    }

    //显示样式，人民币符号为70%，整数位为粗体，小数字为80%
    public static void scaleFormat(String price, TextView textView){
        //判断
        if(TextUtils.isEmpty(price) || "null".equals(price)){
            price = "0";
        }
        price = PriceTool.format(price);//处理一下

        //样式处理
        price = "¥" + price;
        if(!price.contains(".")){
            price += ".00";
        }

        // For "¥12.50" the '.' is at index 3: ".50" is drawn at 80%, indexes 1 to 3 ("12") in
        // bold, and the ¥ at index 0 at 70%.
        SpannableStringBuilder builder = new SpannableStringBuilder(price);
        builder.setSpan(new RelativeSizeSpan(0.8f), price.indexOf("."), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//小数字
        builder.setSpan(new StyleSpan(Typeface.BOLD), 1, price.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//整数
        builder.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//人民币符号

        textView.setText(builder);
    }

    /**
     * 以"起"字结尾
     * @param price
     * @param textView
     */
    public static void scaleFormatWithTextQi(String price, TextView textView){
        //判断
        if(TextUtils.isEmpty(price) || "null".equals(price)){
            price = "0";
        }
        price = PriceTool.format(price);//处理一下

        //样式处理
        price = "¥" + price;
        if(!price.contains(".")){
            price += ".00";
        }

        // 起 is appended only to the builder, while the indexes come from price without it, so the
        // 80% span runs from the '.' to the end and also covers 起.
        SpannableStringBuilder builder = new SpannableStringBuilder(price+ "起");
        builder.setSpan(new RelativeSizeSpan(0.8f), price.indexOf("."), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//小数字
        builder.setSpan(new StyleSpan(Typeface.BOLD), 1, price.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//整数
        builder.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//人民币符号

        textView.setText(builder);
    }

    /**
     * //显示样式，整数位为粗体，小数字为50%
     *
     * @param price
     * @param textView
     */
    public static void scaleFormatNumerOnly(String price, TextView textView){
        //判断
        if(TextUtils.isEmpty(price) || "null".equals(price)){
            price = "0";
        }
        price = PriceTool.format(price);//处理一下

        //样式处理
        if(!price.contains(".")){
            price += ".00";
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(price);
        builder.setSpan(new RelativeSizeSpan(0.5f), price.indexOf("."), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//小数字
        // With no symbol in front, bold starts at index 0, so in "12.50" the "12" is bold and
        // ".50" is at 50%.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, price.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//整数

        textView.setText(builder);
    }

    /**
     * 显示样式，带¥， ¥数字为70%
     * @param price
     * @param textView
     */
    public static void scaleFormatSign(String price, TextView textView){
        //判断
        if(TextUtils.isEmpty(price) || "null".equals(price)){
            price = "0";
        }
        price = PriceTool.format(price);//处理一下

        //样式处理
        price = "¥" + price;
        if(!price.contains(".")){
            price += ".00";
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(price);
        // Only the ¥ is shrunk; the digits keep the view's size and weight.
        builder.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//人民币符号

        textView.setText(builder);
    }

    //带¥ 样式 ,不带多余样式
    public static void scaleFormatWithoutStyle(String str , TextView tv){
        String price = "";
        if(TextUtils.isEmpty(str) || "null".equals(str)){
            price = "0";
        }else  price = str;
        price = PriceTool.format(price);//处理一下
        price = "¥" + price;
        if(!price.contains(".")){
            price += ".00";
        }
        // A plain String with no spans, so the view shows the text in its own style.
        tv.setText(price);
    }

    //加了负号，没有有多余的格式
    public static void scaleFormatMinus(String price, TextView textView){
        //判断
        if(TextUtils.isEmpty(price) || "null".equals(price)){
            price = "0";
        }
        price = PriceTool.format(price);//处理一下

        //样式处理
        price = "-" + price;
        if(!price.contains(".")){
            price += ".00";
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(price);
        builder.setSpan(new RelativeSizeSpan(0.8f), price.indexOf("."), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//小数字
        // Bold starts at index 1 to skip the added '-'; the sign keeps normal size.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 1, price.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//整数

        textView.setText(builder);
    }

    /**
     * 返回价格正常展示的double，不进行格式化，如计算的时候
     *
     * @param priceStr
     * @return
     */
    public static double strToPriceDouble(String priceStr){
        // TextUtils.isEmpty treats null as empty too, so null and "" both give 0; other
        // non-numeric text, including "null", makes parseDouble throw.
        if(TextUtils.isEmpty(priceStr)){
            return 0;
        }
        return Double.parseDouble(priceStr);//todo 可能这个时候需要包一个try catch？
    }

    /**
     * 返回数量正常展示的int，不进行格式化，如计算的时候
     *
     * @param countStr
     * @return
     */
    public static int strToCountInt(String countStr){
        if(TextUtils.isEmpty(countStr)){
            return 0;
        }
        // Only whole numbers parse; "12.0" or a value outside the int range throws
        // NumberFormatException.
        return Integer.parseInt(countStr);//todo 可能这个时候需要包一个try catch？
    }

    /**
     * 显示样式，后面带"元"
     * @param price
     * @param textView
     */
    public static void scaleFormatYuanBehind(String price, TextView textView){
        //判断
        if(TextUtils.isEmpty(price) || "null".equals(price)){
            price = "0";
        }
        price = PriceTool.format(price);//处理一下

        //样式处理
        price = price + "元";
        if(!price.contains(".")){
            price += ".00";
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(price);
        builder.setSpan(new RelativeSizeSpan(0.8f), price.indexOf("."), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//小数字
        // 元 is appended before the indexes are taken, so for "12.50元" the 80% span covers ".50元"
        // and bold covers "12".
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, price.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//整数

        textView.setText(builder);
    }
}
