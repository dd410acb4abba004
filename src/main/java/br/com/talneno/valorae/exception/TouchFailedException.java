/*
 * Unchecked exception with no message or cause of its own.
 */
package br.com.talneno.valorae.exception;

public class TouchFailedException extends RuntimeException {
}
