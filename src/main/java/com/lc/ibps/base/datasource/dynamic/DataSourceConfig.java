/*
 * Builds the single primary DataSource the application sees. It is a DynamicDataSource whose
 * targets are the spring.datasource pool, under DEFAULT_ALIAS, plus one pool for each bound
 * app.datasources entry, and schema.sql runs on each entry's pool before it joins the map.
 * Connections then go to the alias DbContextHolder holds for the thread.
 */
package com.lc.ibps.base.datasource.dynamic;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * The routing data source. The default is spring.datasource; more aliases come from
 * app.datasources.ALIAS.url (and .username, .password), each given the schema at start.
 */
@Configuration
public class DataSourceConfig {

	@Bean
	@Primary
	public static DataSource dataSource(DataSourceProperties properties, Environment env) {
		Map<Object, Object> targets = new HashMap<>();
		DataSource defaultDs = properties.initializeDataSourceBuilder().build();
		targets.put(DynamicDataSource.DEFAULT_ALIAS, defaultDs);
		// With no app.datasources keys bound, the map is empty and only the default target exists.
		Map<String, DataSourceProperties> aliases = Binder.get(env)
				.bind("app.datasources", Bindable.mapOf(String.class, DataSourceProperties.class))
				.orElse(new HashMap<>());
		aliases.forEach((alias, props) -> {
			DataSource ds = props.initializeDataSourceBuilder().build();
			// ResourceDatabasePopulator stops at the first failing statement by default, so a bad
			// script stops this bean from being created.
			DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("schema.sql")), ds);
			targets.put(alias, ds);
		});
		DynamicDataSource routing = new DynamicDataSource();
		routing.setTargetDataSources(targets);
		routing.setDefaultTargetDataSource(defaultDs);
		// The lookup key is never null, so an alias with no target throws instead of falling back
		// to the default.
		routing.setLenientFallback(false);
		routing.afterPropertiesSet();
		return routing;
	}
}
