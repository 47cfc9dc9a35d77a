/*
 * Reads Locale.getDefault() on each call, so a locale change shows at the next call. For an en_US
 * locale it returns "en-US"; for a locale with only the language, such as "fr", the country is
 * empty and plain "fr" comes back.
 */
package com.htc.ad.common;

import java.util.Locale;

/**
 * The device language as "language-COUNTRY", e.g. "zh-CN", or the language alone when no country
 * is set.
 */
public class LanguageProvider {
    private static volatile LanguageProvider instance = null;

    public static LanguageProvider getInstance() {
        if (instance == null) {
            synchronized (LanguageProvider.class) {
                if (instance == null) {
                    instance = new LanguageProvider();
                }
            }
        }
        return instance;
    }

    public String getLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }
}
