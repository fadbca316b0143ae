/*
 * Persists the app's session, profile and filter state in one private SharedPreferences file,
 * through one getter and setter per key. The constructor opens the file and creates a single
 * Editor that every setter reuses, and each setter writes with commit, so the value is on disk
 * before the setter returns. Padding, employee and question objects are stored as Gson JSON
 * strings and rebuilt on each read, while flags and profile fields are plain strings or booleans.
 * On an absent key each getter returns a fixed default, and RemoveShared wipes every key at once.
 */
package com.valtezo.elsoltana.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.valtezo.elsoltana.model.EmployeData;
import com.valtezo.elsoltana.model.PadingSizeClass;
import com.valtezo.elsoltana.model.QuestionRespons;

import okio.ByteString;

public class SessionManager {
    /**
     * Log tag for the debug line that most profile setters write after committing.
     */
    private static String TAG = SessionManager.class.getSimpleName();

    // Shared Preferences
    SharedPreferences pref;

    /**
     * One Editor is shared by all setters; each setter puts its value and commits straight away,
     * so writes from different setters are never batched together.
     */
    SharedPreferences.Editor editor;
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Shared preferences file name
    private static final String PREF_NAME = "elsoltana";
    /**
     * These strings are the stored key names; changing one leaves any value already saved under
     * the old name unreachable.
     */
    private static final String BRANDS_SELECTED_FLAG = "BRANDS_SELECTED_FLAG";
    private static final String CITY_SELECTED_FLAG = "CITY_SELECTED_FLAG";
    private static final String BID_SELECTED_FLAG = "BID_SELECTED_FLAG";
    private static final String PRICE_SELECTED_FLAG = "PRICE_SELECTED_FLAG";
    private static final String ORDER_BY_SELECTED_FLAG = "ORDER_BY_SELECTED_FLAG";
    private static final String SEARCH_SELECTED_FLAG = "SEARCH_SELECTED_FLAG";
    private static final String EMP_DATA_FLAG = "EMP_DATA_FLAG";
    private static final String KEY_PASSWORD = "KEY_PASSWORD";
    private static final String KEY_IS_LOGGEDIN = "isLoggedIn";
    private static final String KEY_API = "KEY_API";
    private static final String USER_ID = "USER_ID";
    private static final String KEY_NAME = "KEY_NAME";
    private static final String KEY_countery_id = "KEY_countery_id";
    /**
     * Unlike most keys here, the stored name has no KEY_ prefix, so the constant and its string
     * differ.
     */
    private static final String KEY_countery_name = "countery_name";
    private static final String KEY_permisson = "KEY_permisson";
    private static final String KEY_status = "KEY_status";
    private static final String KEY_Mobile = "KEY_Mobile";
    private static final String KEY_PIC_URL = "KEY_PIC_URL";
    private static final String KEY_EMAIL = "KEY_EMAIL";
    private static final String KEY_CITY_ID = "KEY_CITY_ID";
    private static final String IS_ACTIVE = "active";
    private static final String CITY_NAME = "CITY_NAME";
    private static final String IS_LANG = "is_locale";
    private static final String LANG = "locale";
    private static final String CAT_SELECT = "CAT_SELECT";
    private static final String PAD_DATA_FLAG = "PAD_DATA_FLAG";
    private static final String QUESTION_DATA_FLAG = "QUESTION_DATA_FLAG";

    // Constructor
    public SessionManager(Context context) {
        this._context = context;
        // Opened once per SessionManager; instances built with the same file name read and write
        // the same stored data.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public static void getInstance() {
    }

    /**
     * Serializes the whole object to JSON and replaces any earlier value under PAD_DATA_FLAG.
     */
    public void setPad(PadingSizeClass pad) {
        Gson gson = new Gson();
        String json = gson.toJson(pad);
        editor.putString(PAD_DATA_FLAG, json);
        editor.commit();
    }

    public PadingSizeClass getPad() {
        Gson gson = new Gson();
        // When nothing was saved, the default is the JSON of a fresh PadingSizeClass, so a
        // default-constructed object comes back rather than null.
        String json = pref.getString(PAD_DATA_FLAG, gson.toJson(new PadingSizeClass()));
        return gson.fromJson(json, PadingSizeClass.class);
    }

    public EmployeData getEmpData() {
        Gson gson = new Gson();
        // The default is an empty string, and Gson returns null for empty input, so this yields
        // null until setEmpData has been called.
        String json = pref.getString(EMP_DATA_FLAG, "");
        return gson.fromJson(json, EmployeData.class);
    }

    public void setEmpData(EmployeData employeData) {
        Gson gson = new Gson();
        String json = gson.toJson(employeData);
        editor.putString(EMP_DATA_FLAG, json);
        editor.commit();
    }

    public String getSearchSelectedFlag() {
        return pref.getString(SEARCH_SELECTED_FLAG, "");
    }

    public void setSearchSelectedFlag(String searchSelectedFlag) {
        editor.putString(SEARCH_SELECTED_FLAG, searchSelectedFlag);
        editor.commit();
    }

    public String getKeyPassword() {
        // Returns the stored hex digest, not a password; a candidate must be hashed the same way
        // before comparing.
        return pref.getString(KEY_PASSWORD, "");
    }

    /**
     * Keeps only the password's SHA-256 hash, never the password itself.
     */
    public void setKeyPassword(String password) {
        // Okio hashes the UTF-8 bytes and hex() gives 64 lowercase hex characters.
        editor.putString(KEY_PASSWORD, ByteString.encodeUtf8(password).sha256().hex());
        editor.commit();
    }

    public String getBrandsSelectedFlag() {
        return pref.getString(BRANDS_SELECTED_FLAG, "");
    }

    public void setBrandsSelectedFlag(String brandsSelectedFlag) {
        editor.putString(BRANDS_SELECTED_FLAG, brandsSelectedFlag);
        editor.commit();
    }

    public String getCitySelectedFlag() {
        return pref.getString(CITY_SELECTED_FLAG, "");
    }

    public void setCitySelectedFlag(String citySelectedFlag) {
        editor.putString(CITY_SELECTED_FLAG, citySelectedFlag);
        editor.commit();
    }

    public String getBidSelectedFlag() {
        return pref.getString(BID_SELECTED_FLAG, "");
    }

    public void setBidSelectedFlag(String bidSelectedFlag) {
        editor.putString(BID_SELECTED_FLAG, bidSelectedFlag);
        editor.commit();
    }

    public String getPriceSelectedFlag() {
        return pref.getString(PRICE_SELECTED_FLAG, "");
    }

    public void setPriceSelectedFlag(String priceSelectedFlag) {
        editor.putString(PRICE_SELECTED_FLAG, priceSelectedFlag);
        editor.commit();
    }

    public String getOrderBySelectedFlag() {
        return pref.getString(ORDER_BY_SELECTED_FLAG, "");
    }

    public void setOrderBySelectedFlag(String orderBySelectedFlag) {
        editor.putString(ORDER_BY_SELECTED_FLAG, orderBySelectedFlag);
        editor.commit();
    }

    /**
     * Read back by isLoggedIn, which reports false when this was never set.
     */
    public void setLogin(boolean isLoggedIn) {
        editor.putBoolean(KEY_IS_LOGGEDIN, isLoggedIn);
        editor.commit();
        Log.d(TAG, "User login session modified!");
    }

    public void setCat(String catSelect) {
        editor.putString(CAT_SELECT, catSelect);
        editor.commit();
        Log.d(TAG, "User login session modified!");
    }

    public void setPIC_URL(String picUrl) {
        editor.putString(KEY_PIC_URL, picUrl);
        editor.commit();
        Log.d(TAG, "User login session modified!");
    }


    public void set_CITY_ID(String cityId) {
        editor.putString(KEY_CITY_ID, cityId);
        editor.commit();
        Log.d(TAG, "User login session modified!");
    }

    public void set_permisson(String permisson) {
        editor.putString(KEY_permisson, permisson);
        editor.commit();
        Log.d(TAG, "User login session modified!");
    }

    public void set_status(String status) {
        editor.putString(KEY_status, status);
        editor.commit();
        Log.d(TAG, "User login session modified!");
    }

    public void set_countery_id(String counteryId) {
        editor.putString(KEY_countery_id, counteryId);
        editor.commit();
        Log.d(TAG, "User login session modified!");
    }

    public void set_countery_name(String counteryName) {
        editor.putString(KEY_countery_name, counteryName);
        editor.commit();
        Log.d(TAG, "User login session modified!");
    }

    public boolean isActive() {
        return pref.getBoolean(IS_ACTIVE, false);
    }

    /**
     * Only exactly 1 maps to true; 0, 2 or -1 all store false.
     */
    public void setActive(int active) {
        if (active == 1) {
            editor.putBoolean(IS_ACTIVE, true);
        } else {
            editor.putBoolean(IS_ACTIVE, false);
        }
        editor.commit();
        Log.d(TAG, "User login session modified!");
    }

    /**
     * Stays false until setLang first runs, which lets callers tell a chosen language from the
     * "ar" default that getLang returns.
     */
    public boolean IsLang() {
        return pref.getBoolean(IS_LANG, false);
    }

    public String getLang() {
        return pref.getString(LANG, "ar");
    }

    /**
     * Language and its set-flag go into one commit, so IsLang turns true only together with a
     * stored locale.
     */
    public void setLang(String lang) {
        editor.putString(LANG, lang);
        editor.putBoolean(IS_LANG, true);
        editor.commit();
        Log.d(TAG, "User login session modified!");
    }

    public String getCatSelect() {
        // With no category stored, "1" is returned.
        return pref.getString(CAT_SELECT, "1");
    }

    public String getName() {
        return pref.getString(KEY_NAME, "");
    }

    public void setName(String name) {
        editor.putString(KEY_NAME, name);
        editor.commit();
        Log.d(TAG, "User login session modified!");
    }

    public String getID() {
        return pref.getString(USER_ID, "");
    }

    public void setID(String userId) {
        editor.putString(USER_ID, userId);
        editor.commit();
        Log.d(TAG, "User login session modified!");
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_IS_LOGGEDIN, false);
    }

    public String getEmail() {
        return pref.getString(KEY_EMAIL, "");
    }

    public void setEmail(String email) {
        editor.putString(KEY_EMAIL, email);
        editor.commit();
        Log.d(TAG, "User login session modified!");
    }

    public String getCityName() {
        return pref.getString(CITY_NAME, "");
    }

    public void setCityName(String cityName) {
        editor.putString(CITY_NAME, cityName);
        editor.commit();
        Log.d(TAG, "User login session modified!");
    }

    public String getApi() {
        return pref.getString(KEY_API, "");
    }

    public void setApi(String api) {
        editor.putString(KEY_API, api);
        editor.commit();
        Log.d(TAG, "User login session modified!");
    }

    public String getPic() {
        return pref.getString(KEY_PIC_URL, "");
    }

    public String getCityId() {
        // City id defaults to "1", while permission and status below default to "0".
        return pref.getString(KEY_CITY_ID, "1");
    }

    public String getPermisson() {
        return pref.getString(KEY_permisson, "0");
    }

    public String getStatus() {
        return pref.getString(KEY_status, "0");
    }

    public String getMobile() {
        return pref.getString(KEY_Mobile, "");
    }

    public void setMobile(String mobile) {
        editor.putString(KEY_Mobile, mobile);
        editor.commit();
        Log.d(TAG, "User login session modified!");
    }

    public String getcountery_id() {
        return pref.getString(KEY_countery_id, "0");
    }

    public String getcountery_name() {
        // Country name falls back to "0", the same default as the country id.
        return pref.getString(KEY_countery_name, "0");
    }

    /**
     * Clears every key in this file, including the login flag, password hash and language;
     * afterwards isLoggedIn is false, IsLang is false and getLang returns "ar".
     */
    public void RemoveShared() {

        editor.clear();
        editor.apply();
        editor.commit();

    }

    public QuestionRespons getQuestionResponse() {

        Gson gson = new Gson();
        // Like getPad, an absent value yields a fresh default QuestionRespons built from its
        // empty-object JSON.
        String json = pref.getString(QUESTION_DATA_FLAG, gson.toJson(new QuestionRespons()));
        return gson.fromJson(json, QuestionRespons.class);

    }

    /**
     * Stores the whole response as one JSON string, overwriting any earlier one.
     */
    public void setQuestionResponse(QuestionRespons questionRespons) {
        Gson gson = new Gson();
        String json = gson.toJson(questionRespons);
        editor.putString(QUESTION_DATA_FLAG, json);
        editor.commit();
    }
}
