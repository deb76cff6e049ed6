package com.lc.ibps.base.core.util;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Static access to the Spring context: beans, settings and this service's base URL. As a bean
 * factory post-processor it is made before any other bean, so constructors and field initializers
 * (SubSystemProvider's) can read settings.
 */
@Component
public class AppUtil implements ApplicationContextAware, BeanFactoryPostProcessor {

	/**
	 * Set once Spring hands over the context. Until then, every static getter here throws
	 * NullPointerException.
	 */
	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		context = applicationContext;
	}

	@Override
	public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
	}

	public static <T> T getBean(Class<T> type) {
		// Throws if there is no bean of that type, or more than one.
		return context.getBean(type);
	}

	/** The bean of that name, or null when there is none. */
	public static Object getBean(String name) {
		return context.containsBean(name) ? context.getBean(name) : null;
	}

	public static String getProperty(String key, String defaultValue) {
		return context.getEnvironment().getProperty(key, defaultValue);
	}

	public static <T> T getProperty(String key, Class<T> type) {
		return context.getEnvironment().getProperty(key, type);
	}

	public static <T> T getProperty(String key, Class<T> type, T defaultValue) {
		return context.getEnvironment().getProperty(key, type, defaultValue);
	}

	/** The base URL of this service (setting app.base-url, else localhost and server.port). */
	public static String getBaseUrl() {
		// local.server.port, the port actually bound, wins over server.port, and 8080 is the last
		// fallback. For example, server.port 9090 alone gives a URL ending in :9090.
		return getProperty("app.base-url", "http://localhost:" + getProperty("local.server.port", getProperty("server.port", "8080")));
	}
}
