/*
 * Builds the request in memory with dom4j and returns the builder unsent. The HTTP method is
 * always POST, because the service's method field names the SOAP operation here.
 */
package com.lc.ibps.base.framework.request;

import java.net.URI;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.springframework.stereotype.Component;

import com.lc.ibps.common.serv.persistence.entity.ServicePo;

/**
 * Calls a web service operation (the service's method in its namespace) with a SOAP 1.1 envelope,
 * one child element per param.
 */
@Component
public class SoapRequestHandler implements RequestHandler {

	/**
	 * The key a service names to pick this handler, the same one SoapResponseParser uses.
	 */
	public static final String KEY = "soap";

	@Override
	public String getKey() {
		return KEY;
	}

	@Override
	public String getName() {
		return "SOAP请求";
	}

	@Override
	public HttpRequest.Builder build(ServicePo service, String url, Map<String, Object> params) {
		Document doc = DocumentHelper.createDocument();
		Element body = doc.addElement("soap:Envelope", "http://schemas.xmlsoap.org/soap/envelope/").addElement("soap:Body");
		Element operation = body.addElement(new QName(service.getMethod(), new Namespace("ns", service.getNamespace())));
		// Each key becomes an unqualified child element, and a null value gives an empty one.
		params.forEach((k, v) -> operation.addElement(k).setText(v == null ? "" : String.valueOf(v)));
		// SOAPAction is the namespace and the method joined with no separator and quoted, so
		// namespace urn:demo/ and method Add give "urn:demo/Add".
		return HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "text/xml;charset=UTF-8")
				.header("SOAPAction", "\"" + service.getNamespace() + service.getMethod() + "\"")
				.POST(HttpRequest.BodyPublishers.ofString(doc.asXML(), StandardCharsets.UTF_8));
	}
}
