package com.lc.ibps;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class IbpsApplication {

	public static void main(String[] args) {
		SpringApplication.run(IbpsApplication.class, args);
	}
}
