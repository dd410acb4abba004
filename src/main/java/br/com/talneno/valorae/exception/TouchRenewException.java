package br.com.talneno.valorae.exception;

/**
 * Exception class to signalize errors in Touch renewal.
 */
public class TouchRenewException extends RuntimeException {}
