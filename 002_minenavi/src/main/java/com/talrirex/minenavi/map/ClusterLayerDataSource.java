/*
 * Builds a native clustering data source from weighted points. The constructor splits the elements
 * into parallel x, y and weight arrays and passes them to native code together with the zoom range
 * and radius from SuperclusterOptions. The returned handle is kept in mHandle.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.NcObject;

public class ClusterLayerDataSource extends NcObject {

  /**
   * Treats the element coordinates as non-NDS.
   */
  public ClusterLayerDataSource(long mapHandle,
      ClusterElement[] clusterElements, SuperclusterOptions superclusterOptions) {
    this(mapHandle, clusterElements, superclusterOptions, false);
  }

  /**
   * Index i of each array describes the same element, so all three arrays have
   * clusterElements.length entries. A null array, options object or element throws
   * NullPointerException before native code is reached. Unlike the overlay classes, this call
   * takes no NativeEnv.SyncObject lock.
   */
  public ClusterLayerDataSource(long mapHandle,
      ClusterElement[] clusterElements, SuperclusterOptions superclusterOptions, boolean isNdsPoint) {
    int[] x = new int[clusterElements.length];
    int[] y = new int[clusterElements.length];
    int[] weight = new int[clusterElements.length];
    for (int i = 0; i < clusterElements.length; i++) {
      x[i] = clusterElements[i].x;
      y[i] = clusterElements[i].y;
      weight[i] = clusterElements[i].weight;
    }

    mHandle = nativeCreatclusterLayerDataSource(mapHandle, x, y, weight, superclusterOptions.minZoom,
        superclusterOptions.maxZoom, superclusterOptions.radius, isNdsPoint);

  }

  private static native long nativeCreatclusterLayerDataSource(long mapHandle, int[] x, int[] y,
      int[] weight, int minZoom, int maxZoom, float radius, boolean isNds);

}
