package com.midevo.paperplane.network.graphQL;

import java.util.List;

/**
 * The data of a GraphQL reply whose root is aliased "list" (a page of items) or "object" (one item).
 */
public class GraphList<T> {

    private List<T> list;
    private T object;

    public List<T> getList() {
        return list;
    }

    public T getObject() {
        return object;
    }
}
