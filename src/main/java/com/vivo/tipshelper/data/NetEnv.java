package com.vivo.tipshelper.data;

/**
 * Server environment of the tips pages: test, pre-release or the user (production) one.
 */
public enum NetEnv {
    ENV_TEST,
    ENV_PRE,
    /**
     * The production environment, as opposed to test and pre-release.
     */
    ENV_USER
}
