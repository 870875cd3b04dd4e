package scroll.blur2;

/**
 * The content a blur is taken from. BlurBuilder provides none yet (getBlurSource returns null), so
 * the type has no members.
 */
public class BlurSource {
}
