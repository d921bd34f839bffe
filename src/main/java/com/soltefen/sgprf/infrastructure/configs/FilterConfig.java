/*
 * Turns on AspectJ-style auto-proxying and registers GenericFilterAspect as a bean, so Spring can
 * wrap matching beans in proxies that apply that aspect's advice.
 */
package com.soltefen.sgprf.infrastructure.configs;

import com.soltefen.sgprf.rest_interface.annotations.GenericFilterAspect;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;

@Configuration
@EnableAspectJAutoProxy
public class FilterConfig {
    @Bean
    public GenericFilterAspect genericFilterAspect() {
        return new GenericFilterAspect();
    }
}
