/*
 * Wraps any response payload under one data field, which the tests read as $.data.
 */
package uml.bigdata.openapiservice.pojo.result;

public class Result<T> {
    private T data;

    public T getData() {
        return data;
    }
    public void setData(T data) {
        this.data = data;
    }
}
