/*
 * Response body with one status string, exposed only through a getter.
 */
package br.com.talneno.valorae.model;

public class StatusModel {

    String status;

    public String getStatus() {
        return status;
    }
}
