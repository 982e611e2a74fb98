/*
 * Holds a single shared constant, the tag string named LOG.
 */
package com.torterel.down;

public class DevConfig {
    public static final String LOG = "UKongDown";
}
