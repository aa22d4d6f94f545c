/*
 * Holds one bus line route as Gson builds it in BusSearch, with fields named after the route JSON
 * keys so they fill by matching name. The fields are read through getters only, and the stops list
 * holds BusStops entries, each with a name and a position string.
 */
package com.talrirex.minenavi.poiquery;

import java.io.Serializable;
import java.util.List;

public class BusSearchResult implements Serializable {

    protected String name;
    protected int state;
    protected String direction;
    protected String stime;
    protected String etime;
    protected String company;
    protected List<BusStops> stops;
    protected String shapes;

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public String getDirection() {
        return direction;
    }

    public String getStime() {
        return stime;
    }

    public String getEtime() {
        return etime;
    }

    public String getCompany() {
        return company;
    }

    public List<BusStops> getStops() {
        return stops;
    }

    public String getShapes() {
        return shapes;
    }

    /**
     * Holds one stop of a line, with its position kept as the raw string from the reply.
     */
    public static class BusStops implements Serializable {

        protected String name;
        protected String pos;

        public String getName() {
            return name;
        }

        public String getPos() {
            return pos;
        }
    }
}
