/*
 * Pairs a device id and a job id with the job's area as WKT text, such as the POLYGON string that
 * the /job/wkt test stores and expects back.
 */
package uml.bigdata.openapiservice.domain;

public class JobWktInfo {
    private String did;
    private String jobId;
    private String wkt;

    public String getDid() {
        return did;
    }
    public void setDid(String did) {
        this.did = did;
    }
    public String getJobId() {
        return jobId;
    }
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
    public String getWkt() {
        return wkt;
    }
    public void setWkt(String wkt) {
        this.wkt = wkt;
    }
}
