/*
 * Holds one app message as plain strings: a type, an indicator's name, index, granularity and
 * explanation, and the message time. Each field is private and reached only through its getter and
 * setter, with no checking or conversion, so an unset field reads as null.
 */
package com.pribero.ssy.model;

public class AppMsgInfo {
	private String type;
	private String indicatorsName;
	private String indicatorsIndex;
	private String indicatorsgranular;
	private String indicatorsExplain;
	/**
	 * The time is kept as text, so any parsing or ordering by time falls to the code that reads
	 * it.
	 */
	private String messageTime;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getIndicatorsName() {
		return indicatorsName;
	}
	public void setIndicatorsName(String indicatorsName) {
		this.indicatorsName = indicatorsName;
	}
	public String getIndicatorsIndex() {
		return indicatorsIndex;
	}
	public void setIndicatorsIndex(String indicatorsIndex) {
		this.indicatorsIndex = indicatorsIndex;
	}
	public String getIndicatorsgranular() {
		return indicatorsgranular;
	}
	public void setIndicatorsgranular(String indicatorsgranular) {
		this.indicatorsgranular = indicatorsgranular;
	}
	public String getMessageTime() {
		return messageTime;
	}
	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}
	public String getIndicatorsExplain() {
		return indicatorsExplain;
	}
	public void setIndicatorsExplain(String indicatorsExplain) {
		this.indicatorsExplain = indicatorsExplain;
	}
	
	
}
