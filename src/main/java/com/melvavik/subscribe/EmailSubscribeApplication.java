/*
 * Starts the Spring application either from main as a standalone process or through the servlet
 * container via SpringBootServletInitializer. It also turns on Feign clients for two packages,
 * service discovery, async methods and servlet component scanning, which is what lets @WebListener
 * classes such as SpringListener be registered.
 */
package com.melvavik.subscribe;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.Banner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;

/**
 * The class serves as both the standalone entry point and the deployable servlet initializer; the
 * component scan covers all of com.melvavik so beans in shared packages are picked up.
 */
@Configuration( proxyBeanMethods = false )
@SpringBootApplication
@EnableFeignClients( basePackages = { "com.melvavik.feign", "com.melvavik.mailbox.dao" } )
@EnableDiscoveryClient
@EnableAsync
@ComponentScan(basePackages = "com.melvavik")
@ServletComponentScan
@EnableAutoConfiguration
@Slf4j
public class EmailSubscribeApplication extends SpringBootServletInitializer {
	// The container calls this on WAR deployment, and pointing the builder at this class loads the
	// same annotated configuration that main uses.
	@Override
	protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
		return application.sources(EmailSubscribeApplication.class);
	}
	
	public static void main(String[] args) {
		try {
			SpringApplication application = new SpringApplication(EmailSubscribeApplication.class);
			// Only the startup banner is suppressed; all other SpringApplication defaults stay as
			// they are.
			application.setBannerMode(Banner.Mode.OFF);
			application.run(args);
			
		} catch(Exception ex) {
			// A startup failure is logged and not rethrown, so main returns normally instead of
			// ending with an exception.
			log.error( ex.getMessage(), ex );
		}
	}
}
