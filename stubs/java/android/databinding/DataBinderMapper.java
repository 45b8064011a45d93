// Stand-in for the data-binding runtime's DataBinderMapper (android.databinding, not served): makes the binding of a layout's root view.
package android.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * getDataBinder here takes no DataBindingComponent, unlike the library's abstract method.
 */
public abstract class DataBinderMapper {
    /** The binding of view, the root of layout layoutId, or null when this mapper does not know that layout. */
    public abstract ViewDataBinding getDataBinder(View view, int layoutId);

    /** Mappers of the libraries this one builds on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
