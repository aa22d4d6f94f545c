/*
 * Multi-point overlay built on HeatMapLayer; each override here forwards its argument unchanged to
 * the superclass, so its behaviour is exactly that of HeatMapLayer.
 */
package com.talrirex.minenavi.map;

public class MultiPointOverlay extends HeatMapLayer {

    public MultiPointOverlay(MineMap map) {
        super(map);
    }

    @Override
    public void setDataSource(ClusterLayerDataSource dataSources) {
        super.setDataSource(dataSources);
    }

    @Override
    public void setUrlPrefix(String urlStr) {
        super.setUrlPrefix(urlStr);
    }

    @Override
    public void setDataPreference(int dataType) {
        super.setDataPreference(dataType);
    }

    @Override
    public void setStyleSheetFile(String fileName) {
        super.setStyleSheetFile(fileName);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }
}
