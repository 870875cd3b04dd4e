/*
 * Backs the registry with a plain HashMap from canonical class name to provider. A repeated name
 * replaces the earlier entry, and a missing one yields null.
 */
package app.powersaving;

import java.util.HashMap;
import java.util.Map;

public class ComponentMap {
    public Map<String, VCoordinatorResIds> components = new HashMap();

    public VCoordinatorResIds getComponent(String className) {
        VCoordinatorResIds cate = components.get(className);
        return cate;
    }

    public final void putComponent(String className, VCoordinatorResIds cate) {
        components.put(className, cate);
    }

}
