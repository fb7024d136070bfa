package com.midevo.paperplane.network.graphQL;

/**
 * A GraphQL request body: the query text and its variables as a JSON string.
 */
public class GraphQLParams {

    private String query;
    private String variables;

    public void setQuery(String query) {
        this.query = query;
    }

    public void setVariables(String variables) {
        this.variables = variables;
    }
}
