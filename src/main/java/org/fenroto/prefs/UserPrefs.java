/*
 * Wraps the app's default SharedPreferences in one typed getter and one setter per setting. Each
 * key name and each default comes from a string resource that is looked up on every call, so
 * changing a key resource moves the setting to a new entry. Getters parse the default text into an
 * int or a boolean, and setters write through apply(), which updates memory at once and disk
 * later.
 */
package org.fenroto.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.fenroto.R;

public class UserPrefs {

    /**
     * This is the default preferences file for the app's package, so it is the same store that any
     * other default-preferences reader sees.
     */
    private final SharedPreferences prefs;
    /**
     * The application context is kept instead of the one passed in, so holding a UserPrefs does
     * not keep an Activity alive; it is used only to resolve key and default strings.
     */
    private final Context context;

    public UserPrefs(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context.getApplicationContext();
    }

    public Integer getTutorialNumber() {
        // The default resource must hold decimal integer text. Integer.valueOf throws
        // NumberFormatException otherwise, even when a value is stored, because the default is
        // parsed before getInt runs. If the key holds something other than an int, getInt throws
        // ClassCastException.
        return prefs.getInt(context.getString(R.string.key_tutorial_number), Integer.valueOf(context.getString(R.string.default_tutorial_number)));
    }

    public String getMyData() {
        // The default string is returned only when no entry exists. Passing null to setMyData
        // makes the editor remove the entry, so this then falls back to the default as well.
        return prefs.getString(context.getString(R.string.key_my_data), context.getString(R.string.default_my_data));
    }

    public boolean isVibrate() {
        // Boolean.parseBoolean gives true only for the text "true" in any case; other default
        // text, such as "yes" or "1", gives false.
        return prefs.getBoolean(context.getString(R.string.key_vibrate), Boolean.parseBoolean(context.getString(R.string.default_vibrate)));
    }

    public String getMyAge() {
        return prefs.getString(context.getString(R.string.key_my_age), context.getString(R.string.default_my_age));
    }

    public void setMyAgeValue(Integer value) {
        // The Integer is unboxed for putInt, so passing null throws NullPointerException; the same
        // holds for every Integer setter here.
        prefs.edit().putInt(context.getString(R.string.key_my_age_value), value).apply();
    }

    public void setMyAge(String value) {
        // This is stored apart from the key_my_age_value int, and neither setter updates the other
        // entry.
        prefs.edit().putString(context.getString(R.string.key_my_age), value).apply();
    }

    public void setAnonymous(boolean value) {
        prefs.edit().putBoolean(context.getString(R.string.key_is_anonymous), value).apply();
    }

    public Integer getMyAgeValue() {
        return prefs.getInt(context.getString(R.string.key_my_age_value), Integer.valueOf(context.getString(R.string.default_my_age_value)));
    }

    public void setMyCountryValue(Integer value) {
        // The country index is stored apart from the string written by setMyCountry.
        prefs.edit().putInt(context.getString(R.string.key_my_country_value), value).apply();
    }

    public void setMyAvatar(String value) {
        prefs.edit().putString(context.getString(R.string.key_my_avatar), value).apply();
    }

    public void setEnabledFiles(boolean value) {
        prefs.edit().putBoolean(context.getString(R.string.key_enabled_files), value).apply();
    }

    public void setFontSize(Integer value) {
        // Any int is accepted without a range check, and getFontSize returns it as stored.
        prefs.edit().putInt(context.getString(R.string.key_font_size), value).apply();
    }

    public void setMyColor(String value) {
        prefs.edit().putString(context.getString(R.string.key_my_color), value).apply();
    }

    public void setLongCopy(boolean value) {
        prefs.edit().putBoolean(context.getString(R.string.key_long_copy), value).apply();
    }

    public boolean isAnonymous() {
        // This pairs with setAnonymous: both use key_is_anonymous, so the different method names
        // do not mean different entries.
        return prefs.getBoolean(context.getString(R.string.key_is_anonymous), Boolean.parseBoolean(context.getString(R.string.default_is_anonymous)));
    }

    public String getMyAvatar() {
        return prefs.getString(context.getString(R.string.key_my_avatar), context.getString(R.string.default_my_avatar));
    }

    public void setMyGenderValue(Integer value) {
        // The gender int entry is independent of the key_my_gender string written by setMyGender.
        prefs.edit().putInt(context.getString(R.string.key_my_gender_value), value).apply();
    }

    public void setMyCountry(String value) {
        prefs.edit().putString(context.getString(R.string.key_my_country), value).apply();
    }

    public void setOverAge(boolean value) {
        prefs.edit().putBoolean(context.getString(R.string.key_over_age), value).apply();
    }

    public String getMyColor() {
        return prefs.getString(context.getString(R.string.key_my_color), context.getString(R.string.default_my_color));
    }

    public void setRunNumber(Integer value) {
        // Replaces the stored count with the value given; nothing in this class increments it.
        prefs.edit().putInt(context.getString(R.string.key_run_number), value).apply();
    }

    public void setMyGender(String value) {
        prefs.edit().putString(context.getString(R.string.key_my_gender), value).apply();
    }

    public void setQuery(boolean value) {
        prefs.edit().putBoolean(context.getString(R.string.key_query), value).apply();
    }

    public String getMyCountry() {
        return prefs.getString(context.getString(R.string.key_my_country), context.getString(R.string.default_my_country));
    }

    public void setMyStatus(Integer value) {
        prefs.edit().putInt(context.getString(R.string.key_my_status), value).apply();
    }

    public void setMyLocale(String value) {
        prefs.edit().putString(context.getString(R.string.key_my_locale), value).apply();
    }

    public void setRatings(boolean value) {
        prefs.edit().putBoolean(context.getString(R.string.key_ratings), value).apply();
    }

    public Integer getMyCountryValue() {
        return prefs.getInt(context.getString(R.string.key_my_country_value), Integer.valueOf(context.getString(R.string.default_my_country_value)));
    }

    public void setTutorialNumber(Integer value) {
        // Writes the same key that getTutorialNumber reads.
        prefs.edit().putInt(context.getString(R.string.key_tutorial_number), value).apply();
    }

    public void setLoginDate(String value) {
        // Stores whatever text is passed; no date format is checked or applied here.
        prefs.edit().putString(context.getString(R.string.key_login_date), value).apply();
    }

    public void setRoomInfo(boolean value) {
        prefs.edit().putBoolean(context.getString(R.string.key_room_info), value).apply();
    }

    public void setLoginId(String value) {
        prefs.edit().putString(context.getString(R.string.key_login_id), value).apply();
    }

    public void setNotification(boolean value) {
        prefs.edit().putBoolean(context.getString(R.string.key_notification), value).apply();
    }

    public boolean isEnabledFiles() {
        return prefs.getBoolean(context.getString(R.string.key_enabled_files), Boolean.parseBoolean(context.getString(R.string.default_enabled_files)));
    }

    public Integer getFontSize() {
        return prefs.getInt(context.getString(R.string.key_font_size), Integer.valueOf(context.getString(R.string.default_font_size)));
    }

    public void setMyNick(String value) {
        prefs.edit().putString(context.getString(R.string.key_my_nick), value).apply();
    }

    public void setSound(boolean value) {
        prefs.edit().putBoolean(context.getString(R.string.key_sound), value).apply();
    }

    public String getMyGender() {
        return prefs.getString(context.getString(R.string.key_my_gender), context.getString(R.string.default_my_gender));
    }

    public void setMyPass(String value) {
        // The value is written as given, with no transformation, like every string setter here.
        prefs.edit().putString(context.getString(R.string.key_my_pass), value).apply();
    }

    public void setTerms(boolean value) {
        prefs.edit().putBoolean(context.getString(R.string.key_terms), value).apply();
    }

    public Integer getMyGenderValue() {
        // The same parse rule as getTutorialNumber applies: default_my_gender_value must be
        // integer text.
        return prefs.getInt(context.getString(R.string.key_my_gender_value), Integer.valueOf(context.getString(R.string.default_my_gender_value)));
    }

    public void setMyRoom(String value) {
        prefs.edit().putString(context.getString(R.string.key_my_room), value).apply();
    }

    public void setVibrate(boolean value) {
        prefs.edit().putBoolean(context.getString(R.string.key_vibrate), value).apply();
    }

    public String getMyLocale() {
        // The locale text is returned unparsed; turning it into a Locale is left to the caller.
        return prefs.getString(context.getString(R.string.key_my_locale), context.getString(R.string.default_my_locale));
    }

    public void setMyData(String value) {
        prefs.edit().putString(context.getString(R.string.key_my_data), value).apply();
    }

    public String getLoginDate() {
        // Returns the string as last stored, or default_login_date when none was written.
        return prefs.getString(context.getString(R.string.key_login_date), context.getString(R.string.default_login_date));
    }

    public String getLoginId() {
        return prefs.getString(context.getString(R.string.key_login_id), context.getString(R.string.default_login_id));
    }

    public boolean isLongCopy() {
        return prefs.getBoolean(context.getString(R.string.key_long_copy), Boolean.parseBoolean(context.getString(R.string.default_long_copy)));
    }

    public String getMyNick() {
        return prefs.getString(context.getString(R.string.key_my_nick), context.getString(R.string.default_my_nick));
    }

    public boolean isNotification() {
        // As with every boolean getter here, a stored value always wins over the resource default,
        // which applies only while no entry exists.
        return prefs.getBoolean(context.getString(R.string.key_notification), Boolean.parseBoolean(context.getString(R.string.default_notification)));
    }

    public boolean isOverAge() {
        return prefs.getBoolean(context.getString(R.string.key_over_age), Boolean.parseBoolean(context.getString(R.string.default_over_age)));
    }

    public String getMyPass() {
        return prefs.getString(context.getString(R.string.key_my_pass), context.getString(R.string.default_my_pass));
    }

    public boolean isQuery() {
        return prefs.getBoolean(context.getString(R.string.key_query), Boolean.parseBoolean(context.getString(R.string.default_query)));
    }

    public boolean isRatings() {
        return prefs.getBoolean(context.getString(R.string.key_ratings), Boolean.parseBoolean(context.getString(R.string.default_ratings)));
    }

    public String getMyRoom() {
        return prefs.getString(context.getString(R.string.key_my_room), context.getString(R.string.default_my_room));
    }

    public boolean isRoomInfo() {
        return prefs.getBoolean(context.getString(R.string.key_room_info), Boolean.parseBoolean(context.getString(R.string.default_room_info)));
    }

    public Integer getRunNumber() {
        // Before any setRunNumber call, this returns the parsed default_run_number.
        return prefs.getInt(context.getString(R.string.key_run_number), Integer.valueOf(context.getString(R.string.default_run_number)));
    }

    public boolean isSound() {
        return prefs.getBoolean(context.getString(R.string.key_sound), Boolean.parseBoolean(context.getString(R.string.default_sound)));
    }

    public Integer getMyStatus() {
        // The status is kept only as an int set by setMyStatus, with no string counterpart, unlike
        // age, country and gender.
        return prefs.getInt(context.getString(R.string.key_my_status), Integer.valueOf(context.getString(R.string.default_my_status)));
    }
}
