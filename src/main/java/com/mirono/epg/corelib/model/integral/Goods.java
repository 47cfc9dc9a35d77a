/*
 * Describes one goods entry with id, name, description, pic, jifen and remain, all held as text.
 */
package com.mirono.epg.corelib.model.integral;

public class Goods {
	private String description;
	private String id;
	private String jifen;
	private String name;
	private String pic;
	private String remain;

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * id, jifen, name and remain can be read, but description and pic can only be set. remain is
	 * stored as text, not as a count.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getRemain() {
		return remain;
	}

	public void setRemain(String remain) {
		this.remain = remain;
	}
}
