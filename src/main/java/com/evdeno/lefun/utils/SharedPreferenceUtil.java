package com.evdeno.lefun.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, one preference file. Each key is named after its accessors. Strings
 * default to "" (the step goal to "8000"), numbers to 0, except the dial's lower item, which
 * defaults to 1 like the watch's default dial layout.
 */
public class SharedPreferenceUtil {
    private static final String NAME = "app_settings";
    private final SharedPreferences sp;

    public SharedPreferenceUtil(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        return sp.getString(key, "");
    }

    private void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    private void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    private void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /** Shown health cards, digits 1..6 joined by "#". */
    public String getCardIndex() {
        return get("CardIndex");
    }

    public void setCardIndex(String value) {
        put("CardIndex", value);
    }

    /** Hidden health cards, in the same form as CardIndex. */
    public String getHideCardIndex() {
        return get("HideCardIndex");
    }

    public void setHideCardIndex(String value) {
        put("HideCardIndex", value);
    }

    public String getTargetStep() {
        return sp.getString("TargetStep", "8000");
    }

    public void setTargetStep(String value) {
        put("TargetStep", value);
    }

    /** When the location permission was last refused, in ms. */
    public long getLastRequestLocationTime() {
        return sp.getLong("LastRequestLocationTime", 0);
    }

    public void setLastRequestLocationTime(long time) {
        putLong("LastRequestLocationTime", time);
    }

    public boolean getFirstOpenApp() {
        return sp.getBoolean("FirstOpenApp", false);
    }

    /** Path of the user's cropped avatar. */
    public String getUserHeader() {
        return get("UserHeader");
    }

    public void setUserHeader(String path) {
        put("UserHeader", path);
    }

    /** The cloud sign-in token; empty when signed out. */
    public String getToken() {
        return get("Token");
    }

    public void setToken(String token) {
        put("Token", token);
    }

    public String getAccount() {
        return get("Account");
    }

    public void setAccount(String account) {
        put("Account", account);
    }

    public String getPhone() {
        return get("Phone");
    }

    public void setPhone(String phone) {
        put("Phone", phone);
    }

    /** The watch screen as "type&lt;t&gt;-dpi&lt;w&gt;x&lt;h&gt;-size&lt;s&gt;"; type 2 is a round screen. */
    public String getPullWatchDimen() {
        return get("PullWatchDimen");
    }

    public void setPullWatchDimen(String value) {
        put("PullWatchDimen", value);
    }

    public void setDeviceDimension(String value) {
        put("DeviceDimension", value);
    }

    public int getDeviceType() {
        return sp.getInt("DeviceType", 0);
    }

    public void setDeviceType(int type) {
        putInt("DeviceType", type);
    }

    public int getDeviceWidth() {
        return sp.getInt("DeviceWidth", 0);
    }

    public void setDeviceWidth(int width) {
        putInt("DeviceWidth", width);
    }

    public int getDeviceHeight() {
        return sp.getInt("DeviceHeight", 0);
    }

    public void setDeviceHeight(int height) {
        putInt("DeviceHeight", height);
    }

    /** The watch's classic Bluetooth (BT3.0) address. */
    public String getBtMac() {
        return get("BtMac");
    }

    public void setBtMac(String mac) {
        put("BtMac", mac);
    }

    /** Stores now as the time of the last weather fetch. */
    public void setLastSyncWeatherTime() {
        putLong("LastSyncWeatherTime", System.currentTimeMillis());
    }

    public long getLastSyncWeatherTime() {
        return sp.getLong("LastSyncWeatherTime", 0);
    }

    /** Path of the image of the custom wallpaper dial; null clears it. */
    public String getDialBgImagePath() {
        return get("DialBgImagePath");
    }

    public void setDialBgImagePath(String path) {
        put("DialBgImagePath", path);
    }

    public int getTimePosition() {
        return sp.getInt("TimePosition", 0);
    }

    public void setTimePosition(int position) {
        putInt("TimePosition", position);
    }

    public int getTimeContentTop() {
        return sp.getInt("TimeContentTop", 0);
    }

    public void setTimeContentTop(int item) {
        putInt("TimeContentTop", item);
    }

    public int getTimeContentBottom() {
        return sp.getInt("TimeContentBottom", 1);
    }

    public void setTimeContentBottom(int item) {
        putInt("TimeContentBottom", item);
    }

    public int getContentColor() {
        return sp.getInt("ContentColor", 0);
    }

    public void setContentColor(int color) {
        putInt("ContentColor", color);
    }

    /** Sedentary reminder interval, hours and minutes as text. */
    public String getSedHour() {
        return get("SedHour");
    }

    public void setSedHour(String hour) {
        put("SedHour", hour);
    }

    public String getSedMinute() {
        return get("SedMinute");
    }

    public void setSedMinute(String minute) {
        put("SedMinute", minute);
    }

    /** Drink reminder interval, hours and minutes as text. */
    public String getDrinkHour() {
        return get("DrinkHour");
    }

    public void setDrinkHour(String hour) {
        put("DrinkHour", hour);
    }

    public String getDrinkMinute() {
        return get("DrinkMinute");
    }

    public void setDrinkMinute(String minute) {
        put("DrinkMinute", minute);
    }
}
