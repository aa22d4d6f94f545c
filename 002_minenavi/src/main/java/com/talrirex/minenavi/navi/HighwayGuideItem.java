/*
 * Holds one highway guide entry: its kind as a HighwayGuide.Type code, a distance, a name, guide
 * texts, service area facilities and fuel brands, an exit number and whether it lies on the route.
 * Every field is public and set in one constructor, and toString prints them all for logging.
 */
package com.talrirex.minenavi.navi;

import java.util.Arrays;

/**
 * <p>
 * 高速导投信息
 * </p>
 */
public class HighwayGuideItem {
    
    /**
     * Each constant is a distinct power of two, so facilities can be combined as bit flags. For
     * example, restaurant plus gas station is 1 | 16 = 17.
     */
    public static class ServiceAreaEstablishment {
        public final static int none = 0;
        public final static int restaurant = 1;
        public final static int shop = 2;
        public final static int hotel = 4;
        public final static int publicToilet = 8;
        public final static int gasStation = 16;
        public final static int chargingStation = 32;
        public final static int autoRepair = 64;
        public final static int atm = 128;
    }
    
    /**
     * Brands also use distinct bits, so several can be combined at once; shell and bp together are
     * 4 | 16 = 20.
     */
    public static class ServiceAreaGasBrand {
        public final static int none = 0;
        public final static int cnpc = 1;
        public final static int sinopec = 2;
        public final static int shell = 4;
        public final static int mobil = 8;
        public final static int bp = 16;
        public final static int other = 32;
    }

    public int type;
    public int absDistance;
    public String name;
    public HighwayGuideText[] texts;
    public int serviceAreaEstablishment;
    public int serviceAreaGasBrand;
    public String exitNumber;
    public boolean onRoute;
    
    public HighwayGuideItem(int type, int absDistance, String name, HighwayGuideText[] texts,
            int serviceAreaEstablishment, int serviceAreaGasBrand, String exitNumber, boolean onRoute) {
        super();
        this.type = type;
        this.absDistance = absDistance;
        this.name = name;
        this.texts = texts;
        this.serviceAreaEstablishment = serviceAreaEstablishment;
        this.serviceAreaGasBrand = serviceAreaGasBrand;
        this.exitNumber = exitNumber;
        this.onRoute = onRoute;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each text through HighwayGuideText.toString, and prints "null"
        // when texts is null.
        return "HighwayGuideItem{" +
                "type=" + type +
                ", absDistance=" + absDistance +
                ", name='" + name + '\'' +
                ", texts=" + Arrays.toString(texts) +
                ", serviceAreaEstablishment=" + serviceAreaEstablishment +
                ", serviceAreaGasBrand=" + serviceAreaGasBrand +
                ", exitNumber='" + exitNumber + '\'' +
                ", onRoute=" + onRoute +
                '}';
    }
}
