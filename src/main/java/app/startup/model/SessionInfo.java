package app.startup.model;

/**
 * One start-up notice from the config: its key (title), heading (name), text (url), priority (level), how often it
 * shows (pageCount: 1001 once, 1002 once a day, 1003 up to offset times) and what its button does (pageSize:
 * 1 ends the game, 2 goes on to the next notice).
 */
public class SessionInfo {
    private String title;
    private String url;
    private String name;
    private int level;
    private int pageCount;
    private int offset;
    private int pageSize;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
