/*
 * Answers binding lookups by asking a list of per-module mappers in turn and returning the first
 * non-null binding or non-zero layout id. Only the root instance fills the list. Its constructor
 * registers the app module's mapper, and add then walks each mapper's collectDependencies depth
 * first.
 */
package android.databinding;

import android.view.View;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataBinderMapper {
    public static final int TARGET_MIN_SDK = 21;
    // Filled only for the root instance; subclasses override the lookups.
    private final List<DataBinderMapper> mappers = new ArrayList<>();

    public DataBinderMapper() {
        // The exact-class check keeps subclasses, whose constructors also run this, from
        // registering mappers of their own.
        if (getClass() == DataBinderMapper.class) {
            add(new com.qualavia.roulette.DataBinderMapperImpl());
        }
    }

    private void add(DataBinderMapper mapper) {
        for (DataBinderMapper m : mappers) {
            // A mapper is matched by class, and the method returns before recursing, so duplicates
            // and dependency cycles end here.
            if (m.getClass() == mapper.getClass()) return;
        }
        mappers.add(mapper);
        for (DataBinderMapper m : mapper.collectDependencies()) add(m);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Mappers are tried in registration order, and the first non-null binding wins.
        for (DataBinderMapper m : mappers) {
            ViewDataBinding b = m.getDataBinder(component, view, layoutId);
            if (b != null) return b;
        }
        return null;
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        for (DataBinderMapper m : mappers) {
            ViewDataBinding b = m.getDataBinder(component, views, layoutId);
            if (b != null) return b;
        }
        return null;
    }

    public int getLayoutId(String tag) {
        for (DataBinderMapper m : mappers) {
            int id = m.getLayoutId(tag);
            // 0 means the mapper does not know the tag.
            if (id != 0) return id;
        }
        return 0;
    }

    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }

    public String convertBrIdToString(int id) {
        return null;
    }
}
