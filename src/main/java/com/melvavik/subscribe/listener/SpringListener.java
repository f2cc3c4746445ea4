/*
 * Hooks servlet context startup to load error configuration from /config-initial.json into the
 * ErrorInstance bean. The servlet container registers the class through @WebListener, and the
 * application's @ServletComponentScan finds it.
 */
package com.melvavik.subscribe.listener;

import com.melvavik.mailbox.dao.manager.ErrorInstance;

import jakarta.servlet.ServletContextEvent;
import jakarta.servlet.ServletContextListener;
import jakarta.servlet.annotation.WebListener;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

@Slf4j
@WebListener
public class SpringListener implements ServletContextListener {
	private static final String DEF_CONFIG_PATH = "/config-initial.json";
	
	@Autowired
	private ErrorInstance errorInstance;
	
	@Override
	public void contextInitialized( ServletContextEvent event ) {
		// The servlet container creates this listener, so Spring beans are injected by hand
		WebApplicationContext applicationContext = WebApplicationContextUtils.getRequiredWebApplicationContext( event.getServletContext() );
		AutowireCapableBeanFactory autowireCapableBeanFactory = applicationContext.getAutowireCapableBeanFactory();
		// This fills the @Autowired field and must run before errorInstance is used; otherwise the
		// field would still be null.
		autowireCapableBeanFactory.autowireBean( this );
		
		try {
			this.errorInstance.initial( DEF_CONFIG_PATH );
		} catch (Exception e) {
			// Wrapping the failure in an unchecked exception makes a failed load abort context
			// initialization instead of going unnoticed.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void contextDestroyed( ServletContextEvent sce ) {
		// This only logs; nothing set up at startup is released here.
		log.info("Mail Sender Service is stopped");
	}
}
