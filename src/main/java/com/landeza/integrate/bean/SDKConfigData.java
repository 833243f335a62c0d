/*
 * Wraps the loaded Properties and answers lookups by key, returning null for any key the file does
 * not contain.
 */
package com.landeza.integrate.bean;

import java.util.Properties;

/**
 * SDK配置参数, from assets/zy_config.properties.
 */
public class SDKConfigData {

    private Properties config;

    public SDKConfigData(Properties config) {
        this.config = config;
    }

    public String getValue(String key) {
        return config.getProperty(key);
    }
}
