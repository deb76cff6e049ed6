/*
 * Drives the /auth/api/grant/ endpoints: saving and granting API access, auditing, approval in
 * batches and in the background, and invoke logging. Notices are read from a Redis list named by
 * message.queue.key. The list is emptied before each test, and notices are popped from its left
 * one at a time. Counts are read from the main tables through JdbcTemplate. The apilog memory
 * database, which is also tenant t1's data source, is opened directly to see rows written there.
 */
package com.lc.ibps.common.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Resource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.test.context.TestPropertySource;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTestBase;

/**
 * message.queue.key names the Redis list that grant notices land in, and clearQueue deletes that
 * list.
 */
@TestPropertySource(properties = {"app.datasources.apilog.url=jdbc:h2:mem:apilog;DB_CLOSE_DELAY=-1",
		"app.tenant.default.t1.ds-alias=apilog", "message.queue.key=test:platform:message:grant"})
class AuthApiGrantProviderTest extends ApiTestBase {

	private static final String G = "/auth/api/grant/";

	// One API with app key app1, key user_query, uri /user/query and its limits as text, sent as
	// the apiArrayStr value.
	private static final String API = "[{\"appKey\":\"app1\",\"apiKey\":\"user_query\",\"apiUri\":\"/user/query\",\"limit\":\"120\",\"testLimit\":\"60\"}]";

	@Resource
	private StringRedisTemplate redis;
	@Resource
	private JdbcTemplate jdbcTemplate;
	@Value("${message.queue.key}")
	private String queueKey;

	@BeforeEach
	void clearQueue() {
		// Deleting the list ensures notice() never pops a notice left by an earlier test.
		redis.delete(queueKey);
	}

	/** The next queued notice, or null. */
	private JsonNode notice() throws Exception {
		// leftPop removes the head entry; an empty or missing list gives null.
		String json = redis.opsForList().leftPop(queueKey);
		return json == null ? null : JSON.readTree(json);
	}

	private JsonNode grants(String grantKey) throws Exception {
		return postJson(G + "query", query(null, null, "GRANT_KEY_", grantKey)).get("data").get("dataResult");
	}

	// Returns the grants in force for a type and key, as findByGrantTypeGrantKey answers them.
	private JsonNode inForce(String grantType, String grantKey) throws Exception {
		return get(G + "findByGrantTypeGrantKey", "grantType", grantType, "grantKey", grantKey).get("data");
	}

	// Polls up to 100 times, 50 ms apart, which is about five seconds, then asserts. This gives
	// work done on another thread time to finish.
	private static void await(Supplier<Boolean> done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.get(); i++) {
			Thread.sleep(50);
		}
		assertTrue(done.get());
	}

	@Test
	void savePendingNotifiesAdminsThenGetQueryRemove() throws Exception {
		// A saved client grant starts with status pedding and queues one mail notice for receiver
		// "1".
		String id = postJson(G + "save", Map.of("grantType", "client", "grantKey", "c-save", "apiKey", "k1")).get("variables").get("id").asText();
		assertEquals("pedding", get(G + "get", "authApiGrantId", id).get("data").get("status").asText());
		JsonNode n = notice();
		assertEquals("[\"1\"]", n.get("receivers").toString());
		assertEquals("mail", n.get("type").asText());
		assertEquals("HTML", n.get("contentType").asText());
		assertEquals("接口授权通知", n.get("subject").asText());
		assertEquals("有新的接口授权申请待审核", n.get("content").asText());
		assertEquals(1, grants("c-save").size());

		// Removal takes a list of ids, and the removed grant then reads as null.
		assertEquals(200, post(G + "remove", "authApiGrantIds", id).get("state").asInt());
		assertTrue(get(G + "get", "authApiGrantId", id).get("data").isNull());
	}

	@Test
	void grantFormsStorePendingAndNotifyButTheBodyFormForRoles() throws Exception {
		// The form grant for a role stores the API as pending and queues a notice.
		post(G + "grant", "apiArrayStr", API, "grantType", "role", "grantKey", "r-grant");
		assertEquals("有新的接口授权申请待审核", notice().get("content").asText());
		assertEquals("pedding", grants("r-grant").get(0).get("status").asText());

		// The JSON grant/vo for a role stores the grant without any notice, while the same call
		// for a client queues one.
		postJson(G + "grant/vo", Map.of("grantType", "role", "grantKey", "r-grant2", "apiArrayStr", API));
		assertEquals(1, grants("r-grant2").size());
		assertNull(notice());
		postJson(G + "grant/vo", Map.of("grantType", "client", "grantKey", "c-grant", "apiArrayStr", API));
		assertEquals("[\"1\"]", notice().get("receivers").toString());
	}

	@Test
	void auditApprovesOrRejectsAndNotifiesTheAsker() throws Exception {
		// Five client grants are saved. The notice from each save is popped, so that only audit
		// notices remain.
		String[] ids = new String[5];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = postJson(G + "save", Map.of("grantType", "client", "grantKey", "c-audit", "apiKey", "k" + i)).get("variables").get("id").asText();
			notice();
		}
		// Auditing without a cause approves: the asker is told the grant passed, and the grant is
		// in force.
		postJson(G + "doAudit", Map.of("id", ids[0]));
		JsonNode n = notice();
		assertEquals("[\"1\"]", n.get("receivers").toString());
		assertEquals("您的接口授权申请已通过", n.get("content").asText());
		assertEquals(ids[0], inForce("client", "c-audit").get(0).get("id").asText());

		// Giving a cause rejects: the status becomes nopass, the cause is stored and it is
		// appended to the notice text.
		postJson(G + "doAudit", Map.of("id", ids[1], "cause", "太多"));
		assertEquals("您的接口授权申请未通过太多", notice().get("content").asText());
		JsonNode rejected = get(G + "get", "authApiGrantId", ids[1]).get("data");
		assertEquals("nopass", rejected.get("status").asText());
		assertEquals("太多", rejected.get("cause").asText());

		// The batch audit approves ids 2 and 3 with one notice.
		post(G + "doAuditBatch", "authApiGrantIds", ids[2], "authApiGrantIds", ids[3]);
		assertEquals("您的接口授权申请已通过", notice().get("content").asText());
		// nopass Y rejects id 4. The grants in force are then ids 0, 2 and 3, so three.
		post(G + "doAuditBatch", "authApiGrantIds", ids[4], "nopass", "Y");
		assertEquals("您的接口授权申请未通过", notice().get("content").asText());
		assertEquals(3, inForce("client", "c-audit").size());
	}

	@Test
	void passAllByRoleApprovesThePendingGrantsOfTheType() throws Exception {
		post(G + "grant", "apiArrayStr", API, "grantType", "role", "grantKey", "r-pass");
		// passAllByRole with grantType role approves the pending role grant r-pass.
		assertEquals(200, postJson(G + "passAllByRole", query(null, null, "grantType", "role")).get("state").asInt());
		assertEquals(1, inForce("role", "r-pass").size());
	}

	@Test
	void addAllApiGrantsTheMatchingApisNotHeldInTheBackground() throws Exception {
		// Three APIs are under app-all, one of them user_query, which r-all already holds through
		// the grant below. app-other is left out by the APP_KEY_ filter.
		jdbcTemplate.update("INSERT INTO AUTH_APP_API (ID_, APP_KEY_, API_KEY_) VALUES ('aa1', 'app-all', 'a1'), ('aa2', 'app-all', 'a2'),"
				+ " ('aa3', 'app-all', 'user_query'), ('aa4', 'app-other', 'x')");
		post(G + "grant", "apiArrayStr", API.replace("app1", "app-all"), "grantType", "role", "grantKey", "r-all");
		// addAllApi answers at once with a page size of 1 while its work goes on elsewhere.
		assertEquals(200, postJson(G + "addAllApi", query(1, 1, "grantType", "role", "grantKey", "r-all", "APP_KEY_", "app-all")).get("state").asInt());
		// The role ends with 3 grants: the user_query grant plus a1 and a2.
		await(() -> jdbcTemplate.queryForObject("SELECT COUNT(*) FROM AUTH_API_GRANT WHERE GRANT_KEY_='r-all'", Integer.class) == 3);
		// Every grant row must have CREATE_BY_ set.
		assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM AUTH_API_GRANT WHERE GRANT_KEY_='r-all' AND CREATE_BY_ IS NULL", Integer.class));
	}

	@Test
	void logApiInvokeRecordsSynchronouslyOrThroughTheDisruptor() throws Exception {
		// A call without clientKey or account is refused with state 6103.
		JsonNode r = postJson(G + "log/apiInvoke", Map.of("uri", "/a"));
		assertEquals(6103, r.get("state").asInt());
		assertEquals("客户端key和账号至少填一个", r.get("cause").asText());
		// A call whose uri is the log endpoint itself succeeds but stores no row.
		assertEquals(200, postJson(G + "log/apiInvoke", Map.of("account", "skip", "uri", G + "log/apiInvoke")).get("state").asInt());
		assertEquals(0, count(jdbcTemplate, "skip"));

		// Without the property, the row is written to the main database before the call returns.
		postJson(G + "log/apiInvoke", Map.of("clientKey", "sync", "uri", "/a"));
		assertEquals(1, count(jdbcTemplate, "sync"));

		JdbcTemplate apilog = new JdbcTemplate(new DriverManagerDataSource("jdbc:h2:mem:apilog;DB_CLOSE_DELAY=-1", "sa", ""));
		// The system property sends this one call down the disruptor path, and finally clears it
		// for later tests. The row lands in the apilog database named by dsAlias, not in the main
		// one.
		System.setProperty("app.disruptor.invoke", "true");
		try {
			postJson(G + "log/apiInvoke", Map.of("clientKey", "async", "uri", "/a", "dsAlias", "apilog"));
		} finally {
			System.clearProperty("app.disruptor.invoke");
		}
		await(() -> count(apilog, "async") == 1);
		assertEquals(0, count(jdbcTemplate, "async"));
	}

	// Counts the invoke rows whose client key or account equals key.
	private static int count(JdbcTemplate jdbc, String key) {
		return jdbc.queryForObject("SELECT COUNT(*) FROM AUTH_API_INVOKE WHERE CLIENT_KEY_=? OR ACCOUNT_=?", Integer.class, key, key);
	}
}
