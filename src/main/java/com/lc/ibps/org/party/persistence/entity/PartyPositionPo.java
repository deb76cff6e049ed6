package com.lc.ibps.org.party.persistence.entity;

/**
 * A position in an organisation, with its level.
 */
public class PartyPositionPo {

	private String id;
	private String name;
	private String orgId;
	/**
	 * canDelete counts this column together with the org levels.
	 */
	private String levelId;
}
