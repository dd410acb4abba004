/*
 * Two like kinds whose toString returns a fixed string, not the constant name.
 */
package br.com.talneno.valorae.constants;

public enum LikeType {
  CONTINUE("continuar"), IMPROVE("desafio");

  private String mType;

  private LikeType(String type) {
    mType = type;
  }

  @Override public String toString() {
    return mType;
  }
}
