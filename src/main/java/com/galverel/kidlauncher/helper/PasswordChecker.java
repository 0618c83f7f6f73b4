package com.galverel.kidlauncher.helper;

import android.content.Context;
import android.util.Log;
import android.widget.EditText;

/**
 * Static helpers comparing input with the stored admin password and checking form fields.
 */
public class PasswordChecker {

    private static final String tag = PasswordChecker.class.getSimpleName();

    /**
     * check if password is the same as password stored in default shared prefences
     *
     * @param context
     * @param password
     * @return
     */
    public static boolean isCorrectAdminPassword(Context context, String password) {
        // Compares with PreferencesHelper.getAdminPassword, which falls back to "0000" when no
        // password has been saved yet.
        Log.d(tag, "isCorrectAdminpassword: ");
        String adminPassword = PreferencesHelper.getAdminPassword(context);
        // A null password argument throws NullPointerException, because equals is called on it.
        if (password.equals(adminPassword))
            return true;
        else
            return false;
    } //end method


    /**
     * check if edit text is empty or not
     *
     * @param editText
     * @return true if correctly fill
     */
    public static boolean isEditTextFilled(EditText editText) {
        Log.d(tag, "isCorrectlyFillEditText: ");
        // Whitespace-only text counts as filled; only an empty string returns false.
        if (editText.getText().toString() != null && !editText.getText().toString().isEmpty())
            return true;
        else
            return false;
    }
}//end class
