package app.defaults;

import app.config.Config;

/**
 * The configuration used when the app sets none.
 */
public class DefaultConfig implements Config {
}
