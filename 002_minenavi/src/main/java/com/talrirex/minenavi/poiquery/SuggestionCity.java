package com.talrirex.minenavi.poiquery;

/**
 * 表示通过{@link InputtipsQuery}查询后，返回的提示城市结果。
 */
public class SuggestionCity {
    /**
     * This class has plain fields with no checks. The values are filled in by whoever parses the
     * input tips response.
     */
    protected String mAdCode;
    protected String mCityName;
    /**
     * This is left at 0 when it is never set.
     */
    protected int mSuggestionNum;

    /**
     * 获取推荐区域编号
     *
     * @return 推荐区域编号。
     */
    public String getAdCode() {
        return mAdCode;
    }

    /**
     * 设置推荐区域编号
     *
     * @param adCode
     */
    public void setAdCode(String adCode) {
        this.mAdCode = adCode;
    }

    /**
     * 获取推荐城市名
     *
     * @return 推荐城市名。
     */
    public String getCityName() {
        return mCityName;
    }

    /**
     * 设置推荐城市名
     *
     * @param cityName
     */
    public void setCityName(String cityName) {
        this.mCityName = cityName;
    }

    /**
     * 获取推荐城市下的相关地点数量
     *
     * @return 相关地点数量。
     */
    public int getSuggestionNum() {
        return mSuggestionNum;
    }

    /**
     * 设置推荐城市下的相关地点数量
     *
     * @param sugNum
     */
    public void setSuggestionNum(int sugNum) {
        this.mSuggestionNum = sugNum;
    }

}
