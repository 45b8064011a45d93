/*
 * Turns a layout resource id and the tag on its root view into a generated binding object, and
 * names one library mapper as a dependency. getDataBinder looks the id up in layoutIdMap, requires
 * a tag on the view, and builds ActivitySettingBinding only when the tag matches the expected
 * string.
 */
package com.dorravik.live;

import android.databinding.DataBinderMapper;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import binding.ActivitySettingBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Layout resource id to the case number used in getDataBinder; a missing key reads as 0,
     * meaning no match.
     */
    public static final SparseIntArray layoutIdMap = new SparseIntArray(1);

    static {
        // The value 1 must match the case label in getDataBinder's switch.
        layoutIdMap.put(R.layout.activity_setting, 1);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> list = new ArrayList<DataBinderMapper>(1);
        list.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return list;
    }

    @Override
    public final ViewDataBinding getDataBinder(View view, int layoutId) {
        int localizedLayoutId = layoutIdMap.get(layoutId);
        // An unknown layout id reads as 0, so null is returned without checking the tag.
        if(localizedLayoutId > 0) {
            Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // A tag with any other suffix, such as "layout/activity_setting_1", falls
                    // through to the exception.
                    if("layout/activity_setting_0".equals(tag)) {
                        return new ActivitySettingBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }
}
