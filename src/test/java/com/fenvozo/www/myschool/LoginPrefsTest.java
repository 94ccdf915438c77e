/*
 * Checks LoginPrefs against the Robolectric application's prefs. A fresh store counts as empty.
 * Saving a login record with a userID makes it non-empty without writing a password key to
 * LoginDetails. Saving one whose userID is JSON null makes it empty again. The second save writes
 * over the first in the same store, so the order of the two saves matters.
 */
package com.fenvozo.www.myschool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.SchoolRecord;

@RunWith(RobolectricTestRunner.class)
public class LoginPrefsTest {

    /**
     * userId is spliced into the JSON raw. A caller passes "\"4\"" for a string value or the bare
     * null to leave the field null.
     */
    private static SchoolRecord loginRecord(String userId) {
        return new Gson().fromJson("{\"username\":\"student1\",\"name\":\"Asha\",\"password\":\"secret\",\"userID\":" + userId
                + ",\"usertypeID\":\"3\",\"studentID\":\"7\",\"active\":\"1\"}", SchoolRecord.class);
    }

    @Test
    public void savedSignInKeepsTheSessionWithoutThePasswordAndOneWithoutAUserDoesNot() {
        LoginPrefs prefs = new LoginPrefs(RuntimeEnvironment.getApplication());
        assertTrue(prefs.isCredentialsEmpty());

        // The arguments after the record are passed as they stand; only the record decides the
        // outcome checked here.
        prefs.saveUserDetails(loginRecord("\"4\""), "logo.png", "http://127.0.0.1/", "", "", "", "key", "School");
        assertFalse(prefs.isCredentialsEmpty());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("LoginDetails", 0).contains("password"));

        prefs.saveUserDetails(loginRecord("null"), "logo.png", "http://127.0.0.1/", "", "", "", "key", "School");
        assertTrue(prefs.isCredentialsEmpty());
    }
}
