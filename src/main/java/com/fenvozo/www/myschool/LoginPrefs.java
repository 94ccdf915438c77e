/*
 * Persists a logged-in user's identity, class, transport and school settings into the private
 * SharedPreferences file "LoginDetails", and reports whether enough of that data is present to
 * count as logged in. Every method reopens the same file and puts the handle and a fresh editor in
 * the shared fields, so the writers are independent and can be called in any order. Each writer
 * overwrites only the keys it names. saveUserDetails writes the full set, including school contact
 * data and the API key, while saveUserProfile, saveTransportDetails and saveSchoolYear refresh
 * subsets of the same keys. Writes go through apply(), which updates the in-memory values at once
 * and saves to disk in the background.
 */
package com.fenvozo.www.myschool;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.SchoolRecord;

public class LoginPrefs {

        /**
         * Used only to open the preferences file, and held for the lifetime of this object.
         */
        Context context;
        /**
         * Reassigned on every call rather than opened once, so it always points at the
         * "LoginDetails" file.
         */
        SharedPreferences prefs;
        /**
         * Replaced by a new editor at the start of each writer, and each writer ends with apply(),
         * so puts from one call never carry into another.
         */
        SharedPreferences.Editor editor;

        public LoginPrefs(Context context) {
            this.context = context;
        }



        /**
         * Updates only the route identifier and vehicle number and leaves every other stored field
         * untouched.
         */
        public void saveTransportDetails(SchoolRecord response) {
            prefs = context.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
            editor = prefs.edit();
            editor.putString("transportID", response.getTransportID());
            editor.putString("vehicle_no", response.getVehicle());
            editor.apply();
        }
        /*
            Save user data and school info to sharedPrefs
         */
        public void saveUserDetails(SchoolRecord response,
                                    String schoolImages,
                                    String urls,
                                    String sContact,
                                    String sEmail,
                                    String sAddress,
                                    String apiKey,
                                    String schoolName
        ) {
            prefs = context.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
            editor = prefs.edit();
            // Values come straight from the login response. When a getter returns null,
            // putString(key, null) removes the key, so a later getString falls back to its
            // default.
            editor.putString("systemadminID", response.getSystemAdminID());
            editor.putString("studentID", response.getStudentID());
            editor.putString("teacherID", response.getTeacherID());
            // "transportID" is written again below with getRouteNo(). Within one editor the later
            // put wins, so getTransactionID() is not what ends up stored.
            editor.putString("transportID", response.getTransactionID());
            editor.putString("transport", response.getTransport());
            editor.putString("stop_no", response.getStopNo());
            editor.putString("stop_name", response.getStopName());
            editor.putString("userID", response.getUserID());
            editor.putString("classesID", response.getClassesID());
            editor.putString("sectionID", response.getSectionID());
            editor.putString("parentID", response.getParentID());
            editor.putString("parentsID", response.getParentsID());
            editor.putString("schoolyearID", response.getSchoolYearID());
            editor.putString("username", response.getUsername());
            // Clears any previously stored password, and this method writes none back.
            editor.remove("password");
            // Overwrites the "username" put two lines above, so the key ends up holding getName()
            // rather than getUsername(). isCredentialsEmpty reads this key.
            editor.putString("username", response.getName());
            editor.putString("address", response.getAddress());
            editor.putString("usertypeID", response.getUserTypeID());
            editor.putString("transportID", response.getRouteNo());
            editor.putString("school_name", schoolName);
            editor.putString("bloodgroup", response.getBloodGroup());
            editor.putString("registerNO", response.getRegisterNO());
            editor.putString("religion", response.getReligion());
            editor.putString("state", response.getState());
            editor.putString("country", response.getCountry());
            editor.putString("sex", response.getSex());
            editor.putString("dob", response.getDob());
            editor.putString("std", response.getStd());
            editor.putString("section", response.getSection());
            editor.putString("hostel", response.getHostel());
            editor.putString("library", response.getLibrary());
            editor.putString("modify_date", response.getModifyDate());
            editor.putString("email", response.getEmail());
            editor.putString("phone", response.getPhone());
            editor.putString("photo", response.getPhoto());
            editor.putString("school_images", schoolImages);
            // Built by plain concatenation, so urls must already end with the separator the photo
            // needs: "base/" plus "a.jpg" gives "base/a.jpg". A null photo appends the text
            // "null".
            editor.putString("image_path", urls + response.getPhoto());
            editor.putString("roll", response.getRoll());
            editor.putString("active", response.getActive());
            editor.putString("schoolyear", response.getSchoolYear());
            editor.putString("urls", urls);
            editor.putString("s_contact", sContact);
            editor.putString("s_email", sEmail);
            editor.putString("s_address", sAddress);
            editor.putString("api_key", apiKey);
            editor.apply();
        }

        /*
            Save school year to sharedPrefs
         */
        public void saveSchoolYear(String schoolYearId, String schoolYear) {
            // Changes only the two year keys, so switching year leaves the rest of the login data
            // as it was.
            prefs = context.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
            editor = prefs.edit();
            editor.putString("schoolyearID", schoolYearId);
            editor.putString("schoolyear", schoolYear);
            editor.apply();
        }

        /**
         * Reports logged out when either "username" or "userID" is missing or empty. A missing key
         * reads as "" through the default, so a fresh install returns true.
         */
        public boolean isCredentialsEmpty(){
            prefs = context.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
            boolean uName = prefs.getString("username","").isEmpty();
            boolean userId = prefs.getString("userID","").isEmpty();
            return uName||userId;

        }

        /**
         * Refreshes profile and transport keys without touching school name, contact details,
         * URLs, API key, email, phone, address, user type or school year.
         */
        public void saveUserProfile(SchoolRecord response) {
            prefs = context.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
            editor = prefs.edit();
            editor.putString("systemadminID", response.getSystemAdminID());
            editor.putString("studentID", response.getStudentID());
            editor.putString("teacherID", response.getTeacherID());

            editor.putString("transport", response.getTransport());
            editor.putString("userID", response.getUserID());
            editor.putString("classesID", response.getClassesID());
            editor.putString("sectionID", response.getSectionID());
            editor.putString("parentID", response.getParentID());
            editor.putString("parentsID", response.getParentsID());
            editor.putString("username", response.getName());
            editor.putString("transportID", response.getRouteNo());
            editor.putString("bloodgroup", response.getBloodGroup());
            editor.putString("registerNO", response.getRegisterNO());
            editor.putString("religion", response.getReligion());
            editor.putString("state", response.getState());
            editor.putString("country", response.getCountry());
            editor.putString("sex", response.getSex());
            editor.putString("dob", response.getDob());
            editor.putString("std", response.getStd());

            editor.putString("section", response.getSection());
            editor.putString("hostel", response.getHostel());
            editor.putString("library", response.getLibrary());
            editor.putString("modify_date", response.getModifyDate());

            editor.putString("photo", response.getPhoto());
            // "transportID" was already set above from getRouteNo(). This later put wins, so the
            // stored value is getTransportID().
            editor.putString("transportID", response.getTransportID());
            editor.putString("transport", response.getTransport());
            editor.putString("stop_no", response.getStopNo());
            editor.putString("vehicle_no", response.getVehicle());
            editor.putString("stop_name", response.getStopName());
            editor.apply();
        }
    }
