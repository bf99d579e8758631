/*
 * Request body for the four update-time listings, where only the two bounds are required. The test
 * expects both bounds to be inclusive: rows updated exactly at startTime or endTime are listed,
 * and a row one second later is not.
 */
package uml.bigdata.openapiservice.pojo.params;

import jakarta.validation.constraints.NotNull;

import java.util.Date;

public class ListByUpdateTimeParams {
    private String did;
    @NotNull
    private Date startTime;
    @NotNull
    private Date endTime;

    public String getDid() {
        return did;
    }
    public void setDid(String did) {
        this.did = did;
    }
    public Date getStartTime() {
        return startTime;
    }
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
    public Date getEndTime() {
        return endTime;
    }
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
