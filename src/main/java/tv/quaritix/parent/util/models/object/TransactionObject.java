/*
 * Holds one payment transaction mapped from JSON by Gson: an id, a success flag, and strings for
 * the order, payment type, time, token and transaction id. Values pass through the full
 * constructor or the setters unchanged, and the empty constructor lets Gson build the object
 * before setting fields by key.
 */
package tv.quaritix.parent.util.models.object;

import com.google.gson.annotations.SerializedName;

public class TransactionObject {
    /**
     * id is an int from the id key, while transaction_id is a separate string from its own key,
     * and nothing here links the two.
     */
    @SerializedName("id")
    private int id;

    /**
     * A primitive boolean, so a missing success key reads as false, the same as a failed
     * transaction.
     */
    @SerializedName("success")
    private boolean success;

    @SerializedName("order_id")
    private String order_id;

    @SerializedName("payment_type")
    private String payment_type;

    @SerializedName("transaction_at")
    private String transaction_at;

    /**
     * transaction_token is stored and returned exactly as received, without checks.
     */
    @SerializedName("transaction_token")
    private String transaction_token;

    @SerializedName("transaction_id")
    private String transaction_id;

    public TransactionObject(int id, boolean success, String order_id, String payment_type, String transaction_at, String transaction_token, String transaction_id) {
        this.id = id;
        this.success = success;
        this.order_id = order_id;
        this.payment_type = payment_type;
        this.transaction_at = transaction_at;
        this.transaction_token = transaction_token;
        this.transaction_id = transaction_id;
    }

    public TransactionObject() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public void setTransaction_at(String transaction_at) {
        this.transaction_at = transaction_at;
    }

    public void setTransaction_token(String transaction_token) {
        this.transaction_token = transaction_token;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public int getId() {
        return id;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getTransaction_at() {
        return transaction_at;
    }

    public String getTransaction_token() {
        return transaction_token;
    }

    public String getTransaction_id() {
        return transaction_id;
    }
}
