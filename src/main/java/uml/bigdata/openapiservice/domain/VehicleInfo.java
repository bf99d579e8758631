/*
 * Describes one terminal in the /device/info answer as a mutable bean; unlike GpsInfo, it keeps
 * lat and lon as text. The test expects one entry for each known id, in request order, and leaves
 * out an id that has no terminal record.
 */
package uml.bigdata.openapiservice.domain;

public class VehicleInfo {
    private String did;
    private String cooperative;
    /**
     * The test expects 1 for terminals p and s and 0 for terminal c, whose records differ in their
     * Cooperative text.
     */
    private Integer unitType;
    /**
     * Follows unitType in the test: with unitType 1 it is the record's ManagerIDCardNumber (id-p),
     * and with 0 it is the record's own unitNum (unit-c).
     */
    private String unitNum;
    private String vehicleModel;
    private String ownerPhone;
    private String ownerName;
    private String vehicleNumber;
    private String provinceCode;
    private String cityCode;
    private String areaCode;
    private String lastStartTime;
    private String position;
    /**
     * The test feeds 45.123456789 and expects 45.12345679, so the text is rounded to eight
     * decimals.
     */
    private String lat;
    private String lon;
    /**
     * The test expects 1 for a record whose GPSTime is the current moment, and 0 both for a fixed
     * timestamp and for an empty one.
     */
    private Integer status;

    public String getDid() {
        return did;
    }
    public void setDid(String did) {
        this.did = did;
    }
    public String getCooperative() {
        return cooperative;
    }
    public void setCooperative(String cooperative) {
        this.cooperative = cooperative;
    }
    public Integer getUnitType() {
        return unitType;
    }
    public void setUnitType(Integer unitType) {
        this.unitType = unitType;
    }
    public String getUnitNum() {
        return unitNum;
    }
    public void setUnitNum(String unitNum) {
        this.unitNum = unitNum;
    }
    public String getVehicleModel() {
        return vehicleModel;
    }
    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }
    public String getOwnerPhone() {
        return ownerPhone;
    }
    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }
    public String getOwnerName() {
        return ownerName;
    }
    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
    public String getVehicleNumber() {
        return vehicleNumber;
    }
    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }
    public String getProvinceCode() {
        return provinceCode;
    }
    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
    public String getCityCode() {
        return cityCode;
    }
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
    public String getAreaCode() {
        return areaCode;
    }
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
    public String getLastStartTime() {
        return lastStartTime;
    }
    public void setLastStartTime(String lastStartTime) {
        this.lastStartTime = lastStartTime;
    }
    public String getPosition() {
        return position;
    }
    public void setPosition(String position) {
        this.position = position;
    }
    public String getLat() {
        return lat;
    }
    public void setLat(String lat) {
        this.lat = lat;
    }
    public String getLon() {
        return lon;
    }
    public void setLon(String lon) {
        this.lon = lon;
    }
    public Integer getStatus() {
        return status;
    }
    public void setStatus(Integer status) {
        this.status = status;
    }
}
