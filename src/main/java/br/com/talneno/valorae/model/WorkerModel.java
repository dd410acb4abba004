package br.com.talneno.valorae.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of workers. Serializable because it is passed as a fragment argument; it is also cached
 * as JSON in the preferences.
 */
public class WorkerModel implements Serializable {

    /**
     * Starts empty, so a response without "Lista" still gives a list. An explicit null replaces it.
     */
    @SerializedName("Lista")
    List<Worker> workersList = new ArrayList<>();

    @SerializedName("Total")
    int total;

    public List<Worker> getWorkersList() {
        return workersList;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Serializable because it is passed as an intent extra.
     */
    public static class Worker implements Serializable {

        private String id;

        @SerializedName("nome")
        private String name;

        /**
         * The job line.
         */
        @SerializedName("jobTitle")
        private String label;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLabel() {
            return label;
        }
    }
}
