/*
 * Reads and deletes a user's favourite app menus in APP_RES_FAVORITES, using the inherited find
 * and jdbcTemplate.
 */
package com.lc.ibps.org.app.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.org.app.persistence.entity.AppResFavoritesPo;

@Repository
public class AppResFavoritesRepository extends JdbcRepository<AppResFavoritesPo> {

	public AppResFavoritesRepository() {
		super(AppResFavoritesPo.class, "APP_RES_FAVORITES");
	}

	/** A user's favourites in their order. */
	public List<AppResFavoritesPo> findByUserId(String userId) {
		return find("USER_ID_=? ORDER BY SN_", userId);
	}

	public void deleteByUserIdAndResId(String userId, String resId) {
		// Removes at most that user's row for that menu. The other favourites keep their sn, so a
		// gap can stay in the order.
		jdbcTemplate.update("DELETE FROM APP_RES_FAVORITES WHERE USER_ID_=? AND RES_ID_=?", userId, resId);
	}
}
