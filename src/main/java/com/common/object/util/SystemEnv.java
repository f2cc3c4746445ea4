/*
 * Holds one Gson instance, shared by ErrorInstance and the tests for JSON work.
 */
package com.common.object.util;

import com.google.gson.Gson;

/**
 * Shared instances.
 */
public interface SystemEnv {
    Gson GSON = new Gson();
}
