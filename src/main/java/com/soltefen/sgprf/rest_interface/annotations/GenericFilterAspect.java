/*
 * Registered as a bean by FilterConfig. Before a method marked @IdFilter runs, each numeric
 * argument must be greater than zero, else InvalidParameterException (400) is thrown.
 */
package com.soltefen.sgprf.rest_interface.annotations;

import com.soltefen.sgprf.rest_interface.exceptions.InvalidParameterException;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class GenericFilterAspect {

    @Before("@annotation(com.soltefen.sgprf.rest_interface.annotations.IdFilter)")
    public void filterIds(JoinPoint joinPoint) {
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof Number && ((Number) arg).longValue() <= 0) {
                throw new InvalidParameterException("Ids must be greater than zero: " + arg);
            }
        }
    }
}
