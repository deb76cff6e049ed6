package com.lc.ibps.base.framework.domain;

import com.lc.ibps.base.db.jdbc.JdbcRepository;

/**
 * A domain bean that writes its Po through one repository.
 */
public abstract class AbstractDomain<T> {

	protected abstract JdbcRepository<T> repository();

	/**
	 * Whether this creates or updates depends on whether a row with the id exists.
	 */
	public void save(T po) {
		repository().save(po);
	}

	public void create(T po) {
		repository().create(po);
	}

	public void update(T po) {
		repository().update(po);
	}

	/**
	 * Each id is deleted on its own; null deletes nothing.
	 */
	public void deleteByIds(String[] ids) {
		repository().deleteByIds(ids);
	}
}
