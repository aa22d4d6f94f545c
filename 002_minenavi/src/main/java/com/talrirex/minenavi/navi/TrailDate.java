package com.talrirex.minenavi.navi;

import java.io.Serializable;

/**
 * 行程时间
 * <p>
 * Start or end time of a trail, built by the engine. Serializable because TrailInfo is.
 */
public class TrailDate implements Serializable {

    /**
     * Keeps a public no-argument constructor so the engine can build instances.
     */
    public TrailDate() {
    }
}
