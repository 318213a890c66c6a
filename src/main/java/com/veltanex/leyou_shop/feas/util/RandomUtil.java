/*
 * Builds random digit strings: a plain one of a chosen length, and a 13-digit barcode number
 * starting with 69 and ending in a computed check digit.
 */
package com.veltanex.leyou_shop.feas.util;

import java.util.Random;

public class RandomUtil {

    /**
     * @param num 生成num位随机数字串
     */
    public static String getRandomNum(int num) {
        StringBuilder str = new StringBuilder();
        Random ran = new Random();
        // A num of zero or less returns an empty string.
        for (int i = 0; i < num; i++) {
            String num1 = String.valueOf(ran.nextInt(10));
            str.append(num1);
        }
        return str.toString();
    }


    public static String getRandomBarcodeNum() {
        Random random = new Random();
        int[] digits = new int[13];
        int evenSum = 0;// 偶数总和
        int oddSum = 0;// 奇数总和
        for (int i = 0; i < digits.length - 1; i++) {
            if (i == 0) {
                digits[i] = 6;// 以中国用户为例
            } else {
                if (i == 1) {
                    digits[i] = 9;
                } else
                    digits[i] = random.nextInt(10);
            }
            // Indexes 0, 2, 4 and so on get weight 1 in the check sum below, and indexes 1, 3, 5
            // and so on get weight 3.
            if (i % 2 == 0) {
                evenSum += digits[i];
            } else {
                oddSum += digits[i];
            }
        }

        // The last digit brings the weighted sum up to a multiple of 10: a sum of 91 gives 1 and a
        // check digit of 9, and a sum of 90 gives 0 and a check digit of 0.
        int count = (evenSum + oddSum * 3) % 10;
        if (count == 0) {
            digits[digits.length - 1] = 0;
        } else {
            digits[digits.length - 1] = 10 - count;
        }
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < digits.length; i++) {
            builder.append(digits[i]);
        }

        return builder.toString();
    }
}
