/*
 * Device ids for /device/info; nothing checks them, and the test expects unknown ids to be left
 * out of the answer.
 */
package uml.bigdata.openapiservice.pojo.params;

import java.util.List;

public class DidParams {
    private List<String> dids;

    public List<String> getDids() {
        return dids;
    }
    public void setDids(List<String> dids) {
        this.dids = dids;
    }
}
