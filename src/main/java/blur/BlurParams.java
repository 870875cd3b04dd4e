package blur;

/**
 * Parameters of a view's background blur. The content type names what lies behind the view
 * (-1: not set, the blur decides).
 */
public class BlurParams {
    private int contentType = -1;

    public int getContentType() {
        return this.contentType;
    }

    /**
     * Any int is kept as given. -1 hands the choice back to the blur.
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
