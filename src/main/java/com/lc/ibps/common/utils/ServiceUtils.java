/*
 * Calls services over HTTP and turns WSDL documents into service records. executeForString runs
 * the before-event levels, the service itself, then the after-event levels, each through call.
 * call resolves the address with uri, has the service's request handler build the request, sends
 * it with send on one shared client and gives the body to the response parser. parseWsdl fetches a
 * WSDL and makes one ServicePo per portType operation, with params from messageParams and
 * elementParams. Address and transport failures all surface as BaseException.
 */
package com.lc.ibps.common.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.lc.ibps.api.base.constants.ResourceEnum;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.Dom4jUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.request.RequestHandlerUtil;
import com.lc.ibps.base.framework.request.SoapRequestHandler;
import com.lc.ibps.base.framework.response.ResponseParserUtil;
import com.lc.ibps.base.framework.response.SoapResponseParser;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.serv.persistence.entity.ServicePo;

/**
 * Calls services over HTTP, checks service addresses and reads WSDL documents. An address that
 * starts with "/" is taken relative to this service's base URL.
 */
public class ServiceUtils {

	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceUtils.class);
	/**
	 * One client shared by every call: 5-second connect timeout, and redirects followed except
	 * from HTTPS to HTTP.
	 */
	private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5))
			.followRedirects(HttpClient.Redirect.NORMAL).build();
	/**
	 * Applied to each request in send, bounding the wait for a response.
	 */
	private static final Duration TIMEOUT = Duration.ofSeconds(30);

	/** Puts the tree root (0) and its folders of local (1) and remote (2) services first in the list. */
	public static void buildRoot(List<ServicePo> services) {
		// Inserting at index 0 in reverse order leaves "0", "1", "2" at the front, ahead of the
		// original entries; "1" and "2" hang under "0".
		services.add(0, new ServicePo("2", ResourceEnum.REMOTE.getText() + "服务", "0"));
		services.add(0, new ServicePo("1", ResourceEnum.LOCAL.getText() + "服务", "0"));
		services.add(0, new ServicePo("0", "服务", null));
	}

	/** Throws when the URL gives no answer or answers 404. */
	public static void validateServiceUrl(String url) {
		// Every status but 404 passes, 500 included. An unreachable address already fails inside
		// send.
		int status = send(HttpRequest.newBuilder(uri(url)).GET(), url).statusCode();
		if (status == 404) {
			throw new BaseException("服务地址不存在: " + url);
		}
	}

	/** Reads the WSDL document at url and puts the services it defines into the result's data. */
	public static void validateServiceUrl(APIResult<List<ServicePo>> result, String url, String method, String parentId, String type) {
		result.setData(parseWsdl(url, parentId, type));
	}

	/**
	 * One service per operation of the WSDL document at url: the port's address, the operation as
	 * method, its input parts as params, called with SOAP.
	 */
	public static List<ServicePo> parseWsdl(String url, String parentId, String type) {
		HttpResponse<String> response = send(HttpRequest.newBuilder(uri(url)).GET(), url);
		if (response.statusCode() != 200) {
			throw new BaseException("无法读取WSDL: " + url + " (" + response.statusCode() + ")");
		}
		// send decoded the body as UTF-8; it is re-encoded to bytes for dom4j.
		Element root = Dom4jUtil.loadXml(new ByteArrayInputStream(response.body().getBytes(StandardCharsets.UTF_8))).getRootElement();
		String namespace = root.attributeValue("targetNamespace");
		String serviceName = null;
		String address = null;
		for (Element service : root.elements("service")) {
			for (Element port : service.elements("port")) {
				Element location = port.element("address");
				// Only the first port with an address child sets serviceName and address, so every
				// operation shares that address; a service with two ports keeps the first listed.
				if (address == null && location != null) {
					serviceName = service.attributeValue("name");
					address = location.attributeValue("location");
				}
			}
		}
		List<ServicePo> services = new ArrayList<>();
		for (Element portType : root.elements("portType")) {
			for (Element operation : portType.elements("operation")) {
				String name = operation.attributeValue("name");
				Element input = operation.element("input");
				Map<String, Object> po = new LinkedHashMap<>();
				po.put("key", serviceName + "." + name);
				po.put("name", name);
				po.put("parentId", parentId);
				po.put("type", type);
				po.put("address", address);
				po.put("method", name);
				po.put("namespace", namespace);
				po.put("requestHandler", SoapRequestHandler.KEY);
				po.put("responseParser", SoapResponseParser.KEY);
				// The message attribute is a QName such as "tns:AddRequest", and localName strips
				// the prefix to match the message name. An operation with no input gets "[]".
				po.put("params", JacksonUtil.toJsonString(input == null ? Collections.emptyList() : messageParams(root, localName(input.attributeValue("message")))));
				po.put("ignoreException", "N");
				// Built as a map and converted by Jackson, so the keys must match ServicePo
				// property names.
				services.add(JacksonUtil.getMapper().convertValue(po, ServicePo.class));
			}
		}
		return services;
	}

	/** The parts of a message as {name, type}; a part given as an element is read from the schema. */
	private static List<Map<String, String>> messageParams(Element root, String message) {
		List<Map<String, String>> params = new ArrayList<>();
		for (Element msg : root.elements("message")) {
			// Only messages with the matching name contribute their parts.
			if (!message.equals(msg.attributeValue("name"))) {
				continue;
			}
			for (Element part : msg.elements("part")) {
				// A part with a type attribute becomes one param; a part referring to an element
				// is expanded from the schema.
				if (part.attributeValue("element") == null) {
					params.add(param(part.attributeValue("name"), part.attributeValue("type")));
				} else {
					params.addAll(elementParams(root, localName(part.attributeValue("element"))));
				}
			}
		}
		return params;
	}

	private static List<Map<String, String>> elementParams(Element root, String element) {
		List<Map<String, String>> params = new ArrayList<>();
		Element types = root.element("types");
		// A document with no types section yields no params for element parts.
		for (Element schema : types == null ? Collections.<Element>emptyList() : types.elements("schema")) {
			for (Element el : schema.elements("element")) {
				Element type = el.element("complexType");
				Element sequence = type == null ? null : type.element("sequence");
				// Only top-level elements with an inline complexType sequence are expanded:
				// element "Add" with fields a:int and b:int gives {a,int},{b,int}.
				if (element.equals(el.attributeValue("name")) && sequence != null) {
					for (Element field : sequence.elements("element")) {
						params.add(param(field.attributeValue("name"), field.attributeValue("type")));
					}
				}
			}
		}
		return params;
	}

	private static Map<String, String> param(String name, String type) {
		Map<String, String> param = new LinkedHashMap<>();
		param.put("name", name);
		// Prefixed types lose their prefix: "xsd:int" becomes "int".
		param.put("type", localName(type));
		return param;
	}

	private static String localName(String qname) {
		// Without a colon indexOf gives -1, so substring(0) keeps the whole name; null becomes "".
		return qname == null ? "" : qname.substring(qname.indexOf(':') + 1);
	}

	/**
	 * Calls the service with the params and answers its text. With events (formal mode) the
	 * before-services run first, level by level, and the after-services last; a failing one of them
	 * is only logged when its event ignores exceptions. A failure of the service itself is only
	 * logged (answer null) when ignoreException is set. The execute type is only logged.
	 */
	public static String executeForString(String executeType, List<List<ServicePo>> before, ServicePo service,
			List<List<ServicePo>> after, Map<String, Object> params, boolean withEvents, boolean ignoreException) {
		LOGGER.debug("execute {} service {}", executeType, service.getKey());
		// The same map goes to the before-events, the service and the after-events.
		Map<String, Object> values = params == null ? Collections.emptyMap() : params;
		if (withEvents) {
			// A before-service failure that is not ignored propagates, so the service and the
			// after-events never run.
			executeEvents(before, values);
		}
		String result = null;
		try {
			// Only RuntimeExceptions are caught; rethrown ones skip the after-events.
			result = call(service, values);
		} catch (RuntimeException e) {
			if (!ignoreException) {
				throw e;
			}
			// Logged with its stack trace; result stays null and the after-events still run.
			LOGGER.warn("服务【{}】调用异常", service.getAddress(), e);
		}
		if (withEvents) {
			executeEvents(after, values);
		}
		return result;
	}

	/** The answer parsed as JSON. */
	public static Object executeForObject(String executeType, List<List<ServicePo>> before, ServicePo service,
			List<List<ServicePo>> after, Map<String, Object> params, boolean withEvents, boolean ignoreException) {
		// A blank answer, including null from an ignored failure, gives null.
		return readJson(executeForString(executeType, before, service, after, params, withEvents, ignoreException), Object.class);
	}

	/** The answer parsed as a JSON array. */
	public static List<?> executeForList(String executeType, List<List<ServicePo>> before, ServicePo service,
			List<List<ServicePo>> after, Map<String, Object> params, boolean withEvents, boolean ignoreException) {
		return readJson(executeForString(executeType, before, service, after, params, withEvents, ignoreException), List.class);
	}

	private static <T> T readJson(String json, Class<T> type) {
		try {
			// Blank text gives null without parsing.
			return StringUtil.isBlank(json) ? null : JacksonUtil.getMapper().readValue(json, type);
		} catch (JsonProcessingException e) {
			// The raw text goes into the message to show what came back.
			throw new BaseException("服务返回的不是JSON: " + json, e);
		}
	}

	private static void executeEvents(List<List<ServicePo>> levels, Map<String, Object> params) {
		// Null levels count as none. Levels run in list order, and findBeforeServices has already
		// put the deepest level first.
		for (List<ServicePo> level : levels == null ? Collections.<List<ServicePo>>emptyList() : levels) {
			for (ServicePo service : level) {
				try {
					call(service, params);
				} catch (RuntimeException e) {
					// The flag is the event's own, copied onto the ServicePo by
					// ServiceRepository.findEventServices.
					if (!"Y".equals(service.getIgnoreException())) {
						throw e;
					}
					LOGGER.warn("服务【{}】调用异常", service.getAddress(), e);
				}
			}
		}
	}

	private static String call(ServicePo service, Map<String, Object> params) {
		String url = service.getAddress();
		// The resolved absolute address goes into the request, while the raw address is kept for
		// error messages.
		String target = uri(url).toString();
		// The handler is looked up by the key stored on the service; services read from a WSDL use
		// SoapRequestHandler.KEY.
		HttpRequest.Builder request = RequestHandlerUtil.get(service.getRequestHandler()).build(service, target, params);
		HttpResponse<String> response = send(request, url);
		// Any 4xx or 5xx status fails the call; redirects have already been followed by the
		// client.
		if (response.statusCode() >= 400) {
			throw new BaseException("服务【" + url + "】返回状态" + response.statusCode());
		}
		return ResponseParserUtil.get(service.getResponseParser()).parse(response.body());
	}

	private static String resolve(String url) {
		// "/api/x" becomes the base URL followed by "/api/x". Every other string, even a relative
		// path without a leading slash, is left as it is.
		return url.startsWith("/") ? AppUtil.getBaseUrl() + url : url;
	}

	private static URI uri(String url) {
		// A blank address is rejected before resolve, which would otherwise have nothing to start
		// with.
		if (StringUtil.isBlank(url)) {
			throw new BaseException("服务地址为空");
		}
		try {
			return URI.create(resolve(url));
		} catch (IllegalArgumentException e) {
			// URI.create signals bad syntax with IllegalArgumentException, which is turned into
			// BaseException here.
			throw new BaseException("服务地址无效: " + url, e);
		}
	}

	private static HttpResponse<String> send(HttpRequest.Builder request, String url) {
		try {
			// The timeout is set here so every request, WSDL fetches included, gets the same 30
			// seconds.
			return CLIENT.send(request.timeout(TIMEOUT).build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
		} catch (IOException | IllegalArgumentException e) {
			throw new BaseException("服务地址无法访问: " + url, e);
		} catch (InterruptedException e) {
			// The interrupt flag is restored so the caller's thread still sees the interruption.
			Thread.currentThread().interrupt();
			throw new BaseException("服务地址无法访问: " + url, e);
		}
	}
}
