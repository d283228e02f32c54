package com.dorrerio.tsdb.dto.hierarchical;

import java.util.List;

/**
 * One node of the metric tree. vectorList holds its subjects; callers read only how many there are.
 */
public class HierarchicalNodeDTO {

    private List<Object> vectorList;

    public List<Object> getVectorList() {
        return vectorList;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("HierarchicalNodeDTO [vectorList=").append(vectorList).append("]");
        return builder.toString();
    }

}
