/*
 * Gives two resource ids short names, so code can compare a selected id against
 * Menus.PrivacyPolicy or Menus.Enquiry.
 */
package com.telrelix.om.mytollcalculator;

import android.annotation.SuppressLint;

public class Menus {
    @SuppressLint("InlinedApi")
    public static final int PrivacyPolicy = com.telrelix.om.mytollcalculator.R.id.share_privacyPolicy;
    public static final int Enquiry = com.telrelix.om.mytollcalculator.R.id.contact_enquiry;
}
