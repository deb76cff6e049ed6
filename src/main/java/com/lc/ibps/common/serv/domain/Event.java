package com.lc.ibps.common.serv.domain;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.common.serv.persistence.entity.EventPo;
import com.lc.ibps.common.serv.persistence.model.EventVo;
import com.lc.ibps.common.serv.repository.EventRepository;

@Service
public class Event extends AbstractDomain<EventPo> {

	@Resource
	private EventRepository eventRepository;

	@Override
	protected JdbcRepository<EventPo> repository() {
		return eventRepository;
	}

	/** A new event is enabled, does not ignore failures and comes last unless told otherwise. */
	@Override
	public void save(EventPo po) {
		// Defaults fill only blank fields, so an explicit "Y" or "N" from the caller is kept.
		if (StringUtil.isBlank(po.getEnabled())) {
			po.setEnabled("Y");
		}
		if (StringUtil.isBlank(po.getIgnoreException())) {
			po.setIgnoreException("N");
		}
		// One past the highest sn of the same service and type, e.g. 1, 2, 5 gives 6; the first
		// event gets 1.
		if (po.getSn() == null) {
			po.setSn(eventRepository.getNextSn(po.getServiceId(), po.getType()));
		}
		super.save(po);
	}

	/** Saves the events in the order given, taking the service and type from the vo where they have none. */
	public void save(EventVo vo) {
		// Each save reads the current max sn, so events without an sn are numbered upward in list
		// order.
		for (EventPo po : vo.getEvents()) {
			if (StringUtil.isBlank(po.getServiceId())) {
				po.setServiceId(vo.getServiceId());
			}
			if (StringUtil.isBlank(po.getType())) {
				po.setType(vo.getType());
			}
			save(po);
		}
	}

	public void changeIgnoreException(EventPo po) {
		eventRepository.updateIgnoreException(po.getId(), po.getIgnoreException());
	}

	public void changeEnabled(EventPo po) {
		eventRepository.updateEnabled(po.getId(), po.getEnabled());
	}

	/** Sets the enabled state of the event and of every before-event down the chain of its service. */
	public void changeEnabledBeforeEvent(EventPo po) {
		changeEnabledChain(po, EventPo.TYPE_BEFORE);
	}

	/** Sets the enabled state of the event and of every after-event down the chain of its service. */
	public void changeEnabledAfterEvent(EventPo po) {
		changeEnabledChain(po, EventPo.TYPE_AFTER);
	}

	private void changeEnabledChain(EventPo po, String type) {
		// Reloaded so that relServiceId comes from the stored row, not from the request.
		EventPo event = eventRepository.get(po.getId());
		eventRepository.updateEnabled(event.getId(), po.getEnabled());
		// Each service is visited only once, so a cycle of events still ends.
		Set<String> seen = new HashSet<>();
		Deque<String> services = new ArrayDeque<>();
		services.push(event.getRelServiceId());
		while (!services.isEmpty()) {
			String serviceId = services.pop();
			if (seen.add(serviceId)) {
				// Every event of the type is updated, whatever its current enabled state.
				for (EventPo next : eventRepository.findByServiceId(serviceId, type)) {
					eventRepository.updateEnabled(next.getId(), po.getEnabled());
					services.push(next.getRelServiceId());
				}
			}
		}
	}

	/** Numbers the events in the order of the ids. */
	public void saveSort(String[] ids) {
		// ids[0] gets sn 1, ids[1] sn 2, and so on.
		for (int i = 0; i < ids.length; i++) {
			eventRepository.updateSn(ids[i], i + 1);
		}
	}
}
