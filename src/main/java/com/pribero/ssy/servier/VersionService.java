package com.pribero.ssy.servier;

import com.pribero.ssy.common.UltraApplication;

/**
 * 版本服务接口
 * @ClassName: VersionService 
 */
public interface VersionService {
	/**
	 * 是否升级
	 * @return
	 */
	public boolean isUpdate(UltraApplication application);
	/**
	 * 下载
	 * @return
	 */
	public String download();
}
