/*
 * Keeps each user's favourite app menus as rows with a position sn, read through findByUserId and
 * written through the inherited create and update. Removing deletes one id at a time and leaves
 * gaps in sn; sorting renumbers every row from 1.
 */
package com.lc.ibps.org.app.domain;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.org.app.persistence.entity.AppResFavoritesPo;
import com.lc.ibps.org.app.repository.AppResFavoritesRepository;

/**
 * Favourite app menus of a user, or of the system as user "-1".
 */
@Service
public class AppResFavorites extends AbstractDomain<AppResFavoritesPo> {

	@Resource
	private AppResFavoritesRepository appResFavoritesRepository;

	@Override
	protected JdbcRepository<AppResFavoritesPo> repository() {
		return appResFavoritesRepository;
	}

	/** Adds the app menus the user does not keep yet, last. */
	public void saveFavorites(String userId, String[] appresIds) {
		List<AppResFavoritesPo> list = appResFavoritesRepository.findByUserId(userId);
		// Numbering continues from the last returned row, so with rows at 1..3 two new ids get 4
		// and 5. This needs findByUserId to return rows in sn order.
		int sn = list.isEmpty() ? 0 : list.get(list.size() - 1).getSn();
		for (String appresId : appresIds) {
			if (list.stream().noneMatch(f -> appresId.equals(f.getResId()))) {
				AppResFavoritesPo po = new AppResFavoritesPo();
				po.setUserId(userId);
				po.setResId(appresId);
				po.setSn(++sn);
				create(po);
				// The new row joins the list, so the same id repeated in appresIds is added once.
				list.add(po);
			}
		}
	}

	public void removeFavorites(String userId, String[] appresIds) {
		for (String appresId : appresIds) {
			appResFavoritesRepository.deleteByUserIdAndResId(userId, appresId);
		}
	}

	/** Moves the given favourites one place up, or with sort "down" one place down. */
	public void sortFavorites(String userId, String sort, String[] appresIds) {
		List<AppResFavoritesPo> list = appResFavoritesRepository.findByUserId(userId);
		List<String> moving = Arrays.asList(appresIds);
		boolean down = "down".equals(sort);
		// For down the list is reversed, moved up and reversed back; any other sort value moves
		// up.
		if (down) {
			Collections.reverse(list);
		}
		// One pass swaps each chosen row above an unchosen neighbour, e.g. [A,B,C] moving C gives
		// [A,C,B]. A chosen row already on top stays put.
		for (int i = 1; i < list.size(); i++) {
			if (moving.contains(list.get(i).getResId()) && !moving.contains(list.get(i - 1).getResId())) {
				Collections.swap(list, i, i - 1);
			}
		}
		if (down) {
			Collections.reverse(list);
		}
		// Every row is renumbered 1..n and updated, even unchanged ones.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setSn(i + 1);
			update(list.get(i));
		}
	}
}
