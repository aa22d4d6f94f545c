/*
 * Describes a navigation data file: whether it exists, its guid, the versions of its data sets and
 * of the engine, its compile time, and its ISBN and censorshipNo strings.
 */
package com.talrirex.minenavi.mapdal;

import java.util.Arrays;

public class NaviDataMetadata {

    public boolean fileExist;
    public byte[] guid;
    public NaviDataVersion[] dataVersions;
    public NaviDataVersion minenaviVersion;
    public DateTime compileTime; // 编译时间
    public String ISBN;
    public String censorshipNo; // 审图号

    /**
     * The only constructor is private, so no other Java class can create instances. It takes the
     * compile time as six shorts ordered hour, minute, second, year, month, day, and passes them
     * to DateTime in that same order.
     */
    @Internal
    private NaviDataMetadata(boolean fileExist, byte[] guid, NaviDataVersion[] dataVersions,
                             NaviDataVersion minenaviVersion, short compileTimeHour, short compileTimeMin,
                             short compileTimeSecond, short compileTimeYear, short compileTimeMonth,
                             short compileTimeDay, String ISBN, String censorshipNo) {
        this.fileExist = fileExist;
        this.guid = guid;
        this.dataVersions = dataVersions;
        this.minenaviVersion = minenaviVersion;
        this.compileTime = new DateTime(compileTimeHour, compileTimeMin, compileTimeSecond, compileTimeYear,
                compileTimeMonth, compileTimeDay);
        this.ISBN = ISBN;
        this.censorshipNo = censorshipNo;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the guid bytes and each version element instead of array
        // identities, and a null array prints as null.
        StringBuilder builder = new StringBuilder();
        builder.append("NaviDataMetadata [fileExist=");
        builder.append(fileExist);
        builder.append(", guid=");
        builder.append(Arrays.toString(guid));
        builder.append(", dataVersions=");
        builder.append(Arrays.toString(dataVersions));
        builder.append(", minenaviVersion=");
        builder.append(minenaviVersion);
        builder.append(", compileTime=");
        builder.append(compileTime);
        builder.append(", ISBN=");
        builder.append(ISBN);
        builder.append(", censorshipNo=");
        builder.append(censorshipNo);
        builder.append("]");
        return builder.toString();
    }
}
