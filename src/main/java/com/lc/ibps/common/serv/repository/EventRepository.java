/*
 * Repository for service events in SYS_SERVICE_EVENT. The events of one service and type are kept
 * ordered by SN_, which getNextSn extends and updateSn rewrites. Single columns are changed with
 * direct UPDATE statements.
 */
package com.lc.ibps.common.serv.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.common.serv.persistence.entity.EventPo;

@Repository
public class EventRepository extends JdbcRepository<EventPo> {

	public EventRepository() {
		super(EventPo.class, "SYS_SERVICE_EVENT");
	}

	/** The events of a service of one type (before/after), in order. */
	public List<EventPo> findByServiceId(String serviceId, String type) {
		// CREATE_TIME_ breaks ties, so two events with the same sn keep their creation order.
		return find("SERVICE_ID_=? AND TYPE_=? ORDER BY SN_, CREATE_TIME_", serviceId, type);
	}

	public int getNextSn(String serviceId, String type) {
		Integer max = jdbcTemplate.queryForObject("SELECT MAX(SN_) FROM SYS_SERVICE_EVENT WHERE SERVICE_ID_=? AND TYPE_=?", Integer.class, serviceId, type);
		// MAX is null when the service has no events of that type, giving 1; sns 1, 2, 5 give 6,
		// so gaps stay.
		return max == null ? 1 : max + 1;
	}

	public void updateEnabled(String id, String enabled) {
		jdbcTemplate.update("UPDATE SYS_SERVICE_EVENT SET ENABLED_=? WHERE ID_=?", enabled, id);
	}

	public void updateIgnoreException(String id, String ignoreException) {
		jdbcTemplate.update("UPDATE SYS_SERVICE_EVENT SET IGNORE_EXCEPTION_=? WHERE ID_=?", ignoreException, id);
	}

	public void updateSn(String id, int sn) {
		jdbcTemplate.update("UPDATE SYS_SERVICE_EVENT SET SN_=? WHERE ID_=?", sn, id);
	}
}
