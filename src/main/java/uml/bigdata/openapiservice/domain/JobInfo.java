/*
 * Holds one farm job record as a mutable bean: device and job identifiers, work day, start and end
 * times, area figures, depth, width and point-count measures, and a parent row key. Each field is
 * read and written only through its own getter and setter, with no checks or derived values, so
 * keeping the fields consistent with each other is up to callers. The mapper's query methods
 * return lists of these records.
 */
package uml.bigdata.openapiservice.domain;

public class JobInfo {
    private String did;
    private String jobType;
    private String jobEquipment;
    private String workDay;
    /**
     * finishArea and passedArea are primitive doubles, so a record that never had them set reads
     * 0.0 rather than null, the same as the explicit 0.00 given to coveredArea and outArea.
     */
    private double finishArea;
    private double passedArea;
    private double coveredArea = 0.00;
    private double outArea = 0.00;

    private String jobId; //作业标识
    private String jobStartTime;
    private String jobEndTime;
    private String jobBlock;
    /**
     * avgDepth, jobWidth and countPoint are boxed, so they stay null when not set; assigning a
     * null getter result to a primitive double or int unboxes it and throws NullPointerException.
     */
    private Double avgDepth;
    private Double jobWidth;
    private Integer countPoint;
    /**
     * The getter and setter keep this field's spelling, so any mapping by property name must use
     * sematicDescription.
     */
    private String sematicDescription;
    private String parentRowkey;

    public String getParentRowkey() {
        return parentRowkey;
    }

    public void setParentRowkey(String parentRowkey) {
        this.parentRowkey = parentRowkey;
    }

    public String getSematicDescription() {
        return sematicDescription;
    }

    public void setSematicDescription(String sematicDescription) {
        this.sematicDescription = sematicDescription;
    }

    public String getJobStartTime() {
        return jobStartTime;
    }

    public void setJobStartTime(String jobStartTime) {
        this.jobStartTime = jobStartTime;
    }

    public String getJobEndTime() {
        return jobEndTime;
    }

    public void setJobEndTime(String jobEndTime) {
        this.jobEndTime = jobEndTime;
    }

    public String getJobBlock() {
        return jobBlock;
    }

    public void setJobBlock(String jobBlock) {
        this.jobBlock = jobBlock;
    }

    public Double getAvgDepth() {
        return avgDepth;
    }

    public void setAvgDepth(Double avgDepth) {
        this.avgDepth = avgDepth;
    }

    public Double getJobWidth() {
        return jobWidth;
    }

    public void setJobWidth(Double jobWidth) {
        this.jobWidth = jobWidth;
    }

    public Integer getCountPoint() {
        return countPoint;
    }

    public void setCountPoint(Integer countPoint) {
        this.countPoint = countPoint;
    }

    public String getDid() {
        return did;
    }
    public void setDid(String did) {
        this.did = did;
    }
    public String getJobType() {
        return jobType;
    }
    public void setJobType(String jobType) {
        this.jobType = jobType;
    }
    public String getJobEquipment() {
        return jobEquipment;
    }
    public void setJobEquipment(String jobEquipment) {
        this.jobEquipment = jobEquipment;
    }
    public String getWorkDay() {
        return workDay;
    }
    public void setWorkDay(String workDay) {
        this.workDay = workDay;
    }
    public double getFinishArea() {
        return finishArea;
    }
    public void setFinishArea(double finishArea) {
        this.finishArea = finishArea;
    }
    public double getPassedArea() {
        return passedArea;
    }
    public void setPassedArea(double passedArea) {
        this.passedArea = passedArea;
    }
    public double getCoveredArea() {
        return coveredArea;
    }
    /**
     * Overwrites the 0.00 default with no range check, so negative or NaN values are kept as
     * given.
     */
    public void setCoveredArea(double coveredArea) {
        this.coveredArea = coveredArea;
    }
    public double getOutArea() {
        return outArea;
    }
    public void setOutArea(double outArea) {
        this.outArea = outArea;
    }
    public String getJobId() {
        return jobId;
    }
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
}
