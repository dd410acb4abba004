/*
 * Three button states; UNSELECTED is the one holding neither reaction.
 */
package br.com.talneno.valorae.constants;

public enum LikeButtonState {
  UNSELECTED, LIKE, DISLIKE;
}
