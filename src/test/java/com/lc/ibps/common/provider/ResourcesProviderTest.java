/*
 * Exercises the resource endpoints under /auth/resources/ over HTTP: saving and looking up
 * resources, the alias and sort-number uniqueness checks, tree and menu queries, sorting and
 * moving, removal, role grants, favourites, XML export and import, and a per-tenant view. Each
 * test works in its own system id (rs1, rt, rr, rg, rf, rx, rtn), so one test's rows never appear
 * in another test's trees. The helpers build a resource body, post it, and read ids or checked
 * flags out of the JSON answers. Some tests also write directly to the database through the
 * JdbcTemplate to set up users, roles or a tenant's rows.
 */
package com.lc.ibps.common.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTestBase;
import com.lc.ibps.base.datasource.dynamic.DbContextHolder;

/**
 * Registers an in-memory H2 data source under the alias t4 and points tenant T4 at it;
 * DB_CLOSE_DELAY=-1 keeps that H2 database alive between connections, so rows inserted in the
 * tenant test are still there when the endpoint reads them.
 */
@TestPropertySource(properties = {"app.datasources.t4.url=jdbc:h2:mem:t4;DB_CLOSE_DELAY=-1", "app.tenant.default.T4.ds-alias=t4"})
class ResourcesProviderTest extends ApiTestBase {

	private static final String R = "/auth/resources/";

	@Autowired
	private JdbcTemplate jdbc;

	// Name and alias are both the alias, the default URL is "/" plus the alias, and the resource
	// is shown in the menu. The varargs are read as key/value pairs that add or override fields,
	// e.g. ("displayInMenu", "N") replaces the "Y", so an odd count fails on more[i + 1]. The
	// whole answer is returned so callers can read a rejection cause.
	private JsonNode save(String sys, String parent, String alias, int sn, String... more) throws Exception {
		// Map.of gives an immutable map that rejects null values, so it is copied into a HashMap
		// for the overrides below to be put.
		Map<String, Object> po = new HashMap<>(Map.of("name", alias, "alias", alias, "systemId", sys, "parentId", parent, "displayInMenu", "Y", "defaultUrl", "/" + alias, "sn", sn));
		for (int i = 0; i < more.length; i += 2) {
			po.put(more[i], more[i + 1]);
		}
		return postJson(R + "save", po);
	}

	// Saves a resource and answers the new id, read from variables.id of the save answer.
	private String res(String sys, String parent, String alias, int sn, String... more) throws Exception {
		return save(sys, parent, alias, sn, more).get("variables").get("id").asText();
	}

	private static List<String> ids(JsonNode list) {
		List<String> ids = new ArrayList<>();
		list.forEach(n -> ids.add(n.get("id").asText()));
		return ids;
	}

	// Answers the data node of the get call, which is a JSON null once the resource is gone, as
	// the removal test checks.
	private JsonNode one(String id) throws Exception {
		return get(R + "get", "resourceId", id).get("data");
	}

	// Maps each node's id to its checked field as text; a JSON null there reads as the text
	// "null", as expected for the root node "0".
	private static Map<String, String> checked(JsonNode list) {
		Map<String, String> m = new HashMap<>();
		list.forEach(n -> m.put(n.get("id").asText(), n.get("checked").asText()));
		return m;
	}

	@Test
	void saveGetAndChecks() throws Exception {
		String a = res("rs1", "0", "rs1-a", 1);
		assertEquals("rs1-a", one(a).get("name").asText());
		assertEquals(a, get(R + "getByUrl", "url", "/rs1-a").get("data").get("id").asText());
		// A second save with the same alias in the same system is refused with a cause, and so is
		// a new alias with sn 1, already used under parent "0".
		assertEquals("别名已存在", save("rs1", "0", "rs1-a", 2).get("cause").asText());
		assertEquals("排序号已存在", save("rs1", "0", "rs1-b", 1).get("cause").asText());
		assertTrue(get(R + "check", "systemId", "rs1", "alias", "rs1-a").get("data").asBoolean());
		assertTrue(get(R + "checkSn", "systemId", "rs1", "parentId", "0", "sn", "1").get("data").asBoolean());
		// With no sn given, checkSn answers the next free number in variables.sn: the only
		// resource under "0" has sn 1, so 2.
		assertEquals(2, get(R + "checkSn", "systemId", "rs1", "parentId", "0").get("variables").get("sn").asInt());
		// The given menuUrl comes back as the defaultUrl.
		assertEquals("/m", get(R + "getDefaultResources", "systemId", "rs1", "menuUrl", "/m").get("data").get("defaultUrl").asText());
	}

	@Test
	void treesSortMoveAndNodes() throws Exception {
		String a = res("rt", "0", "rt-a", 1);
		String b = res("rt", "0", "rt-b", 2, "displayInMenu", "N");
		String c = res("rt", a, "rt-c", 1);
		// The full tree lists a, then its child c, then b, and ends with the root "0": depth
		// first, in sn order, root last.
		assertEquals(List.of(a, c, b, "0"), ids(get(R + "getTreeData", "systemId", "rt").get("data")));
		// With a resourceId, only the nodes under that resource are answered, here c alone.
		assertEquals(List.of(c), ids(get(R + "findTreeData", "systemId", "rt", "resourceId", a).get("data")));
		assertEquals(a, get(R + "findParentResourcesByParentId", "parentId", a, "systemId", "rt").get("data").get("id").asText());
		// The JSON form takes the new order as a list; b before a is checked among the children of
		// "0", then the form post below restores a before b.
		postJson(R + "sortSave/vo", Map.of("resourceIds", List.of(b, a)));
		assertEquals(List.of(b, a), ids(get(R + "findByParentIdAndSystemId", "parentId", "0", "systemId", "rt").get("data")));
		post(R + "sortSave", "resourceIds", a, "resourceIds", b);
		// Without a resourceId the answer here is only a and b, without the child c or the root.
		assertEquals(List.of(a, b), ids(get(R + "findTreeData", "systemId", "rt").get("data")));
		// Moves c under b, which b's subtree then shows.
		post(R + "saveMove", "resourceId", c, "systemId", "rt", "destinationId", b);
		assertEquals(List.of(c), ids(get(R + "findTreeData", "systemId", "rt", "resourceId", b).get("data")));

		// Adds a folder under c so updateNode has a folder to classify; afterwards every node's
		// resourceType is either dir or menu.
		res("rt", c, "rt-d", 1, "isFolder", "Y");
		post(R + "updateNode", "systemId", "rt");
		get(R + "getTreeData", "systemId", "rt").get("data").forEach(n -> assertTrue(n.get("resourceType").asText().matches("dir|menu")));
		// b was saved with displayInMenu N, so menu data hides it unless needHiddenMenu is true;
		// displayResources then makes it visible.
		assertTrue(!ids(get(R + "getMenuData", "systemId", "rt").get("data")).contains(b));
		assertTrue(ids(get(R + "getMenuData", "systemId", "rt", "needHiddenMenu", "true").get("data")).contains(b));
		post(R + "displayResources", "resourceIds", b);
		assertTrue(ids(get(R + "getMenuData", "systemId", "rt").get("data")).contains(b));
	}

	@Test
	void removeCascadeAndCommonFavourite() throws Exception {
		String a = res("rr", "0", "rr-a", 1);
		String c = res("rr", a, "rr-c", 1);
		String b = res("rr", "0", "rr-b", 2, "isCommon", "Y");
		String d = res("rr", b, "rr-d", 1);
		// b is marked common and added to the favourites under sign sys, so the cascade removal
		// below can be checked against the favourites table.
		post(R + "saveFavorites", "sign", "sys", "resourceIds", b);
		// Without cascade, removing a leaves its child c in place.
		post(R + "remove", "resourceIds", a);
		assertEquals(c, one(c).get("id").asText());
		// With cascade, removing b also removes its child d and b's favourite rows.
		post(R + "remove", "resourceIds", b, "cascade", "true");
		assertTrue(one(d).isNull());
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM RESOURCE_FAVORITES WHERE RES_ID_=?", Integer.class, b));
	}

	@Test
	void roleGrantsAndUserMenus() throws Exception {
		String a = res("rg", "0", "rg-a", 1);
		String b = res("rg", "0", "rg-b", 2);
		// A non-super user rgu holding rg-role, so the menus computed for that account come only
		// from the role's grants.
		jdbc.update("INSERT INTO PARTY_USER (ID_, ACCOUNT_, IS_SUPER_) VALUES ('rgu', 'rgu', 'N')");
		jdbc.update("INSERT INTO PARTY_USER_ROLE VALUES ('rgu', 'rg-role')");
		// Grants a only, so the checked map shows a true and b false.
		post(R + "updateResource", "roleId", "rg-role", "systemId", "rg", "resIds", a);
		assertEquals(Map.of(a, "true", b, "false"), checked(get(R + "findRoleResDataChecked", "roleId", "rg-role", "systemId", "rg").get("data")));
		// Adds b and removes a in one call; the tree form also carries the root "0", whose checked
		// is null.
		postJson(R + "updateResources", Map.of("roleId", "rg-role", "systemId", "rg", "resIds", List.of(b), "removeResIds", List.of(a)));
		JsonNode tree = get(R + "findRoleResTreeChecked", "roleId", "rg-role", "systemId", "rg").get("data");
		assertEquals(Map.of(a, "false", b, "true", "0", "null"), checked(tree));
		// Later requests run as rgu until account is set back to admin at the end.
		account = "rgu";
		assertEquals(List.of(b), ids(get(R + "getMenuData", "systemId", "rg").get("data")));
		assertEquals(List.of(b, "0"), ids(get(R + "findUserResTreeChecked").get("data")));
		// Posting only a replaces the role's grants rather than adding to them: the per-system
		// tree then holds a and the root, with no b.
		postJson(R + "updateResource/vo", Map.of("roleId", "rg-role", "systemId", "rg", "resIds", List.of(a)));
		assertEquals(List.of(a, "0"), ids(get(R + "findUserResTreeCheckedBySys", "systemId", "rg").get("data")));
		account = "admin";
	}

	// Reads the first page of up to 10 favourites of system rf under the given sign, as ids in
	// their stored order.
	private List<String> favourites(String sign) throws Exception {
		return ids(postJson(R + "getMenuFavorites", query(1, 10, "sign", sign, "systemId", "rf")).get("data").get("dataResult"));
	}

	@Test
	void favourites() throws Exception {
		String a = res("rf", "0", "rf-a", 1), b = res("rf", "0", "rf-b", 2), c = res("rf", "0", "rf-c", 3);
		// With no sign, the favourites are saved under personal in the order given.
		post(R + "saveFavorites", "resourceIds", a, "resourceIds", b, "resourceIds", c);
		assertEquals(List.of(a, b, c), favourites("personal"));
		// Sorting with c alone moves c up one place: a, b, c becomes a, c, b; the JSON form with
		// sort "down" then moves a down one place, giving c, a, b.
		post(R + "sortFavorites", "resourceIds", c);
		assertEquals(List.of(a, c, b), favourites("personal"));
		postJson(R + "sortFavorites/vo", Map.of("sort", "down", "resourceIds", List.of(a)));
		assertEquals(List.of(c, a, b), favourites("personal"));
		postJson(R + "removeFavorites/vo", Map.of("resourceIds", List.of(a)));
		assertEquals(List.of(c, b), favourites("personal"));

		// The sys sign keeps a list separate from personal, in the order given: b, a.
		postJson(R + "saveFavorites/vo", Map.of("sign", "sys", "resourceIds", List.of(b, a)));
		assertEquals(List.of(b, a), favourites("sys"));
		post(R + "removeFavorites", "sign", "sys", "resourceIds", b);
		assertEquals(List.of(a), favourites("sys"));
	}

	// Uploads the XML as the multipart part "file" into system rx under the given parent; cover
	// says whether resources already present are overwritten.
	private void importXml(String xml, String under, boolean cover) throws Exception {
		call(MockMvcRequestBuilders.multipart(R + "importXml").file(new MockMultipartFile("file", "r.xml", "text/xml", xml.getBytes("UTF-8")))
				.param("resourceId", under).param("systemId", "rx").param("cover", String.valueOf(cover)));
	}

	@Test
	void exportAndImportXml() throws Exception {
		String x = res("rx", "0", "rx-x", 1);
		String y = res("rx", x, "rx-y", 1, "name", "菜单");
		String z = res("rx", "0", "rx-z", 2);
		// Exports x's subtree; the attachment is named after x's alias, and the non-ASCII name of
		// y appears unescaped in the UTF-8 body.
		var out = mvc.perform(MockMvcRequestBuilders.get(R + "exportXml").param("resourceId", x).param("systemId", "rx")).andReturn();
		assertTrue(out.getResponse().getHeader("Content-Disposition").startsWith("attachment;filename=rx-x.xml"));
		String xml = out.getResponse().getContentAsString(java.nio.charset.StandardCharsets.UTF_8);
		assertTrue(xml.contains("name=\"菜单\""), xml);

		// Renames x in the XML and changes y's alias to rx-new. Imported without cover, x keeps
		// its name, and x's subtree grows to two entries.
		String changed = xml.replace("name=\"rx-x\"", "name=\"renamed\"").replace("rx-y", "rx-new");
		importXml(changed, z, false);
		assertEquals("rx-x", one(x).get("name").asText());
		assertEquals(2, get(R + "findTreeData", "systemId", "rx", "resourceId", x).get("data").size());

		// With cover, x takes the new name and moves under z, the resourceId the import was given.
		importXml(changed, z, true);
		assertEquals("renamed", one(x).get("name").asText());
		assertEquals(z, one(x).get("parentId").asText());
	}

	// Asks for tenant T4's resource tree of system rtn, passing the caller's role and tenant ids
	// in the X-Tenant-Role and X-Tenant-Ids headers.
	private JsonNode tenant(String role, String tenants) throws Exception {
		return call(MockMvcRequestBuilders.get(R + "findResTreeCheckedOfTenant").param("systemId", "rtn").param("tenantId", "T4")
				.header("X-Tenant-Role", role).header("X-Tenant-Ids", tenants)).get("data");
	}

	@Test
	void tenantResourcesFromTheTenantsDatabase() throws Exception {
		String a = res("rtn", "0", "rtn-a", 1);
		String b = res("rtn", "0", "rtn-b", 2);
		// Selects the t4 data source on this thread for the insert, and clears it in finally so
		// later calls use the default database. The row reuses a's id so it matches this program's
		// resource, and t4-only exists only in the tenant's database.
		DbContextHolder.setDataSource("t4", "h2");
		try {
			jdbc.update("INSERT INTO RESOURCES (ID_, NAME_, SYSTEM_ID_, PARENT_ID_, SN_) VALUES (?, 'a', 'rtn', '0', 1), ('t4-only', 't', 'rtn', '0', 2)", a);
		} finally {
			DbContextHolder.clearDataSource();
		}
		// as a portal user: this program's resources, checked where the tenant's database has them
		JsonNode portal = tenant("portal", "");
		// The endpoint must leave no data source selected on this thread after the call.
		assertNull(DbContextHolder.getDataSource());
		assertEquals(Map.of(a, "true", b, "false", "0", "null"), checked(portal));
		// as the admin of tenant T4 (the second tenant given): the tenant's own resources
		JsonNode admin = tenant("tenantAdmin", "T0,T4");
		assertNull(DbContextHolder.getDataSource());
		// The tenant admin's view lists the tenant database's rows, a and t4-only, then the root,
		// with t4-only checked.
		assertEquals(List.of(a, "t4-only", "0"), ids(admin));
		assertEquals("true", checked(admin).get("t4-only"));
	}
}
