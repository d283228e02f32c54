package com.dorrerio.tsdb.dto.data;

import com.dorrerio.tsdb.dto.common.RequestAttribute;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Data response of a widget: the request it answers and its series grouped by sampling frequency.
 */
public class DataResponseDTO {

    private RequestAttribute requestAttribute;
    private GrpData grpData;

    public RequestAttribute getRequestAttribute() {
        return requestAttribute;
    }

    public void setRequestAttribute(RequestAttribute requestAttribute) {
        this.requestAttribute = requestAttribute;
    }

    public GrpData getGrpData() {
        return grpData;
    }

    public void setGrpData(GrpData grpData) {
        this.grpData = grpData;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DataResponseDTO [requestAttribute=").append(requestAttribute).append(", grpData=")
                .append(grpData).append("]");
        return builder.toString();
    }

    /**
     * The series of a response, one entry per sampling frequency.
     */
    public static class GrpData {

        private List<ResponseGraphData> mFrequency;

        /**
         * Named for Jackson, which would otherwise read the accessors as "mfrequency".
         */
        @JsonProperty("mFrequency")
        public List<ResponseGraphData> getMFrequency() {
            return mFrequency;
        }

        public void setMFrequency(List<ResponseGraphData> mFrequency) {
            this.mFrequency = mFrequency;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("GrpData [mFrequency=").append(mFrequency).append("]");
            return builder.toString();
        }
    }
}
