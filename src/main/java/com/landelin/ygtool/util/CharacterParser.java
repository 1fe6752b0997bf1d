package com.landelin.ygtool.util;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Turns Chinese text into plain pinyin letters for sorting and filtering names, e.g. "张三" gives
 * "zhangsan" and "北京" gives "beijing". The conversion is android.icu's "Han-Latin" transliterator
 * followed by "Latin-ASCII", so tone marks are dropped; spaces go and the result is lower case.
 * Letters, digits and signs that are not Chinese pass through, lower-cased ("Tom" gives "tom").
 */
public class CharacterParser {

    private static CharacterParser instance;

    private final Transliterator transliterator;

    private CharacterParser() {
        transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * The pinyin of a whole text; null or empty text gives "". The first letter is what the
     * contact list sorts under.
     */
    public String toPinyin(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        String latin;
        synchronized (transliterator) {
            latin = transliterator.transliterate(text);
        }
        StringBuilder sb = new StringBuilder(latin.length());
        for (int i = 0; i < latin.length(); i++) {
            char c = latin.charAt(i);
            if (!Character.isWhitespace(c)) {
                sb.append(c);
            }
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    /**
     * Same as toPinyin; the city list calls it by this name.
     */
    public String getPinyin(String text) {
        return toPinyin(text);
    }
}
