/*
 * Carries a result's legality flag and error message as public strings, which can also be reached
 * through plain getters and setters.
 */
package com.pribero.ssy.model;

public class BaseOut {
    
	/**是否合法     */
	public String isLegal;

	public String getIsLegal() {
		return isLegal;
	}

	public void setIsLegal(String isLegal) {
		this.isLegal = isLegal;
	}


	public String getErrorMessage() {
		return errorMessage;
	}


	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}


	/**错误信息  */
	public String errorMessage;

}
