/*
 * Exposes one shared RestTemplate with default settings, so beans that make outbound HTTP calls
 * can have it injected.
 */
package com.soltefen.sgprf.infrastructure.configs;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.client.RestTemplate;

@Configuration
public class HttpClientConfig {
    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }
}
