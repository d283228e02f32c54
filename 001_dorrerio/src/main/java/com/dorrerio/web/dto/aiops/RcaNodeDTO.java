package com.dorrerio.web.dto.aiops;

import java.util.ArrayList;

/**
 * One node of a root cause path: the causers found for it, in path order.
 */
public class RcaNodeDTO {

    private ArrayList<CauserDTO> causerList;

    public ArrayList<CauserDTO> getCauserList() {
        return causerList;
    }

    public void setCauserList(ArrayList<CauserDTO> causerList) {
        this.causerList = causerList;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("RcaNodeDTO [causerList=").append(causerList).append("]");
        return builder.toString();
    }

}
