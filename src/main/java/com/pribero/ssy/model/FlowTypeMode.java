/*
 * Pairs a workflow type code with its display title, both public strings with matching getters and
 * setters.
 */
package com.pribero.ssy.model;

/**
 * 流程mode
 * @ClassName: FlowTypeMode 
 */
public class FlowTypeMode {
	/**
	 * 流程类型
	 */
	public String wftype;
	/**
	 * 流程类型标题
	 */
	public String wfvalue;
	public String getWftype() {
		return wftype;
	}
	public void setWftype(String wftype) {
		this.wftype = wftype;
	}
	public String getWfvalue() {
		return wfvalue;
	}
	public void setWfvalue(String wfvalue) {
		this.wfvalue = wfvalue;
	}
}
