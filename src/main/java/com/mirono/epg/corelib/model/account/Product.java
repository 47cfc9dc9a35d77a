/*
 * Holds one product entry that ProductParser fills from a FilmProduct element's attributes and
 * callers read through the getters. Every field is a String holding the attribute value as given,
 * including fees, times and the order markers, so any conversion is left to callers. No field has
 * a default, and any attribute absent from the element leaves its field null.
 */
package com.mirono.epg.corelib.model.account;

public class Product {
	private String Pid;
	private String Name;
	private String UsefulLife;
	private String Ptype;
	private String Fee;
	
	private String StartTime;
	private String StopTime;
	private String CostFee;
	
	/**
	 * Filled from the isorder, userorder and cancelorder attributes; their values are stored
	 * without being interpreted here.
	 */
	private String isOrder;
	private String userOrder;
	private String cancelOrder;
	
	private String product_picture;
	
	private String note;
	
	public String getProduct_picture() {
		return product_picture;
	}
	public void setProduct_picture(String product_picture) {
		this.product_picture = product_picture;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getIsOrder() {
		return isOrder;
	}
	public void setIsOrder(String isOrder) {
		this.isOrder = isOrder;
	}
	public String getUserOrder() {
		return userOrder;
	}
	public void setUserOrder(String userOrder) {
		this.userOrder = userOrder;
	}
	public String getCancelOrder() {
		return cancelOrder;
	}
	public void setCancelOrder(String cancelOrder) {
		this.cancelOrder = cancelOrder;
	}
	public String getPid() {
		return Pid;
	}
	public void setPid(String pid) {
		Pid = pid;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getUsefulLife() {
		return UsefulLife;
	}
	public void setUsefulLife(String usefulLife) {
		UsefulLife = usefulLife;
	}
	public String getPtype() {
		return Ptype;
	}
	public void setPtype(String ptype) {
		Ptype = ptype;
	}
	public String getFee() {
		return Fee;
	}
	public void setFee(String fee) {
		Fee = fee;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getStopTime() {
		return StopTime;
	}
	public void setStopTime(String stopTime) {
		StopTime = stopTime;
	}
	public String getCostFee() {
		return CostFee;
	}
	public void setCostFee(String costFee) {
		CostFee = costFee;
	}
	
	
}
