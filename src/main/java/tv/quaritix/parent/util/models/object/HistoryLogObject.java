/*
 * Holds one visited-domain entry read from JSON: domain, total_visited, favicon and the visit time
 * as an int and as a string. It has no setters, so values come only from Gson or from the
 * constructor.
 */
package tv.quaritix.parent.util.models.object;

import com.google.gson.annotations.SerializedName;

public class HistoryLogObject {
    @SerializedName("domain")
    private String domain;
    @SerializedName("total_visited")
    private int total_visited;
    @SerializedName("favicon")
    private String favicon;
    /**
     * The value must fit a 32-bit int; Gson rejects a JSON number above 2,147,483,647 for this
     * field.
     */
    @SerializedName("visited_at_int")
    private int visited_at_int;
    @SerializedName("visited_at")
    private String visited_at;

    /**
     * The parameter order differs from HistoryObj's constructor, so copying between the two by
     * position needs care.
     */
    public HistoryLogObject(String domain, int total_visited, String favicon, int visited_at_int, String visited_at) {
        this.domain = domain;
        this.total_visited = total_visited;
        this.favicon = favicon;
        this.visited_at_int = visited_at_int;
        this.visited_at = visited_at;
    }

    public HistoryLogObject() {
    }

    public String getDomain() {
        return domain;
    }

    public int getTotal_visited() {
        return total_visited;
    }

    public String getFavicon() {
        return favicon;
    }

    public int getVisited_at_int() {
        return visited_at_int;
    }

    public String getVisited_at() {
        return visited_at;
    }
}
