/*
 * Turns a card number into masked display strings and looks up a bank name for it. maskBankCard
 * strips non-digits, keeps the first and last four digits, fills the middle through getMask, then
 * groups the result in fours through formatWithSpaces. maskBankCard1 prints a fixed masked prefix
 * plus the last four digits, getBankName matches a raw-number prefix against a small table, and
 * getBankIconResId always returns one drawable.
 */
package com.veltanex.leyou_shop.feas.util;

import android.text.TextUtils;

import com.veltanex.leyou_shop.feas.R;

import java.util.HashMap;
import java.util.Map;

public class BankCardUtils {
    /**
     * 银行卡号脱敏显示
     *
     * @param bankCardNumber 完整银行卡号
     * @return 脱敏后的银行卡号，只显示前四位和后四位
     */
    public static String maskBankCard(String bankCardNumber) {
        if (TextUtils.isEmpty(bankCardNumber)) {
            return "";
        }

        // 移除所有非数字字符
        String cleanNumber = bankCardNumber.replaceAll("[^0-9]", "");

        // 验证卡号长度
        if (cleanNumber.length() < 8) {
            return bankCardNumber; // 如果太短，返回原字符串
        }

        // 获取前四位和后四位
        String firstFour = cleanNumber.substring(0, 4);
        String lastFour = cleanNumber.substring(cleanNumber.length() - 4);

        // 中间用星号填充
        int maskLength = cleanNumber.length() - 8; // 总长度减去前四位和后四位
        StringBuilder maskedNumber = new StringBuilder();

        maskedNumber.append(firstFour);
        maskedNumber.append(getMask(maskLength));
        maskedNumber.append(lastFour);

        // 按4位分段加空格，增强可读性
        return formatWithSpaces(maskedNumber.toString());
    }

    /**
     * 只显示后四位的脱敏方式
     *
     * @param bankCardNumber 完整银行卡号
     * @return 脱敏后的银行卡号，只显示后四位
     */
    public static String maskBankCard1(String bankCardNumber) {
        if (TextUtils.isEmpty(bankCardNumber)) {
            return "";
        }

        // 移除所有非数字字符
        String cleanNumber = bankCardNumber.replaceAll("[^0-9]", "");

        if (cleanNumber.length() < 4) {
            return bankCardNumber; // 如果太短，返回原字符串
        }

        // 获取后四位
        String lastFour = cleanNumber.substring(cleanNumber.length() - 4);

        // 构建脱敏后的字符串
        return "**** **** **** " + lastFour;
    }

    /**
     * 生成指定长度的星号字符串
     */
    private static String getMask(int length) {
        StringBuilder mask = new StringBuilder();
        // A zero or negative length never enters the loop and yields an empty string.
        for (int i = 0; i < length; i++) {
            mask.append("*");
        }
        return mask.toString();
    }

    /**
     * 每四位加空格，提高可读性
     */
    private static String formatWithSpaces(String number) {
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            // A space goes before indexes 4, 8, 12 and so on, never at the start or end, so a
            // 10-character string becomes "xxxx xxxx xx".
            if (i > 0 && i % 4 == 0) {
                formatted.append(" ");
            }
            formatted.append(number.charAt(i));
        }
        return formatted.toString();
    }

    /**
     * 获取银行图标资源ID，目前总是返回默认图标
     */
    public static int getBankIconResId(String bankCardNumber) {
        if (TextUtils.isEmpty(bankCardNumber)) {

        }

        return R.drawable.icon_blank_bank_cards; // 默认图标
    }

    /**
     * 根据卡号前缀获取银行名称
     */
    public static String getBankName(String bankCardNumber) {
        if (TextUtils.isEmpty(bankCardNumber) || bankCardNumber.length() < 6) {
            return "未知银行";
        }

        // 获取前6位BIN号
        String bin = bankCardNumber.substring(0, 6);

        // 以下是一些常见银行BIN号示例
        Map<String, String> bankMap = new HashMap<>();
        bankMap.put("622848", "农业银行");
        bankMap.put("622700", "建设银行");
        bankMap.put("621226", "工商银行");
        bankMap.put("621485", "招商银行");
        bankMap.put("622609", "光大银行");
        bankMap.put("622155", "平安银行");

        // 查找对应的银行
        for (Map.Entry<String, String> entry : bankMap.entrySet()) {
            if (bankCardNumber.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }

        return "其他银行";
    }

}
