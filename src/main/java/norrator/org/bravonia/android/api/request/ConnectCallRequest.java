/*
 * Carries a receiver id and an optional child id for a call-connect request, with a getter and
 * setter for each.
 */
package norrator.org.bravonia.android.api.request;

public class ConnectCallRequest {
    private String reciever_id;
    private String child_id;

    public ConnectCallRequest(String reciever_id, String child_id) {
        this.reciever_id = reciever_id;
        this.child_id = child_id;
    }

    /**
     * Leaves child_id null; whether a null field is sent at all depends on how the serializer is
     * configured.
     */
    public ConnectCallRequest(String reciever_id) {
        this.reciever_id = reciever_id;
    }

    public String getReciever_id() {
        return reciever_id;
    }

    public void setReciever_id(String reciever_id) {
        this.reciever_id = reciever_id;
    }

    public String getChild_id() {
        return child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }
}
