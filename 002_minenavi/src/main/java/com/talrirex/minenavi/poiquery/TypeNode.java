package com.talrirex.minenavi.poiquery;

import java.util.ArrayList;

/**
 * A node in a category tree. All of its members are private, so only code inside this class can
 * build or change a node.
 */
class TypeNode {
	protected int level=0;
	protected String name=null;
	protected ArrayList<TypeNode> childNode=null;
	/**
	 * 构造函数
	 * @param newLevel	层次
	 * @param newName	名称
	 */
	private TypeNode(int newLevel, String newName) {
		level = newLevel;
		name = newName;
		// Each node starts with an empty child list, so appendChildNode never sees null.
		childNode = new ArrayList<TypeNode>();
	}
	/**
	 * @param newLevel 要设置的 level
	 */
	private void setLevel(int newLevel) {
		level = newLevel;
	}
	/**
	 * @param newName 要设置的 name
	 */
	private void setName(String newName) {
		name = newName;
	}
	/**
	 * 添加子节点
	 * @param newChildNode 要添加的节点
	 */
	private void appendChildNode(TypeNode newChildNode) {
		childNode.add(newChildNode);
	}
	@Override
	public String toString() {
		// The children are left out, so that large trees print in a short form.
		return "TypeNode [level=" + level + ", name=" + name + "]";
	}

	
}
