package com.talrirex.minenavi.poiquery;

import java.io.Serializable;

/**
 * A photo of a POI: its title and the URL of the image.
 */
public class Photo implements Serializable {
    /**
     * Unset fields stay null.
     */
    public String title;
    public String url;
}
