package com.lc.ibps.org.party.persistence.entity;

/**
 * One option (key and shown value) of a party attribute, in sn order.
 */
public class PartyAttrOptPo {

	private String id;
	private String attrId;
	private String key;
	private String value;
	/**
	 * Orders options within one attribute; findByAttrId sorts by SN_.
	 */
	private Integer sn;
}
