/*
 * An empty subtype of RefreshHeader2 that adds no methods of its own.
 */
package refresh;

public interface RefreshHeader extends RefreshHeader2{
}
