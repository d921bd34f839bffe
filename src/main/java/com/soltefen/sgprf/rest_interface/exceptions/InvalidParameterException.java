package com.soltefen.sgprf.rest_interface.exceptions;

/*
 *   Esta exceção será lançada todas as vezes que houver uma
 *   requisição HTTP com parâmetros basedos em regra de negócio
 *   que estejam fora das especificações, que estejam faltando
 *   ou que não atendam a algum requisito.
 */
public class InvalidParameterException extends RuntimeException {

    public InvalidParameterException(String message) {
        super(message);
    }

}
