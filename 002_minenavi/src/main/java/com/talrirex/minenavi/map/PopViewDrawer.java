/*
 * Declares a single no-argument draw() callback for implementers to supply.
 */
package com.talrirex.minenavi.map;

public interface PopViewDrawer {
    public void draw();
}
