/*
 * Carries the result of a rule operation back to the caller: a context, an operation code, the
 * affected rules, extension properties, per-config statuses, a map from rule name to an integer,
 * an overall status and an exported file name. Each field is set through its setter and read back
 * unchanged, and the class has no logic beyond storage and a text form.
 */
package com.dorrerio.web.dto.alert.rule;

import com.dorrerio.tsdb.dto.common.Status;
import com.dorrerio.tsdb.dto.data.Cctx;
import com.dorrerio.web.dto.alert.ConfigStatus;
import com.dorrerio.web.dto.alert.ExtensionProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RuleResponse {

    /**
     * Reference fields start as null and opType as 0, so a reader must null-check anything the
     * producer did not set.
     */
    private Cctx cctx = null;
    private int opType = 0;
    private ArrayList<Rule> rules = null;
    private List<ExtensionProperty> extensions;
    private List<ConfigStatus> configStatus = null;
    private Map<String, Integer> ruleNameList = null;
    private Status status = null;
    private String exportedFile;

    public Cctx getCctx() {
        return cctx;
    }

    public void setCctx(Cctx cctx) {
        this.cctx = cctx;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * response.
     */
    public ArrayList<Rule> getRules() {
        return rules;
    }

    public void setRules(ArrayList<Rule> rules) {
        this.rules = rules;
    }

    public List<ExtensionProperty> getExtensions() {
        return extensions;
    }

    public void setExtensions(List<ExtensionProperty> extensions) {
        this.extensions = extensions;
    }


    public Map<String, Integer> getRuleNameList() {
        return ruleNameList;
    }

    public void setRuleNameList(Map<String, Integer> ruleNameList) {
        this.ruleNameList = ruleNameList;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public List<ConfigStatus> getConfigStatus() {
        return configStatus;
    }

    public void setConfigStatus(List<ConfigStatus> configStatus) {
        this.configStatus = configStatus;
    }

    @Override
    public String toString() {
        // Lists all eight fields in declaration order, and StringBuilder prints an unset field as
        // null, so an empty response reads "RuleResponse [cctx=null, opType=0, rules=null, ...]".
        StringBuilder builder = new StringBuilder();
        builder.append("RuleResponse [cctx=");
        builder.append(cctx);
        builder.append(", opType=");
        builder.append(opType);
        builder.append(", rules=");
        builder.append(rules);
        builder.append(", extensions=");
        builder.append(extensions);
        builder.append(", configStatus=");
        builder.append(configStatus);
        builder.append(", ruleNameList=");
        builder.append(ruleNameList);
        builder.append(", status=");
        builder.append(status);
        builder.append(", exportedFile=");
        builder.append(exportedFile);
        builder.append("]");
        return builder.toString();
    }

    public String getExportedFile() {
        return exportedFile;
    }

    public void setExportedFile(String exportedFile) {
        this.exportedFile = exportedFile;
    }
}
