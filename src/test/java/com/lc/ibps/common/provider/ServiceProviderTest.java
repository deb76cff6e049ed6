/*
 * Tests the service registry and executor under /serv against a JDK HttpServer on a free loopback
 * port. Paths under /svc/ echo the request body, except list, which answers [1,2], and fail, which
 * answers 500. /calc serves a WSDL on GET and a fixed SOAP reply on POST. Both handlers record
 * each call in CALLS as name plus body, so tests can assert which services ran and in what order.
 * execute clears CALLS first, and the server is started once for the class and stopped after all
 * tests.
 */
package com.lc.ibps.common.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.lc.ibps.ApiTestBase;
import com.sun.net.httpserver.HttpServer;

class ServiceProviderTest extends ApiTestBase {

	static HttpServer server;
	static String base;
	/** The services called on the server, with the bodies they got. */
	static final List<String> CALLS = new CopyOnWriteArrayList<>();

	/**
	 * The %s is filled with base, so the port address points back at this server's /calc. The
	 * template describes add with int parts a and b, and ping with no parts.
	 */
	static final String WSDL = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
			+ " xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:tns='urn:calc' targetNamespace='urn:calc'>"
			+ "<message name='addIn'><part name='a' type='xs:int'/><part name='b' type='xs:int'/></message>"
			+ "<message name='pingIn'/><portType name='Calc'><operation name='add'><input message='tns:addIn'/></operation>"
			+ "<operation name='ping'><input message='tns:pingIn'/></operation></portType>"
			+ "<service name='CalcService'><port name='CalcPort'><soap:address location='%s/calc'/></port></service></definitions>";

	@BeforeAll
	static void start() throws Exception {
		// Port 0 lets the system choose a free port; base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/svc/", ex -> {
			// Drops the leading "/svc/", so "/svc/main" gives "main".
			String name = ex.getRequestURI().getPath().substring(5);
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// The handler runs on the server's thread rather than the test's, so the test reads
			// CALLS from another thread.
			CALLS.add(name + body);
			String answer = name.equals("list") ? "[1,2]" : body;
			byte[] out = answer.getBytes(StandardCharsets.UTF_8);
			// An empty answer sends length -1, which tells HttpServer there is no body; fail
			// answers status 500 with its echo.
			ex.sendResponseHeaders(name.equals("fail") ? 500 : 200, out.length == 0 ? -1 : out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.createContext("/calc", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			CALLS.add("calc" + body);
			// GET answers the filled-in WSDL; any other method gets a SOAP envelope whose return
			// is 3.
			byte[] out = ("GET".equals(ex.getRequestMethod()) ? String.format(WSDL, base)
					: "<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body><addResponse><return>3</return></addResponse></s:Body></s:Envelope>")
					.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	/** Saves a service of that key calling /svc/path, answers its id. */
	String service(String key, String path, String ignoreException) throws Exception {
		// Each service is remote, POSTs to base + "/svc/" + path, and sits under parent "2";
		// ignoreException is Y or N.
		Map<String, Object> po = Map.of("key", key, "name", key, "parentId", "2", "type", "remote", "address", base + "/svc/" + path, "method", "POST", "ignoreException", ignoreException);
		assertEquals(200, postJson("/serv/service/save", po).get("state").asInt());
		return get("/serv/service/getByKey", "serviceKey", key).get("data").get("id").asText();
	}

	/**
	 * Links relServiceId to serviceId as a before or after service; ignoreException on the link
	 * decides whether its failure stops the run.
	 */
	void event(String serviceId, String relServiceId, String type, String ignoreException) throws Exception {
		assertEquals(200, postJson("/serv/event/save", Map.of("serviceId", serviceId, "relServiceId", relServiceId, "type", type, "ignoreException", ignoreException)).get("state").asInt());
	}

	JsonNode execute(String key, String returnType, Object params) throws Exception {
		CALLS.clear();
		return postJson("/serv/service/execute", Map.of("key", key, "returnType", returnType, "params", params));
	}

	@Test
	void registry() throws Exception {
		String id = service("reg.one", "one", "N");
		// A second save with an existing key is refused with state 6401.
		JsonNode dup = postJson("/serv/service/save", Map.of("key", "reg.one", "address", base + "/svc/x"));
		assertEquals(6401, dup.get("state").asInt());
		assertEquals("reg.one", get("/serv/service/get", "serviceId", id).get("data").get("key").asText());
		assertEquals(id, get("/serv/service/loadByKey", "key", "reg.one").get("data").get("id").asText());
		JsonNode page = postJson("/serv/service/query", query(1, 5, "KEY_", "reg.one")).get("data");
		assertEquals(1, page.get("pageResult").get("totalCount").asInt());
		JsonNode tree = get("/serv/service/getTreeData").get("data");
		assertEquals("0", tree.get(0).get("id").asText());
		assertTrue(tree.toString().contains("\"reg.one\""));
		assertEquals(200, post("/serv/service/remove", "ids", id).get("state").asInt());
		assertTrue(get("/serv/service/get", "serviceId", id).get("data").isNull());

		assertTrue(get("/serv/service/findRequestHandlers").get("data").toString().contains("\"default\""));
		assertTrue(get("/serv/service/findResponseParsers").get("data").toString().contains("\"soap\""));
	}

	@Test
	void executeRunsBeforeMainAfterInOrder() throws Exception {
		// main runs b1 before it, b1 runs b2 before itself, and a1 and a failing service run after
		// main; the failing link ignores exceptions.
		String main = service("ord.main", "main", "N");
		String b1 = service("ord.b1", "b1", "N");
		event(main, b1, "before", "N");
		event(b1, service("ord.b2", "b2", "N"), "before", "N");
		event(main, service("ord.a1", "a1", "N"), "after", "N");
		event(main, service("ord.bad", "fail", "N"), "after", "Y");

		JsonNode r = execute("ord.main", "string", Map.of("x", 1));
		assertEquals(200, r.get("state").asInt());
		assertEquals("{\"x\":1}", r.get("data").asText());
		// Befores run innermost first, b2 then b1, then main, then the afters in link order. Each
		// call gets the same params, and the answer data is main's echo. fail's 500 does not stop
		// the run because its link ignores exceptions.
		assertEquals(List.of("b2{\"x\":1}", "b1{\"x\":1}", "main{\"x\":1}", "a1{\"x\":1}", "fail{\"x\":1}"), CALLS);
		// With returnType object the echoed JSON is parsed, so x reads back as 1.
		assertEquals(1, execute("ord.main", "object", Map.of("x", 1)).get("data").get("x").asInt());
		service("ord.list", "list", "N");
		assertEquals("[1,2]", execute("ord.list", "list", Map.of()).get("data").toString());

		// Before services are grouped by level, deepest first: b2's group, then b1's; the after
		// level holds both a1 and the failing service.
		JsonNode rel = get("/serv/service/findRelationServiceByKey", "serviceKey", "ord.main").get("variables");
		assertEquals("ord.b2", rel.get("allBeforeServices").get(0).get(0).get("key").asText());
		assertEquals("ord.b1", rel.get("allBeforeServices").get(1).get(0).get("key").asText());
		assertEquals(2, rel.get("allAfterServices").get(0).size());
	}

	@Test
	void failuresAndUnknownKeys() throws Exception {
		service("err.n", "fail", "N");
		// A failing service without ignoreException gives 6401; with Y it gives 200 and null data.
		assertEquals(6401, execute("err.n", "string", Map.of()).get("state").asInt());
		service("err.y", "fail", "Y");
		JsonNode r = execute("err.y", "string", Map.of());
		assertEquals(200, r.get("state").asInt());
		assertTrue(r.get("data").isNull());
		String main = service("err.main", "main", "N");
		event(main, service("err.before", "fail", "N"), "before", "N");
		// A failing before service stops the run, so main is never called and CALLS holds only the
		// fail call.
		assertEquals(6401, execute("err.main", "string", Map.of()).get("state").asInt());
		assertEquals(List.of("fail{}"), CALLS);

		// An unknown key fails, and so does a test run without servicePo; with servicePo the
		// address is probed with an empty body first, then called once.
		assertEquals(6401, execute("no.such.key", "string", Map.of()).get("state").asInt());
		assertEquals(6401, postJson("/serv/service/execute", Map.of("key", "no.such.key", "type", "test")).get("state").asInt());
		CALLS.clear();
		JsonNode test = postJson("/serv/service/execute", Map.of("key", "no.such.key", "type", "test", "servicePo", Map.of("address", base + "/svc/t")));
		assertEquals(200, test.get("state").asInt());
		assertEquals(List.of("t", "t{}"), CALLS, "the address check, then the one call");
	}

	@Test
	void parseService() throws Exception {
		assertEquals(200, get("/serv/service/parseService", "url", base + "/svc/p", "type", "remote").get("state").asInt());
		int closed;
		// Binds a free port and closes the socket at once, so the URL below very likely gets a
		// refused connection.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closed = s.getLocalPort();
		}
		assertEquals(6401, get("/serv/service/parseService", "url", "http://127.0.0.1:" + closed + "/x", "type", "remote").get("state").asInt());
		// The server has no context for /nothing, so that URL cannot be parsed as a service
		// either.
		assertEquals(6401, get("/serv/service/parseService", "url", base + "/nothing", "type", "remote").get("state").asInt());
	}

	@Test
	void loadAndAddWsdl() throws Exception {
		JsonNode loaded = get("/serv/service/loadWsdl", "wsdl", base + "/calc?wsdl", "type", "remote", "parentId", "2").get("data");
		// Each of the two operations gives one service; add's params come from its message parts,
		// with the xs prefix dropped from the types.
		assertEquals(2, loaded.size());
		JsonNode add = loaded.get(0);
		assertEquals(base + "/calc", add.get("address").asText());
		assertEquals("add", add.get("method").asText());
		assertEquals("[{\"name\":\"a\",\"type\":\"int\"},{\"name\":\"b\",\"type\":\"int\"}]", add.get("params").asText());

		assertEquals(200, post("/serv/service/addWsdl", "wsdl", base + "/calc?wsdl", "type", "remote").get("state").asInt());
		// No parentId was passed to addWsdl, yet the saved service's parent is "2".
		assertEquals("2", get("/serv/service/getByKey", "serviceKey", "CalcService.add").get("data").get("parentId").asText());
		JsonNode r = execute("CalcService.add", "object", Map.of("a", 1));
		assertEquals(3, r.get("data").asInt());
		// The request body wraps the params in an element named after the operation, in the target
		// namespace, and the SOAP return is parsed as 3.
		assertTrue(CALLS.get(0).contains("<ns:add xmlns:ns=\"urn:calc\"><a>1</a></ns:add>"), CALLS.get(0));
	}
}
