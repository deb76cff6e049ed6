package com.lc.ibps;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.base.core.util.AppUtil;

/**
 * Calls the endpoints over MockMvc through the whole context, on an in-memory database, signed in
 * as the account in {@link #account} (admin, the super user, unless a test changes it).
 */
@SpringBootTest(properties = {"spring.datasource.url=jdbc:h2:mem:platform;DB_CLOSE_DELAY=-1", "upload.dir=target/upload"})
@AutoConfigureMockMvc
public abstract class ApiTestBase {

	protected static final ObjectMapper JSON = new ObjectMapper();

	@Autowired
	protected MockMvc mvc;

	@Autowired
	private ApplicationContext context;

	// Sent as the X-User-Account header on each call; null sends no header. JUnit makes a new
	// instance for each test, so a change lasts only for that test.
	protected String account = "admin";

	/** AppUtil answers from this test's context, not from whichever context started last. */
	@BeforeEach
	void useThisContext() {
		// Test classes with different properties get different cached contexts, so AppUtil is
		// pointed at this class's context again before every test.
		new AppUtil().setApplicationContext(context);
	}

	/** GET with request parameters given as name, value, name, value... */
	protected JsonNode get(String url, String... params) throws Exception {
		return call(withParams(MockMvcRequestBuilders.get(url), params));
	}

	/** POST with request parameters given as name, value, name, value... */
	protected JsonNode post(String url, String... params) throws Exception {
		return call(withParams(MockMvcRequestBuilders.post(url), params));
	}

	/** POST with a JSON body. */
	protected JsonNode postJson(String url, Object body) throws Exception {
		// A String is sent unchanged, so a prebuilt body such as query(...) can be passed in.
		String json = body instanceof String ? (String) body : JSON.writeValueAsString(body);
		return call(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content(json));
	}

	/** A query request body: parameters as key, value, key, value... and an optional page. */
	protected static String query(Integer pageNo, Integer limit, String... params) throws Exception {
		StringBuilder p = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			// Params are taken in pairs, so an odd count throws on the last key. Map.of rejects
			// nulls, and the field order inside each object is not fixed.
			p.append(p.length() == 0 ? "" : ",").append(JSON.writeValueAsString(java.util.Map.of("key", params[i], "value", params[i + 1])));
		}
		// With a null pageNo no page is sent and limit is ignored. For example, query(1, 10) gives
		// {"parameters":[],"requestPage":{"pageNo":1,"limit":10}}.
		String page = pageNo == null ? "" : ",\"requestPage\":{\"pageNo\":" + pageNo + ",\"limit\":" + limit + "}";
		return "{\"parameters\":[" + p + "]" + page + "}";
	}

	protected JsonNode call(MockHttpServletRequestBuilder request) throws Exception {
		if (account != null) {
			request.header("X-User-Account", account);
		}
		// The body is read as UTF-8 so the Chinese messages compare correctly. The HTTP status is
		// not checked, and readTree throws on a body that is not JSON.
		String body = mvc.perform(request).andReturn().getResponse().getContentAsString(java.nio.charset.StandardCharsets.UTF_8);
		return JSON.readTree(body);
	}

	private static MockHttpServletRequestBuilder withParams(MockHttpServletRequestBuilder request, String... params) {
		// Names and values go in pairs; an odd count throws on the last name.
		for (int i = 0; i < params.length; i += 2) {
			request.param(params[i], params[i + 1]);
		}
		return request;
	}
}
