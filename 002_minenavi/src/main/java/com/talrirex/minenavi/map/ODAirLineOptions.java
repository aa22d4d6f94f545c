package com.talrirex.minenavi.map;

import android.graphics.Color;

import com.talrirex.minenavi.mapdal.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 *航线标绘参数
 */
public class ODAirLineOptions {
    /** 航线点集合信息*/
    protected List<ODAirLineOptions.ODAirLineItem> items = null;

    /** 航线宽度*/
    protected float width;

    /**
     * 获取航线集合信息
     * @return 返回航线集合信息
     */
    public List<ODAirLineItem> getItems(){
        return this.items;
    }
    /**
     * 添加航线信息
     * @param item 航线参数
     */
    public void addItem(ODAirLineItem item){
        // The list is created on the first add, so getItems returns null until an item is added or
        // a list is set.
        if(null==items)
            items = new ArrayList<ODAirLineItem>();
        items.add(item);
    }
    /**
     * 设置航线集合信息
     * @param items 航线集合信息
     */
    public void setItems(List<ODAirLineItem> items){
        // The caller's list is kept as it is, not copied, so later changes to it show up here.
        this.items = items;
    }
    /**
     * 获取航线宽度
     * @return 返回航线宽度
     */
    public float getWidth(){
        return this.width;
    }
    /**
     * 设置航线宽度
     * @param width 航线宽度
     */
    public ODAirLineOptions width(float width){
        this.width = width;
        return this;
    }
    /**
     * 航线点信息
     * */
    public static class ODAirLineItem {
        /**
         * 起点
         */
        protected LatLng mStartPoint;
        /**
         * 终点
         */
        protected LatLng mEndPoint;
        /**
         * 颜色，默认黑色
         */
        protected int color = Color.argb(255, 0, 0, 0);

        /**
         * With the no-argument constructor both end points stay null until they are set; the color
         * defaults to opaque black.
         */
        public ODAirLineItem() {
        }

        /**
         * 构造函数<br>
         * 颜色为黑色
         *
         * @param start
         * @param end
         */
        public ODAirLineItem(LatLng start, LatLng end) {
            mStartPoint = start;
            mEndPoint = end;
        }

        /**
         * 构造函数<br>
         * 颜色由传进来的参数确定
         *
         * @param start
         * @param end
         * @param color
         */
        public ODAirLineItem(LatLng start, LatLng end, int color) {
            mStartPoint = start;
            mEndPoint = end;
            this.color = color;
        }
        /**
         * 获取航线起点
         * @return 返回航线起点
         */
        public LatLng getStartPoint(){
            return this.mStartPoint;
        }
        /**
         * 设置航线起点
         * @param point 起点
         */
        public ODAirLineItem startPoint(LatLng point){
            this.mStartPoint = point;
            return this;
        }
        /**
         * 获取航线终点
         * @return 返回航线终点
         */
        public LatLng getEndPoint(){
            return this.mEndPoint;
        }
        /**
         * 设置航线终点
         * @param point 终点
         */
        public ODAirLineItem endPoint(LatLng point){
            this.mEndPoint = point;
            return this;
        }
        /**
         * 获取航线颜色
         * @return 返回航线颜色
         */
        public int getColor(){
            return this.color;
        }
        /**
         * 设置航线颜色
         * @param color 颜色
         */
        public ODAirLineItem color(int color){
            // The color is a packed ARGB int, for example argb(255,0,0,0) for opaque black.
            this.color = color;
            return this;
        }
    }
}
