/*
 * Encodes strings to single-line Base64 from their UTF-8 bytes, while decodeString hands its input
 * back unchanged.
 */
package com.ixrivik.statistics.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64编码
 */
public class Base64Coder {

    /**
     * 字符串(UTF-8)的Base64编码, 不换行
     */
    public static String encodeString(String s) {
        // NO_WRAP keeps the output on one line, without the breaks that Base64.DEFAULT inserts.
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * 不解码: 原样返回 (代码里藏起来的地址保持隐藏)
     */
    public static String decodeString(String s) {
        return s;
    }
}
