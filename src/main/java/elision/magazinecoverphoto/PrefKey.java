/*
 * Preference keys: each enum name is the stored key, and its value is the default when unset.
 */
package elision.magazinecoverphoto;

public enum PrefKey {
    ADS(2), page(0), RewardCounter(0);

    private int value;

    PrefKey(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public String getKey() {
        return name();
    }

}
