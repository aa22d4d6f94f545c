/*
 * Holds one page of route POI items together with the query that produced it, as passed to
 * OnRoutePOISearchListener. The list is stored and returned as given.
 */
package com.talrirex.minenavi.poiquery;

import java.util.ArrayList;

public class RoutePOISearchResult {
	
	protected ArrayList<RoutePOIItem> routePOIItems;
	
	protected RoutePOISearchQuery  query;
	
	public RoutePOISearchResult(ArrayList<RoutePOIItem> routePOIItems,RoutePOISearchQuery query){
		this.routePOIItems = routePOIItems;
		this.query = query;
	}
	
	public ArrayList<RoutePOIItem> getRoutePois(){
		return routePOIItems;
	}
	
	public RoutePOISearchQuery getQuery(){
		return query;
	}

}
