/*
 * Exposes the app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.telrelix.om.mytollcalculator;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE="com.telrelix.om.mytollcalculator.permission.C2D_MESSAGE";
    }
}
