/*
 * Implemented by rows or adapters that receive the multi-select mode and the list listener.
 */
package cn.bd.aide.Starvepeb.abs;

public abstract interface Selectable {

	/**
	 * 多选设置
	 */
	void setMultiSelect(boolean multiSelect);

	/**
	 * 设置列表Adapter监听
	 */
	void setListener(AdapterListener listener);
}
