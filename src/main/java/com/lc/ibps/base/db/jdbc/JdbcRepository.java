package com.lc.ibps.base.db.jdbc;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.JdbcUtils;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.FieldSort;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.db.model.PageList;
import com.lc.ibps.base.db.model.PageResult;
import com.lc.ibps.base.db.model.QueryField;
import com.lc.ibps.base.framework.id.UniqueIdUtil;

/**
 * Maps one Po class to one table: each non-static, non-transient field is a column named in
 * upper snake case with a trailing underscore (createTime is CREATE_TIME_), and ID_ is the key.
 * Values always reach SQL as bound parameters; a column named by a filter or sort is checked
 * against the Po's columns before it is written into SQL. LIKE matches the real value anywhere in
 * the column.
 */
public abstract class JdbcRepository<T> {

	@Resource
	protected JdbcTemplate jdbcTemplate;

	protected final Class<T> type;
	protected final String table;
	private final Map<String, Field> columns = new LinkedHashMap<>();
	private final RowMapper<T> rowMapper = this::mapRow;

	protected JdbcRepository(Class<T> type, String table) {
		this.type = type;
		this.table = table;
		// Walks up to Object so inherited fields are columns too. Subclass fields come first, and
		// putIfAbsent keeps the subclass field when two map to one column.
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) {
					continue;
				}
				// Lets getValue, setValue and mapRow reach private fields.
				f.setAccessible(true);
				columns.putIfAbsent(column(f.getName()), f);
			}
		}
	}

	/** createTime -> CREATE_TIME_ */
	public static String column(String fieldName) {
		// Examples: userID gives USER_ID_, and parseXMLData gives PARSE_XMLDATA_ because a run of
		// capitals splits only before its first letter.
		return fieldName.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase() + "_";
	}

	public void create(T po) {
		// The Po must have a field whose column is ID_. An empty id gets a new id, and the caller
		// sees it on the Po.
		if (BeanUtils.isEmpty(getId(po))) {
			setValue(po, "ID_", UniqueIdUtil.getId());
		}
		// A create time already set is kept; only null is filled in.
		if (columns.containsKey("CREATE_TIME_") && getValue(po, "CREATE_TIME_") == null) {
			setValue(po, "CREATE_TIME_", new Date());
		}
		StringJoiner names = new StringJoiner(",");
		StringJoiner marks = new StringJoiner(",");
		List<Object> args = new ArrayList<>();
		// Every column is written in field order, null ones included, so names, marks and args
		// stay aligned.
		for (String col : columns.keySet()) {
			names.add(col);
			marks.add("?");
			args.add(getValue(po, col));
		}
		jdbcTemplate.update("INSERT INTO " + table + "(" + names + ") VALUES(" + marks + ")", args.toArray());
	}

	public void update(T po) {
		// The update time is always overwritten, unlike the create time.
		if (columns.containsKey("UPDATE_TIME_")) {
			setValue(po, "UPDATE_TIME_", new Date());
		}
		StringJoiner sets = new StringJoiner(",");
		List<Object> args = new ArrayList<>();
		for (String col : columns.keySet()) {
			// Every other column is written, so a null field sets its column to NULL.
			if (!"ID_".equals(col) && !"CREATE_TIME_".equals(col)) {
				sets.add(col + "=?");
				args.add(getValue(po, col));
			}
		}
		// Bound last to match WHERE ID_=? after the SET list. An id with no row updates nothing
		// and raises no error.
		args.add(getId(po));
		jdbcTemplate.update("UPDATE " + table + " SET " + sets + " WHERE ID_=?", args.toArray());
	}

	/** Creates the Po when its id is empty or unknown, else updates it; the id is set on the Po. */
	public void save(T po) {
		String id = getId(po);
		// This looks the id up first, so a given id with no row is created.
		if (BeanUtils.isEmpty(id) || get(id) == null) {
			create(po);
		} else {
			update(po);
		}
	}

	public void delete(String id) {
		jdbcTemplate.update("DELETE FROM " + table + " WHERE ID_=?", id);
	}

	public void deleteByIds(String... ids) {
		// null deletes nothing. Each id is deleted by a statement of its own.
		if (ids != null) {
			Arrays.stream(ids).forEach(this::delete);
		}
	}

	public T get(String id) {
		return findOne("ID_=?", id);
	}

	public List<T> findAll() {
		return jdbcTemplate.query("SELECT * FROM " + table, rowMapper);
	}

	/** Rows of this table matching a where clause with bound values (it may end in ORDER BY). */
	protected List<T> find(String where, Object... args) {
		return jdbcTemplate.query("SELECT * FROM " + table + " WHERE " + where, rowMapper, args);
	}

	protected T findOne(String where, Object... args) {
		List<T> list = find(where, args);
		// Only the first row counts; no rows give null.
		return list.isEmpty() ? null : list.get(0);
	}

	protected List<T> findBySql(String sql, Object... args) {
		return jdbcTemplate.query(sql, rowMapper, args);
	}

	protected int count(String where, Object... args) {
		Integer n = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM " + table + " WHERE " + where, Integer.class, args);
		return n == null ? 0 : n;
	}

	public List<T> query(QueryFilter filter) {
		return query("SELECT * FROM " + table, filter);
	}

	/**
	 * Runs sql (its own values in args) with the filter's fields, sorts and page applied around it.
	 * A paged query answers a PageList that carries the total count.
	 */
	protected List<T> query(String sql, QueryFilter filter, Object... args) {
		StringBuilder where = new StringBuilder();
		// The sql's own values come first, matching its ? marks, which precede the filter's.
		List<Object> values = new ArrayList<>(Arrays.asList(args));
		for (QueryField field : filter.getFields()) {
			where.append(where.length() == 0 ? " WHERE " : " AND ");
			// A null value gives IS NOT NULL for NOT_EQUAL and IS NULL for every other op.
			if (field.getRealValue() == null) {
				where.append(checkColumn(field.getName())).append(field.getOp() == QueryOP.NOT_EQUAL ? " IS NOT NULL" : " IS NULL");
			} else {
				where.append(checkColumn(field.getName())).append(' ').append(field.getOp().sql()).append(" ?");
				// Example: LIKE with ab binds %ab%. A % or _ in the value is passed on as it is.
				values.add(field.getOp() == QueryOP.LIKE ? "%" + field.getRealValue() + "%" : field.getRealValue());
			}
		}
		// Wrapped as derived table T_, so filters and sorts name the columns the sql answers, not
		// its inner tables.
		String base = "SELECT " + selectColumns() + " FROM (" + sql + ") T_" + where;
		StringJoiner order = new StringJoiner(",", " ORDER BY ", "");
		// No sorts leave the order clause empty rather than a bare ORDER BY.
		order.setEmptyValue("");
		if (filter.getFieldSortList() != null) {
			for (FieldSort sort : filter.getFieldSortList()) {
				order.add(checkColumn(sort.getField()) + " " + sort.getDirection().name());
			}
		}
		Page page = filter.getPage();
		if (page == null) {
			return jdbcTemplate.query(base + order, rowMapper, values.toArray());
		}
		// Counted before the limit and offset are added, so the count binds only the filter
		// values.
		Integer total = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM (" + base + ") C_", Integer.class, values.toArray());
		values.add(page.getPageSize());
		// Example: page 3 of size 20 skips 40 rows. A page number below 1 acts as page 1, and the
		// long keeps the product from overflowing.
		values.add((long) Math.max(page.getPageNo() - 1, 0) * page.getPageSize());
		List<T> rows = jdbcTemplate.query(base + order + " LIMIT ? OFFSET ?", rowMapper, values.toArray());
		return new PageList<>(rows, new PageResult(page.getPageNo(), page.getPageSize(), total == null ? 0 : total));
	}

	/** The columns a query answers: all, unless a repository leaves some out (filters still see them). */
	protected String selectColumns() {
		return "*";
	}

	/** The column a filter or sort names (a table alias such as "AR." is dropped), if it is one of this Po's. */
	protected String checkColumn(String name) {
		// Both ar.NAME_ and name_ give NAME_. A field name such as createTime is not converted, so
		// it throws.
		String col = name.substring(name.lastIndexOf('.') + 1).toUpperCase();
		if (!columns.containsKey(col)) {
			throw new IllegalArgumentException("Unknown column: " + name);
		}
		return col;
	}

	public List<String> getColumns() {
		return Collections.unmodifiableList(new ArrayList<>(columns.keySet()));
	}

	protected String getId(T po) {
		Object id = getValue(po, "ID_");
		return id == null ? null : id.toString();
	}

	protected Object getValue(T po, String col) {
		try {
			// col must be one of this Po's columns.
			return columns.get(col).get(po);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	protected void setValue(T po, String col, Object value) {
		try {
			columns.get(col).set(po, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The Po needs a no-argument constructor. Columns with no field are skipped, and fields absent
	 * from the row keep their defaults.
	 */
	private T mapRow(ResultSet rs, int rowNum) throws SQLException {
		try {
			T po = type.getDeclaredConstructor().newInstance();
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				// Upper-cased so that labels in any case match the column keys.
				Field f = columns.get(md.getColumnLabel(i).toUpperCase());
				if (f != null) {
					f.set(po, JdbcUtils.getResultSetValue(rs, i, f.getType()));
				}
			}
			return po;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
