/*
 * Pins the request signing helpers of CommonUtils. createLinkString joins the non-null entries as
 * key=value pairs with & in sorted key order, whatever order the map holds them in. sign hashes
 * that string together with a token into 32 hex digits. genSignData and signKhh do the same for
 * JSON data, leaving out the sign key and empty values.
 */
package com.veltanex.leyou_shop.feas.bizUtil;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/** The request signing rules: sorted link string, MD5 over link string + token. */
public class CommonUtilsTest {

    @Test
    public void signIsMd5OfSortedLinkStringPlusToken() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", "42");
        params.put("timestamp", "1700000000000");
        params.put("appType", "NORMAL");

        String link = CommonUtils.createLinkString(params);
        // Sorted keys: appType, then timestamp, then userId.
        assertEquals("appType=NORMAL&timestamp=1700000000000&userId=42", link);
        assertEquals("3407D5E62A81B259D3F71AD3ECEAC507", CommonUtils.sign(link, "tok123", "utf-8").toUpperCase());
    }

    @Test
    public void linkStringDoesNotDependOnInsertionOrder() {
        Map<String, Object> first = new LinkedHashMap<>();
        first.put("b", "2");
        first.put("a", 1.0);
        first.put("c", "");
        Map<String, Object> second = new LinkedHashMap<>();
        second.put("c", "");
        second.put("a", 1.0);
        second.put("b", "2");

        // The Double 1.0 is written in its string form, and the empty value stays as c=, unlike in
        // genSignData.
        assertEquals("a=1.0&b=2&c=", CommonUtils.createLinkString(first));
        assertEquals(CommonUtils.createLinkString(first), CommonUtils.createLinkString(second));
        assertEquals(CommonUtils.sign(CommonUtils.createLinkString(first), "t", "utf-8"),
                CommonUtils.sign(CommonUtils.createLinkString(second), "t", "utf-8"));
    }

    @Test
    public void nullValuesAreLeftOutLikeGsonLeavesThemOutOfTheBody() {
        Map<String, String> params = new TreeMap<>();
        params.put("colaNum", null);
        params.put("userId", "42");
        // The null colaNum entry is dropped entirely, leaving no key= part behind.
        assertEquals("userId=42", CommonUtils.createLinkString(params));
    }

    @Test
    public void tokenChangesTheSign() {
        String link = "a=1";
        // 32 characters, the length of an MD5 digest in hex.
        assertEquals(32, CommonUtils.sign(link, "x", "utf-8").length());
        org.junit.Assert.assertNotEquals(CommonUtils.sign(link, "x", "utf-8"), CommonUtils.sign(link, "y", "utf-8"));
    }

    @Test
    public void customerMeetingSignDataLeavesOutSignAndEmptyValues() {
        JSONObject json = new JSONObject();
        json.put("title", "可乐");
        json.put("skuId", "9");
        json.put("amount", "2");
        json.put("remark", "");
        json.put("sign", "OLD");

        String data = CommonUtils.genSignData(json);
        // remark is empty and sign is the value being produced, so both are left out of the data.
        assertEquals("amount=2&skuId=9&title=可乐", data);
        assertEquals("090652b95017c598806c9518bbd6514b", CommonUtils.signKhh(data, "k1"));
    }
}
