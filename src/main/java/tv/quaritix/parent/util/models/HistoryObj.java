/*
 * Holds one visited-domain record: the visit time as text and as an int, the domain, its favicon
 * and a visit count. Plain getters and setters read and overwrite each field with no checks.
 */
package tv.quaritix.parent.util.models;

public class HistoryObj {
    /**
     * These fields have no annotations and package-private access, so a mapper that works from
     * field names sees them exactly as written, and they match the keys HistoryLogObject declares.
     */
    String visited_at;
    int visited_at_int;
    String domain;
    String favicon;
    int total_visited;

    public String getVisited_at() {
        return visited_at;
    }

    public void setVisited_at(String visited_at) {
        this.visited_at = visited_at;
    }

    public int getVisited_at_int() {
        return visited_at_int;
    }

    public void setVisited_at_int(int visited_at_int) {
        this.visited_at_int = visited_at_int;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getFavicon() {
        return favicon;
    }

    public void setFavicon(String favicon) {
        this.favicon = favicon;
    }

    public int getTotal_visited() {
        return total_visited;
    }

    public void setTotal_visited(int total_visited) {
        this.total_visited = total_visited;
    }

    public HistoryObj() {
    }

    /**
     * Copies each argument into the field of the same name; nothing checks that the text and int
     * forms of the visit time agree.
     */
    public HistoryObj(String visited_at, int visited_at_int, String domain, String favicon, int total_visited) {
        this.visited_at = visited_at;
        this.visited_at_int = visited_at_int;
        this.domain = domain;
        this.favicon = favicon;
        this.total_visited = total_visited;
    }
}
