/*
 * Enum singleton that persists the beat data list in one private SharedPreferences file, opened
 * through the application instance. The list is stored as a Gson JSON array string under a single
 * key and read back as a new mutable ArrayList.
 */
package com.jalrinex.app.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalrinex.app.MyApplication;
import com.jalrinex.app.model.BeatListData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum SharedPreferenceHelper {

    INSTANCE;

    private final String LOGIN_EMAIL = "login_email";
    private String APP_PREFERENCE_NAME = "jalrinex_prefs";
    private final String BEATDATALIST = "beatDataList";

    private SharedPreferenceHelper() {
    }

    private SharedPreferences getAppPreference() {
        return MyApplication.getInstance().getSharedPreferences(APP_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
    }

    public void clearSharedPrefs() {
        // clear() removes every key in this preference file, including the stored beat list.
        // commit() finishes the write before returning.
        getAppPreference().edit().clear().commit();
    }


    public void putBeatDataList(List<BeatListData.Datum> beatDataList) {
        Gson gson = new Gson();
        String json = gson.toJson(beatDataList);
        // commit() writes synchronously, so a getBeatDataList call made right after this returns
        // sees the new list.
        getAppPreference().edit().putString(BEATDATALIST, json).commit();
    }

    public List<BeatListData.Datum> getBeatDataList() {
        List<BeatListData.Datum> responseList = new ArrayList<>();
        String jsonStr = getAppPreference().getString(BEATDATALIST, null);
        // If the key is missing or holds an empty string, the method returns an empty list, not
        // null.
        if ((jsonStr != null) && !jsonStr.equals("")) {
            Gson gson = new Gson();
            BeatListData.Datum []beatDataArray = gson.fromJson(jsonStr, BeatListData.Datum[].class);
            responseList =  new ArrayList<>(Arrays.asList(beatDataArray));
        }
        return responseList;
    }
}
