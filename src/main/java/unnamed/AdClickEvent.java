package unnamed;

/**
 * Posted on the app's bus when a click view of a shown ad is clicked.
 */
public class AdClickEvent {

    private final int adPositionId;
    private final Object adObject;

    public AdClickEvent(int adPositionId, Object adObject) {
        this.adPositionId = adPositionId;
        this.adObject = adObject;
    }

    public int getAdPositionId() {
        return adPositionId;
    }

    public Object getAdObject() {
        return adObject;
    }
}
