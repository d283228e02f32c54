/*
 * Pairs a condition expression string with the Condition objects it joins, both held as given.
 * toString prints both.
 */
package com.dorrerio.web.dto.alert.event;

import com.dorrerio.web.dto.alert.rule.Condition;

import java.util.List;

/**
 * Conditions of an event and the expression that joins them.
 */
public class EventConditions {

    /**
     * Nothing in this class checks the expression against the entries in conditionList.
     */
    private String condition;
    private List<Condition> conditionList;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public List<Condition> getConditionList() {
        return conditionList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public void setConditionList(List<Condition> conditionList) {
        this.conditionList = conditionList;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("EventConditions [condition=").append(condition)
                .append(", conditionList=").append(conditionList).append("]");
        return builder.toString();
    }

}
