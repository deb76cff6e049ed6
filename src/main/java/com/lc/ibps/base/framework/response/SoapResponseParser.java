package com.lc.ibps.base.framework.response;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.stereotype.Component;

import com.lc.ibps.base.core.exception.BaseException;

/**
 * The text of the return element of a SOAP answer (the first child of the response element, or
 * that element itself); a fault is thrown.
 */
@Component
public class SoapResponseParser implements ResponseParser {

	public static final String KEY = "soap";

	@Override
	public String getKey() {
		return KEY;
	}

	@Override
	public String getName() {
		return "SOAP解析";
	}

	@Override
	public String parse(String body) {
		try {
			// Body is matched by local name, so any envelope prefix works. Only the first element
			// inside it is read.
			Element response = DocumentHelper.parseText(body).getRootElement().element("Body").elements().get(0);
			// faultstring becomes the exception message.
			if ("Fault".equals(response.getName())) {
				throw new BaseException(response.elementText("faultstring"));
			}
			// Example: <AddResponse><AddResult>5</AddResult></AddResponse> gives 5. Only the first
			// child is read.
			return response.elements().isEmpty() ? response.getText() : response.elements().get(0).getText();
		} catch (DocumentException e) {
			throw new BaseException(e.getMessage(), e);
		}
	}
}
