/*
 * Wraps a checked IOException as unchecked, keeping it as the cause.
 */
package br.com.talneno.valorae.exception;

import java.io.IOException;

public class RxIOException extends RuntimeException {
  public RxIOException(IOException cause) {
    super(cause);
  }
}
