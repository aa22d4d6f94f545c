package com.example.car_and_road_3d.models;

/**
 * 本地模型文件
 * <p>
 * A model file that the page loads by name, e.g. a path under the assets folder "web/",
 * relative to the scene page.
 */
public class LocalModelFile {
    /** 模型文件名 */
    private final String localFileName;

    /**
     * The name is stored as given; it is resolved relative to the scene page, not here.
     */
    public LocalModelFile(String localFileName) {
        this.localFileName = localFileName;
    }

    public String getLocalFileName() {
        return localFileName;
    }
}
