/*
 * Plain stand-in for the ads SDK's entry point, which no registry here serves. initialize reaches
 * no network and does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
