/*
 * Carries the summary of one recorded trip as public fields: times, start and end names, ETA data,
 * driving-event counts, length, duration and average speed. It has no logic. The empty constructor
 * leaves numbers at zero, the flag false and strings null, while the full constructor copies each
 * argument into its field.
 */
package com.talrirex.minenavi.navi;

class TripSummary {
    public boolean  mIsComplete;                //出行记录是否完整（标志上传给ETA用来估算值的记录是完整的，而不是 trip statics 页展示的结果）
    public long     mStartTime;                 //开始时间(ms)
    public long     mEndTime;                   //结束时间(ms)
    public String   mStart;                     //出行起点
    public String   mEnd;                       //出行终点
    public String   mEtaVersion;                //ETA 版本号
    public long     mEstimatedTime;             //最初预估的时间
    public int      mTiCoverage;                //实时交通覆盖率
    public int      mQuickAccelerationTimes;    //急加速次数
    public int      mHardBreakingTimes;         //急减速次数
    public int      mIdelSpeedTimes;            //怠速次数
    public float    mTripLength;                //总体里程(m)
    public long     mTripTime;                  //总体用时(ms)
    /**
     * Declared long, so a fractional speed such as 12.7 m/s must be cast by the caller and loses
     * its fraction.
     */
    public long     mAverageSpeed;              //整体平均速度(m/s)

    public TripSummary() {}

    /**
     * Arguments follow the field order above. tripLength is the only float, so 1500.5 m keeps its
     * fraction while averageSpeed does not.
     */
    public TripSummary(boolean isComplete, long startTime, long endTime, String start, String end,
                       String etaVersion, long estimatedTime, int tiCoverage, int quickAccelerationTimes,
                       int hardBreakingTimes, int idelSpeedTimes, float tripLength, long tripTime,
                       long averageSpeed) {
        this.mIsComplete            = isComplete;
        this.mStartTime             = startTime;
        this.mEndTime               = endTime;
        this.mStart                 = start;
        this.mEnd                   = end;
        this.mEtaVersion            = etaVersion;
        this.mEstimatedTime         = estimatedTime;
        this.mTiCoverage            = tiCoverage;
        this.mQuickAccelerationTimes= quickAccelerationTimes;
        this.mHardBreakingTimes     = hardBreakingTimes;
        this.mIdelSpeedTimes        = idelSpeedTimes;
        this.mTripLength            = tripLength;
        this.mTripTime              = tripTime;
        this.mAverageSpeed          = averageSpeed;
    }
}
