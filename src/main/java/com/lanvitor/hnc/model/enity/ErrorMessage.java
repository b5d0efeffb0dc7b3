/*
 * Mutable holder for an error number, message and type name, filled either by the three-argument
 * constructor or by the setters after the empty one.
 */
package com.lanvitor.hnc.model.enity;

/**
 *说明：错误信息
 */
public class ErrorMessage {
	/**
	 * 错误代码
	 */
	private int ErrNo;
	
	public int getErrNo() {
		return ErrNo;
	}

	public void setErrNo(int errNo) {
		ErrNo = errNo;
	}

	/**
	 * 错误信息
	 */
	private String Errmsg;
	/**
	 * 错误类型
	 */
	
	private String ErrName;
	
	public String getErrmsg() {
		return Errmsg;
	}

	public void setErrmsg(String errmsg) {
		Errmsg = errmsg;
	}

	public String getErrName() {
		return ErrName;
	}

	public void setErrName(String errName) {
		ErrName = errName;
	}

	/**
	 * Arguments go in order to ErrNo, Errmsg and ErrName and are stored as given, with no checks.
	 */
	public ErrorMessage(int errNo, String errmsg, String errName) {
		this.ErrNo = errNo;
		this.Errmsg = errmsg;
		this.ErrName = errName;
	}
	
	public ErrorMessage() {
		
	}
	
	
	
}
