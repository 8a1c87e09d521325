/*
 * Declares two overloads of getWaitList: a paged one taking index, size and four extra strings,
 * and an unpaged one filtered by wftype.
 */
package com.pribero.ssy.servier;

import com.pribero.ssy.common.UltraApplication;
import com.pribero.ssy.model.ListModel;

/**
 * 待办服务
 * @ClassName: GDListService 
 */
public interface GDListService {
	
	public ListModel getWaitList(UltraApplication application,int type,int pageIndex,int pageSize,String astring,String bstring,String cstring,String dstring);
	/**
	 * 获取搜索待办数量
	 * @param application
	 * @return
	 */
	public ListModel getWaitList(UltraApplication application,int type,String wftype);

}
