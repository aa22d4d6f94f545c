/*
 * Keeps a weakly keyed registry of objects currently marked as being read, each with a
 * description. lockForReading rejects an object that is already registered by throwing,
 * unlockForReading removes it, and printObjects logs all entries. Entries also vanish once their
 * key is garbage collected.
 */
package com.talrirex.minenavi.mapdal;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * @hide
 */
public class DataUpdateObjectsManager {
    private static final String TAG = "[DataUpdateObjectsManager]";
    private static WeakHashMap<Object,String> mObjectMap= new WeakHashMap<Object,String>();

    static public void lockForReading(Object object,String des) {
        // The duplicate check uses equals and hashCode of the key, so two distinct but equal
        // objects count as the same entry.
        String description = mObjectMap.get(object);
        if(description!=null) {
            throw new RuntimeException("Object " + object + " has existed!");
        }
        Logger.d(TAG, "[lockForReading] object " + object + ", des " + des);
        synchronized (mObjectMap) {
            mObjectMap.put(object, des);
        }
    }

    static public void unlockForReading(Object object) {
        Logger.d(TAG, "[unlockForReading] object " + object);
        synchronized (mObjectMap) {
            // Removing an object that is not registered does nothing.
            mObjectMap.remove(object);
        }
    }

    static public void printObjects() {
        Logger.d(TAG, "[printObjects] before");
        synchronized (mObjectMap) {
            Set<Map.Entry<Object, String>> entrys = mObjectMap.entrySet();
            Iterator<Map.Entry<Object, String>> entryIter = entrys.iterator();
            Map.Entry<Object, String> entry;

            while (entryIter.hasNext()) {
                entry = entryIter.next();
                Logger.d(TAG, "[printObjects] key is "+ entry.getKey() + ", description is " + entry.getValue());
            }
        }
        Logger.d(TAG, "[printObjects] after");
    }
}
