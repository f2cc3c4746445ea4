CREATE DATABASE IF NOT EXISTS email_subscribe;
USE email_subscribe;

CREATE TABLE IF NOT EXISTS user_email_group (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_id VARCHAR(64),
    name VARCHAR(50) NOT NULL,
    status INT NOT NULL DEFAULT 1
);

CREATE TABLE IF NOT EXISTS email_subscriber (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_id VARCHAR(64) NOT NULL,
    group_id BIGINT NOT NULL,
    email VARCHAR(100) NOT NULL,
    name VARCHAR(100) NOT NULL,
    birth DATE,
    gender VARCHAR(16),
    mobile VARCHAR(32)
);
