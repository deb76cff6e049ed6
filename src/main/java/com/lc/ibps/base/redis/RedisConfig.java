/*
 * Registers the application's primary RedisTemplate, which writes both keys and values as plain
 * strings over the connection factory Spring supplies.
 */
package com.lc.ibps.base.redis;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.StringRedisSerializer;

/**
 * The RedisTemplate the code looks up by type: keys and values as plain text.
 */
@Configuration
public class RedisConfig {

	@Bean
	@Primary
	public RedisTemplate<String, Object> redisTemplate(RedisConnectionFactory factory) {
		RedisTemplate<String, Object> template = new RedisTemplate<>();
		template.setConnectionFactory(factory);
		// The default serializer covers keys, values and hash entries alike, so every value
		// written through this template must be a String.
		template.setDefaultSerializer(new StringRedisSerializer());
		return template;
	}
}
