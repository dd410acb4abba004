package br.com.talneno.valorae.exception;

/**
 * Any error of a REST call (HTTP status, I/O such as a non-JSON answer, or other), wrapped by
 * RxErrorHandlingCallAdapterFactory. It keeps the cause and the cause's message.
 */
public class RetrofitException extends RuntimeException {

    public RetrofitException(Throwable cause) {
        // Falls back to the cause's toString, so the message is never null.
        super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
    }
}
