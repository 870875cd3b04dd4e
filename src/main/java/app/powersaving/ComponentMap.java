package app.powersaving;

import java.util.HashMap;
import java.util.Map;

/**
 * Lookup keyed by canonical class name; a duplicate put replaces the earlier entry.
 */
public class ComponentMap {
    public Map<String, VCoordinatorResIds> components = new HashMap();

    public VCoordinatorResIds getComponent(String str) {
        VCoordinatorResIds cate = components.get(str);
        return cate;
    }

    public final void putComponent(String str, VCoordinatorResIds cate) {
        components.put(str, cate);
    }

}
