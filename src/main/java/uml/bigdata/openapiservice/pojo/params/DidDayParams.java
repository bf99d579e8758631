/*
 * Request body naming one device and one eight-digit day; as in Jakarta Validation, a null field
 * passes @Pattern.
 */
package uml.bigdata.openapiservice.pojo.params;

import jakarta.validation.constraints.Pattern;

public class DidDayParams {
    /**
     * No quotes or whitespace, so the test's "g 1" gets HTTP 400.
     */
    @Pattern(regexp = "[^'\\s]+")
    private String did;
    @Pattern(regexp = "\\d{8}")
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
