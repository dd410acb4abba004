/*
 * Unchecked exception built without arguments, always carrying one fixed message.
 */
package br.com.talneno.valorae.exception;

public class LoginFailedException extends RuntimeException {
    public LoginFailedException() {
        super("Login returned with fail status.");
    }
}
