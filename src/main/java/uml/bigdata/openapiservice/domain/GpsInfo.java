/*
 * Holds one GPS fix of a device as a mutable bean, and the /gps/info test expects these fields by
 * name in its JSON answer. Boxed types leave a field null until its setter runs.
 */
package uml.bigdata.openapiservice.domain;

public class GpsInfo {
    private String deviceNo;
    /**
     * In the test this is the stored row's yyyyMMddHHmmss text.
     */
    private String gpsTime;
    /**
     * The test expects the same instant as gpsTime, parsed as yyyyMMddHHmmss and given in epoch
     * milliseconds.
     */
    private Long time;
    private Double lgd;
    private Double ltd;
    private Double speed;
    /**
     * The test expects 0.0 here and in speed, not null, when the stored row has no such value.
     */
    private Double depth;
    private Integer workType;

    public String getDeviceNo() {
        return deviceNo;
    }
    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }
    public String getGpsTime() {
        return gpsTime;
    }
    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }
    public Long getTime() {
        return time;
    }
    public void setTime(Long time) {
        this.time = time;
    }
    public Double getLgd() {
        return lgd;
    }
    public void setLgd(Double lgd) {
        this.lgd = lgd;
    }
    public Double getLtd() {
        return ltd;
    }
    public void setLtd(Double ltd) {
        this.ltd = ltd;
    }
    public Double getSpeed() {
        return speed;
    }
    public void setSpeed(Double speed) {
        this.speed = speed;
    }
    public Double getDepth() {
        return depth;
    }
    public void setDepth(Double depth) {
        this.depth = depth;
    }
    public Integer getWorkType() {
        return workType;
    }
    public void setWorkType(Integer workType) {
        this.workType = workType;
    }
}
