/*
 * Holds the fields of one POI type as plain data and formats them in toString. Its constructor is
 * private, so no other Java class can create one with new.
 */
package com.talrirex.minenavi.poiquery;

class PoiType {
	protected static final int INVALID_TYPE_ID = 0xFFFF;

	protected int id;
	protected int level;
	protected String name;
	protected boolean isFinal;
	protected int naviInfoId;
	protected short score;

	private PoiType(int id, int level, String name, boolean isFinal,
	                int naviInfoId, short score) {
		this.id = id;
		this.level = level;
		this.name = name;
		this.isFinal = isFinal;
		this.naviInfoId = naviInfoId;
		this.score = score;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("PoiType [id=").append(id).append(", level=").append(level)
				.append(", name=").append(name).append(", isFinal=")
				.append(isFinal).append(", naviInfoId=").append(naviInfoId)
				.append(", score=").append(score).append("]");
		return sb.toString();
	}
}
