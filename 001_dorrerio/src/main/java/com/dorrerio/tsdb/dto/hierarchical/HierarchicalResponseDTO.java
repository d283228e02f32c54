/*
 * Exposes the node list through a getter and prints it in toString. The class has no setter, so
 * nothing in it assigns the list.
 */
package com.dorrerio.tsdb.dto.hierarchical;

import java.util.List;

/**
 * Answer to a HierarchicalRequestDTO: the nodes of the metric tree.
 */
public class HierarchicalResponseDTO {

    /**
     * Stays null unless filled from outside this class; callers should check for that before
     * iterating.
     */
    private List<HierarchicalNodeDTO> hierarchy;

    public List<HierarchicalNodeDTO> getHierarchy() {
        return hierarchy;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("HierarchicalResponseDTO [hierarchy=").append(hierarchy).append("]");
        return builder.toString();
    }

}
