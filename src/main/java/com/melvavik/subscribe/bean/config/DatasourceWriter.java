/*
 * Builds two separate Hikari connection pools, a writer and a reader, and wraps each in its own
 * JdbcTemplate. Each pool's settings are bound from its own configuration prefix. The chain for
 * each side runs properties bean, then DataSource, then template, linked by bean name through
 * @Qualifier, so each template only reaches its own pool. The writer properties bean is @Primary,
 * so injecting DataSourceProperties without a qualifier resolves to it.
 */
package com.melvavik.subscribe.bean.config;

import com.zaxxer.hikari.HikariDataSource;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.jdbc.core.JdbcTemplate;

@Configuration
public class DatasourceWriter {
    @Primary
    @Bean(name="mysqlWriterDataSourceProperties")
    @ConfigurationProperties(prefix="spring.datasource.writer")
    public DataSourceProperties mysqlDataSourceProperties() {
        return new DataSourceProperties();
    }
    
    /**
     * The builder takes connection settings from spring.datasource.writer, and this annotation
     * then binds pool-level settings from the .hikari sub-prefix onto the returned
     * HikariDataSource.
     */
    @Bean(name="mysqlWriterDataSource")
    @ConfigurationProperties(prefix = "spring.datasource.writer.hikari")
    public DataSource mysqlDataSource( @Qualifier(value = "mysqlWriterDataSourceProperties") DataSourceProperties mysqlDataSourceProperties ) {
        return mysqlDataSourceProperties
                .initializeDataSourceBuilder()
                .type(HikariDataSource.class)
                .build();
    }
    
    /**
     * Callers select the writer pool by asking for the name jdbcTemplateWriter.
     */
    @Bean(name="jdbcTemplateWriter")
    public JdbcTemplate createWriterJdbcTemplate( @Qualifier(value = "mysqlWriterDataSource") DataSource mysqlWriterDataSource ) {
        return new JdbcTemplate(mysqlWriterDataSource);
    }
    
    @Bean(name="mysqlReaderDataSourceProperties")
    @ConfigurationProperties(prefix="spring.datasource.reader")
    public DataSourceProperties mysqlReaderDataSourceProperties() {
        return new DataSourceProperties();
    }
    
    /**
     * This mirrors the writer pool but binds from spring.datasource.reader and its .hikari
     * sub-prefix, and it is not marked primary.
     */
    @Bean(name="mysqlReaderDataSource")
    @ConfigurationProperties(prefix = "spring.datasource.reader.hikari")
    public DataSource mysqlReaderDataSource( @Qualifier(value = "mysqlReaderDataSourceProperties") DataSourceProperties mysqlDataSourceProperties ) {
        return mysqlDataSourceProperties
                .initializeDataSourceBuilder()
                .type(HikariDataSource.class)
                .build();
    }
    
    /**
     * Template bound to the reader pool.
     */
    @Bean(name="jdbcTemplateReader")
    public JdbcTemplate createReaderJdbcTemplate( @Qualifier(value = "mysqlReaderDataSource") DataSource mysqlReaderDataSource ) {
        return new JdbcTemplate(mysqlReaderDataSource);
    }
}
