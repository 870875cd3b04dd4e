/*
 * Exposes one shared Config, a DefaultConfig created when the class first loads.
 */
package app.config;

public abstract class SharedConfig {
    public static final Config defaultInstance = new app.defaults.DefaultConfig();

}
