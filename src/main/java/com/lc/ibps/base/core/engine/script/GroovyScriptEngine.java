package com.lc.ibps.base.core.engine.script;

import java.util.Map;

import org.springframework.stereotype.Component;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

/**
 * Runs Groovy scripts.
 */
@Component
public class GroovyScriptEngine {

	/** The value of the script, run with vars (may be null) bound; a script that does not compile throws. */
	public Object executeObject(String script, Map<String, Object> vars) {
		// A fresh binding and shell on every call, so variables from one script never reach
		// another.
		Binding binding = vars == null ? new Binding() : new Binding(vars);
		return new GroovyShell(binding).evaluate(script);
	}
}
