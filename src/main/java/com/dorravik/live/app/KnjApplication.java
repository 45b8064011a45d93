/*
 * The constructor opens the private "AuthSharedPreferences" store, gets an editor and reads the
 * package name, but keeps none of them in fields.
 */
package com.dorravik.live.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class KnjApplication extends Application {

    public KnjApplication(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("AuthSharedPreferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        String packageName = context.getApplicationContext().getPackageName();

    }
}
