/*
 * Subclasses supply init; nothing here calls it.
 */
package com.dorravik.live.base;

import android.app.Application;

/** Base of the application class. */
public abstract class BaseApp extends Application {

    public abstract void init();
}
