/*
 * Resolves color state lists and drawables by resource id. On API 23 and up, getColorStateList
 * defers to Context.getColorStateList. Below that it first checks a per-context cache guarded by
 * cacheLock. On a miss it inflates the XML itself with the context's theme and caches the result
 * under the context and resource id, together with the configuration it was built for. Color-int
 * values and failed inflations fall back to ContextCompat. Contexts are held weakly, so a
 * context's cache goes once the context is collected.
 */
package support.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ColorStateListInflaterCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

public final class AppCompatResources {
    public static final Object cacheLock;
    /**
     * Holds one reusable TypedValue per thread, so lookups made outside cacheLock never share it
     * between threads.
     */
    public static final ThreadLocal<TypedValue> typedValueCache;
    public static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>> colorStateListCaches;

    public static final class ColorStateListCacheEntry {

        public final ColorStateList colorStateList;
        public final Configuration configuration;

        public ColorStateListCacheEntry(ColorStateList colorStateList, Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration = configuration;
        }

    }

    static {
        typedValueCache = new ThreadLocal<>();
        colorStateListCaches = new WeakHashMap<>(0);
        cacheLock = new Object();
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColorStateList(resId);
        }
        ColorStateList csl = null;
        synchronized (cacheLock) {
            SparseArray<ColorStateListCacheEntry> entries = colorStateListCaches.get(context);
            if (entries != null) {
                if (0 < entries.size()) {
                    ColorStateListCacheEntry entry = entries.get(resId);
                    if (entry != null) {
                        // A cached entry is only valid for the configuration it was inflated with
                        if (entry.configuration.equals(context.getResources().getConfiguration())) {
                            csl = entry.colorStateList;
                        } else {
                            // The stale entry is dropped so the value is inflated again below and
                            // cached for the current configuration.
                            entries.remove(resId);
                        }
                    }
                }
            }
        }
        if (csl != null) {
            return csl;
        }
        boolean isColorInt;
        Resources resources = context.getResources();
        TypedValue value = typedValueCache.get();
        if (value == null) {
            value = new TypedValue();
            typedValueCache.set(value);
        }
        // Passing true follows references, so an alias to a color resolves to its final value
        // type.
        resources.getValue(resId, value, true);
        // Types 28..31 are the color int value types
        if (value.type < TypedValue.TYPE_FIRST_COLOR_INT || value.type > TypedValue.TYPE_LAST_COLOR_INT) {
            isColorInt = false;
        } else {
            isColorInt = true;
        }
        // Only values that are not color ints are parsed as XML; a plain color leaves csl null and
        // reaches ContextCompat at the end.
        if (!isColorInt) {
            resources = context.getResources();
            XmlResourceParser parser = resources.getXml(resId);
            try {
                csl = ColorStateListInflaterCompat.createFromXml(resources, parser, context.getTheme());
            } catch (Exception e) {
                Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            } finally {
                // Closes the parser whether inflation succeeded or threw.
                parser.close();
            }
        }
        if (csl != null) {
            synchronized (cacheLock) {
                SparseArray<ColorStateListCacheEntry> entries = colorStateListCaches.get(context);
                if (entries == null) {
                    entries = new SparseArray<>();
                    colorStateListCaches.put(context, entries);
                }
                // SparseArray.append is fast for keys added in ascending order and falls back to
                // put otherwise.
                entries.append(resId, new ColorStateListCacheEntry(csl, context.getResources().getConfiguration()));
            }
            return csl;
        }
        return ContextCompat.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        // Drawables skip the local cache and go straight to the shared AppCompatDrawableManager
        // instance.
        return AppCompatDrawableManager.get().getDrawable(context, resId);
    }
}
