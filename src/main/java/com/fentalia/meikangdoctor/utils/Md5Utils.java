/*
 * Wraps EncryptUtil.md5Encrypt, turning its checked NoSuchAlgorithmException into an unchecked
 * IllegalStateException.
 */
package com.fentalia.meikangdoctor.utils;

import java.security.NoSuchAlgorithmException;

/**
 * MD5 签名
 */
public class Md5Utils {

    /**
     * 字符串（UTF-8）的MD5，32位小写十六进制，与 EncryptUtil.md5Encrypt 相同
     */
    public static String md5(String string) {
        try {
            return EncryptUtil.md5Encrypt(string);
        } catch (NoSuchAlgorithmException e) {
            // Keeps the original exception as the cause.
            throw new IllegalStateException(e);
        }
    }
}
