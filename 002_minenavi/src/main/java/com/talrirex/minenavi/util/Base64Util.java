/*
 * Converts strings to and from Base64 over their UTF-8 bytes, using NO_WRAP so that no line breaks
 * are inserted.
 */
package com.talrirex.minenavi.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Util {
 
     /**
      * BASE64编码
      */
     public static String encodeWord(String strWord) throws UnsupportedEncodingException {
 
         // Input rejected by Tools.isStringValid yields an empty string instead of being encoded.
         if (!Tools.isStringValid(strWord)) {
             return "";
         }
 
         String strBase64Word = Base64.encodeToString(strWord.getBytes("utf-8"), Base64.NO_WRAP);
 
         return strBase64Word;
     }
 
     /**
      * BASE64解码
      */
     public static String decodeWord(String strBase64Word) throws UnsupportedEncodingException {
         return new String(Base64.decode(strBase64Word, Base64.NO_WRAP), "utf-8");
     }
 }
