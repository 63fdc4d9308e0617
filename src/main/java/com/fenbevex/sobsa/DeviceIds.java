package com.fenbevex.sobsa;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

// Values that the host app hands the library in its manifest's meta-data, such as the device's enrolment token.
public abstract class DeviceIds {
    public static String lookup(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
