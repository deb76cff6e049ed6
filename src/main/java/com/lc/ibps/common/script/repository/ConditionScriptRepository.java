package com.lc.ibps.common.script.repository;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import org.springframework.beans.SimpleTypeConverter;
import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.db.jdbc.JdbcRepository;
import com.lc.ibps.common.script.persistence.entity.ConditionScriptPo;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

@Repository
public class ConditionScriptRepository extends JdbcRepository<ConditionScriptPo> {

	public ConditionScriptRepository() {
		super(ConditionScriptPo.class, "SYS_SCRIPT_CONDITION");
	}

	/**
	 * The public methods of a class (those of Object left out): name, return type, parameter types,
	 * and selected when it is the script's method.
	 */
	public JSONArray getMethodsByClassName(String className, ConditionScriptPo script) throws ClassNotFoundException {
		JSONArray methods = new JSONArray();
		for (Method m : Class.forName(className).getMethods()) {
			// Methods inherited from Object, such as equals and hashCode, are not offered.
			if (m.getDeclaringClass() == Object.class) {
				continue;
			}
			JSONObject json = new JSONObject();
			json.put("methodName", m.getName());
			json.put("returnType", m.getReturnType().getName());
			// Parameter types by fully qualified class name, e.g. ["java.lang.String","int"].
			json.put("paraTypes", JSONArray.fromObject(Arrays.stream(m.getParameterTypes()).map(Class::getName).toArray()));
			// Every overload with the script's method name is marked selected, because only the
			// name is compared.
			json.put("selected", script != null && m.getName().equals(script.getMethodName()));
			methods.add(json);
		}
		return methods;
	}

	/**
	 * Calls the script's method that takes as many parameters as args are given, each arg converted
	 * to its parameter type, on the script's bean (none for a static method).
	 */
	public Boolean execMethod(String conditionScriptId, Object... args) throws Exception {
		ConditionScriptPo script = get(conditionScriptId);
		// Takes the first public method, inherited ones included, with that name and as many
		// parameters as args.
		Method method = Arrays.stream(Class.forName(script.getClassName()).getMethods())
				.filter(m -> m.getName().equals(script.getMethodName()) && m.getParameterCount() == args.length)
				.findFirst().orElseThrow(() -> new NoSuchMethodException(script.getMethodName()));
		// A static method is invoked with a null target, so it needs no bean.
		Object target = Modifier.isStatic(method.getModifiers()) ? null : AppUtil.getBean(script.getClassInsName());
		SimpleTypeConverter converter = new SimpleTypeConverter();
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			// Converts each arg to its parameter type, e.g. the String "3" for an int parameter;
			// args already of that type pass through.
			values[i] = converter.convertIfNecessary(args[i], method.getParameterTypes()[i]);
		}
		// A method that does not return Boolean makes this cast throw ClassCastException; a null
		// return comes back as null.
		return (Boolean) method.invoke(target, values);
	}
}
