package com.galverel.kidlauncher.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.galverel.kidlauncher.R;

/**
 * Admin and security settings live in the default shared preferences; the premium flag is kept in
 * a separate private file.
 */
public class PreferencesHelper {

    private static final String tag = PreferencesHelper.class.getSimpleName();

    /**
     * save admin password to shared preferences
     *
     * @param context
     * @param password
     */
    public static void saveAdminPassword(Context context, String password) {

        //get default shared preferences
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        //get shared preferences editor to edit my preferences
        SharedPreferences.Editor editor = preferences.edit();

        //put password on preference editor
        editor.putString("adminPassword", password);
        //save in shared preferences
        editor.apply();

    }//end

    /**
     * @param context
     * @return admin password stored in shared preference
     */
    public static String getAdminPassword(Context context) {
        String defaultPassword = "0000";
        // Until saveAdminPassword has run once, "0000" is the admin password.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("adminPassword", defaultPassword);
    } //end method


    /**
     * @param context
     * @return true if new app lock service enabled from preference screen
     */
    public static boolean isNewAppLockEnabled(Context context) {
        // Key and default both come from resources, so they must match the preference screen
        // definitions.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getResources().getString(R.string.security_preferencescreen_new_app_lock_key),
                context.getResources().getBoolean(R.bool.security_preferencescreen_new_app_lock_default));
    } //end met



    /**
     * save in shared preferences if device contain premium version or not
     *
     * @param context
     * @param isPremium
     */
    public static void setPremiumState(Context context, boolean isPremium) {

        Log.d(tag, "setPremiumState: " + isPremium);
        // The premium flag uses its own file, named by PremiumPrefsKeys, not the default
        // preferences.
        SharedPreferences sp = context.getSharedPreferences(PremiumPrefsKeys.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putBoolean(PremiumPrefsKeys.premiumKey, isPremium);
        // commit writes synchronously, unlike apply in saveAdminPassword, so the flag is on disk
        // when this returns.
        spe.commit();
    } //end method


    /**
     * @param context
     * @return true if user bought premium version
     */
    public static boolean isPremium(Context context) {

        SharedPreferences sp = context.getSharedPreferences(PremiumPrefsKeys.prefsName, Context.MODE_PRIVATE);
        // Reports false until setPremiumState has stored a value.
        return sp.getBoolean(PremiumPrefsKeys.premiumKey, PremiumPrefsKeys.premiumDefault);
    } //end method


    /**
     * @return true if safe mode active
     */
    public static  boolean isSafeModeEnabled(Context context) {


        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getResources().getString(R.string.safemode_preference_key),
         context.getResources().getBoolean(R.bool.safemode_preference_default));

    } //end method



    /**
     * These fields are mutable statics; changing them at runtime redirects every later read and
     * write of the premium flag.
     */
    public static class PremiumPrefsKeys {

        public static String prefsName = "IABPreferences";
        public static String premiumKey = "isPremium";
        public static boolean premiumDefault = false;
    } //end class
}//end class
