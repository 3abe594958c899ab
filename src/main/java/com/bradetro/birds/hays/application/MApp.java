/*
 * Sets up process-wide state when the app starts: it keeps the application context in a static
 * field, seeds a default account into the "userdb" store if that store is empty, and starts the
 * speech library. The static helpers then read and write two cached records through DataCache: the
 * account map under "userdb"/"user", keyed by phone, and the logged-in user's record under
 * "userinfo". All of them rely on onCreate having set appContext first.
 */
package com.bradetro.birds.hays.application;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.bradetro.birds.hays.R;
import com.bradetro.birds.hays.util.DataCache;
import com.iflytek.cloud.SpeechUtility;

public class MApp extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        // Seed a default user when the local user store is empty
        JSONObject users = (JSONObject) DataCache.getInstance().get(appContext, "userdb", "user", new JSONObject());
        // The null check covers a cache that hands back null instead of the default; either way
        // one account keyed by its phone is written.
        if (users == null || users.size() == 0) {
            JSONObject init = new JSONObject();

            init.put("phone", "13000000000");
            init.put("password", "PASSWORD_PLACEHOLDER");
            init.put("nikename", getString(R.string.app_name));
            init.put("signature", getString(R.string.app_name));

            JSONObject json = new JSONObject();
            json.put(init.getString("phone"), init);
            DataCache.getInstance().put(appContext, "userdb", "user", json);
        }

        SpeechUtility.createUtility(MApp.this, "appid=YOUR_APP_ID");
    }

    public static JSONObject getUserInfo() {
        JSONObject info = (JSONObject) DataCache.getInstance().get(appContext, "userinfo", new JSONObject());

        return info;
    }

    public static void clearUserInfo() {
        DataCache.getInstance().put(appContext, "userinfo", new JSONObject());
    }

    public static void removeUser() {
        JSONObject users = (JSONObject) DataCache.getInstance().get(appContext, "userdb", "user", new JSONObject());
        // Looks up the phone of the current login record and maps it to null in the account map;
        // the login record itself is left in place.
        users.put(getUserInfo().getString("phone"), null);
        DataCache.getInstance().put(appContext, "userdb", "user", users);
    }

    public static void saveUser(JSONObject userInfo) {
        JSONObject users = (JSONObject) DataCache.getInstance().get(appContext, "userdb", "user", new JSONObject());
        // The key is the phone of the record stored before this call, read before the login record
        // is overwritten on the next line.
        users.put(getUserInfo().getString("phone"), userInfo);
        DataCache.getInstance().put(appContext, "userdb", "user", users);
        DataCache.getInstance().put(appContext, "userinfo", userInfo);
    }

    public static boolean hasUserInfo() {
        JSONObject info = (JSONObject) DataCache.getInstance().get(appContext, "userinfo", new JSONObject());

        // An empty record, as left by clearUserInfo, counts as no logged-in user.
        return info.size() != 0;
    }

    public static Context getAppContext() {
        return appContext;
    }
}
