/*
 * Collects small helpers used across the app: great-circle distance, hiding the soft keyboard, two
 * e-mail format checks, a connectivity check, jumping to the home screen, and reading and writing
 * values in the default SharedPreferences. Plain strings and numbers are stored directly, and
 * lists are stored as Gson JSON strings under a key. Each load must use the same key and list
 * shape as the save. hideKeyboard and getSharedPref store the Context they receive in a shared
 * field, and onExit later reads that field. So onExit only works after one of those calls has
 * stored an Activity.
 */
package com.rentatro.imc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppTools {
    /**
     * Lazily created by getInstance and shared by every caller that goes through it.
     */
    private static AppTools m_instance=null;

    /**
     * The constructor is public and clears m_instance. A direct new AppTools() therefore makes the
     * next getInstance call build a fresh instance instead of reusing the earlier one.
     */
    public AppTools(){
        m_instance = null;
    }

    /**
     * Double-checked creation: the outer test skips the lock once an instance exists. The inner
     * test stops two threads that both passed the outer test from each creating one.
     */
    public static AppTools getInstance(){

        if (m_instance == null) {
            synchronized (AppTools.class) {
                if (m_instance == null) {
                    m_instance = new AppTools();
                }
            }
        }
        return m_instance;
    }


    /**
     * Written by hideKeyboard and getSharedPref, read by onExit; it holds whichever Context was
     * passed last.
     */
    private Context context;
    private View view;

    /**
     * Refreshed by getSharedPref before every read or write that goes through this field.
     */
    private SharedPreferences preferences;

    private String btn_fb;


    private String fb_userid;


    public String getFb_userid() {
        return fb_userid;
    }

    public void setFb_userid(String fb_userid) {
        this.fb_userid = fb_userid;
    }



    /**
     * Haversine distance: inputs are in degrees and the result is in kilometres. Example, (0,0) to
     * (0,1): dLon = 0.017453 rad, a = sin²(0.0087266) ≈ 7.615e-5, c ≈ 0.017453, d ≈ 6371 ×
     * 0.017453 ≈ 111.19 km.
     */
    public double distance(double lat1, double lon1, double lat2, double lon2) {
        int R = 6371; // Radius of the earth in km
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a =
                Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                        Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                                Math.sin(dLon / 2) * Math.sin(dLon / 2)
                ;
        // c is the central angle in radians. The atan2 form stays accurate when a is near 0 (very
        // close points) or near 1 (nearly opposite points).
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        double d = R * c;
        return d;
    }

    /*hide the soft keyboard for the given view*/
    public void hideKeyboard(Context contex, View view1){
        context=contex;
        view=view1;
        // Uses the view's window token, so the view must be attached to a window. A flags value of
        // 0 hides the keyboard unconditionally.
        InputMethodManager inputMethodManager =(InputMethodManager)context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * A null target gives false. Otherwise the whole sequence must match Android's built-in e-mail
     * pattern, not just a part of it.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /*check for network connectivity */
    public boolean Network_Check(Context context1){
        boolean mobile=false,wifi=false;
        ConnectivityManager connectivityManager=(ConnectivityManager) context1.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephonyManager=(TelephonyManager) context1.getSystemService(Context.TELEPHONY_SERVICE);
        // An empty operator name means no mobile network is registered. The mobile state then
        // stays DISCONNECTED and only Wi-Fi is considered. CONNECTING or any state other than
        // CONNECTED counts as offline.
        String networkOperator = telephonyManager.getNetworkOperator();
        NetworkInfo.State wifiInfo=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        NetworkInfo.State mobileInfo=NetworkInfo.State.DISCONNECTED;
        if(!networkOperator.equals("")){
            mobileInfo=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        }
        if(wifiInfo == NetworkInfo.State.CONNECTED){
            wifi=true;
        }
        if(mobileInfo== NetworkInfo.State.CONNECTED){
            mobile=true;
        }
        return mobile || wifi;
    }

    /**
     * Sends the user to the launcher's home screen, then finishes the stored context. The stored
     * context must be an Activity set by an earlier hideKeyboard or getSharedPref call, or the
     * cast and finish cannot succeed.
     */
    public void onExit(){
        Intent intent=new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ((Activity)context).finish();

    }

    //for arraylist<arraylist>
    public void saveArrayList(Context context, ArrayList<ArrayList<String>> list, String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        // The nested list is turned into one JSON string. apply() updates memory at once and
        // writes to disk in the background.
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    public ArrayList<ArrayList<String>> getArrayList(Context context, String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // A missing key yields a null string, and Gson returns null for null input, so callers
        // must handle a null list.
        String json = prefs.getString(key, null);
        // The anonymous TypeToken subclass keeps the full generic type, so Gson rebuilds a nested
        // ArrayList of String.
        Type type = new TypeToken<ArrayList<ArrayList<String>>>() {}.getType();
        return  gson.fromJson(json,type);
    }

    //for arraylist<string>

    public void savesimpleArrayList(Context context, ArrayList<String> list, String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }


    public ArrayList<String> getArraysimpleList(Context context, String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // As with the nested list, a missing key makes this method return null rather than an
        // empty list.
        String json = prefs.getString(key, null);
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return  gson.fromJson(json,type);
    }



    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }


    //shared preference

    private void getSharedPref(Context context1){
        context=context1;
        preferences= PreferenceManager.getDefaultSharedPreferences(context);
    }



    /**
     * Stores a list of string maps as JSON. getHashMap reads it back under the same key.
     */
    public void saveArrayListSharedPref(Context context, String key, ArrayList<HashMap<String,String>> list)
    {
        getSharedPref(context);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key,json);
        editor.apply();
    }

    public void saveSharedPref(Context context1,String key, String value){
        getSharedPref(context1);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString(key,value);
        // commit() writes synchronously and returns a success flag, which is ignored here; the
        // list helpers above use apply() instead.
        editor.commit();
    }

    public void saveIntSharedPref(Context context1,String key, int value){
        getSharedPref(context1);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putInt(key,value);
        editor.commit();
    }
    public void saveLongSharedPref(Context context1,String key, long value){
        getSharedPref(context1);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putLong(key,value);
        editor.commit();
    }

    public void deleteSharedPref(Context context1, String Key){
        getSharedPref(context1);
        SharedPreferences.Editor editor=preferences.edit();
        // remove() drops the key whatever type its value has, so the three delete methods behave
        // identically.
        editor.remove(Key);
        editor.commit();
    }

    public void deleteIntSharedPref(Context context1, String Key){
        getSharedPref(context1);
        SharedPreferences.Editor editor=preferences.edit();
        editor.remove(Key);
        editor.commit();
    }
    public void deleteLongSharedPref(Context context1, String Key){
        getSharedPref(context1);
        SharedPreferences.Editor editor=preferences.edit();
        editor.remove(Key);
        editor.commit();
    }

    public String loadSharedPref(Context context1, String key){
        getSharedPref(context1);
        // A missing key returns an empty string, not null.
        return preferences.getString(key,"");
    }

    /*
        saves any object as json
     */


    public void saveHashMap(Context context, String key, Object obj) {

        // Serializes any object. getHashMap can only read it back if the object has the shape of a
        // list of string-to-string maps.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        editor.putString(key, json);
        editor.apply();
    }


    public ArrayList<HashMap<String,String>> getHashMap(Context context, String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        Gson gson = new Gson();
        // A missing key yields "", and Gson returns null for empty input, so the caller gets null.
        String json = prefs.getString(key, "");
        Type type = new TypeToken<ArrayList<HashMap<String, String>>>() {}.getType();
        return  gson.fromJson(json,type);

    }

    public int loadIntSharedPref(Context context1, String key){
        getSharedPref(context1);
        // A missing key returns 0, which cannot be told apart from a stored 0; loadLongSharedPref
        // below does the same.
        return preferences.getInt(key,0);
    }
    public long loadLongSharedPref(Context context1, String key){
        getSharedPref(context1);
        return preferences.getLong(key,0);
    }

}
