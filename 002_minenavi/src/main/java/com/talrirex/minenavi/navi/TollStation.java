/*
 * A plain record of one toll station: its position, id, name, a type code from TollStationType and
 * a charge. The constructor sets all five once, and they stay public for direct change.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

/**
 * 收费站信息
 */
public class TollStation {

    public Point position; // 位置信息
    public long id; // id
    public String name; // 名称
    // 类型
    public int type;
    // 费用
    public int tollCharge;

    /**
     * Codes 0 to 10 for the ticket and payment steps at a station. The constructor does not check
     * that type is one of them, so any int is stored as given.
     */
    public static class TollStationType {
        public static final int none = 0;
        public static final int collectTicket = 1; // 领卡
        public static final int returnTicketAndPay = 2; // 还卡并纳费
        public static final int payFixedFree = 3; // 固定费用
        public static final int returnTicketPayAndCollectNewTicket = 4; // 先还卡，后纳费，最后领卡
        public static final int returnTicketPayWithAdditionalFixedFee = 5; // 先还卡，后纳费，然后付固定费用
        public static final int checkTicket = 6; // 检卡
        public static final int collectTicketAndPayFixedFee = 7; // 先领卡，后付固定费用
        public static final int markTicket = 8; // 标记卡
        public static final int checkAndCollectTicket = 9; // 先检卡，后领卡
        public static final int returnTicketWithoutPay = 10; // 还卡，不纳费
    }

    /**
     * 构建
     */
    public TollStation(Point position, long id, String name, int type, int tollCharge) {
        this.position = position;
        this.id = id;
        this.name = name;
        this.type = type;
        this.tollCharge = tollCharge;
    }
}
