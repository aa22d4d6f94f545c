package com.talrirex.minenavi.poiquery;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

/**
 * PoiTypeManager 是管理poi分类类型的完整树形结构类.
 * <p>
 * 有了PoiTypeManager 用户可以获得poi类别之间的层次关系.
 */
class PoiTypeManager {
	private static final String TAG = "[PoiTypeManager]";

	/**
	 * POI 类别 id： 所有 POI 类型
	 */
	protected static final int ALL_TYPES = 1;

	/**
	 * Holder idiom: the instance is created on first getInstance() call, and class loading makes
	 * that creation thread-safe.
	 */
	private static class SingletonHolder {
		public static final PoiTypeManager instance = new PoiTypeManager();
	}

	/**
	 * All tree state lives in native code. init() must run before any query, and cleanup() ends
	 * that state for the single shared instance.
	 */
	private static native int nativeGetRoot();

	private static native int nativeGetFirstChild(int index);

	private static native int nativeGetNextSibling(int index);

	private static native int nativeGetParent(int index);

	private static native String nativeGetTypeName(int typeCode);

	private static native PoiType nativeGetObjectById(int id);

	private static native int nativeGetObjectNumber();

	private static native int[] nativeGetNaviInfoIds(int index, int maxNum, boolean includeTrivial);

	private static native int[] nativeExcludeTypeCode(int[] ids, int toBeExclude);

	private static native int nativeGetIndexByName(String name);

	private static native int nativeGetKeyQueryTypeRoot();

	private static native int nativeGetIndexByType(int type);

	/**
	 * Loads the type tree from the given file. Calling it again goes straight to native code, with
	 * no guard in Java.
	 */
	private static native void nativeInit(String filename);

	private static native void nativeCleanup();

	private PoiTypeManager() {
	}

	protected static PoiTypeManager getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * 初始化POI类型树形结构管理类
	 *
	 * @param filename 文件名
	 */
	protected void init(String filename) {
		if(MineNaviConfig.DEBUG) {
			Logger.d(TAG,"[init]");
		}
		nativeInit(filename);
	}

	/**
	 * After this call, tree queries depend on a fresh init(). The Java singleton itself stays
	 * alive.
	 */
	protected void cleanup() {
		nativeCleanup();

	}

	/**
	 * 获得根结点 ID 的接口
	 *
	 * @return 根结点 ID
	 */
	protected int getRoot() {
		int root = nativeGetRoot();
		if(MineNaviConfig.DEBUG) {
			Logger.d(8,TAG,"[getRoot] -> " + root);
		}
		return root;
	}

	/**
	 * 获得指定结点的第一个孩子结点
	 *
	 * @param id 指定结点
	 * @return 指定结点的第一个孩子结点
	 */
	protected int getFirstChild(int id) {
		int childId = nativeGetFirstChild(id);
		if(MineNaviConfig.DEBUG) {
			Logger.d(8,TAG,"[getFirstChild] -> id = " + id + ", childId = " + childId);
		}
		return childId;
	}

	/**
	 * 获得指定结点的下一个兄弟结点
	 *
	 * @param id 指定结点
	 * @return 指定结点的下一个兄弟结点
	 */
	protected int getNextSibling(int id) {
		int nextSiblingId = nativeGetNextSibling(id);
		if(MineNaviConfig.DEBUG) {
			Logger.d(8,TAG,"[getNextSibling] -> id = " + id + ", nextSiblingId = " + nextSiblingId);
		}
		return nextSiblingId;
	}

	/**
	 * 获得指定结点的父结点
	 *
	 * @param id 指定结点
	 * @return 指定结点的父结点
	 */
	protected int getParent(int id) {
		int parentId = nativeGetParent(id);
		if(MineNaviConfig.DEBUG) {
			Logger.d(8,TAG,"[getParent] -> id = " + id + ", parentId = " + parentId);
		}
		return parentId;
	}

	/**
	 * 通过指定结点的 id 获得结点的类型名称
	 *
	 * @param id 指定结点
	 * @return String 类型的类型名称
	 */
	protected String getTypeName(int id) {
		String typeName = nativeGetTypeName(id);
		if(MineNaviConfig.DEBUG) {
			Logger.d(8,TAG,"[getTypeName] -> typeCode = " + id + ", typeName = " + typeName);
		}
		return typeName;
	}

	/**
	 * 通过指定结点的 id 获得结点所有的信息，包括ID，级别，名字，是否为叶子结点，对应的导航信息
	 *
	 * @param id 指定结点
	 * @return PoiType 数据结构体
	 */
	protected PoiType getObjectById(int id) {
		if(MineNaviConfig.DEBUG) {
			Logger.d(8,TAG,"[getObjectById] -> id = " + id);
		}
		return nativeGetObjectById(id);
	}

	/**
	 * 获得所有类型的结点的个数
	 *
	 * @return 所有类型的结点的个数
	 */
	protected int getObjectNumber() {
		int num = nativeGetObjectNumber();
		if(MineNaviConfig.DEBUG) {
			Logger.d(8,TAG,"[getObjectNumber] -> " + num);
		}
		return num;
	}

	/**
	 * 获取指定根结点下的孩子结点的所有导航类别
	 *
	 * @param id             根结点
	 * @param maxNum         孩子结点的最大数量
	 * @param includeCurrent 是否包含根结点的导航类别
	 * @return 导航类别数组
	 */
	protected int[] getNaviInfoIds(int id, int maxNum, boolean includeCurrent) {
		if(MineNaviConfig.DEBUG) {
			Logger.d(8,TAG,"[getNaviInfoIds] -> index = "
					+ id + ", maxNum = " + maxNum
					+ ", includeTrivial = " + includeCurrent
			);
		}
		return nativeGetNaviInfoIds(id, maxNum, includeCurrent);
	}

	/**
	 * 获取排除指定导航类别的所有导航信息
	 *
	 * @param typeCodes      包含所有的导航信息类别的数组
	 * @param excludeTypeCode 需要排除的导航信息类别
	 * @return 新的导航信息类别数组
	 */
	protected int[] excludeTypeCode(int[] typeCodes, int excludeTypeCode) {
		if(MineNaviConfig.DEBUG) {
			Logger.d(8,TAG,"[excludeTypeCode]");
		}
		return nativeExcludeTypeCode(typeCodes, excludeTypeCode);
	}

	/**
	 * 根据名字获得对应的结点 ID
	 *
	 * @param name 结点名字
	 * @return 该名字对应的结点的 ID
	 */
	protected int getIndexByName(String name) {
		int id = nativeGetIndexByName(name);
		if(MineNaviConfig.DEBUG) {
			Logger.d(8,TAG,"[getIndexByName] -> name = " + name + ", id = " + id);
		}
		return id;
	}

	/**
	 * 获得关键字查询的树形根结点
	 *
	 * @return 根结点的 ID
	 */
	protected int getKeyQueryTypeRoot() {
		int id = nativeGetKeyQueryTypeRoot();
		if(MineNaviConfig.DEBUG) {
			Logger.d(8,TAG,"[getKeyQueryTypeRoot] -> " + id);
		}
		return id;
	}

	/**
	 * 获取指定导航类别所在的结点位置
	 *
	 * @param typeCode 导航类别
	 * @return 该导航类别的结点位置
	 */
	protected int getIndexByType(int typeCode) {
		int id = nativeGetIndexByType(typeCode);
		if(MineNaviConfig.DEBUG) {
			Logger.d(8,TAG,"[getIndexByType] -> type = " + typeCode + ", id = " + id);
		}
		return id;
	}
}
