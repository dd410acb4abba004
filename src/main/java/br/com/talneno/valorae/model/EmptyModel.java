/*
 * Response body with one string field, read through getEmpty.
 */
package br.com.talneno.valorae.model;

public class EmptyModel {

    String empty;

    public String getEmpty() {
        return empty;
    }
}
