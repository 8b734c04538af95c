package app.model2;

/** A key/value pair an order is kept under (our trade number -> the channel's trade number). */
public class Tag {
    public final String key;
    public final String value;

    public Tag(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public static class Builder {
        private String key;
        private String value;

        public Builder withKey(String key) {
            this.key = key;
            return this;
        }

        public Builder withValue(String value) {
            this.value = value;
            return this;
        }

        public Tag build() {
            return new Tag(key, value);
        }
    }
}
