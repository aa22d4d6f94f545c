package com.talrirex.minenavi.map;

import java.util.Arrays;

/**
 * colorful polyline options
 * including segment coloring data and color merge mode.
 */
public class ColorfulPolylineOptions extends PolylineOptions {
  /**
   * Values for mergeMode; byRGBA and byIndex suggest merging by color value or by pallette index.
   */
  public class ColorMergeMode {
    public static final int noMerge = 0;
    public static final int byRGBA = 1;
    public static final int byIndex = 2;
  }

  /**
   * @param segColorIndices coloring index of each segment
   * @param pallette pallette of colors the indices refer to
   * @param mergeMode color merging mode
   */
  public ColorfulPolylineOptions(byte[] segColorIndices, int[] pallette, int mergeMode) {
    // Arrays are stored by reference, so changing them after construction changes what later
    // create calls send to native code.
    this.segColorIndices = segColorIndices;
    this.pallette = pallette;
    this.mergeMode = mergeMode;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("ColorfulPolylineOptions [segColorIndices=")
      .append(Arrays.toString(segColorIndices))
      .append(", pallette=")
      .append(Arrays.toString(pallette))
      .append(", mergeMode=")
      .append(mergeMode)
      .append("]");
    return builder.toString();
  }

  byte[] segColorIndices;
  int[] pallette;
  int mergeMode;

}
