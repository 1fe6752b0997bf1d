// Stand-in for the Chinese script converter library, which no registry serves: it hands the work
// to android.icu's Traditional/Simplified transliterators.
package com.spreada.utils.chinese;

import android.icu.text.Transliterator;

public class ZHConverter {
    public static final int TRADITIONAL = 0;
    public static final int SIMPLIFIED = 1;

    private static final ZHConverter[] INSTANCES = new ZHConverter[2];

    private final Transliterator transliterator;

    private ZHConverter(int converterType) {
        transliterator = Transliterator.getInstance(converterType == SIMPLIFIED ? "Hant-Hans" : "Hans-Hant");
    }

    public static synchronized ZHConverter getInstance(int converterType) {
        if (INSTANCES[converterType] == null) {
            INSTANCES[converterType] = new ZHConverter(converterType);
        }
        return INSTANCES[converterType];
    }

    public String convert(String in) {
        return in == null ? null : transliterator.transliterate(in);
    }
}
