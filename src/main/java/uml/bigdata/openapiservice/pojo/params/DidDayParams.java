package uml.bigdata.openapiservice.pojo.params;

public class DidDayParams {
    private String did;
    private String day;

    public String getDid() {
        return did;
    }
    public void setDid(String did) {
        this.did = did;
    }
    public String getDay() {
        return day;
    }
    public void setDay(String day) {
        this.day = day;
    }
}
