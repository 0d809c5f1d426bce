/*
 * Response model for history data: a "count" value plus two lists of HistoryLogObject under "logs"
 * and "recent", next to the inherited error flag and message. A lastTimeStamp value travels with
 * them. The overrides only delegate to DefaultResponse.
 */
package tv.quaritix.parent.util.models.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.quaritix.parent.util.models.object.HistoryLogObject;

public class HistoryResponse extends DefaultResponse {

    private long lastTimeStamp;
    /**
     * Read from "count" on its own; nothing here checks it against the size of either list.
     */
    @SerializedName("count") private int count;
    @SerializedName("logs") private List<HistoryLogObject> logs;
    @SerializedName("recent") private List<HistoryLogObject> recent;

    /**
     * The argument order differs from the field order: message comes second and lastTimeStamp
     * comes last.
     */
    public HistoryResponse(boolean hasError, String message, int count, List<HistoryLogObject> logs, List<HistoryLogObject> recent, long lastTimeStamp) {
        super(hasError, message);
        this.lastTimeStamp = lastTimeStamp;
        this.count = count;
        this.logs = logs;
        this.recent = recent;
    }

    public long getLastTimeStamp() {
        return lastTimeStamp;
    }

    public void setLastTimeStamp(long lastTimeStamp) {
        this.lastTimeStamp = lastTimeStamp;
    }

    public HistoryResponse() {
    }

    public int getCount() {
        return count;
    }


    public List<HistoryLogObject> getLogs() {
        return logs;
    }


    public List<HistoryLogObject> getRecent() {
        return recent;
    }


    @Override
    public boolean isHasError() {
        return super.isHasError();
    }

    @Override
    public String getError_msg() {
        return super.getError_msg();
    }

    @Override
    public void setError_msg(String error_msg) {
        super.setError_msg(error_msg);
    }

    @Override
    public void setHasError(boolean hasError) {
        super.setHasError(hasError);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLogs(List<HistoryLogObject> logs) {
        this.logs = logs;
    }

    public void setRecent(List<HistoryLogObject> recent) {
        this.recent = recent;
    }
}
