package com.talrirex.minenavi.mapdal;

/**
 * Base type of SearchResult 
 */
public class BaseItem {
    /**
     * Identification types of search objects
     */
    public class ItemType {
        /**
         * None
         */
        public static final int none = 0;
        /**
         * POI
         */
        public static final int poi = 1;
        /**
         * KeywordSuggestion
         */
        public static final int keywordSuggestion = 2;
        /**
         * CityDistribution
         */
        public static final int cityDistribution = 3;
        /**
         * CitySuggestion
         */
        public static final int citySuggestion = 4;
        /**
         * Region
         */
        public static final int region = 5;
        /**
         * CityGroup
         */
        public static final int cityGroup = 6;
        /**
         * Max
         */
        public static final int max = 7;
    }
    
    /**
     * Identification type of current search results, one of the values in ItemType
     */
    public int type ;
    
    /**
     * Constructor of BaseItem
     */
    public BaseItem(){
        
    }
    
    
    /**
     * Constructor of BaseItem
     * @param type ItemType
     */
    public BaseItem(int type){
        // type is not checked against the ItemType range; the no-argument constructor leaves it 0,
        // which is ItemType.none.
        this.type = type;
    }
}
