/*
 * Drives the /auth/appres/ endpoints end to end. It covers saving resources with the alias and
 * sort number checks, tree reads, node edits, XML export and import, role grants with their
 * checked trees and menus, favourites, and a tenant's checked tree. Resources are created through
 * save, whose JSON answer carries the new id. The tests also read and write the APP_RES, PARTY_*
 * and AUTH_APP_API tables directly through JdbcTemplate. A second in-memory database, apilog, is
 * bound as tenant t1's data source, and the tenant test writes into it over its own connection.
 */
package com.lc.ibps.common.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTestBase;

/**
 * DB_CLOSE_DELAY=-1 keeps the named apilog memory database alive between connections. That is why
 * a direct DriverManagerDataSource on the same URL sees the same tables as the app's t1 data
 * source.
 */
@TestPropertySource(properties = {"app.datasources.apilog.url=jdbc:h2:mem:apilog;DB_CLOSE_DELAY=-1",
		"app.tenant.default.t1.ds-alias=apilog", "message.queue.key=test:platform:message:grant"})
class AppresProviderTest extends ApiTestBase {

	private static final String A = "/auth/appres/";

	@Resource
	private JdbcTemplate jdbcTemplate;
	// Posts a resource whose name and alias are both the given alias.
	private JsonNode save(String alias, String systemId, String parentId, int sn) throws Exception {
		return postJson(A + "save", Map.of("name", alias, "alias", alias, "systemId", systemId, "parentId", parentId, "sn", sn));
	}

	// The new id comes back under variables in the save answer.
	private String id(String alias, String systemId, String parentId, int sn) throws Exception {
		return save(alias, systemId, parentId, sn).get("variables").get("id").asText();
	}

	private static List<String> ids(JsonNode list) {
		List<String> ids = new ArrayList<>();
		list.forEach(n -> ids.add(n.get("id").asText()));
		return ids;
	}

	// path() gives a missing checked field as empty text instead of failing.
	private static Map<String, String> checked(JsonNode list) {
		Map<String, String> checked = new HashMap<>();
		list.forEach(n -> checked.put(n.get("id").asText(), n.path("checked").asText()));
		return checked;
	}

	@Test
	void saveRefusesTakenAliasOrSnAndChecksTell() throws Exception {
		// Parent "0" is the top of the tree in these tests.
		String a = id("s-a", "s-save", "0", 1);
		assertEquals("s-a", get(A + "get", "appresId", a).get("data").get("alias").asText());
		// Same alias with a new sn is refused with state 6105 and an alias cause. Same sn with a
		// new alias is refused with a sort number cause.
		JsonNode r = save("s-a", "s-save", "0", 2);
		assertEquals(6105, r.get("state").asInt());
		assertEquals("别名已存在", r.get("cause").asText());
		assertEquals("排序号已存在", save("s-b", "s-save", "0", 1).get("cause").asText());
		// check answers true when the alias is taken in the subsystem. Passing the owner's own id
		// excludes that resource, so it answers false.
		assertTrue(get(A + "check", "systemId", "s-save", "alias", "s-a").get("data").asBoolean());
		assertTrue(!get(A + "check", "systemId", "s-save", "alias", "s-a", "appresId", a).get("data").asBoolean());
		// With sn 1 taken under parent 0, checkSn without an sn proposes the next number, 2, in
		// variables. With sn 1 it answers true, meaning the number is taken.
		assertEquals(2, get(A + "checkSn", "systemId", "s-save", "parentId", "0").get("variables").get("sn").asInt());
		assertTrue(get(A + "checkSn", "systemId", "s-save", "parentId", "0", "sn", "1").get("data").asBoolean());
	}

	@Test
	void treesSortBySnAndNodesUpdateSortMoveAndRemove() throws Exception {
		// The resources are created out of sn order (q=2, r=1), so the tree must sort itself.
		String q = id("t-q", "s-tree", "0", 2);
		String r = id("t-r", "s-tree", "0", 1);
		String c = id("t-c", "s-tree", q, 3);
		// Expected order: the roots r then q, q's child c, and the node with id "0" last.
		assertEquals(List.of(r, q, c, "0"), ids(get(A + "getTreeData", "systemId", "s-tree").get("data")));
		// With a resourceId, findTreeData returns only the children of q.
		assertEquals(List.of(c), ids(get(A + "findTreeData", "systemId", "s-tree", "resourceId", q).get("data")));

		// updateNode is called with no parameters, and q then reads as resourceType menu.
		post(A + "updateNode");
		assertEquals("menu", get(A + "get", "appresId", q).get("data").get("resourceType").asText());
		// sortSave numbers the ids in the order given, so r, given second, gets sn 2.
		post(A + "sortSave", "appresIds", q, "appresIds", r);
		assertEquals(2, get(A + "get", "appresId", r).get("data").get("sn").asInt());
		// saveMove sets r's parent to the destination q.
		post(A + "saveMove", "appresId", r, "destinationId", q);
		assertEquals(q, get(A + "get", "appresId", r).get("data").get("parentId").asText());

		// Removing the leaf c deletes it alone.
		post(A + "remove", "appresId", c);
		assertTrue(get(A + "get", "appresId", c).get("data").isNull());
		// Removing q with cascade also deletes r, which was moved under q above.
		post(A + "remove", "appresId", q, "cascade", "true");
		assertTrue(get(A + "get", "appresId", r).get("data").isNull());
	}

	@Test
	void exportThenImportWithAndWithoutCover() throws Exception {
		// A parent x-p and a child x-c in subsystem app.
		String p = id("x-p", "app", "0", 901);
		id("x-c", "app", p, 1);
		// The parent is renamed in the table so that the import can later be found by that name.
		jdbcTemplate.update("UPDATE APP_RES SET NAME_='菜单' WHERE ID_=?", p);
		// The answer is read raw, because the export returns XML rather than JSON.
		String xml = mvc.perform(MockMvcRequestBuilders.get(A + "exportXml").param("appresId", p).param("systemId", "app"))
				.andReturn().getResponse().getContentAsString(java.nio.charset.StandardCharsets.UTF_8);
		assertTrue(xml.contains("alias=\"x-p\"") && xml.contains("alias=\"x-c\""));
		// Cascade removal empties the tree, so the import has to recreate both resources.
		post(A + "remove", "appresId", p, "cascade", "true");

		MockMultipartFile file = new MockMultipartFile("file", "app.xml", "text/xml", xml.getBytes("UTF-8"));
		// Importing under "0" without cover recreates the resources. c is then found by its alias
		// under the renamed parent.
		assertEquals(200, importXml(file, "false").get("state").asInt());
		String c = jdbcTemplate.queryForObject("SELECT ID_ FROM APP_RES WHERE ALIAS_='x-c' AND PARENT_ID_ IN (SELECT ID_ FROM APP_RES WHERE NAME_='菜单')", String.class);
		// The name is changed directly in the table to see whether later imports overwrite it.
		jdbcTemplate.update("UPDATE APP_RES SET NAME_='changed' WHERE ID_=?", c);
		// With cover false, a second import keeps the changed name.
		importXml(file, "false");
		assertEquals("changed", get(A + "get", "appresId", c).get("data").get("name").asText());
		// With cover true, the import writes the name from the file, x-c, back.
		importXml(file, "true");
		assertEquals("x-c", get(A + "get", "appresId", c).get("data").get("name").asText());
	}

	private JsonNode importXml(MockMultipartFile file, String cover) throws Exception {
		return call(MockMvcRequestBuilders.multipart(A + "importXml").file(file).param("appresId", "0").param("cover", cover));
	}

	@Test
	void roleGrantsAlsoGrantTheAppApisAndGiveTheMenus() throws Exception {
		// A non-super user, appuser, holding role r-app.
		jdbcTemplate.update("INSERT INTO PARTY_ROLE (ID_, NAME_, ROLE_ALIAS_) VALUES ('r-app', 'r', 'ra-app')");
		jdbcTemplate.update("INSERT INTO PARTY_USER (ID_, ACCOUNT_, IS_SUPER_) VALUES ('u-app', 'appuser', 'N')");
		jdbcTemplate.update("INSERT INTO PARTY_USER_ROLE VALUES ('u-app', 'r-app')");
		// Two APIs carry app key g-m1, which is the alias of resource m1 below; g-x matches no
		// resource.
		jdbcTemplate.update("INSERT INTO AUTH_APP_API (ID_, APP_KEY_, API_KEY_) VALUES ('g1', 'g-m1', 'k1'), ('g2', 'g-m1', 'k2'), ('g3', 'g-x', 'k3')");
		String m1 = id("g-m1", "app", "0", 911);
		String m2 = id("g-m2", "app", "0", 912);
		// The role is granted resources 0, m1 and m2.
		assertEquals(200, post(A + "updateResource", "roleId", "r-app", "resIds", "0", "resIds", m1, "resIds", m2).get("state").asInt());
		// Querying grants by the role alias must find two role grants, one for each g-m1 API.
		JsonNode grants = postJson("/auth/api/grant/query", query(null, null, "GRANT_KEY_", "ra-app")).get("data").get("dataResult");
		assertEquals(2, grants.size());
		assertEquals("role", grants.get(0).get("grantType").asText());

		// updateResources removes m2 from the role, so m2 reads checked false and m1 true.
		postJson(A + "updateResources", Map.of("roleId", "r-app", "systemId", "app", "removeResIds", List.of(m2)));
		Map<String, String> checked = checked(get(A + "findRoleResDataChecked", "roleId", "r-app", "resourceId", "0").get("data"));
		assertEquals("true", checked.get(m1));
		assertEquals("false", checked.get(m2));
		// findRolResTreeChecked and getRolResTreeChecked must return the same tree.
		JsonNode tree = get(A + "findRolResTreeChecked", "roleId", "r-app").get("data");
		assertEquals("true", checked(tree).get(m1));
		assertEquals(tree, get(A + "getRolResTreeChecked", "roleId", "r-app").get("data"));

		// From here on the requests are sent as appuser, whose menu holds only m1 and the root.
		account = "appuser";
		assertEquals(List.of(m1, "0"), ids(get(A + "getMenuData").get("data")));
	}

	// Reads the first page of ten favourites for a sign.
	private List<String> favorites(String sign) throws Exception {
		return ids(postJson(A + "getMenuFavorites", query(1, 10, "sign", sign)).get("data").get("dataResult"));
	}

	@Test
	void favoritesAreKeptSortedAndRemoved() throws Exception {
		String f1 = id("f-1", "app", "0", 921);
		String f2 = id("f-2", "app", "0", 922);
		String f3 = id("f-3", "app", "0", 923);
		// f1 is saved under sign sys. The next call gives no sign, and the test reads those
		// favourites back as personal.
		post(A + "saveFavorites", "sign", "sys", "appresIds", f1);
		post(A + "saveFavorites", "appresIds", f1, "appresIds", f2, "appresIds", f3);
		// After sorting with f3 alone, the expected personal order is f1, f3, f2.
		post(A + "sortFavorites", "appresIds", f3);
		assertEquals(List.of(f1, f3, f2), favorites("personal"));
		// Removing f1 drops it from the personal favourites only; the sys favourite stays.
		post(A + "removeFavorites", "appresIds", f1);
		assertEquals(List.of(f3, f2), favorites("personal"));
		assertEquals(List.of(f1), favorites("sys"));
	}

	@Test
	void tenantTreeChecksTheTenantsMenus() throws Exception {
		String t1 = id("n-1", "app", "0", 931);
		String t2 = id("n-2", "app", "0", 932);
		// Writes t1 into APP_RES of the tenant database, so the tenant's tree checks t1 and leaves
		// t2 unchecked.
		new JdbcTemplate(new DriverManagerDataSource("jdbc:h2:mem:apilog;DB_CLOSE_DELAY=-1", "sa", ""))
				.update("INSERT INTO APP_RES (ID_, SYSTEM_ID_, SN_) VALUES (?, 'app', 1)", t1);
		// The X-Tenant-Role header with value portal is sent on this call only.
		Map<String, String> checked = checked(call(MockMvcRequestBuilders.get(A + "findResTreeCheckedOfTenant").param("tenantId", "t1")
				.header("X-Tenant-Role", "portal")).get("data"));
		assertEquals("true", checked.get(t1));
		assertEquals("false", checked.get(t2));
	}
}
