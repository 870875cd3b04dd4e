package app.powersaving;

/**
 * Holds one shared registry of provider objects, keyed by class canonical name. initComponents
 * builds a new ComponentMap, stores it and hands the caller a ComponentRegistrar to fill it.
 * getComponent then looks providers up by class.
 */
public abstract class ComponentLoader {
    private static ComponentMap componentMap = null;


    public static <T extends VCoordinatorResIds> T getComponent(Class<T> cls) {
        try {
            // Returns null when nothing matches, or when initComponents has not run, because the
            // exception from the null map is caught.
            VCoordinatorResIds cate = componentMap.getComponent(cls.getCanonicalName());
            if (cate != null) {
                return (T) cate;
            }
        } catch (Exception e) {

        }
        return null;
    }

    public static void initComponents(ComponentInitListener componentInitListener) {
        ComponentMap cm = new ComponentMap();
        // The map is stored before the listener runs, so lookups made during registration already
        // see it. Each call drops all earlier registrations.
        componentMap = cm;
        ComponentRegistrar registrar = new ComponentRegistrar(cm);
        componentInitListener.onComponentInit(registrar);
    }

    public interface ComponentInitListener {
        void onComponentInit(ComponentRegister componentRegister);
    }

    // 定义一个接口
    public interface ComponentRegister {

        void registerComponent(Class cls, VCoordinatorResIds vCoordinatorResIds);
    }
}
