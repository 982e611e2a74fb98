package com.torterel.down;

/**
 * A named game element that creates its object.
 * 
 * @param <T> type of the created object
 */
public interface Element<T> {
    String getName();

    /**
     * What repeated calls return is left to each implementation.
     */
    T create();
}
