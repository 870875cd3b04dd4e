/*
 * Adapts ComponentMap to the ComponentRegister callback. Each provider is stored under its class's
 * canonical name, the same key getComponent looks up.
 */
package app.powersaving;

import com.cymerio.powersaving.utils.PowerSavingLog;

public class ComponentRegistrar implements ComponentLoader.ComponentRegister {
    private final ComponentMap registry;

    public ComponentRegistrar(ComponentMap componentMap) {
        this.registry = componentMap;
    }

    @Override
    public void registerComponent(Class cls, VCoordinatorResIds vCoordinatorResIds) {
        try {
            // A null class throws here; the error is logged and nothing is stored.
            this.registry.putComponent(cls.getCanonicalName(), vCoordinatorResIds);
        } catch (Exception e) {
            PowerSavingLog.error("ComponentRegister error ", e.getMessage());
        }
    }
}
