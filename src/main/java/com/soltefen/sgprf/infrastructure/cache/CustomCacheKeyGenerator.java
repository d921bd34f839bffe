/*
 * Builds Spring cache keys from a method's arguments and is registered under the bean name
 * customCacheKeyGenerator, so cache annotations can refer to it by that name.
 */
package com.soltefen.sgprf.infrastructure.cache;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.springframework.cache.interceptor.KeyGenerator;
import org.springframework.stereotype.Component;

@Component("customCacheKeyGenerator")
public class CustomCacheKeyGenerator implements KeyGenerator {
    @Override
    public Object generate(Object target, Method method, Object... objects) {
        // When the first two arguments are equal Strings, e.g. ("a", "a"), the key is markCache-a-a.
        // Every other call, such as the mark queries (schema, employee, initDate, endDate), gets a
        // key of the method's name and all its arguments, so no two of them share a cached result.
        if (objects.length >= 2 && objects[0] instanceof String && objects[1] instanceof String) {
            String initDate = (String) objects[0];
            String endDate = (String) objects[1];

            if (initDate.equals(endDate)) {
                // Gera a chave para a data inicial e final iguais
                return "markCache-" + initDate + "-" + endDate;
            }
        }

        // Chave padrão para outros casos
        return "defaultCacheKey-" + method.getName() + "-" + Arrays.deepToString(objects);
    }
}
