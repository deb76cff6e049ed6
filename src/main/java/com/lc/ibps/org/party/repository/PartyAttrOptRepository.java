/*
 * Maps PARTY_ATTR_OPT rows to PartyAttrOptPo and lists the options of one attribute.
 */
package com.lc.ibps.org.party.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.org.party.persistence.entity.PartyAttrOptPo;

@Repository
public class PartyAttrOptRepository extends JdbcRepository<PartyAttrOptPo> {

	public PartyAttrOptRepository() {
		super(PartyAttrOptPo.class, "PARTY_ATTR_OPT");
	}

	public List<PartyAttrOptPo> findByAttrId(String attrId) {
		// A where-clause fragment with a bound parameter, sorted by SN_ ascending, so the options
		// come in their sort number order.
		return find("ATTR_ID_=? ORDER BY SN_", attrId);
	}
}
