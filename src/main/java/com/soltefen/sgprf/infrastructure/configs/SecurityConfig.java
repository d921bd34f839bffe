/*
 * Secures the HTTP API in the prod, dev and local profiles only. Paths under /api/v1/app are open,
 * and every other request needs HTTP Basic credentials matching a single in-memory user whose name
 * and password come from configuration.
 */
package com.soltefen.sgprf.infrastructure.configs;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.provisioning.InMemoryUserDetailsManager;
import org.springframework.security.web.SecurityFilterChain;

@Configuration
@Profile({"prod","dev","local"})
public class SecurityConfig {
    @Value("${sgprf.config.security.api_user}")
    private String API_USERNAME;
    @Value("${sgprf.config.security.api_password}")
    private String API_PASSWORD;

    @Bean
    public SecurityFilterChain filterChain(HttpSecurity http) throws Exception {
        // Rules are checked in order, so the permitAll matcher must come before anyRequest. CSRF,
        // CORS handling and the login form are switched off, leaving Basic authentication as the
        // only way to sign in.
        http
                .authorizeHttpRequests(authorize -> authorize.antMatchers("/api/v1/app/**").permitAll().anyRequest().authenticated())
                .csrf().disable()
                .cors().disable()
                .formLogin().disable()
                .httpBasic(Customizer.withDefaults());
        return http.build();
    }

    @Bean
    public InMemoryUserDetailsManager userDetailsService() {
        // Builds the one account with role USER; the password is encoded at build time by the
        // framework's default encoder, so the configured value is given unencoded.
        UserDetails user = User.withDefaultPasswordEncoder()
                .username(API_USERNAME)
                .password(API_PASSWORD)
                .roles("USER")
                .build();

        return new InMemoryUserDetailsManager(user);
    }
}
