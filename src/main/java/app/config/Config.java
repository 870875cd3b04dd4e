package app.config;

/**
 * The shared configuration of the libraries (see SharedConfig.defaultInstance). It carries no
 * settings of its own yet; the default instance is DefaultConfig.
 */
public interface Config {
}
