/*
 * Supplies SBXPCProxy as a request-scoped bean, so each HTTP request gets its own instance. The
 * class-based proxy lets singletons hold a reference that resolves to the current request's
 * instance, which means calls made outside a request thread fail.
 */
package com.soltefen.sgprf.infrastructure.configs;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;

import smack.comm.SBXPCProxy;

@Configuration
public class LibraryConfig {
    @Bean
    @Scope(value = "request", proxyMode = ScopedProxyMode.TARGET_CLASS)
    public SBXPCProxy sbxpcProxy() {
        return new SBXPCProxy();
    }
}
