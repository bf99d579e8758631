/*
 * Describes one image of a device for /job/img. The test expects time as yyyyMMddHHmmss text, an
 * imgUrl that can be opened to read the image back, and lon 0.0 for an image taken before the
 * day's first position.
 */
package uml.bigdata.openapiservice.domain;

public class JobImgInfo {
    private String did;
    private String time;
    private String imgUrl;
    private Double lon;
    private Double lat;

    public String getDid() {
        return did;
    }
    public void setDid(String did) {
        this.did = did;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public String getImgUrl() {
        return imgUrl;
    }
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    public Double getLon() {
        return lon;
    }
    public void setLon(Double lon) {
        this.lon = lon;
    }
    public Double getLat() {
        return lat;
    }
    public void setLat(Double lat) {
        this.lat = lat;
    }
}
