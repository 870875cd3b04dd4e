package blur;

/**
 * Parameters of a gradient blur handed to a blur layout. The host draws no gradient blur, so the
 * layouts take it without reading any value from it.
 */
public class GradientBlurParams {
}
