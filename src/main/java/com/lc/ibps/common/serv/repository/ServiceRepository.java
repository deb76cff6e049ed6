package com.lc.ibps.common.serv.repository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.common.serv.persistence.entity.EventPo;
import com.lc.ibps.common.serv.persistence.entity.ServicePo;
import com.lc.ibps.common.utils.ServiceUtils;

@Repository
public class ServiceRepository extends JdbcRepository<ServicePo> {

	@Resource
	private EventRepository eventRepository;

	public ServiceRepository() {
		super(ServicePo.class, "SYS_SERVICE");
	}

	public ServicePo getByKey(String key) {
		return findOne("KEY_=?", key);
	}

	/**
	 * Same as getByKey.
	 */
	public ServicePo getServiceByKey(String key) {
		return getByKey(key);
	}

	/** The enabled before-services, level by level, the deepest level first (the order they run in). */
	public List<List<ServicePo>> findBeforeServices(String serviceId) {
		List<List<ServicePo>> levels = findEventServices(serviceId, EventPo.TYPE_BEFORE);
		// Reversed so the services nearest the called one run last. E.g. A before-event runs B,
		// and B's runs C: [[B],[C]] becomes [[C],[B]].
		Collections.reverse(levels);
		return levels;
	}

	/** The enabled after-services, level by level: the service's own, then theirs, and so on. */
	public List<List<ServicePo>> findAfterServices(String serviceId) {
		return findEventServices(serviceId, EventPo.TYPE_AFTER);
	}

	/**
	 * Follows the enabled events of one type from the service: each level holds the services of the
	 * events of the level above, in event order, each once. A returned service carries its event's
	 * ignoreException.
	 */
	private List<List<ServicePo>> findEventServices(String serviceId, String type) {
		List<List<ServicePo>> levels = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		// The starting service counts as seen, so an event pointing back to it is skipped.
		seen.add(serviceId);
		List<String> owners = Collections.singletonList(serviceId);
		while (!owners.isEmpty()) {
			List<ServicePo> level = new ArrayList<>();
			List<String> next = new ArrayList<>();
			for (String owner : owners) {
				for (EventPo event : eventRepository.findByServiceId(owner, type)) {
					// A disabled event neither adds its service nor follows that service's own
					// events; it is checked before seen.add, so the service can still be reached
					// through an enabled event.
					ServicePo po = "Y".equals(event.getEnabled()) && seen.add(event.getRelServiceId()) ? get(event.getRelServiceId()) : null;
					if (po != null) {
						// Overwrites the service's own flag with the event's, which executeEvents
						// reads.
						po.setIgnoreException(event.getIgnoreException());
						level.add(po);
						next.add(po.getId());
					}
				}
			}
			// Empty levels are dropped; the loop ends once a level reaches no new services.
			if (!level.isEmpty()) {
				levels.add(level);
			}
			owners = next;
		}
		return levels;
	}

	/** The services (one per operation) the WSDL document at that URL defines, under parentId. */
	public List<ServicePo> loadByWsdl(String parentId, String type, String wsdl) {
		// Fetches and parses the document over HTTP; type is stored on each service.
		return ServiceUtils.parseWsdl(wsdl, parentId, type);
	}
}
