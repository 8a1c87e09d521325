/*
 * Gson target for the list reply; each entry maps the server's field names to string values.
 * listInfo is null when the reply has no such key.
 */
package com.pribero.ssy.model;

import java.util.List;
import java.util.Map;

/**
 * 待办列表：每项有basename、BaseSummary、BaseID、BaseSchema、TaskID。
 */
public class ListModel {
	private List<Map<String, String>> listInfo;

	public List<Map<String, String>> getListInfo() {
		return listInfo;
	}
}
