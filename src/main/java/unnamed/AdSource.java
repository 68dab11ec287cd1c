package unnamed;

/**
 * One ad the ad SDK served for a position: the network's own ad object.
 */
public class AdSource {

    private final Object adObject;

    public AdSource(Object adObject) {
        this.adObject = adObject;
    }

    public Object getAdObject() {
        return adObject;
    }
}
