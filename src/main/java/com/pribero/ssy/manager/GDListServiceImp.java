/*
 * Queries the pending-work list with code L005. Both getWaitList overloads build a query string
 * from their arguments and pass it to query. query appends that string to the server URL, reads
 * the whole reply and parses it with Gson into a ListModel. An IOException comes back wrapped in a
 * RuntimeException, so callers only see unchecked failures.
 */
package com.pribero.ssy.manager;

import com.google.gson.Gson;
import com.pribero.ssy.common.UltraApplication;
import com.pribero.ssy.jsbridge.StringUtil;
import com.pribero.ssy.model.ListModel;
import com.pribero.ssy.servier.GDListService;
import com.pribero.ssy.utils.Contants;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

/**
 * 向工作流服务器（code L005）查询待办列表；网络错误时抛出异常。
 */
public class GDListServiceImp implements GDListService {

	@Override
	public ListModel getWaitList(UltraApplication application, int type, int pageIndex, int pageSize,
			String astring, String bstring, String cstring, String dstring) {
		// The four free-text arguments go through StringUtil.encode before they are appended; the
		// int arguments are appended as they are.
		return query(application, "&type=" + type + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize
				+ "&astring=" + StringUtil.encode(astring) + "&bstring=" + StringUtil.encode(bstring)
				+ "&cstring=" + StringUtil.encode(cstring) + "&dstring=" + StringUtil.encode(dstring));
	}

	@Override
	public ListModel getWaitList(UltraApplication application, int type, String wftype) {
		return query(application, "&type=" + type + "&wftype=" + StringUtil.encode(wftype));
	}

	private ListModel query(UltraApplication application, String params) {
		// params must start with '&', because the URL already ends in "?code=L005".
		String url = "http://" + application.getConfig().getServerIp() + Contants.url_path + "?code=L005" + params;
		try {
			// An empty body makes next() throw NoSuchElementException, which is not an IOException
			// and so passes through unwrapped.
			return new Gson().fromJson(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next(),
					ListModel.class);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
