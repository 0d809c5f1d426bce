/*
 * Holds a subscription as Gson maps it from JSON, with the hasError flag and error_msg inherited
 * from DefaultResponse. It nests a BaseSubscriptionObject and a list of TransactionObject entries.
 * The full constructor passes the two error values to DefaultResponse before storing its own
 * arguments as given, and Gson uses the empty constructor before assigning fields by key.
 */
package tv.quaritix.parent.util.models.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.quaritix.parent.util.models.response.DefaultResponse;

public class SubscriptionObject extends DefaultResponse {
    @SerializedName("id")
    private int id;

    @SerializedName("organization_id")
    private int organization_id;

    /**
     * subscribed_at and valid_until stay raw strings, and no date parsing happens in this class.
     */
    @SerializedName("subscribed_at")
    private String subscribed_at;

    /**
     * is_expired comes straight from the JSON. Nothing here compares valid_until against the
     * current time, so this class does not keep the two fields in step.
     */
    @SerializedName("is_expired")
    private boolean is_expired;

    @SerializedName("valid_until")
    private String valid_until;

    @SerializedName("base_subscription")
    private BaseSubscriptionObject base_subscription;

    /**
     * The transactions list is neither copied nor checked, and it stays null when the key is
     * missing.
     */
    @SerializedName("transactions")
    private List<TransactionObject> transactions;

    public SubscriptionObject(boolean hasError, String error_msg, int id, int organization_id, String subscribed_at, boolean is_expired, String valid_until, BaseSubscriptionObject base_subscription, List<TransactionObject> transactions) {
        super(hasError, error_msg);
        this.id = id;
        this.organization_id = organization_id;
        this.subscribed_at = subscribed_at;
        this.is_expired = is_expired;
        this.valid_until = valid_until;
        this.base_subscription = base_subscription;
        this.transactions = transactions;
    }

    public SubscriptionObject() {
    }

    /**
     * Delegates unchanged to DefaultResponse, as setHasError below does.
     */
    @Override
    public void setError_msg(String error_msg) {
        super.setError_msg(error_msg);
    }

    @Override
    public void setHasError(boolean hasError) {
        super.setHasError(hasError);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrganization_id(int organization_id) {
        this.organization_id = organization_id;
    }

    public void setSubscribed_at(String subscribed_at) {
        this.subscribed_at = subscribed_at;
    }

    public void setIs_expired(boolean is_expired) {
        this.is_expired = is_expired;
    }

    public void setValid_until(String valid_until) {
        this.valid_until = valid_until;
    }

    public void setBase_subscription(BaseSubscriptionObject base_subscription) {
        this.base_subscription = base_subscription;
    }

    public void setTransactions(List<TransactionObject> transactions) {
        this.transactions = transactions;
    }

    public int getId() {
        return id;
    }

    public int getOrganization_id() {
        return organization_id;
    }

    public String getSubscribed_at() {
        return subscribed_at;
    }

    public boolean isIs_expired() {
        return is_expired;
    }

    public String getValid_until() {
        return valid_until;
    }

    public BaseSubscriptionObject getBase_subscription() {
        return base_subscription;
    }

    public List<TransactionObject> getTransactions() {
        return transactions;
    }
}
