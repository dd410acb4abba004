/*
 * Shared string constants for response status, a null-field marker and reaction kinds.
 */
package br.com.talneno.valorae.constants;

public class NetworkConstants {
  public static final String STATUS_SUCCESS = "ok";

  public static final String NULL_FIELD = "<null>";

  public static final String REACTION_LIKE = "like";
  public static final String REACTION_DISLIKE = "dislike";
}
