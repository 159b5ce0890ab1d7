package id.ralrivik.android.events;

/**
 * EventBus event: the transaction lists should reload when reload is true.
 */
public class onReloadTransaction {
    private final boolean reload;

    public onReloadTransaction(boolean reload) {
        this.reload = reload;
    }

    public boolean isReload() {
        return reload;
    }
}
