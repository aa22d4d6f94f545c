/*
 * Wraps one node of a hierarchy of map objects held in native code, such as administrative
 * regions, identified by an integer id. A constructor given a valid id asks native code to fill
 * this instance's public fields. Each query method forwards the stored id to a native call for
 * tree navigation (parent, first child, next sibling, child count, child by name), the admin code,
 * a border or a region name. If the id is INVALID_ID, each query skips native code and returns a
 * fallback of INVALID_ID, -1, 0 or null. Every log call is gated by MineNaviConfig.DEBUG.
 */
package com.talrirex.minenavi.mapdal;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.Arrays;

/*
 * 该类记录了WMR中单个对象的数据
 */
public class WmrObject {
	private static final String TAG = "[WmrObject]";
	/**
	 * Marks an object that is not bound to a native node; the id-returning queries also use it as
	 * their fallback value.
	 */
	public static final int INVALID_ID = -1;

	public short level; // 对象层级
	public boolean specialAdmin; // 特殊行政区域标志

	public Rect area; // 对象所占的区域
	public Point pos; // 显示中心位置
	public String chsName; // 中文名称
	public String adminCode; // 行政区划码

	public boolean isVirtualObj; // 是否是虚拟对象节点
    public String pinyin;
	public boolean hasPed; // 周边是否有过街天桥地下通道

	/**
	 * Keeps this default when the constructor receives INVALID_ID, so every query on such an
	 * object returns its fallback.
	 */
	private int mWmrObjId = INVALID_ID;

	public WmrObject(int id) {
		if (id != INVALID_ID) {
			mWmrObjId = id;
			// Passes this instance so native code can populate the public fields. The boolean
			// result is ignored, so the fields keep their Java defaults (null, 0, false) unless
			// native code sets them.
			nativeCreate(mWmrObjId, this);
		}
	}

	public int getId() {
		return mWmrObjId;
	}

    /**
     * Together with getFirstChildId, this lets a caller walk the children of a node one by one.
     */
    public int getNextSiblingId() {
        if (mWmrObjId != INVALID_ID) {
            int nextId = nativeGetNextSibling(mWmrObjId);
            if (MineNaviConfig.DEBUG) {
                Logger.i(1,TAG, "[getNextSiblingId] -> id = " + nextId);
            }
            return nextId;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG,"[getNextSiblingId] -> Id is INAVLID");
        }
        return INVALID_ID;
    }

	public int getFirstChildId() {
		if (mWmrObjId != INVALID_ID) {
			int childId = nativeGetFirstChild(mWmrObjId);
			if (MineNaviConfig.DEBUG) {
				Logger.i(1,TAG, "[getFirstChildId] -> id = " + childId);
			}
			return childId;
		}
		if (MineNaviConfig.DEBUG) {
			Logger.e(TAG,"[getFirstChildId] -> Id is INAVLID");
		}
		return INVALID_ID;
	}

    public int getFirstChildIdWithVirtualNode(boolean is) {
        if (mWmrObjId != INVALID_ID) {
            int childId = nativeGetFirstChildWithVirtualNode(mWmrObjId, is);
            if (MineNaviConfig.DEBUG) {
                Logger.i(1, TAG, "[getFirstChildIdWithVirtualNode] -> VirtualNode = " + is + ", id = " + childId);
            }
            return childId;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG,"[getFirstChildIdWithVirtualNode] -> Id is INAVLID");
        }
        return INVALID_ID;
    }

	public int getParentId(){
		if (mWmrObjId != INVALID_ID) {
			int parentId = nativeGetParent(mWmrObjId);
			if (MineNaviConfig.DEBUG) {
				Logger.i(1,TAG, "[getParentId] -> parentId = " + parentId);
			}
			return parentId;
		}
		if (MineNaviConfig.DEBUG) {
			Logger.e(TAG,"[getParentId] -> Id is INAVLID");
		}
		return INVALID_ID;
	}

	/**
	 * Returns an int from native code, separate from the String adminCode field set when the
	 * object is created. The fallback is the literal -1, not INVALID_ID, although both have the
	 * same value.
	 */
	public int getAdminCode() {
		if (mWmrObjId != INVALID_ID) {
			int parentId = nativeGetAdminCodeByWmrId(mWmrObjId);
			if (MineNaviConfig.DEBUG) {
				Logger.i(1,TAG, "[getAdminCode] -> code = " + parentId);
			}
			return parentId;
		}
		if (MineNaviConfig.DEBUG) {
			Logger.e(TAG,"[getAdminCode] -> Id is INAVLID");
		}
		return -1;
	}

	/**
	 * Looks up a direct child by name in native code. The name is passed through unchanged.
	 */
	public int getChildIdByName(String name) {
		if (mWmrObjId != INVALID_ID) {
			int id = nativeFindChild(mWmrObjId, name);
			if (MineNaviConfig.DEBUG) {
				Logger.i(1,TAG, "[getChildIdByName] -> name = " + name + ", id = " + id);
			}
			return id;
		}
		if (MineNaviConfig.DEBUG) {
			Logger.e(TAG,"[getChildIdByName] -> Id is INAVLID");
		}
		return INVALID_ID;
	}

	/**
	 * Returns 0 for an unbound object, so a loop bounded by this count does nothing.
	 */
	public int getChildrenNumber(){
		if (mWmrObjId != INVALID_ID) {
			int childrenNum = nativeGetChildrenNumber(mWmrObjId);
			if (MineNaviConfig.DEBUG) {
				Logger.i(1,TAG, "[getChildrenNumber] -> childrenNum = " + childrenNum);
			}
			return childrenNum;
		}
		if (MineNaviConfig.DEBUG) {
			Logger.e(TAG,"[getChildrenNumber] -> Id is INAVLID");
		}
		return 0;
	}

    public int getChildrenNumberWithVirtualNode(boolean is) {
        if (mWmrObjId != INVALID_ID) {
            int childrenNum = nativeGetChildrenNumberWithVirtualNode(mWmrObjId, is);
            if (MineNaviConfig.DEBUG) {
                Logger.i(1,TAG, "[getChildrenNumberWithVirtualNode] -> VirtualNode = " + is + ", childrenNum = " + childrenNum);
            }
            return childrenNum;
        }
        if (MineNaviConfig.DEBUG) {
            Logger.e(TAG,"[getChildrenNumberWithVirtualNode] -> Id is INAVLID");
        }
        return 0;
    }

    /**
     * 获取行政区划边界数据
     */
    public AdminBorder getAdminBorder() {
        if (mWmrObjId != INVALID_ID) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(1,TAG, "[getAdminBorder]");
            }
            // Returns the native result directly, with no check in Java.
            return nativeGetBorderById(mWmrObjId);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG,"[getAdminBorder] -> Id is INAVLID!");
            }
        }
        return null;
    }

    /**
     * The locale int is handed to native code as is, and the result is returned unchanged.
     */
    public String getRegionName(int locale) {
        if (mWmrObjId != INVALID_ID) {
            String regionName = nativeGetRegionNameById(mWmrObjId, locale);
            if (MineNaviConfig.DEBUG) {
                Logger.i(1,TAG, "[getRegionName] -> level = " + locale + ", regionName is " + regionName);
            }
            return regionName;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG,"[getAdminBorder] -> Id is INAVLID!");
            }
        }
        return null;
    }

    public WmrObject[] getChildren() {
        if (mWmrObjId != INVALID_ID) {
            // Always passes true, so this is the same as getChildrenWithVirtualNode(true). The
            // callee repeats the id check.
            return getChildrenWithVirtualNode(true);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG,"[getChildren] -> Id is INAVLID!");
            }
        }
        return null;
    }

    public WmrObject[] getChildrenWithVirtualNode(boolean is) {
        if (mWmrObjId != INVALID_ID) {
            // Native code returns whole WmrObject instances here, rather than ids that would need
            // a separate constructor call for each child.
            WmrObject[] childObjs = nativeGetChildrenWithVirtualNode(mWmrObjId, is);
            if (MineNaviConfig.DEBUG) {
                Logger.i(1,TAG, "[getChildrenNodes] -> children num is " + childObjs.length);
            }
            return childObjs;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG,"[getChildrenWithVirtualNode] -> Id is INAVLID!");
            }
        }
        return null;
    }

	/**
	 * Lists the id and most fields but leaves out pinyin and hasPed.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("WmrObject [mWmrObjId=");
		builder.append(mWmrObjId);
		builder.append(", level=");
		builder.append(level);
		builder.append(", specialAdmin=");
		builder.append(specialAdmin);
		builder.append(", area=");
		builder.append(area);
		builder.append(", pos=");
		builder.append(pos);
		builder.append(", chsName=");
		builder.append(chsName);
		builder.append(", adminCode=");
		builder.append(adminCode);
		builder.append(", isVirtualObj=");
		builder.append(isVirtualObj);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Not called from Java in this class. It takes the rectangle and centre as separate ints and
	 * delegates all assignment to set.
	 */
	private WmrObject(int id, short lev, boolean spec, int left, int top,
			int right, int bottom, int x, int y, String name, String code,
			boolean virtual, String pinyin, boolean hasPed) {

		set(id, lev, spec, left, top, right, bottom, x, y, name, code, virtual, pinyin, hasPed);

	}

	/**
	 * Builds a new Rect and Point from the raw coordinates on each call, so area and pos are never
	 * shared with another object.
	 */
	private void set(int id, short lev, boolean spec, int left, int top,
			int right, int bottom, int x, int y, String name, String code,
			boolean virtual,String pinyin, boolean hasPed) {

		mWmrObjId = id;
		this.level = lev;
		this.specialAdmin = spec;
		this.area = new Rect(left, top, right, bottom);
		this.pos = new Point(x, y);
		this.chsName = name;
		this.adminCode = code;
		this.isVirtualObj = virtual;
        this.pinyin = pinyin;
		this.hasPed = hasPed;

	}

	/**
	 * Holds the border of one node. All border points sit in one array, and edgePointNum holds one
	 * point count for each of the edgeNum edges.
	 */
	public static class AdminBorder{
		public int id; // 节点id
		public int edgeNum; // 边界的个数
		public int[] edgePointNum; // 每条边界的点数
		public Point[] points; // 边界点串

		@Internal
		private AdminBorder(int id, int edgeNum, int[] edgePointNum, int[] points) {
			this.id = id;
			this.edgeNum = edgeNum;
			this.edgePointNum = edgePointNum;
			// Allocates half as many Points as there are ints, one Point for each pair.
			this.points = new Point[points.length/2];
			for (int i = 0; i < points.length; i++) {
				// Only even indexes start a pair. Index i reads x from points[i] and y from
				// points[i+1], and stores the Point at slot i/2.
				if (i % 2 == 0)
					this.points[i / 2] = new Point(points[i], points[i + 1]);
			}
		}

		/**
		 * Leaves out the point array, so the text stays short for large borders.
		 */
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("AdminBorder [id=");
			builder.append(id);
			builder.append(", edgeNum=");
			builder.append(edgeNum);
			builder.append(", edgePointNum=");
			builder.append(Arrays.toString(edgePointNum));
			builder.append("]");
			return builder.toString();
		}
	}

	/**
	 * Every native method is static and takes the node id rather than an instance. nativeCreate is
	 * the only one that also receives the object to fill.
	 */
	private static native boolean nativeCreate(int id, WmrObject objInfo);
	private static native int nativeGetNextSibling(int wmrId);
	private static native int nativeGetFirstChild(int wmrId);
    private static native int nativeGetFirstChildWithVirtualNode(int wmrId, boolean isVirtualNode);
	private static native int nativeGetParent(int wmrId);
	private static native int nativeFindChild(int wmrId, String name);
	private static native int nativeGetChildrenNumber(int wmrId);
    private static native int nativeGetChildrenNumberWithVirtualNode(int wmrId, boolean isVirtualNode);
	private static native int nativeGetAdminCodeByWmrId(int wmrId);
	private static native AdminBorder nativeGetBorderById(int wmrId);
    private static native String nativeGetRegionNameById(int wmrId, int locale);
    private static native WmrObject[] nativeGetChildrenWithVirtualNode(int wmrId, boolean isVirtualNode);

}
