/*
 * Declares an empty type with no fields or methods, so instances carry no data.
 */
package tv.quaritix.parent.util.models.body;

public class LoginBody {
}
