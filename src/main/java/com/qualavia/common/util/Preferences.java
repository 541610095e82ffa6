/*
 * Static helpers over app-wide state: the open chat language, taken from OpenChatRepository with
 * the device language as fallback, and a per-install token kept in the SharedPreferences file
 * named preferences. selectLanguage builds on getLanguage and falls back to the caller's default
 * when the current language is not on offer.
 */
package com.qualavia.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualavia.common.CommonApplication;
import com.qualavia.common.data.local.OpenChatRepository;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class Preferences {

    private static final String TOKEN = "token";

    private Preferences() {
    }

    /** The language open chats are shown in: the one picked, or the device's. */
    public static String getLanguage() {
        String language = OpenChatRepository.INSTANCE.getLanguage();
        return language != null ? language : Locale.getDefault().getLanguage();
    }

    /**
     * Stands in for the sign-in: the id this install signs in with, made on first use.
     */
    public static synchronized String token() {
        SharedPreferences preferences = CommonApplication.Companion.getInstance()
                .getSharedPreferences("preferences", Context.MODE_PRIVATE);
        String token = preferences.getString(TOKEN, null);
        // synchronized keeps two first calls from each making a different UUID, and apply writes
        // in the background while the in-memory value changes at once, so the next call reads the
        // same token.
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(TOKEN, token).apply();
        }
        return token;
    }

    /** The current language when it is one of languages, else defaultLanguage. */
    public static String selectLanguage(List<String> languages, String defaultLanguage) {
        String language = getLanguage();
        // With languages [en, ja] and default en, a picked ja returns ja, while no pick on a ko
        // device returns en.
        return languages.contains(language) ? language : defaultLanguage;
    }
}
