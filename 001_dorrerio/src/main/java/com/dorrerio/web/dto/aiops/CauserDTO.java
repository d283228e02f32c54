package com.dorrerio.web.dto.aiops;

/**
 * One cause on a root cause path: the graph and the group it belongs to.
 */
public class CauserDTO {

    private String graph;
    private String group;

    public String getGraph() {
        return graph;
    }

    public void setGraph(String graph) {
        this.graph = graph;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CauserDTO [graph=").append(graph).append(", group=").append(group).append("]");
        return builder.toString();
    }

}
