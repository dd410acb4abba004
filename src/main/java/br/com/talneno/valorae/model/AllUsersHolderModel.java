/*
 * Holds two worker lists, a recent one and a full one, set at construction and exposed only
 * through getters; the lists are stored as passed.
 */
package br.com.talneno.valorae.model;

import java.util.List;

public class AllUsersHolderModel {

    private List<WorkerModel.Worker> recent, all;

    public List<WorkerModel.Worker> getRecent() {
        return recent;
    }

    public List<WorkerModel.Worker> getAll() {
        return all;
    }

    public AllUsersHolderModel(List<WorkerModel.Worker> recent, List<WorkerModel.Worker> all) {
        this.recent = recent;
        this.all = all;
    }
}
