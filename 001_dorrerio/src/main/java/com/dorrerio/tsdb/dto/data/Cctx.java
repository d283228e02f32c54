package com.dorrerio.tsdb.dto.data;

/**
 * Client context: the product key (pk) that identifies a registered browser.
 */
public class Cctx {

    private String pk;

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Cctx [pk=").append(pk).append("]");
        return builder.toString();
    }

}
