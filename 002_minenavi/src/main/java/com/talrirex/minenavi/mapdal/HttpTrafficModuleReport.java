/*
 * Holds one module's traffic figures, in the form nativeGetModuleReportByName returns, with
 * toString for debugging.
 */
package com.talrirex.minenavi.mapdal;

class HttpTrafficModuleReport {

    public String moduleName;
    public String moduleChsName;
    public long requestSize;
    public long transferSize;
    /**
     * Stored as passed in; the constructor does not derive it from requestSize and transferSize.
     */
    public float compressionRatio;

    public HttpTrafficModuleReport(String moduleName, String moduleChsName, long requestSize, long transferSize, float compressionRatio)
    {
        this.moduleName = moduleName;
        this.moduleChsName = moduleChsName;
        this.requestSize = requestSize;
        this.transferSize = transferSize;
        this.compressionRatio = compressionRatio;
    }

    @Override
    public String toString() {
        return "HttpTrafficModuleReport{" +
                "moduleName='" + moduleName + '\'' +
                ", moduleChsName='" + moduleChsName + '\'' +
                ", requestSize=" + requestSize +
                ", transferSize=" + transferSize +
                ", compressionRatio=" + compressionRatio +
                '}';
    }


}
