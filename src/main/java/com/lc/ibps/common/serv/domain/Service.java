/*
 * Domain service for ServicePo records: it lends ServiceRepository to its base domain and adds a
 * bulk save, used for lists such as the services parseWsdl reads from a WSDL.
 */
package com.lc.ibps.common.serv.domain;

import java.util.List;

import javax.annotation.Resource;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.common.serv.persistence.entity.ServicePo;
import com.lc.ibps.common.serv.repository.ServiceRepository;

@org.springframework.stereotype.Service
public class Service extends AbstractDomain<ServicePo> {

	@Resource
	private ServiceRepository serviceRepository;

	@Override
	protected JdbcRepository<ServicePo> repository() {
		return serviceRepository;
	}

	public void save(List<ServicePo> pos) {
		// Each element goes through the inherited single save, one after another in list order.
		pos.forEach(this::save);
	}
}
