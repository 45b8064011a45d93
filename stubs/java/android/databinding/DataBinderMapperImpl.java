// Stand-in for the data-binding runtime's generated merged mapper (android.databinding, not served): asks the app's mapper and its dependencies.
package android.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    public final List<DataBinderMapper> mappers = new ArrayList<>();

    public DataBinderMapperImpl() {
        add(new com.dorravik.live.DataBinderMapperImpl());
    }

    /**
     * Every mapper reached is added, repeats included, whereas the library's merged mapper adds
     * each mapper class once.
     */
    private void add(DataBinderMapper mapper) {
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            add(dependency);
        }
    }

    /** Binds a layout root; its tag ("layout/<name>_0") names the layout. */
    public ViewDataBinding bind(View view) {
        Object tag = view.getTag();
        if (!(tag instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout root: " + view);
        }
        String name = (String) tag;
        int end = name.lastIndexOf('_');
        int layoutId = view.getResources().getIdentifier(end > 0 ? name.substring(0, end) : name, null,
                view.getContext().getPackageName());
        return getDataBinder(view, layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(View view, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }
}
