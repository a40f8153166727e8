/*
 * Holds one text conversion rule as it moves between TextConvDicDAO, the list adapter and the edit
 * screen.
 */
package jp.jalnedex.nicoview;

import java.io.Serializable;

public class TextConvDicDTO implements Serializable {
	
	private static final long serialVersionUID = -1633073913825886021L;
	private long recordId;
	private int priority;
	private String preText;
	private String afterText;
	/**
	 * The enabled flag is kept as an int, 1 for on and 0 for off, matching the enable column;
	 * callers compare it with 1.
	 */
	private int	enable;

	/**
	 * recordId stays 0 here, so a rule built this way counts as not yet stored until an id is set.
	 */
	public TextConvDicDTO( int priority, String preText, String afterText, boolean enable) {
		super();
		this.priority = priority;
		this.preText = preText;
		this.afterText = afterText;
		this.enable = enable ? 1 : 0; 
	}

	public TextConvDicDTO() {
		super();
	}

	public long getRecordId() {
		return recordId;
	}

	public void setRecordId(long id) {
		this.recordId = id;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getPreText() {
		return preText;
	}

	public void setPreText(String preText) {
		this.preText = preText;
	}

	public String getAfterText() {
		return afterText;
	}

	public void setAfterText(String afterText) {
		this.afterText = afterText;
	}

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}
}
