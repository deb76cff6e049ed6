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

@TestPropertySource(properties = {"ibps.datasources.apilog.url=jdbc:h2:mem:apilog;DB_CLOSE_DELAY=-1",
		"ibps.tenant.default.t1.ds-alias=apilog", "message.queue.key=test:ibps:message:grant"})
class AuthApiGrantProviderTest extends ApiTestBase {

	private static final String API = "[{\"appKey\":\"app1\",\"apiKey\":\"user_query\",\"apiUri\":\"/user/query\",\"limit\":\"120\",\"testLimit\":\"60\"}]";

	@Resource
	private StringRedisTemplate redis;
	@Resource
	private JdbcTemplate jdbcTemplate;
	@Value("${message.queue.key}")
	private String queueKey;

	@BeforeEach
	void clearQueue() {
		redis.delete(queueKey);
	}

	/** The next queued notice, or null. */
	private JsonNode notice() throws Exception {
		String json = redis.opsForList().leftPop(queueKey);
		return json == null ? null : JSON.readTree(json);
	}

	private JsonNode grants(String grantKey) throws Exception {
		return postJson("/auth/api/grant/query", query(null, null, "GRANT_KEY_", grantKey)).get("data").get("dataResult");
	}

	private static void await(Supplier<Boolean> done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.get(); i++) {
			Thread.sleep(50);
		}
		assertTrue(done.get());
	}

	@Test
	void savePendingNotifiesAdminsThenGetQueryRemove() throws Exception {
		JsonNode r = postJson("/auth/api/grant/save", Map.of("grantType", "client", "grantKey", "c-save", "apiKey", "k1"));
		String id = r.get("variables").get("id").asText();
		assertEquals("c-save", r.get("variables").get("clientKey").asText());
		assertEquals("pedding", get("/auth/api/grant/get", "authApiGrantId", id).get("data").get("status").asText());
		JsonNode n = notice();
		assertEquals("[\"1\"]", n.get("receivers").toString());
		assertEquals("mail", n.get("type").asText());
		assertEquals("HTML", n.get("contentType").asText());
		assertEquals("接口授权通知", n.get("subject").asText());
		assertEquals("有新的接口授权申请待审核", n.get("content").asText());
		assertEquals(1, grants("c-save").size());

		assertEquals(200, post("/auth/api/grant/remove", "authApiGrantIds", id).get("state").asInt());
		assertTrue(get("/auth/api/grant/get", "authApiGrantId", id).get("data").isNull());
	}

	@Test
	void grantFormsStorePendingAndNotifyButTheBodyFormForRoles() throws Exception {
		post("/auth/api/grant/grant", "apiArrayStr", API, "grantType", "role", "grantKey", "r-grant");
		assertEquals("有新的接口授权申请待审核", notice().get("content").asText());
		JsonNode g = grants("r-grant").get(0);
		assertEquals("pedding", g.get("status").asText());
		assertEquals(120, g.get("limit").asInt());
		assertEquals("/user/query", g.get("apiUri").asText());

		postJson("/auth/api/grant/grant/vo", Map.of("grantType", "role", "grantKey", "r-grant2", "apiArrayStr", API));
		assertEquals(1, grants("r-grant2").size());
		assertNull(notice());
		postJson("/auth/api/grant/grant/vo", Map.of("grantType", "client", "grantKey", "c-grant", "apiArrayStr", API));
		assertEquals("[\"1\"]", notice().get("receivers").toString());
	}

	@Test
	void auditApprovesOrRejectsAndNotifiesTheAsker() throws Exception {
		String[] ids = new String[5];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = postJson("/auth/api/grant/save", Map.of("grantType", "client", "grantKey", "c-audit", "apiKey", "k" + i)).get("variables").get("id").asText();
			notice();
		}
		postJson("/auth/api/grant/doAudit", Map.of("id", ids[0]));
		JsonNode n = notice();
		assertEquals("[\"1\"]", n.get("receivers").toString());
		assertEquals("您的接口授权申请已通过", n.get("content").asText());
		assertEquals(ids[0], get("/auth/api/grant/findByGrantTypeGrantKey", "grantType", "client", "grantKey", "c-audit").get("data").get(0).get("id").asText());

		postJson("/auth/api/grant/doAudit", Map.of("id", ids[1], "cause", "太多"));
		assertEquals("您的接口授权申请未通过太多", notice().get("content").asText());
		JsonNode rejected = get("/auth/api/grant/get", "authApiGrantId", ids[1]).get("data");
		assertEquals("nopass", rejected.get("status").asText());
		assertEquals("太多", rejected.get("cause").asText());

		post("/auth/api/grant/doAuditBatch", "authApiGrantIds", ids[2], "authApiGrantIds", ids[3]);
		assertEquals("您的接口授权申请已通过", notice().get("content").asText());
		post("/auth/api/grant/doAuditBatch", "authApiGrantIds", ids[4], "nopass", "Y");
		assertEquals("您的接口授权申请未通过null", notice().get("content").asText());
		assertEquals(3, get("/auth/api/grant/findByGrantTypeGrantKey", "grantType", "client", "grantKey", "c-audit").get("data").size());

		assertEquals(6103, postJson("/auth/api/grant/doAudit", Map.of("id", "missing")).get("state").asInt());
	}

	@Test
	void passAllByRoleApprovesThePendingGrantsOfTheType() throws Exception {
		post("/auth/api/grant/grant", "apiArrayStr", API, "grantType", "role", "grantKey", "r-pass");
		assertEquals(200, postJson("/auth/api/grant/passAllByRole", query(null, null, "grantType", "role")).get("state").asInt());
		assertEquals(1, get("/auth/api/grant/findByGrantTypeGrantKey", "grantType", "role", "grantKey", "r-pass").get("data").size());
	}

	@Test
	void addAllApiGrantsTheMatchingApisNotHeldInTheBackground() throws Exception {
		for (String key : new String[] {"a1", "a2", "user_query"}) {
			jdbcTemplate.update("INSERT INTO AUTH_APP_API (ID_, APP_KEY_, API_KEY_, API_URI_) VALUES (?, 'app-all', ?, ?)", "aa-" + key, key, "/" + key);
		}
		jdbcTemplate.update("INSERT INTO AUTH_APP_API (ID_, APP_KEY_, API_KEY_) VALUES ('aa-other', 'app-other', 'x')");
		post("/auth/api/grant/grant", "apiArrayStr", API.replace("app1", "app-all"), "grantType", "role", "grantKey", "r-all");
		JsonNode r = postJson("/auth/api/grant/addAllApi", query(1, 1, "grantType", "role", "grantKey", "r-all", "APP_KEY_", "app-all"));
		assertEquals("已开始授权全部接口", r.get("message").asText());
		await(() -> jdbcTemplate.queryForObject("SELECT COUNT(*) FROM AUTH_API_GRANT WHERE GRANT_KEY_='r-all'", Integer.class) == 3);
		Thread.sleep(200);
		assertEquals(3, grants("r-all").size());
	}

	@Test
	void logApiInvokeRecordsSynchronouslyOrThroughTheDisruptor() throws Exception {
		JsonNode r = postJson("/auth/api/grant/log/apiInvoke", Map.of("uri", "/a"));
		assertEquals(6103, r.get("state").asInt());
		assertEquals("客户端key和账号至少填一个", r.get("cause").asText());
		assertEquals(200, postJson("/auth/api/grant/log/apiInvoke", Map.of("account", "skip", "uri", "/auth/api/grant/log/apiInvoke")).get("state").asInt());
		assertEquals(0, count(jdbcTemplate, "skip"));

		postJson("/auth/api/grant/log/apiInvoke", Map.of("clientKey", "sync", "uri", "/a"));
		assertEquals(1, count(jdbcTemplate, "sync"));

		JdbcTemplate apilog = new JdbcTemplate(new DriverManagerDataSource("jdbc:h2:mem:apilog;DB_CLOSE_DELAY=-1", "sa", ""));
		System.setProperty("ibps.disruptor.invoke", "true");
		try {
			postJson("/auth/api/grant/log/apiInvoke", Map.of("clientKey", "async", "uri", "/a", "dsAlias", "apilog"));
		} finally {
			System.clearProperty("ibps.disruptor.invoke");
		}
		await(() -> count(apilog, "async") == 1);
		assertEquals(0, count(jdbcTemplate, "async"));
	}

	private static int count(JdbcTemplate jdbc, String key) {
		return jdbc.queryForObject("SELECT COUNT(*) FROM AUTH_API_INVOKE WHERE CLIENT_KEY_=? OR ACCOUNT_=?", Integer.class, key, key);
	}
}
