package com.zenravio.autoscreencapture;

/**
 * Constants shared by the app
 *
 */
public class Statics {

    /**
     * print debug messages to the console
     */
    public static final boolean DEBUG = false;

    /**
     * Names of the editions, indexed by AppDetail.edition (0 to AppDetail.edition_max)
     */
    public static final String[] editionNames = {"Free Trial", "Full"};
}
