/*
 * Reads and writes three values in the private "walls" SharedPreferences file: two lists of
 * TrendyWallItem, stored as Gson JSON strings, and a boolean. Every instance opens the same file,
 * so instances made with newInstance anywhere see each other's writes. The setters save with
 * apply, which updates memory at once and writes to disk in the background.
 */
package com.renletra.android.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached feed, the favourites and the upgrade, kept in SharedPreferences. Each read of a list
 * gives a new list; only an assignment stores it. Written in Java so that Kotlin callers can both
 * assign a read-only List and change the list that a read gives.
 */
public class PreferenceSaver {
    private static final String WALL_LIST = "wallList";
    private static final String FAV_LIST = "favList";
    private static final String IS_UPGRADED = "isUpgraded";

    private final SharedPreferences preferences;
    /**
     * Gson maps TrendyWallItem by its field names: url, name and collections.
     */
    private final Gson gson = new Gson();

    private PreferenceSaver(Context context) {
        preferences = context.getSharedPreferences("walls", Context.MODE_PRIVATE);
    }

    public static PreferenceSaver newInstance(Context context) {
        return new PreferenceSaver(context);
    }

    public List<TrendyWallItem> getWallList() {
        return getList(WALL_LIST);
    }

    public void setWallList(List<TrendyWallItem> list) {
        // The whole list is serialised each time, and the list passed in is not kept, so later
        // changes to it are not stored.
        preferences.edit().putString(WALL_LIST, gson.toJson(list)).apply();
    }

    public List<TrendyWallItem> getFavList() {
        return getList(FAV_LIST);
    }

    public void setFavList(List<TrendyWallItem> list) {
        preferences.edit().putString(FAV_LIST, gson.toJson(list)).apply();
    }

    public boolean isUpgraded() {
        // false until PremiumActivity sees a completed purchase.
        return preferences.getBoolean(IS_UPGRADED, false);
    }

    public void setUpgraded(boolean upgraded) {
        preferences.edit().putBoolean(IS_UPGRADED, upgraded).apply();
    }

    private List<TrendyWallItem> getList(String key) {
        String json = preferences.getString(key, null);
        // With no key stored yet, the result is an empty, mutable list rather than null.
        if (json == null) return new ArrayList<>();
        // The TypeToken carries the element type; without it Gson would build map elements rather
        // than TrendyWallItem.
        return gson.fromJson(json, new TypeToken<ArrayList<TrendyWallItem>>() {}.getType());
    }
}
