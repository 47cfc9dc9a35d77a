/*
 * Describes one coin purchase option: an id, a vrcoin count, a money price, a sale flag with a
 * sale_money price, and a vip_money price.
 */
package com.rentarix.appstore.domain;

public class VrCoinBean {

	private int id;
	/**
	 * money and sale_money are doubles while vip_money is a float, so vip_money widens to double
	 * when they are mixed. Both types hold binary approximations, not exact decimal amounts.
	 */
	private double money;
	private int vrcoin;
	private boolean is_sale;

	private double sale_money;

	/**VIP购买价*/
	private float vip_money;

	public float getVip_money() {
		return vip_money;
	}

	public void setVip_money(float vip_money) {
		this.vip_money = vip_money;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public int getVrcoin() {
		return vrcoin;
	}

	public void setVrcoin(int vrcoin) {
		this.vrcoin = vrcoin;
	}

	public boolean isIs_sale() {
		return is_sale;
	}

	public void setIs_sale(boolean is_sale) {
		this.is_sale = is_sale;
	}

	public double getSale_money() {
		return sale_money;
	}

	public void setSale_money(double sale_money) {
		this.sale_money = sale_money;
	}
}
