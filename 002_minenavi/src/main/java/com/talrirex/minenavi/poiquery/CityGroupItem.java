package com.talrirex.minenavi.poiquery;

import com.talrirex.minenavi.mapdal.BaseItem;

/**
 * A city group in an offline search result, built by native code.
 */
class CityGroupItem extends BaseItem {

    /**
     * Every instance carries the cityGroup item type, fixed here and nowhere else.
     */
    CityGroupItem() {
        super(ItemType.cityGroup);
    }
}
